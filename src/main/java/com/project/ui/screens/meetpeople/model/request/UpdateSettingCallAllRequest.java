/*
 * Sends the setting_call API with the stored token and the given enable_call value, which Gson
 * names is_enable_call. The value is passed through without checks.
 */
package com.project.ui.screens.meetpeople.model.request;

import com.base.api.BaseRequest;
import com.google.gson.annotations.SerializedName;
import com.project.prefers.UserPrefs;

public final class UpdateSettingCallAllRequest extends BaseRequest {
    @SerializedName("is_enable_call")
    private final int enable_call;

    public UpdateSettingCallAllRequest(int enable_call) {
        super(null, null, 3, null);
        setApi("setting_call");
        setToken(UserPrefs.Companion.get().getToken());
        this.enable_call = enable_call;
    }
}
