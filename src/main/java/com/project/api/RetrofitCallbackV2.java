/*
 * A callback that keeps all of RetrofitCallback's reply handling but swaps in its own code table,
 * which every inherited flow then uses.
 */
package com.project.api;

import com.base.api.errors.BaseError;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import retrofit2.Call;

public final class RetrofitCallbackV2<T> extends RetrofitCallback<T> {
    public RetrofitCallbackV2(@NotNull String requestId, @NotNull Function2<? super String, ? super BaseError, Unit> apiError, @NotNull Function2<? super String, ? super T, Unit> apiSuccess) {
        super(requestId, apiError, apiSuccess);
    }

    @Override
    public void performErrorCodeFromServer(int code, @Nullable Call<T> call) {
        // Matches the parent's table except that code 11 has no case here and so does nothing.
        // onResponse, reLogin and updateBackendSetting in the parent all dispatch here, so the
        // difference reaches those flows too.
        switch (code) {
            case 5: {
                RetrofitCallbackKt.onPerformErrorCodeFromServer("invalid_api");
                break;
            }
            case 6: {
                RetrofitCallbackKt.onPerformErrorCodeFromServer("invalid_version");
                break;
            }
            case 80: {
               sendBroadcastHasBlockAndDeactive(code);
                break;
            }
            case 81: {
               RetrofitCallbackKt.onPerformErrorCodeFromServer("action_account_disabled");
                break;
            }
            case 10: {
               RetrofitCallbackKt.onPerformErrorCodeFromServer("action_invalid_email");
                break;
            }
            case 20: {
               RetrofitCallbackKt.onPerformErrorCodeFromServer("action_invalid_password");
                break;
            }
            // Still runs the inherited blocking settings refresh, then retries and delivers the
            // original call.
            case 7: {
                updateBackendSetting(call);
                break;
            }
            case 8: {
                onErrorServerMaintain();
                break;
            }
            case 101: {
               RetrofitCallbackKt.onPerformErrorCodeFromServer("action_client_error_no_connection");
                break;
            }
        }
    }
}
