package com.project.ui.screens.splash.models.request;

import com.base.api.BaseRequest;
import com.google.gson.annotations.SerializedName;

import org.jetbrains.annotations.Nullable;

/**
 * Request for "load_install_count": counts a first start of the app on a device of this model.
 */
public final class InstallCountRequest extends BaseRequest {
    @SerializedName("device_name")
    @Nullable
    private final String deviceName;

    @SerializedName("device_type")
    private final int deviceType = 1;

    public InstallCountRequest(@Nullable String deviceName) {
        super();
        setApi("load_install_count");
        this.deviceName = deviceName;
    }

    @Nullable
    public final String getDeviceName() {
        return deviceName;
    }
}
