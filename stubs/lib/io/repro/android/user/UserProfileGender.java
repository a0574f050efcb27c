// Stand-in for io.repro.android.user.UserProfileGender of the Repro analytics SDK, which no
// registry serves: the genders a user profile can report.
package io.repro.android.user;

public enum UserProfileGender {
    OTHER,
    MALE,
    FEMALE
}
