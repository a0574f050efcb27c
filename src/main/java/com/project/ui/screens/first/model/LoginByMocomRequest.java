/*
 * Login request carrying an ID under the JSON key mocom_id. The superclass fills the device fields
 * first, then the constructor selects the login_by_mocom API.
 */
package com.project.ui.screens.first.model;

import com.google.gson.annotations.SerializedName;

import org.jetbrains.annotations.NotNull;

public final class LoginByMocomRequest extends LoginRequest {

    @SerializedName("mocom_id")
    @NotNull
    private String mocomId;

    public LoginByMocomRequest(@NotNull String mocomId, @NotNull String appVersion) {
        super(appVersion);
        setApi("login_by_mocom");
        this.mocomId = mocomId;
    }

    @NotNull
    public final String getMocomId() {
        return this.mocomId;
    }

    public final void setMocomId(@NotNull String mocomId) {
        this.mocomId = mocomId;
    }
}
