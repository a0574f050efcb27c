/*
 * Request for the "get_noti_set" API, carrying the user's token.
 */
package com.project.services.model;

import com.base.api.BaseRequest;

import org.jetbrains.annotations.NotNull;

import kotlin.jvm.internal.Intrinsics;

public final class RequestNotificationSetting extends BaseRequest {
    public RequestNotificationSetting(@NotNull String str) {
        super(null, null, 3, null);
        // A null token fails here with an exception before the API name is set.
        Intrinsics.checkNotNullParameter(str, "token");
        setApi("get_noti_set");
        setToken(str);
    }
}
