/*
 * Empty base class that BasicInformation extends as a shared profile type.
 */
package com.project.ui.screens.user.profile.model;

public class UserProfile {
}
