/*
 * Logs the saved user in again with a blocking network call and reports the outcome as an int
 * code. login first broadcasts a socket-clear intent. It then reads the stored credentials and
 * builds the request that matches the saved user type. loginWithType sends that request
 * synchronously through Retrofit and maps exceptions to codes. handleRelogin saves the response
 * into several preference stores and broadcasts a relogin intent. The latest code is kept in
 * currentCode.
 */
package com.project.api;

import android.content.Intent;
import android.text.TextUtils;

import com.project.Const;
import com.project.MyApplication;
import com.project.extensions.ViewExtensionsKt;
import com.project.prefers.AppPrefs;
import com.project.prefers.ReviewPrefs;
import com.project.prefers.UserPrefs;
import com.project.ui.screens.first.model.LoginByFacebookVer2Request;
import com.project.ui.screens.first.model.LoginByFamuRequest;
import com.project.ui.screens.first.model.LoginByMocomRequest;
import com.project.ui.screens.first.model.LoginRequest;
import com.project.ui.screens.first.model.LoginResponse;
import com.project.ui.screens.loginemail.model.request.LoginByEmailVer2Request;
import com.project.ui.screens.register.model.AuthenticationData;

import java.net.UnknownHostException;

import unnamed.ApiResponse;
import unnamed.AppLogger;
import kotlin.jvm.internal.Intrinsics;
import unnamed.KeyboardHelper;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import retrofit2.Response;

public final class LoginHelper {
    /**
     * Returned when login finds no usable credentials. It starts at 3 and afterwards holds the
     * code of the last attempted login.
     */
    private int currentCode = 3;

    public final int getCurrentCode() {
        return this.currentCode;
    }

    public final void setCurrentCode(int currentCode) {
        this.currentCode = currentCode;
    }

    public final int login() {
        // This broadcast is sent on every call, even when no request can be built afterwards.
        LocalBroadcastManager.getInstance(ViewExtensionsKt.getAppContext()).sendBroadcast(new Intent(Const.INSTANCE.getCLEAR_SOCKET()));
        UserPrefs prefs = UserPrefs.Companion.get();
        String email = prefs.getEmail();
        String facebookId = prefs.getFacebookId();
        String mocomId = prefs.getMocomId();
        String famuId = prefs.getFamuId();
        KeyboardHelper keyboardHelper = KeyboardHelper.INSTANCE;
        MyApplication.Companion appCompanion = MyApplication.Companion;
        String deviceToken = keyboardHelper.getDeviceToken(appCompanion.get());
        Integer userType = prefs.getUserType();

        // Pick the request for the saved account type; every type falls back to e-mail login.
        LoginRequest request;
        // A null user type, or a type other than 0 to 3, leaves request null.
        if (userType != null && userType.intValue() == 0) {
            if (!TextUtils.isEmpty(email)) {
                // Type 0 uses e-mail only. Types 1, 2 and 3 try their own id first and fall back
                // to e-mail.
                request = new LoginByEmailVer2Request(email == null ? "" : email, prefs.getPassword(), keyboardHelper.getDeviceToken(appCompanion.get()));
            } else {
                request = null;
            }
        } else if (userType != null && userType.intValue() == 1) {
            if (!TextUtils.isEmpty(facebookId)) {
                request = new LoginByFacebookVer2Request(facebookId == null ? "" : facebookId, deviceToken);
            } else if (!TextUtils.isEmpty(email)) {
                request = new LoginByEmailVer2Request(email == null ? "" : email, prefs.getPassword(), keyboardHelper.getDeviceToken(appCompanion.get()));
            } else {
                request = null;
            }
        } else if (userType != null && userType.intValue() == 3) {
            if (!TextUtils.isEmpty(famuId)) {
                request = new LoginByFamuRequest(famuId == null ? "" : famuId, deviceToken);
            } else if (!TextUtils.isEmpty(email)) {
                request = new LoginByEmailVer2Request(email == null ? "" : email, prefs.getPassword(), keyboardHelper.getDeviceToken(appCompanion.get()));
            } else {
                request = null;
            }
        } else if (userType != null && userType.intValue() == 2) {
            if (!TextUtils.isEmpty(mocomId)) {
                request = new LoginByMocomRequest(mocomId == null ? "" : mocomId, deviceToken);
            } else if (!TextUtils.isEmpty(email)) {
                request = new LoginByEmailVer2Request(email == null ? "" : email, prefs.getPassword(), keyboardHelper.getDeviceToken(appCompanion.get()));
            } else {
                request = null;
            }
        } else {
            request = null;
        }

        // With no request, currentCode is not touched. A first call with no saved e-mail or id
        // therefore returns 3.
        if (request != null) {
            this.currentCode = this.loginWithType(request);
        }

        return this.currentCode;
    }

    /**
     * The request runs on the calling thread with execute(), so this must not be called from the
     * Android main thread. If it is, the exception is caught below and the method returns 102.
     */
    private final int loginWithType(LoginRequest request) {
        RetrofitService retrofitService = (new RetrofitApi()).getRetrofitService();
        // 102 remains the result when the request is of none of the four handled classes.
        int code = 102;

        try {
            if (request instanceof LoginByEmailVer2Request) {
                code = this.handleRelogin(retrofitService.loginWithEmail((LoginByEmailVer2Request)request).execute());
            } else if (request instanceof LoginByFacebookVer2Request) {
                code = this.handleRelogin(retrofitService.loginByFacebook((LoginByFacebookVer2Request)request).execute());
            } else if (request instanceof LoginByFamuRequest) {
                code = this.handleRelogin(retrofitService.loginByFamu((LoginByFamuRequest)request).execute());
            } else if (request instanceof LoginByMocomRequest) {
                code = this.handleRelogin(retrofitService.loginByMocom((LoginByMocomRequest)request).execute());
            }
            return code;
        } catch (UnknownHostException e) {
            return 101;
        } catch (Exception e) {
            // Any other failure is logged and reported as 102, including a response that cannot be
            // parsed.
            AppLogger.INSTANCE.logError(e.toString());
            return 102;
        }
    }

    private final int handleRelogin(Response<ApiResponse<LoginResponse>> response) {
        // Only HTTP 200 counts as a reply. For example, a 401 returns 104 and saves nothing.
        if (response != null && response.code() == 200) {
            ApiResponse<LoginResponse> body = response.body();
            LoginResponse data;
            if (body != null) {
                data = body.getData();
            } else {
                data = null;
            }

            if (data != null) {
                // This runs before saveSuccessLoginData, so the saved fields come from the data
                // after this step.
                data.preExcuteData();
            }

            // The save runs even when data is null. In that case the review flags are set to null
            // and the banned-words and warning-popup flags to false.
            this.saveSuccessLoginData(data, false);
            // Sent only after the preferences are written, so receivers read the new login data.
            LocalBroadcastManager.getInstance(ViewExtensionsKt.getAppContext()).sendBroadcast(new Intent(Const.INSTANCE.getRELOGIN()));
            ApiResponse<LoginResponse> result = response.body();
            // Returns the backend's own code from the body, or 0 when the body is null.
            return result != null ? result.getCode() : 0;
        } else {
            return 104;
        }
    }

    /**
     * flag is passed straight to UserPrefs.saveSuccessLoginData. The only call in this class
     * passes false.
     */
    private final void saveSuccessLoginData(LoginResponse response, boolean flag) {
        // Time and point settings are saved only when authentication data is present.
        if (response != null) {
            AuthenticationData authenData = response.getAuthenData();
            if (authenData != null) {
                UserPrefs.Companion.get().saveSuccessLoginData(authenData, flag);
                AppPrefs.Companion appPrefs = AppPrefs.Companion;
                appPrefs.get().saveTimeSetting(authenData);
                appPrefs.get().savePointSetting(authenData);
            }
        }

        // Only an explicit FALSE resets the news timestamp to -1. A null or TRUE value leaves it
        // unchanged.
        if (Intrinsics.areEqual((Object)UserPrefs.Companion.get().isDisableShowNewsToday(), (Object)Boolean.FALSE)) {
            UserPrefs.Companion.get().setTimeUpdateNewsSetting(-1L);
        }

        ReviewPrefs.Companion reviewPrefs = ReviewPrefs.Companion;
        reviewPrefs.get().setTurnOffVersion(response != null ? response.getSwitchBrowserAndroidVersion() : null);
        reviewPrefs.get().setEnableGetFreePoint(response != null ? Boolean.valueOf(response.getGetFreePointAndroid()) : null);
        reviewPrefs.get().setTurnOffUserInfo(response != null ? Boolean.valueOf(response.getTurnOffUserInfoAndroid()) : null);
        UserPrefs.Companion.get().setBannedWordsReviewMode(response != null ? response.getBannedWordsReviewMode() : false);
        // This flag is cleared on every relogin, whatever the response contains.
        UserPrefs.Companion.get().setCloseRealtimeTeLop(false);
        UserPrefs.Companion.get().setShowWarningPopup(response != null ? response.getFlagWarningPopup() : false);
    }
}
