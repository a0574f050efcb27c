package com.project.ui.screens.register.model;

import com.base.api.BaseRequest;
import com.google.gson.annotations.SerializedName;
import com.project.prefers.AppPrefs;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Request for "sign_up": makes a new account for this device with the birthday and gender chosen
 * on the first screen (and the Facebook or other-system id when the user came from there). The
 * answer (SignUpResponse) carries the new user id, token and generated password.
 */
public final class SignUpRequest extends BaseRequest {
    @SerializedName("another_system_id")
    @Nullable
    private final String anotherSystemId;

    @SerializedName("bir")
    @NotNull
    private final String birthday;

    @SerializedName("gender")
    private final int gender;

    @SerializedName("device_id")
    @Nullable
    private final String deviceId;

    @SerializedName("notify_token")
    @Nullable
    private final String notifyToken;

    @SerializedName("device_type")
    private final int deviceType = 1;

    public SignUpRequest(@Nullable String anotherSystemId, @NotNull String birthday, int gender, @Nullable String deviceId) {
        super();
        this.anotherSystemId = anotherSystemId;
        this.birthday = birthday;
        this.gender = gender;
        this.deviceId = deviceId;
        this.notifyToken = AppPrefs.Companion.get().getPushFCMKey();
        setApi("sign_up");
    }

    @Nullable
    public final String getAnotherSystemId() {
        return anotherSystemId;
    }

    @NotNull
    public final String getBirthday() {
        return birthday;
    }

    public final int getGender() {
        return gender;
    }

    @Nullable
    public final String getDeviceId() {
        return deviceId;
    }
}
