/*
 * Adapts a Retrofit callback for a Google address lookup to two Kotlin function callbacks. Each
 * outcome is reported together with the request id given at construction. A response with a
 * non-null body goes to apiSuccess. A failed call, a null response or a null body goes to apiError
 * with a BaseError carrying the same id.
 */
package com.project.api;

import com.base.api.errors.BaseError;
import com.project.location.GoogleAddressResponse;

import org.jetbrains.annotations.Nullable;

import kotlin.jvm.functions.Function2;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import kotlin.Unit;

public final class NameLocationCallback implements Callback<GoogleAddressResponse> {
    public final Function2<String, BaseError, Unit> apiError;
    public final String requestId;
    public final Function2<String, GoogleAddressResponse, Unit> apiSuccess;

    @Override
    public void onFailure(@Nullable Call<GoogleAddressResponse> call, @Nullable Throwable t) {
        // String.valueOf turns a null throwable into the text "null" instead of throwing.
        this.apiError.invoke(this.requestId, new BaseError(this.requestId, String.valueOf(t)));
    }

    @Override
    public void onResponse(@Nullable Call<GoogleAddressResponse> call, @Nullable Response<GoogleAddressResponse> response) {
        // When the response or its body is null, the error callback fires for this request id.
        if (response != null) {
            GoogleAddressResponse body = response.body();
            if (body != null) {
                // Returning here keeps the error callback from also firing for the same response.
                this.apiSuccess.invoke(this.requestId, body);
                return;
            }
        }
        // Retrofit leaves the body null for non-2xx replies. For example, a 404 produces an error
        // whose message is "404".
        this.apiError.invoke(this.requestId, new BaseError(this.requestId,
                response != null ? String.valueOf(response.code()) : "null"));
    }

    public NameLocationCallback(Function2<? super String, ? super BaseError, Unit> apiError, String requestId,
            Function2<? super String, ? super GoogleAddressResponse, Unit> apiSuccess) {
        // The casts narrow the wildcard function types so the fields can be invoked with a String
        // and the exact value type.
        this.apiError = (Function2<String, BaseError, Unit>) apiError;
        this.requestId = requestId;
        this.apiSuccess = (Function2<String, GoogleAddressResponse, Unit>) apiSuccess;
    }
}
