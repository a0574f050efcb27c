/*
 * Drives the splash startup: onCreate fires the call-setting fetch, the application-info request
 * and the advertising-id task, and only the application-info result leads on to a screen. That
 * result fills the review and app flags, then either reports the install count or goes straight to
 * checkInfoUpdated. From there, the login type and the stored token choose between the user-status
 * check and the update-info flag check. Each path ends in one view call: the first screen, profile
 * registration, support logout, or auto-login into the main screen. The methods share no fields
 * beyond splashView and talk through the UserPrefs, AppPrefs and ReviewPrefs singletons.
 */
package com.project.ui.screens.splash.presenter

import android.app.Activity
import android.content.DialogInterface
import android.os.Bundle
import android.text.TextUtils

import com.project.R
import com.project.adjust.AdjustSdk
import com.project.prefers.AppPrefs
import com.project.prefers.ReviewPrefs
import com.project.prefers.UserPrefs
import com.project.services.GetAdvertAsync
import com.project.ui.screens.callsetting.model.request.GetCallSettingRequest
import com.project.ui.screens.callsetting.model.request.SetCallSettingRequest
import com.project.ui.screens.first.model.LoginByFacebookVer2Request
import com.project.ui.screens.first.model.LoginByFamuRequest
import com.project.ui.screens.first.model.LoginByMocomRequest
import com.project.ui.screens.first.model.LoginRequest
import com.project.ui.screens.first.model.LoginResponse
import com.project.ui.screens.loginemail.model.request.LoginByEmailVer2Request
import com.project.ui.screens.splash.SplashContract
import com.project.ui.screens.splash.models.request.GetApplicationInfoBaseRequest
import com.project.ui.screens.splash.models.request.GetUpdateInfoFlagRequest
import com.project.ui.screens.splash.models.request.GetUserStatusRequest
import com.project.ui.screens.splash.models.request.InstallCountRequest
import com.project.ui.screens.splash.models.response.GetApplicationInfo
import com.project.ui.screens.splash.models.response.GetUpdateInfoFlag
import com.project.ui.screens.splash.models.response.GetUserStatus

import unnamed.ApiResponse
import unnamed.ApiService
import unnamed.DialogHelper
import unnamed.KeyboardHelper

/**
 * Every request goes through api with a safe call, so a null api sends nothing and no screen is
 * ever opened.
 */
class SplashPresenter(
    val api: ApiService?,
    private val activity: Activity
) : SplashContract.Presenter {

    /**
     * Set only by initPassiveView; navigation uses safe calls, so a response that arrives while
     * this is null opens no screen.
     */
    private var splashView: SplashContract.View? = null

    /**
     * Each tag is passed as the first argument of the matching ApiService call, one tag per
     * request kind.
     */
    private val GET_APPLICATION_INFO = "get_application_info"
    private val GET_UPDATE_INFO_FLAG = "get_update_info_flag"
    private val LOAD_INSTALL_COUNT = "load_install_count"

    /**
     * Despite its name, this tag is used for the getUserStatus request.
     */
    private val LOAD_GET_UPDATE_STATUS = "load_get_update_status"

    private val LOGIN_BY_FACEBOOK = "login_by_facebook"
    private val LOGIN_BY_MOCOM = "login_by_mocom"
    private val LOGIN_BY_FAMU = "login_by_famu"
    private val LOGIN_BY_EMAIL = "login_with_email"

    /**
     * The three calls are started in this order, and none of them waits for another's result here.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        requestCallSetting()
        apiGetApplicationInfoRequest()
        getAdvertisingId()
    }

    override fun onDestroy() {

    }

    override fun onSavedInstanceState(outState: Bundle?) {

    }

    override fun initPassiveView(view: SplashContract.View) {
        splashView = view
    }

    /**
     * Reached after the install check, either directly or through the install-count callbacks. For
     * example, type 0 with an empty token opens the first screen, and type 0 with token "abc" asks
     * for the update-info flag.
     */
    private fun checkInfoUpdated() {
        val token = UserPrefs.get().token
        val type = KeyboardHelper.getLoginType()
        // A non-zero login type takes the user-status path first. An ACTIVE status then continues
        // with the token and update-info check.
        if (type != 0) {
            requestGetUserStatus(type)
            return
        }
        if (TextUtils.isEmpty(token))
            splashView?.startFirstActivity()
        else
            apiGetUpdateInfoFlagRequest(token ?: "")
    }



    /**
     * Maps the login type to the stored identifier it is checked against; a type outside the four
     * constants leaves value null.
     */
    private fun requestGetUserStatus(type: Int) {
        val userPrefs = UserPrefs.get()
        var value: String? = null
        if (type == GetUserStatusRequest.TYPE_EMAIL) value = userPrefs.email
        else if (type == GetUserStatusRequest.TYPE_FACEBOOK) value = userPrefs.facebookId
        else if (type == GetUserStatusRequest.TYPE_FAMU) value = userPrefs.famuId
        else if (type == GetUserStatusRequest.TYPE_MOCOM) value = userPrefs.mocomId

        // A null value returns without a request or any screen; an empty string is not null and is
        // still sent.
        when (value) {
            null -> return
            else -> apiGetUserStatusRequest(type, value)
        }

    }

    /**
     * The task gets the activity, and its result is not read anywhere in this presenter.
     */
    private fun getAdvertisingId() {
        GetAdvertAsync(activity).execute()
    }

    /**
     * A non-zero code is handled in the else branch below; the install tracking at the end runs
     * for every code.
     */
    private fun handleResponseApplicationInfo(response: ApiResponse<GetApplicationInfo>) {
        val reviewPrefs = ReviewPrefs.get()
        if (response.code == 0) {
            // With null data, each flag below is stored as null rather than left unchanged.
            val data = response.data?.preExcuteData()
            reviewPrefs.turnOffVersion = data?.switchBrowserAndroidVersion
            reviewPrefs.enableGetFreePoint = data?.getFreePointAndroid
            reviewPrefs.enableLoginByAnotherSystem = data?.loginByMocomAndroid
            reviewPrefs.enableBrowser = data?.switchBrowserAndroid
            reviewPrefs.turnOffUserInfo = data?.turnOffUserInfoAndroid
            UserPrefs.get().settingShowNews = data?.turnOffShowNewsAndroid
            AppPrefs.get().turnOffShowRanking = data?.isTurnOffShowRanking
            // The system id list is read from response.data directly, not from the preExcuteData
            // result.
            AppPrefs.get().setSystemIdList = response.data?.mSystemIdList
            // isInstall is set only when the install count returns 0, so until then every launch
            // reports the count again.
            if (AppPrefs.get().isInstall) {
                checkInfoUpdated()
            } else {
               apiInstallCountRequest()
            }
        } else {
            // A failed response resets the review flags to their defaults; the code's own dialog
            // comes from the broadcast that RetrofitCallback sends. The install tracking below still
            // runs.
            reviewPrefs.turnOffVersion = ""
            // Nothing in this branch calls checkInfoUpdated or the view.
            reviewPrefs.enableGetFreePoint = false
            reviewPrefs.enableLoginByAnotherSystem = false
            reviewPrefs.enableBrowser = false
            reviewPrefs.turnOffUserInfo = false
        }
        val appPrefs = AppPrefs.get()
        // setIsTracked flips the flag, so the install event is sent at most once per stored
        // preferences.
        if (!appPrefs.isTracked){
            AdjustSdk.trackEvent(AdjustSdk.TRACK_INSTALL)
            appPrefs.setIsTracked()
        }
    }

    /**
     * Code 0 marks the install and continues. Any other code except 8 continues without marking,
     * so the count is retried next launch.
     */
    private fun handleResponseInstallCount(code: Int) {
        when(code){
            0->{
               AppPrefs.get().setIsInstall()
               checkInfoUpdated()
            }
            // Code 8 does nothing, so the splash opens no screen from this path.
            8->{

            }
            else -> checkInfoUpdated()

        }
    }

    /**
     * Dispatches on the runtime request type. Every failure opens the support logout screen. Every
     * success saves the login data with isEditEmail false and opens the main screen. A null or
     * other LoginRequest subtype sends nothing.
     */
    private fun loginWithType(request: LoginRequest?) {
        if (request is LoginByEmailVer2Request) {
            api?.loginWithEmail(LOGIN_BY_EMAIL, request,
                { _, _ ->
                    splashView?.startSupportLogoutActivity()
                }, { _, response ->
                    response.data?.preExcuteData()
                    saveSuccessLoginData(response.data, false)
                    splashView?.startMainActivity()
                })
        } else if (request is LoginByFacebookVer2Request) {
            api?.loginByFacebook(LOGIN_BY_FACEBOOK, request,
                { _, _ ->
                    splashView?.startSupportLogoutActivity()
                }, { _, response ->
                    response.data?.preExcuteData()
                    saveSuccessLoginData(response.data, false)
                    splashView?.startMainActivity()
                })
        } else if (request is LoginByFamuRequest) {
            api?.loginByFamu(LOGIN_BY_FAMU, request,
                { _, _ ->
                    splashView?.startSupportLogoutActivity()
                }, { _, response ->
                    response.data?.preExcuteData()
                    saveSuccessLoginData(response.data, false)
                    splashView?.startMainActivity()
                })
        } else if (request is LoginByMocomRequest) {
            api?.loginByMocom(LOGIN_BY_MOCOM, request,
                { _, _ ->
                    splashView?.startSupportLogoutActivity()
                }, { _, response ->
                    response.data?.preExcuteData()
                    saveSuccessLoginData(response.data, false)
                    splashView?.startMainActivity()
                })
        }

    }

    /**
     * Called only after the update-info check, once the token is non-blank and finishRegister is
     * 1.
     */
    fun login() {
        val userPrefs = UserPrefs.get()
        val email = userPrefs.email
        val facebookId = userPrefs.facebookId
        val mocomId = userPrefs.mocomId
        val famuId = userPrefs.famuId
        val modelDevice = KeyboardHelper.getModelDevice(activity)
        var request : LoginRequest? = null
        // Types 1 to 3 fall back to email when their own id is empty. For example, userType 2 with
        // an empty mocomId and email "a@b" sends an email login with the stored password. Any
        // other userType leaves request null, so no login is sent.
        when (userPrefs.userType) {
            // The not-null assertions are guarded by the isEmpty checks just before them.
            0 -> request = if (!TextUtils.isEmpty(email)) LoginByEmailVer2Request(email!!, userPrefs.password, KeyboardHelper.getModelDevice(activity)) else null
            1 -> request = if (!TextUtils.isEmpty(facebookId)) LoginByFacebookVer2Request(facebookId!!, modelDevice) else if (!TextUtils.isEmpty(email)) LoginByEmailVer2Request(email!!, userPrefs.password, KeyboardHelper.getModelDevice(activity)) else null
            2 -> request = if (!TextUtils.isEmpty(mocomId)) LoginByMocomRequest(mocomId!!, modelDevice) else if (!TextUtils.isEmpty(email)) LoginByEmailVer2Request(email!!, userPrefs.password, KeyboardHelper.getModelDevice(activity)) else null
            3 -> request = if (!TextUtils.isEmpty(famuId)) LoginByFamuRequest(famuId!!, modelDevice) else if (!TextUtils.isEmpty(email)) LoginByEmailVer2Request(email!!, userPrefs.password, KeyboardHelper.getModelDevice(activity)) else null
        }
        if (request != null) loginWithType(request)
    }

    override fun apiGetApplicationInfoRequest() {
        val modelDevice = KeyboardHelper.getModelDevice(activity)
        val request = GetApplicationInfoBaseRequest(modelDevice)
        // A transport failure shows an error whose dismissal finishes the activity, while every
        // code reaches the handler.
        api?.getApplicationInfo(GET_APPLICATION_INFO, request,
            { _, _ ->
                DialogHelper.showErrorDialog(activity, activity.getString(R.string.common_error),
                    onClickListener = DialogInterface.OnClickListener { _, _ -> activity.finish() })
            },
            { _, response ->
                handleResponseApplicationInfo(response)
            })
    }

    /**
     * The token comes from checkInfoUpdated or the user-status callback, which have both already
     * checked that it is not empty.
     */
    override fun apiGetUpdateInfoFlagRequest(token: String) {
        val request = GetUpdateInfoFlagRequest(token)
        api?.loaderGetUpdateInfoFlag(GET_UPDATE_INFO_FLAG, request,
            { _, _ ->
                val message = activity.getString(R.string.common_error)
                // The failure is shown to the user, and closing the dialog finishes the
                // activity.
                DialogHelper.showErrorDialog(activity, message,
                    onClickListener = DialogInterface.OnClickListener { _, _ ->
                        activity.finish()
                    })
            },
            { _, response ->
                onResponseUpdateInfoFlag(response.code, response.data)
            })
    }

    override fun apiGetUserStatusRequest(statusType: Int, data: String) {
        val request = GetUserStatusRequest(statusType, data)
        // A success callback with a non-zero code takes no branch, so no screen is opened.
        api?.getUserStatus(LOAD_GET_UPDATE_STATUS, request,
            { _, _ ->
                DialogHelper.showErrorDialog(activity, activity.getString(R.string.common_error),
                    onClickListener = DialogInterface.OnClickListener { _, _ -> activity.finish() })
            },
            { _, response ->
                if (response.code == 0) {
                    // Null data also counts as not ACTIVE. A null or true isLogout opens the first
                    // screen, and only false opens the support logout screen. An ACTIVE user
                    // continues with the token check.
                    if (response.data?.userStatus != GetUserStatus.ACTIVE) {
                        if (UserPrefs.get().isLogout != false) splashView?.startFirstActivity()
                        else splashView?.startSupportLogoutActivity()
                    } else {
                        val token = UserPrefs.get().token
                        if (TextUtils.isEmpty(token)) splashView?.startFirstActivity()
                        else apiGetUpdateInfoFlagRequest(token ?: "")
                    }
                }
            })
    }

    /**
     * Both callbacks continue the flow; the failure path skips marking the install.
     */
    override fun apiInstallCountRequest() {
        val modelName = KeyboardHelper.getModelName()
        api?.loadInstallCount(LOAD_INSTALL_COUNT, InstallCountRequest(modelName),
            { _, _ -> checkInfoUpdated() },
            { _, response ->
                handleResponseInstallCount(response.code)
            })
    }

    /**
     * Codes 0, 3 and 41 proceed to routing, and any other code shows an error dialog that includes
     * the code and finishes the activity on dismissal.
     */
    private fun onResponseUpdateInfoFlag(code: Int, data: GetUpdateInfoFlag?) {
        if (code == 0 ||
            code == 3 ||
            code == 41) {
            if (code == 0) {
                // Null data stores null here, which counts as finishRegister != 1, so a user with
                // a token goes to profile registration.
                UserPrefs.get().ageVerification = data?.verificationFlag
                UserPrefs.get().finishRegister = data?.finishRegisterFlag
            } else {
                // This uses isEmpty while the routing below uses isBlank. So a token of spaces
                // sets the news flag yet opens the first screen.
                if (!TextUtils.isEmpty(UserPrefs.get().token))
                    UserPrefs.get().showNewsNotification = true
            }
            // With codes 3 and 41, finishRegister keeps its earlier stored value. For example,
            // code 41 with token "x" and a stored 1 goes to login.
            if (UserPrefs.get().token != null &&
                !UserPrefs.get().token!!.isBlank() &&
                UserPrefs.get().finishRegister == 1) {
                login()
            } else {
                if (UserPrefs.get().token != null &&
                    !UserPrefs.get().token!!.isBlank() &&
                    UserPrefs.get().finishRegister != 1) {
                    splashView?.startRegisterProfileScreen()
                }
                else
                    splashView?.startFirstActivity()
            }
        } else {
            val errorMessage = activity.getString(R.string.common_error)
            DialogHelper.showErrorDialog(activity, errorMessage, code,
                onClickListener = DialogInterface.OnClickListener { _, _ -> activity.finish() })
        }
    }

    /**
     * The auth data is saved only when present. The three review flags and the warning popup are
     * overwritten every time, so a null response stores nulls and false.
     */
    private fun saveSuccessLoginData(response: LoginResponse?, isEditEmail: Boolean) {
        if (response?.authenData != null) {
            UserPrefs.get().saveSuccessLoginData(response.authenData!!, isEditEmail)
            AppPrefs.get().saveTimeSetting(response.authenData!!)
            AppPrefs.get().savePointSetting(response.authenData!!)
        }
        // enableBrowser and enableLoginByAnotherSystem are not touched here and keep their
        // application-info values.
        ReviewPrefs.get().turnOffVersion = response?.switchBrowserAndroidVersion
        ReviewPrefs.get().enableGetFreePoint = response?.getFreePointAndroid
        ReviewPrefs.get().turnOffUserInfo = response?.turnOffUserInfoAndroid
        UserPrefs.get().showWarningPopup = response?.flagWarningPopup ?: false
    }

    /**
     * Failures are ignored. A success with data stores the three call flags and a
     * SetCallSettingRequest built from the same data.
     */
    private fun requestCallSetting() {
        val request = GetCallSettingRequest()
        api?.getCallSetting("get_call_setting", request,
            { _, _ -> },
            { _, response ->
                if (response.isSuccess) {
                    val data = response.data
                    if (data != null) {
                        UserPrefs.get().saveCallSetting(data.isVoiceWaiting, data.isVideoWaiting, data.onCallNow)
                        UserPrefs.get().settingCallSettingRequest = SetCallSettingRequest(data)
                    }
                }
            })
    }

}
