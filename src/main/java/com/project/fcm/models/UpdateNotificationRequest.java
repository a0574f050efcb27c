/*
 * Request for the upd_noti_token API, carrying a user token, a notification token and a device
 * type, with the last two written by Gson under notify_token and device_type. Every constructor
 * ends in the three-argument one, which sets the API name and copies tokenUser into the base
 * request's token.
 */
package com.project.fcm.models;

import com.base.api.BaseRequest;
import com.google.gson.annotations.SerializedName;

import org.jetbrains.annotations.Nullable;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class UpdateNotificationRequest extends BaseRequest {
    @Nullable
    private String tokenUser;
    @SerializedName("notify_token")
    @Nullable
    private String notifyToken;
    @SerializedName("device_type")
    private int deviceType;

    // Default-arguments constructor: each set bit in mask replaces the matching argument with its default.
    public UpdateNotificationRequest(String tokenUser, String notifyToken, int deviceType, int mask, DefaultConstructorMarker marker) {
        // Example: the no-argument constructor passes mask 7 (bits 1, 2 and 4), which gives
        // tokenUser null, notifyToken null and deviceType 1.
        this((mask & 1) != 0 ? null : tokenUser, (mask & 2) != 0 ? null : notifyToken, (mask & 4) != 0 ? 1 : deviceType);
    }

    public final int getDeviceType() {
        return this.deviceType;
    }

    @Nullable
    public final String getNotifyToken() {
        return this.notifyToken;
    }

    @Nullable
    public final String getTokenUser() {
        return this.tokenUser;
    }

    public final void setDeviceType(int deviceType) {
        this.deviceType = deviceType;
    }

    public final void setNotifyToken(@Nullable String notifyToken) {
        this.notifyToken = notifyToken;
    }

    public final void setTokenUser(@Nullable String tokenUser) {
        this.tokenUser = tokenUser;
    }

    public UpdateNotificationRequest(@Nullable String tokenUser, @Nullable String notifyToken, int deviceType) {
        super(null, null, 3, null);
        this.tokenUser = tokenUser;
        this.notifyToken = notifyToken;
        this.deviceType = deviceType;
        this.setApi("upd_noti_token");
        // The base token is copied only here, so a later setTokenUser call changes this field but
        // not the token already set on the base request.
        this.setToken(this.tokenUser);
    }

    public UpdateNotificationRequest(@Nullable String tokenUser, @Nullable String notifyToken) {
        // deviceType defaults to 1, the same value the mask path uses.
        this(tokenUser, notifyToken, 1);
    }

    public UpdateNotificationRequest() {
        this(null, null, 0, 7, null);
    }
}
