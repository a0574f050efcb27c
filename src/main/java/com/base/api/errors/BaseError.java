/*
 * An exception for a failed API call that carries the request id and raw response text, plus an
 * error code and message that can be set later. All four strings are kept non-null: the
 * constructor rejects null, and the setters turn null into "".
 */
package com.base.api.errors;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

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

    /** A code and a message for errors that do not come from an API answer (a location lookup). */
    @NotNull
    private String errorCode = "";
    @NotNull
    private String errorMessage = "";

    public BaseError() {
        // The default error has an empty request id and response. Its code and message start empty
        // too.
        this("", "");
    }

    @NotNull
    public String getErrorCode() {
        return this.errorCode;
    }

    public void setErrorCode(@Nullable String errorCode) {
        this.errorCode = errorCode == null ? "" : errorCode;
    }

    @NotNull
    public String getErrorMessage() {
        return this.errorMessage;
    }

    public void setErrorMessage(@Nullable String errorMessage) {
        this.errorMessage = errorMessage == null ? "" : errorMessage;
    }

    public BaseError(@NotNull String requestId, @NotNull String response) {
        // No message is passed to Exception, so getMessage stays null; callers should read
        // getErrorMessage instead.
        super();
        // Both checks run before the fields are assigned and throw on null, so the non-null
        // getters hold.
        Intrinsics.checkNotNullParameter(requestId, "requestId");
        Intrinsics.checkNotNullParameter(response, "response");
        this.requestId = requestId;
        this.response = response;
    }
}
