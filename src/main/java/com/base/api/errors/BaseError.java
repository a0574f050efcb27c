package com.base.api.errors;

import org.jetbrains.annotations.NotNull;

import kotlin.jvm.internal.Intrinsics;

public class BaseError extends Exception {
    @NotNull
    private final String requestId;
    @NotNull
    private final String response;

    @NotNull
    public String getRequestId() {
        return this.requestId;
    }

    @NotNull
    public String getResponse() {
        return this.response;
    }

    public BaseError(@NotNull String requestId, @NotNull String response) {
        super();
        Intrinsics.checkNotNullParameter(requestId, "requestId");
        Intrinsics.checkNotNullParameter(response, "response");
        this.requestId = requestId;
        this.response = response;
    }
}
