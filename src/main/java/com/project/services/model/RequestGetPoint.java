/*
 * Request for the "get_point" API that carries the caller's token, which may be null, and no other
 * fields.
 */
package com.project.services.model;

import com.base.api.BaseRequest;

import org.jetbrains.annotations.Nullable;

public final class RequestGetPoint extends BaseRequest {
    public RequestGetPoint(@Nullable String token) {
        super(null, null, 3, null);
        setApi("get_point");
        setToken(token);
    }
}
