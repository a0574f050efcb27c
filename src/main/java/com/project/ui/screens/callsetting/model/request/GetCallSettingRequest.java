/*
 * Builds the request that asks the "get_call_waiting" API for the user's call settings, carrying
 * the token saved in UserPrefs.
 */
package com.project.ui.screens.callsetting.model.request;

import com.base.api.BaseRequest;
import com.project.prefers.UserPrefs;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class GetCallSettingRequest extends BaseRequest {
    public GetCallSettingRequest() {
        super((String)null, (String)null, 3, (DefaultConstructorMarker)null);
        this.setApi("get_call_waiting");
        this.setToken(UserPrefs.Companion.get().getToken());
    }
}
