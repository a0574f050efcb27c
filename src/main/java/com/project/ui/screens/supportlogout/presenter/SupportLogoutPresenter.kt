/*
 * Presenter for the support screen shown after a logout: it tries a silent re-login from
 * credentials saved in UserPrefs, builds the body of a support mail, and runs a Facebook login.
 * Auto-login goes from autoLogin to loginWithType, then to an ApiService call; on success it saves
 * the response to the prefs and tells the view to open the main screen. Facebook login goes from
 * facebookLogin through the permission check to connectFacebook, then getFacebookUserInfo, the API
 * call and handleLoginResponse. The view from initPassiveView and the time set in onCreate are
 * shared state that must be set before they are used.
 */
package com.project.ui.screens.supportlogout.presenter

import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.text.TextUtils

import com.facebook.AccessToken
import com.facebook.CallbackManager
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.FacebookSdk
import com.facebook.GraphRequest
import com.facebook.login.LoginManager
import com.facebook.login.LoginResult
import com.project.prefers.AppPrefs
import com.project.prefers.ReviewPrefs
import com.project.prefers.UserPrefs
import com.project.ui.models.User
import com.project.ui.screens.first.model.LoginByFacebookVer2Request
import com.project.ui.screens.first.model.LoginByFamuRequest
import com.project.ui.screens.first.model.LoginByMocomRequest
import com.project.ui.screens.first.model.LoginRequest
import com.project.ui.screens.first.model.LoginResponse
import com.project.ui.screens.first.model.LoginType
import com.project.ui.screens.loginemail.model.request.LoginByEmailVer2Request
import com.project.ui.screens.supportlogout.view.ISupportLogoutView
import com.project.ui.screens.supportlogout.view.SupportLogoutActivity

import java.util.Calendar
import java.util.Date

import org.json.JSONObject

import unnamed.ApiService
import unnamed.AppLogger
import unnamed.KeyboardHelper
import unnamed.PermissionHelper
import unnamed.TimeFormatter

/**
 * Every API call goes through api?., so with a null ApiService no request is sent and no callback
 * ever runs.
 */
class SupportLogoutPresenter(val api: ApiService?,
                             var supportLogoutActivity: SupportLogoutActivity): ISupportLogoutPresenter {

    /**
     * Stays null until initPassiveView runs; each view call is null-checked, so progress and
     * navigation updates are skipped before then.
     */
    private var supportLogoutView: ISupportLogoutView? = null

    /**
     * Passed as the first argument of the matching ApiService login call.
     */
    private val LOGIN_BY_FACEBOOK = "login_by_facebook"
    private val LOGIN_BY_MOCOM = "login_by_mocom"
    private val LOGIN_BY_FAMU = "login_by_famu"
    private val LOGIN_BY_EMAIL = "login_with_email"

    /**
     * Requested on every connectFacebook call.
     */
    private val FACEBOOK_READ_PERMISSIONS = listOf("email",
            "user_about_me",
            "user_activities",
            "user_birthday",
            "user_groups",
            "user_interests",
            "user_likes",
            "user_events",
            "user_photos")

    /**
     * Null until the first connectFacebook call, so onActivityResult ignores results that arrive
     * before a Facebook login has started.
     */
    private var callbackManager: CallbackManager? = null
    /**
     * Set once in onCreate and printed in the mail body; it records when the screen opened, not
     * when the mail was built.
     */
    private var occurTime: Date? = null

    /**
     * Picks a request from the saved userType and falls back to email and password when that
     * type's external id is empty. Example: userType 2 with an empty mocomId and a stored email
     * gives a LoginByEmailVer2Request. A null or unknown userType, or empty id and email, leaves
     * request null and nothing is sent.
     */
    override fun autoLogin() {
        val prefs = UserPrefs.get()
        val email: String? = prefs.email
        val facebookId: String? = prefs.facebookId
        val mocomId: String? = prefs.mocomId
        val famuId: String? = prefs.famuId

        // Used by the id-based requests; the email branches fetch the token again.
        val deviceToken = KeyboardHelper.getDeviceToken(supportLogoutActivity)

        val userType: Int? = prefs.userType
        var request: LoginRequest? = null
        when (userType) {
            1 -> { // Facebook
                if (!TextUtils.isEmpty(facebookId)) {
                    request = LoginByFacebookVer2Request(facebookId ?: "", deviceToken)
                } else if (!TextUtils.isEmpty(email)) {
                    request = LoginByEmailVer2Request(email ?: "", prefs.password, KeyboardHelper.getDeviceToken(supportLogoutActivity))
                }
            }

            0 -> { // Email
                if (!TextUtils.isEmpty(email)) {
                    request = LoginByEmailVer2Request(email ?: "", prefs.password, KeyboardHelper.getDeviceToken(supportLogoutActivity))
                }
            }

            2 -> { // Mocom
                if (!TextUtils.isEmpty(mocomId)) {
                    request = LoginByMocomRequest(mocomId ?: "", deviceToken)
                } else if (!TextUtils.isEmpty(email)) {
                    request = LoginByEmailVer2Request(email ?: "", prefs.password, KeyboardHelper.getDeviceToken(supportLogoutActivity))
                }
            }

            3 -> { // Famu
                if (!TextUtils.isEmpty(famuId)) {
                    request = LoginByFamuRequest(famuId ?: "", deviceToken)
                } else if (!TextUtils.isEmpty(email)) {
                    request = LoginByEmailVer2Request(email ?: "", prefs.password, KeyboardHelper.getDeviceToken(supportLogoutActivity))
                }
            }
        }

        // Email fallbacks must be sent as type 0, because loginWithType casts the request by type.
        // Passing userType 2 with an email request would throw a ClassCastException in the Mocom
        // branch.
        if (request != null) loginWithType(if (request is LoginByEmailVer2Request) 0 else userType ?: 0, request)
    }

    override fun initPassiveView(iView: ISupportLogoutView) {
        this.supportLogoutView = iView
    }

    /**
     * Records the time here, so the mail reports when this screen was created.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        initOccurTime()
    }

    override fun onSavedInstanceState(savedInstanceState: Bundle?) {

    }

    override fun onDestroy() {

    }

    /**
     * Returns fixed instructions that ask the user to fill in two answer sections, followed by
     * three info lines: the time from onCreate, the device model with its OS version, and the user
     * name and id from UserPrefs. The last line has no trailing newline and ends the text.
     */
    override fun initMailContent(): String {
        val occurTime = "■発生日時: " + TimeFormatter.format(this.occurTime) + "\n"
        val phoneInfo = "■端末情報: " + Build.MODEL + " | " + KeyboardHelper.getOsVersion() + "\n"
        val prefs = UserPrefs.get()
        val loginInfo = "■ログイン情報: " + prefs.userName + " | " + prefs.userId

        return "メールアドレス登録されていた方は、その情報で[ログイン]してください。\n" +
                "Facebook登録されていた方は、再度Facebookログインしてください。\n\n" +
                "下記(1)(2)に回答後、メール送信してください。\n" +
                "-----------------------\n" +
                "(1)ログアウトしてしまう直前の状況:\n\n" +
                "(2)アカウント特定に必要な情報: \n" +
                "ハンドルネーム: \n" +
                "生年月日: (例：1980/01/01)\n" +
                "登録日時: \n" +
                "残ポイント: \n" +
                "プロフ(地域): \n" +
                "プロフ(職業): \n" +
                "----------------------- \n" +
                "なお、頂いたメールの確認および返信は、最長で48時間かかる場合がございます。\n" +
                "誠に恐れ入りますが、今しばらくお待ちくださいませ。\n" +
                occurTime + phoneInfo + loginInfo
    }

    /**
     * Uses request code 4. If checkPermissions returns true, it connects at once; otherwise
     * onRequestPermissionsResult connects after the user grants the permission under the same
     * code.
     */
    override fun facebookLogin() {
        if (PermissionHelper.checkPermissions(supportLogoutActivity, arrayOf("android.permission.WRITE_EXTERNAL_STORAGE"),
                        4)) {
            connectFacebook()
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        when (requestCode) {
            4 -> {
                // Only the first result is checked, because only one permission is requested.
                if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    AppLogger.logDebug("onRequestPermissionsResult")
                    connectFacebook()
                }
            }
        }
    }

    /**
     * The activity must forward its results here, or the FacebookCallback registered in
     * connectFacebook never fires.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (callbackManager != null) {
            callbackManager!!.onActivityResult(requestCode, resultCode, data)
        }
    }

    /**
     * Any existing Facebook session is logged out first, so the login starts fresh. Each call
     * creates a new CallbackManager that replaces the old one, so onActivityResult always feeds
     * the latest registration.
     */
    private fun connectFacebook() {
        FacebookSdk.sdkInitialize(supportLogoutActivity)

        callbackManager = CallbackManager.Factory.create()
        LoginManager.getInstance().logOut()
        LoginManager.getInstance().logInWithReadPermissions(supportLogoutActivity, FACEBOOK_READ_PERMISSIONS)
        LoginManager.getInstance().registerCallback(callbackManager, object : FacebookCallback<LoginResult> {
            override fun onSuccess(loginResult: LoginResult) {
                getFacebookUserInfo(loginResult.accessToken)
            }

            // Cancel and error need no cleanup, because the progress dialog is only shown after a
            // successful login.
            override fun onCancel() {

            }

            override fun onError(exception: FacebookException) {

            }
        })
    }

    /**
     * The progress dialog opened here is hidden on every later path: a null Graph object, API
     * failure and API success.
     */
    private fun getFacebookUserInfo(token: AccessToken) {
        if (supportLogoutView != null) {
            supportLogoutView!!.showProgressDialog()
        }

        // A null object means the Graph request returned no user, so the flow stops here.
        val request = GraphRequest.newMeRequest(token) { `object`, response ->
            if (`object` == null) {
                supportLogoutView?.hideProgressDialog()
                return@newMeRequest
            }
            val user = getInfoUser(`object`)

            // If parsing in getInfoUser failed before the id was read, an empty id is sent.
            val requestFacebook = LoginByFacebookVer2Request(user.anotherSystemId ?: "", KeyboardHelper.getDeviceToken(supportLogoutActivity))

            api?.loginByFacebook(LOGIN_BY_FACEBOOK, requestFacebook,
                    fun(_, f) {
                        AppLogger.logError(f.toString())
                        if (supportLogoutView != null) {
                            supportLogoutView!!.hideProgressDialog()
                        }
                    },
                    fun(_, r) {
                        if (supportLogoutView != null) {
                            supportLogoutView!!.hideProgressDialog()
                        }
                        // Passes the parsed user on, so handleLoginResponse can save its id and
                        // hand it to registration.
                        handleLoginResponse(r.code, r.data, user, LoginType.LOGIN_FACEBOOK)
                    })
        }

        val requestData = Bundle()
        requestData.putString("fields", "name, gender, picture.type(large), birthday")
        request.parameters = requestData
        request.executeAsync()
    }

    /**
     * Reads the fields in order, and the first missing one throws and is caught, so the fields
     * after it keep their defaults. Example: without a gender field, the id, name and avatar are
     * set but gender is not. A gender of "female" maps to 1; any other value maps to 0.
     */
    private fun getInfoUser(`object`: JSONObject): User {
        val user = User()
        try {
            user.anotherSystemId = `object`.getString("id")
            user.userName = `object`.getString("name")
            user.avatar = `object`.getJSONObject("picture").getJSONObject("data").getString("url")
            user.gender = if (`object`.getString("gender").equals("female")) 1 else 0
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return user
    }

    /**
     * Code 0 saves the external id for the login type and, when data is present, stores the
     * response and opens the main screen. Code 10 saves the id and starts registration with the
     * Facebook user. Any other code does nothing, and the progress dialog is already hidden.
     */
    private fun handleLoginResponse(code: Int, data: LoginResponse?, user: User, loginType: LoginType) {
        when (code) {
            0 -> {
                when (loginType) {
                    LoginType.LOGIN_FACEBOOK -> UserPrefs.get().facebookId = user.anotherSystemId ?: ""
                    LoginType.LOGIN_MOCOM -> UserPrefs.get().mocomId = user.anotherSystemId ?: ""
                    LoginType.LOGIN_FAMU -> UserPrefs.get().famuId = user.anotherSystemId ?: ""
                    else -> {  }
                }

                if (data != null) {
                    // Called before any field is read, as in loginWithType.
                    data.preExcuteData()

                    // This path writes the version switches to AppPrefs and skips saveTimeSetting
                    // and savePointSetting, unlike saveSuccessLoginData, which writes them to
                    // ReviewPrefs.
                    UserPrefs.get().isShowWarningPopup = data.flagWarningPopup
                    UserPrefs.get().saveSuccessLoginData(data.authenData, true)
                    AppPrefs.get().turnOffVersion = data.switchBrowserAndroidVersion
                    AppPrefs.get().enableGetFreePoint = data.getFreePointAndroid
                    AppPrefs.get().turnOffUserInfo = data.turnOffUserInfoAndroid

                    // Reads back the flag just saved, so the warning popup is requested before
                    // navigating to the main screen.
                    if (UserPrefs.get().isShowWarningPopup) {
                        if (supportLogoutView != null) {
                            supportLogoutView!!.getWarningPopup()
                        }
                    }

                    // Go to MainActivity
                    if (supportLogoutView != null) {
                        supportLogoutView!!.goToMainActivity()
                    }
                }
            }

            // The external id is saved before registration, so a later autoLogin can use it.
            10 -> {
                when (loginType) {
                    LoginType.LOGIN_FACEBOOK -> UserPrefs.get().facebookId = user.anotherSystemId ?: ""
                    LoginType.LOGIN_MOCOM -> UserPrefs.get().mocomId = user.anotherSystemId ?: ""
                    LoginType.LOGIN_FAMU -> UserPrefs.get().famuId = user.anotherSystemId ?: ""
                    else -> { }
                }

                // Go to RegisterActivity
                if (supportLogoutView != null) {
                    supportLogoutView!!.startRegisterActivity(user)
                }
            }
        }
    }

    private fun initOccurTime() {
            occurTime = Calendar.getInstance().time
    }

    /**
     * Casts the request to the type matching userType, so the caller must pair them correctly. The
     * failure callbacks are empty, so a network error leaves the screen unchanged.
     */
    private fun loginWithType(userType: Int, request: LoginRequest) {
        when (userType) {
            0 -> { // EMAIL
                api?.loginWithEmail(LOGIN_BY_EMAIL, request as LoginByEmailVer2Request,
                        fun(_, _) {

                        },
                        fun(_, r) {
                            // Any non-zero code returns silently; unlike handleLoginResponse, code
                            // 10 does not lead to registration here.
                            if (r.code != 0) return
                            // Excute data
                            r.data?.preExcuteData()

                            // Save login data
                            saveSuccessLoginData(r.data, true)

                            // Go to MainActivity
                            supportLogoutView?.goToMainActivity()
                        })
            }

            1 -> { // FACEBOOK
                api?.loginByFacebook(LOGIN_BY_FACEBOOK, request as LoginByFacebookVer2Request,
                        fun(_, _) {

                        },
                        fun(_, r) {
                            if (r.code != 0) return
                            // Excute data
                            r.data?.preExcuteData()

                            // Save login data
                            saveSuccessLoginData(r.data, true)

                            // Go to MainActivity
                            supportLogoutView?.goToMainActivity()
                        })
            }

            2 -> { // MOCOM
                api?.loginByMocom(LOGIN_BY_MOCOM, request as LoginByMocomRequest,
                        fun(_, _) {

                        },
                        fun(_, r) {
                            if (r.code != 0) return
                            // Excute data
                            r.data?.preExcuteData()

                            // Save login data
                            saveSuccessLoginData(r.data, true)

                            // Go to MainActivity
                            supportLogoutView?.goToMainActivity()
                        })
            }

            3 -> { // FAMU
                api?.loginByFamu(LOGIN_BY_FAMU, request as LoginByFamuRequest,
                        fun(_, _) {

                        },
                        fun(_, r) {
                            if (r.code != 0) return
                            // Excute data
                            r.data?.preExcuteData()

                            // Save login data
                            saveSuccessLoginData(r.data, true)

                            // Go to MainActivity
                            supportLogoutView?.goToMainActivity()
                        })
            }
        }
    }

    /**
     * User, time and point settings are saved only when both data and authenData are non-null. The
     * warning flag and the ReviewPrefs values are always written: with null data the flag becomes
     * false and the three review values become null.
     */
    private fun saveSuccessLoginData(data: LoginResponse?, saveLoginState: Boolean) {
        if (data != null) {
            if (data.authenData != null) {
                // Save user data
                UserPrefs.get().saveSuccessLoginData(data.authenData!!, saveLoginState)

                // Save time setting
                AppPrefs.get().saveTimeSetting(data.authenData!!)
                // Save point setting
                AppPrefs.get().savePointSetting(data.authenData!!)
            }
        }

        // Save warning popup state
        UserPrefs.get().isShowWarningPopup = data?.flagWarningPopup ?: false

        // Save review version
        ReviewPrefs.get().turnOffVersion = data?.switchBrowserAndroidVersion
        ReviewPrefs.get().enableGetFreePoint = data?.getFreePointAndroid
        ReviewPrefs.get().turnOffUserInfo = data?.turnOffUserInfoAndroid
    }
}
