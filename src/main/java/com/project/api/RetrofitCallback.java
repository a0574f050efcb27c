package com.project.api;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.base.api.errors.BaseError;
import com.project.MyApplication;
import com.project.api.errors.ServerError;
import com.project.prefers.AppPrefs;
import com.project.prefers.UserPrefs;
import com.project.ui.screens.splash.models.request.GetApplicationInfoBaseRequest;

import java.io.IOException;
import java.util.Objects;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import okhttp3.Request;
import okhttp3.RequestBody;
import okio.Buffer;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

import unnamed.ApiResponse;

/**
 * Retrofit callback that reports each result through apiSuccess or apiError, keyed by requestId
 * and always posted to the main thread. The response body must be an ApiResponse. Its code decides
 * between re-login with retry and app-wide broadcasts.
 */
public class RetrofitCallback<T> implements Callback<T> {
    @NotNull
    private final String requestId;
    @NotNull
    private final Function2<String, BaseError, Unit> apiError;
    @NotNull
    private final Function2<String, T, Unit> apiSuccess;

    /**
     * The casts only drop the wildcard bounds. The functions are only ever invoked with a String
     * plus a BaseError or a T, which the wildcards already accept.
     */
    @SuppressWarnings("unchecked")
    public RetrofitCallback(@NotNull String requestId,
            @NotNull Function2<? super String, ? super BaseError, Unit> apiError,
            @NotNull Function2<? super String, ? super T, Unit> apiSuccess) {
        this.requestId = requestId;
        this.apiError = (Function2<String, BaseError, Unit>) apiError;
        this.apiSuccess = (Function2<String, T, Unit>) apiSuccess;
    }

    /**
     * A null body yields an empty string and a write failure yields a fixed marker text. Neither
     * is valid JSON.
     */
    private String bodyToString(RequestBody request) {
        try {
            Buffer buffer = new Buffer();
            if (request != null) {
                request.writeTo(buffer);
                return buffer.readUtf8();
            }
            return "";
        } catch (IOException e) {
            return "did not work";
        }
    }

    /**
     * Returns null when the body has no "token" key. An empty or non-JSON body makes JSONObject
     * throw JSONException, which login() rethrows.
     */
    private String getTokenFromCall(Call<T> call) throws JSONException {
        Request request = call != null ? call.request() : null;
        String bodyString = bodyToString(request != null ? request.body() : null);
        JSONObject jsonObject = new JSONObject(bodyString);
        String token = null;
        if (jsonObject.has("token")) {
            token = jsonObject.getString("token");
        }
        return token;
    }

    /**
     * Logs in again only if the failed request carried the token that is still stored. If the
     * stored token already differs, 0 is returned and the caller just retries. The lock is this
     * callback instance.
     */
    private synchronized int reLogin(Call<T> call) throws JSONException {
        if (Objects.equals(getTokenFromCall(call), UserPrefs.Companion.get().getToken())) {
            int errorCode = new LoginHelper().login();
            // 0 from the login lets the caller retry. Any other code is returned as is, which
            // stops the retry.
            switch (errorCode) {
                case 3:
                    sendBroadcastLogout();
                    break;
                case 7:
                    break;
                default:
                    performErrorCodeFromServer(errorCode, call);
                    break;
            }
            return errorCode;
        }
        return 0;
    }

    private void sendBroadcastError(String errorCode) {
        Intent intent = new Intent(errorCode);
        LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(MyApplication.Companion.get());
        broadcastManager.sendBroadcast(intent);
    }

    private void sendBroadcastLogout() {
        sendBroadcastError("action_logout");
    }

    /**
     * Returns the retried response, or null when call is null, re-login returned a nonzero code or
     * the retry failed (a failure is reported through apiError). All network work here blocks the
     * calling thread.
     */
    @Nullable
    public final Response<T> login(@Nullable Call<T> call) {
        try {
            int errorCode = reLogin(call);
            if (errorCode == 0) {
                // A Call can be executed only once, so the retry runs on a clone of the same
                // request.
                Call<T> clonedCall = call != null ? call.clone() : null;
                if (clonedCall != null) {
                    return clonedCall.execute();
                }
            }
            return null;
        } catch (JSONException | IOException e) {
            onFailure(call, e);
            return null;
        }
    }

    /**
     * system maintenance
     */
    public final void onErrorServerMaintain() {
        // Blocking fetch of maintenance info. The maintenance broadcast is sent even when this
        // fails, returns a non-200 status or no data.
        try {
            RetrofitService retrofitService = new RetrofitApi().getRetrofitService();
            Response<ApiResponse<MaintainData>> response = retrofitService.loaderDataMaintain(
                    new GetApplicationInfoBaseRequest()).execute();
            if (response.code() == 200) {
                ApiResponse<MaintainData> body = response.body();
                MaintainData maintainData = body != null ? body.getData() : null;
                if (maintainData != null) {
                    AppPrefs appPrefs = AppPrefs.Companion.get();
                    appPrefs.setUseRedirectLink(maintainData.is_ause_redirect_urllt());
                    String redirectLink = maintainData.getRedirect_url();
                    // A null redirect URL and an empty one both store an empty link.
                    if (redirectLink != null) {
                        boolean isEmptyLink = TextUtils.isEmpty(redirectLink);
                        AppPrefs appPref = AppPrefs.Companion.get();
                        if (!isEmptyLink) {
                            appPref.setMaintainLink(redirectLink);
                        } else {
                            appPref.setMaintainLink("");
                        }
                    } else {
                        AppPrefs.Companion.get().setMaintainLink("");
                    }
                }
            }
            RetrofitCallbackKt.onPerformErrorCodeFromServer("action_server_maintain");
        } catch (IOException e) {
            RetrofitCallbackKt.onPerformErrorCodeFromServer("action_server_maintain");
        }
    }

    /**
     * on Failure
     */
    @Override
    public void onFailure(@Nullable Call<T> call, @Nullable Throwable t) {
        // Cancelled calls report nothing. A null t becomes the text "null" in the error.
        if (call != null && !call.isCanceled()) {
            new Handler(Looper.getMainLooper()).post(() ->
                    apiError.invoke(requestId, new ServerError(requestId, String.valueOf(t))));
        }
    }

    @Override
    public void onResponse(@Nullable Call<T> call, @Nullable Response<T> response) {
        // A null body (a non-2xx status) is reported through apiError.
        if (response != null) {
            T it1 = response.body();
            if (it1 != null) {
                // Precondition: T is an ApiResponse, otherwise this cast throws
                // ClassCastException.
                int code = ((ApiResponse<?>) it1).getCode();
                if (code == 3) {
                    // Success is reported only with the retried body. If the retry is skipped, no
                    // callback runs for this request.
                    Response<T> loginResponse = login(call);
                    if (loginResponse != null) {
                        T loginBody = loginResponse.body();
                        if (loginBody != null) {
                            new Handler(Looper.getMainLooper()).post(() ->
                                    apiSuccess.invoke(requestId, loginBody));
                        } else {
                            onFailure(call, new HttpException(loginResponse));
                        }
                    }
                } else {
                    // Broadcasts for the code go out first, yet the body is still delivered
                    // through apiSuccess, so receivers must check the code themselves. Code 7 is
                    // answered by updateBackendSetting with the retried body instead.
                    performErrorCodeFromServer(code, call);
                    if (code != 7) {
                        new Handler(Looper.getMainLooper()).post(() ->
                                apiSuccess.invoke(requestId, it1));
                    }
                }
            } else {
                onFailure(call, new HttpException(response));
            }
        }
    }

    /**
     * Fetches backend settings with the stored token, saves them, then retries the call through
     * login(). A non-200 HTTP status is passed on as the code and reported through apiError.
     */
    public final void updateBackendSetting(@Nullable Call<T> call) {
        try {
            Response<ApiResponse<BackendSetting>> response = new RetrofitApi().getRetrofitService()
                    .updateBackendSetting(new BackendSettingRequest(UserPrefs.Companion.get().getToken())).execute();
            if (response.code() == 200) {
                ApiResponse<BackendSetting> body = response.body();
                BackendSetting backendSetting = body != null ? body.getData() : null;
                if (backendSetting != null) {
                    RetrofitCallbackKt.saveBackendInfo(backendSetting);
                    UserPrefs.Companion.get().setSettingShowNews(backendSetting.isShowPopupNews());
                    Response<T> responseLogin = login(call);
                    if (responseLogin != null) {
                        T loginBody = responseLogin.body();
                        if (loginBody != null) {
                            new Handler(Looper.getMainLooper()).post(() ->
                                    apiSuccess.invoke(requestId, loginBody));
                        } else {
                            onFailure(call, new HttpException(responseLogin));
                        }
                    }
                }
            } else {
                performErrorCodeFromServer(response.code(), call);
                onFailure(call, new HttpException(response));
            }
        } catch (IOException e) {
            onFailure(call, e);
        }
    }

    /**
     * Maps API result codes to local broadcasts. Codes 7 and 8 trigger further blocking requests
     * on the current thread, and unlisted codes do nothing.
     */
    public void performErrorCodeFromServer(int code, @Nullable Call<T> call) {
        switch (code) {
            case 5:
                RetrofitCallbackKt.onPerformErrorCodeFromServer("invalid_api");
                break;
            case 6:
                RetrofitCallbackKt.onPerformErrorCodeFromServer("invalid_version");
                break;
            case 80:
                sendBroadcastHasBlockAndDeactive(code);
                break;
            case 81:
                RetrofitCallbackKt.onPerformErrorCodeFromServer("action_account_disabled");
                break;
            case 10:
            case 11:
                RetrofitCallbackKt.onPerformErrorCodeFromServer("action_invalid_email");
                break;
            case 20:
                RetrofitCallbackKt.onPerformErrorCodeFromServer("action_invalid_password");
                break;
            case 7:
                updateBackendSetting(call);
                break;
            case 8:
                onErrorServerMaintain();
                break;
            case 101:
                RetrofitCallbackKt.onPerformErrorCodeFromServer("action_client_error_no_connection");
                break;
            default:
                break;
        }
    }

    /**
     * Only 60 and 80 add the extra. Any other code sends the action without one.
     */
    public final void sendBroadcastHasBlockAndDeactive(int code) {
        Intent intent = new Intent("action_block_deactive");
        if (code == 60) {
            intent.putExtra("extra_code", "server_blocked_user");
        } else if (code == 80) {
            intent.putExtra("extra_code", "server_user_not_exist");
        }
        LocalBroadcastManager manager = LocalBroadcastManager.getInstance(MyApplication.Companion.get());
        manager.sendBroadcast(intent);
    }
}
