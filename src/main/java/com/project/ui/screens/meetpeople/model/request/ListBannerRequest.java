/*
 * Requests the list_banner_client API with the caller's token and gender. device_type is always 1,
 * and Gson annotations give both fields their JSON names.
 */
package com.project.ui.screens.meetpeople.model.request;

import com.base.api.BaseRequest;
import com.google.gson.annotations.SerializedName;

import org.jetbrains.annotations.Nullable;

public final class ListBannerRequest extends BaseRequest {

    @SerializedName("gender")
    private final int gender;

    @SerializedName("device_type")
    private final int device_type = 1;

    public ListBannerRequest(@Nullable String token, int gender) {
        super(null, null, 3, null);
        setApi("list_banner_client");
        // The token comes from the caller and may be null, unlike requests that read user
        // preferences.
        setToken(token);
        this.gender = gender;
    }

    public final int getDevice_type() {
        return this.device_type;
    }
}
