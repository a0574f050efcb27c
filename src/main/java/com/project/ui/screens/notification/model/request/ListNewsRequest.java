/*
 * Builds the Gson-serialized body for the "list_news_client" API call, carrying the stored user
 * token, a device_type that defaults to 1 and a gender value.
 */
package com.project.ui.screens.notification.model.request;

import com.base.api.BaseRequest;
import com.google.gson.annotations.SerializedName;
import com.project.prefers.UserPrefs;

import org.jetbrains.annotations.Nullable;

public final class ListNewsRequest extends BaseRequest {

    @SerializedName(value = "device_type")
    private int device_type = 1;

    @SerializedName(value = "gender")
    private int gender;

    public ListNewsRequest(@Nullable Integer gender) {
        super(null, null, 3, null);
        // The API name and token are set after the super call, and the token comes from UserPrefs
        // when the request is built.
        setApi("list_news_client");
        setToken(UserPrefs.Companion.get().getToken());
        // A null gender is sent as 0.
        this.gender = gender != null ? gender.intValue() : 0;
    }

    public final int getDevice_type() {
        return this.device_type;
    }

    public final void setDevice_type(int device_type) {
        this.device_type = device_type;
    }
}
