/*
 * Gson request body for email login; on top of the base login request it adds the email and
 * password, serialized under the keys email and pwd.
 */
package com.project.ui.screens.loginemail.model.request;

import com.google.gson.annotations.SerializedName;
import com.project.ui.screens.first.model.LoginRequest;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class LoginByEmailVer2Request extends LoginRequest {
    @SerializedName("email")
    @Nullable
    private String email;
    @SerializedName("pwd")
    @Nullable
    private String pwd;

    public LoginByEmailVer2Request(@NotNull String pEmail,
                                   @NotNull String pPassword,
                                   @NotNull String appVersion) {
        super(appVersion);
        // Set after the base constructor has stored the app version, so this request carries the
        // login_version_2 api value.
        setApi("login_version_2");
        email = pEmail;
        pwd = pPassword;
    }
}
