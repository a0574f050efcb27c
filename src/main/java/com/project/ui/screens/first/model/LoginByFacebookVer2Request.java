/*
 * Login request carrying a Facebook ID under the JSON key fb_id. The constructor lets LoginRequest
 * gather the device fields from the app version, then selects the login_version_2 API.
 */
package com.project.ui.screens.first.model;

import com.google.gson.annotations.SerializedName;

import org.jetbrains.annotations.NotNull;

public final class LoginByFacebookVer2Request extends LoginRequest {

    @SerializedName("fb_id")
    @NotNull
    private String faceBookID;

    public LoginByFacebookVer2Request(@NotNull String faceBookID, @NotNull String appVersion) {
        super(appVersion);
        setApi("login_version_2");
        this.faceBookID = faceBookID;

    }

    @NotNull
    public final String getFaceBookID() {
        return this.faceBookID;
    }

    public final void setFaceBookID(@NotNull String faceBookID) {
        this.faceBookID = faceBookID;
    }

}
