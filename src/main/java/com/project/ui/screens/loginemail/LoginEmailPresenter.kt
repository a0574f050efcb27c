/*
 * Presenter for email login: it checks the typed email and password, sends a login request and, on
 * success, stores the credentials and server settings before telling the view to go on.
 * initPassiveView must be called first, because every message to the user goes through the stored
 * view, and calls on a null view are skipped without notice. loginWithEmail keeps the trimmed
 * email and the raw password in fields, which saveSuccessLoginData reads later inside the response
 * callback. The lifecycle hooks are empty, so none of this state is saved across recreation.
 */
package com.project.ui.screens.loginemail

import android.content.Context
import android.os.Bundle
import android.view.View
import com.project.Const
import com.project.R
import com.project.prefers.AppPrefs
import com.project.prefers.ReviewPrefs
import com.project.prefers.UserPrefs
import com.project.ui.screens.first.model.LoginResponse
import com.project.ui.screens.loginemail.model.request.LoginByEmailVer2Request
import unnamed.ApiService
import unnamed.DialogHelper
import unnamed.KeyboardHelper

/**
 * With a null activity, loginWithEmail does nothing at all; with a null api, the fields are set
 * and the progress dialog is shown but no request is made.
 */
class LoginEmailPresenter(val api: ApiService?, private val activity: Context?) :
    LoginEmailContract.Presenter {

    private var loginEmailView: LoginEmailContract.View? = null

    private val LOGIN_WITH_EMAIL = "login_with_email"

    private var mEmail: String? = null
    private var mPass: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {

    }

    override fun initPassiveView(view: LoginEmailContract.View) {
        loginEmailView = view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

    }

    override fun onSavedInstanceState(outState: Bundle?) {
    }

    override fun onDestroy() {
    }

    override fun loginWithEmail(email: String, passWord: String) {
        activity?.apply {
            val trimmedEmail = email.trim()
            // The fields are written before validation, so even a rejected attempt replaces the
            // email and password kept from an earlier one.
            mEmail = trimmedEmail
            mPass = passWord
            if (isValidParams(trimmedEmail, passWord)) {
                loginEmailView?.showDialogProgress(true)

                /**
                 *  Version 2
                 */
                val loginByEmailVer2Request = LoginByEmailVer2Request(
                    trimmedEmail,
                    KeyboardHelper.encrypt(passWord),
                    KeyboardHelper.getDeviceInfo(this)
                )

                // The first callback only hides the progress dialog. The second hides it and then
                // branches on ret.code: 0 leads to saving the response, and any other code becomes
                // a message chosen by DialogHelper.getErrorStringRes.
                api?.loginWithEmail(
                    LOGIN_WITH_EMAIL,
                    loginByEmailVer2Request,
                    { _, _ -> loginEmailView?.showDialogProgress(false) },
                    { _, ret ->
                        loginEmailView?.showDialogProgress(false)
                        if (ret.code == 0) {
                            handleLoginEmailResponse(ret.data)
                        } else {
                            loginEmailView?.showDialogError(
                                getString(R.string.login_failed_dialog_title),
                                getString(DialogHelper.getErrorStringRes(ret.code))
                            )
                        }
                    }
                )
            }
        }
    }

    /**
     * Checks run in a fixed order and stop at the first failure, showing one error dialog: empty
     * email, bad format, length over Const.MAX_EMAIL_lENGTH, then a password length outside the
     * inclusive range from MIN_PASSWORD_LENGTH to MAX_PASSWORD_LENGTH. A null activity skips every
     * check and returns true.
     */
    private fun isValidParams(email: String, password: String): Boolean {
        activity?.apply {
            // An email made only of ordinary spaces or full-width (U+3000) spaces counts as empty
            // here.
            if (email.replace("　", " ").trim().isEmpty()) {
                loginEmailView?.showDialogError(
                    getString(R.string.login),
                    getString(R.string.email_is_empty)
                )
                return false
            } else if (!KeyboardHelper.isValidEmail(email)) {
                loginEmailView?.showDialogError(
                    getString(R.string.login),
                    getString(R.string.email_invalid_format)
                )
                return false
            } else if (email.length > Const.MAX_EMAIL_lENGTH) {
                val message = getString(R.string.email_length_must_than, Const.MAX_EMAIL_lENGTH)
                loginEmailView?.showDialogError(getString(R.string.login), message)
                return false
            } else {
                if (password.length < Const.MIN_PASSWORD_LENGTH || password.length > Const.MAX_PASSWORD_LENGTH) {
                    val message = String.format(
                        getString(R.string.password_length_must_than),
                        Const.MIN_PASSWORD_LENGTH,
                        Const.MAX_PASSWORD_LENGTH
                    )
                    loginEmailView?.showDialogError(getString(R.string.login), message)
                    return false
                }
            }
        }
        return true
    }

    private fun handleLoginEmailResponse(loginResponse: LoginResponse?) {
        // preExcuteData runs on the response before any of it is saved.
        loginResponse?.preExcuteData()
        saveSuccessLoginData(loginResponse, true)
    }

    private fun saveSuccessLoginData(
        loginResponse: LoginResponse?,
        loginByEmail: Boolean
    ) {
        // The password is stored encrypted with the same KeyboardHelper.encrypt used for the
        // request, and the email is stored in its trimmed form.
        mPass?.let {
            UserPrefs.get().setPassword(KeyboardHelper.encrypt(it))
        }
        mEmail?.let {
            UserPrefs.get().setEmail(it)
        }
        // Settings from authenData and the flags on the response are each saved only when present;
        // a null response still stores the credentials and still moves the view on to main.
        loginResponse?.authenData?.apply {
            UserPrefs.get().saveSuccessLoginData(this, loginByEmail)
            AppPrefs.get().saveTimeSetting(this)
            AppPrefs.get().savePointSetting(this)
        }
        loginResponse?.apply {
            ReviewPrefs.get().setTurnOffVersion(this.switchBrowserAndroidVersion)
            ReviewPrefs.get().setEnableGetFreePoint(this.getFreePointAndroid)
            ReviewPrefs.get().setTurnOffUserInfo(this.turnOffUserInfoAndroid)
            UserPrefs.get().setShowWarningPopup(this.flagWarningPopup)
        }
        loginEmailView?.startLoadDirtyWord()
        // This reads the preference just written, so the response's flagWarningPopup decides
        // whether the popup is requested; if the response was null, the earlier stored value
        // decides instead.
        if (UserPrefs.get().isShowWarningPopup) {
            loginEmailView?.getWarningPopup()
        }
        loginEmailView?.startMain()
    }
}
