/*
 * Request for the list_online_alert API that carries the given token, which must be non-null, and
 * adds no fields of its own.
 */
package com.project.ui.screens.onlinealertlist.model.request;

import com.base.api.BaseRequest;

import kotlin.jvm.internal.Intrinsics;

public final class GetOnlineAlertListRequest extends BaseRequest {
    public GetOnlineAlertListRequest(String str) {
        super(null, null, 3, null);
        Intrinsics.checkNotNullParameter(str, "token");
        setApi("list_online_alert");
        setToken(str);
    }
}
