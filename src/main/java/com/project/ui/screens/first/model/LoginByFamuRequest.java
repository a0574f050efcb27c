/*
 * Login request carrying an ID under the JSON key famu_id. The constructor lets LoginRequest fill
 * the shared device fields, then sets the API name through setApi.
 */
package com.project.ui.screens.first.model;

import com.google.gson.annotations.SerializedName;

import org.jetbrains.annotations.NotNull;

public final class LoginByFamuRequest extends LoginRequest {

    @SerializedName("famu_id")
    @NotNull
    private String famuId;

    public LoginByFamuRequest(@NotNull String famuId, @NotNull String appVersion) {
        super(appVersion);
        setApi("login_by_mocom");
        this.famuId = famuId;
    }

    @NotNull
    public final String getFamuId() {
        return this.famuId;
    }

    public final void setFamuId(@NotNull String famuId) {
        this.famuId = famuId;
    }
}
