/*
 * Builds the request body for the `get_realtime_telop_client` API call, carrying the caller's
 * token and a `device_type` field serialized by Gson.
 */
package com.project.ui.screens.telop.request;

import com.base.api.BaseRequest;
import com.google.gson.annotations.SerializedName;

import org.jetbrains.annotations.Nullable;

public final class RealtimeTeLopRequest extends BaseRequest {
    @SerializedName("device_type")
    private int deviceType;

    public RealtimeTeLopRequest(@Nullable String token) {
        super(null, null, 3, null);
        setToken(token);
        setApi("get_realtime_telop_client");
        // The device type starts at 1 and can be overwritten through `setDeviceType` before the
        // request is sent.
        this.deviceType = 1;
    }

    public final int getDeviceType() {
        return this.deviceType;
    }

    public final void setDeviceType(int deviceType) {
        this.deviceType = deviceType;
    }
}
