/*
 * Validates a forgot-password reset (email, confirmation code, new password), sends it through the
 * API, and on success stores the new credentials and login data, then moves the view to the main
 * screen. Control runs from sendCodeEmail to isValidParams, then to api.sendCodeForgotPass, then
 * to handleCheckCodeEmailForgot. The view must be attached with initPassiveView first, because
 * every view call is a safe call and is skipped silently while it is null. The lifecycle hooks do
 * nothing.
 */
package com.project.ui.screens.checkcodeforgot

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.Toast
import com.project.Const
import com.project.R
import com.project.prefers.AppPrefs
import com.project.prefers.UserPrefs
import com.project.ui.screens.checkcodeforgot.model.request.SendCodeVer2Request
import com.project.ui.screens.checkcodeforgot.model.response.SendCode
import unnamed.ApiService
import unnamed.DialogHelper
import unnamed.KeyboardHelper

class CheckCodeForgotPresenter(val api: ApiService?, private val activity: Context?) : CheckCodeForgotContract.Presenter {

    private var checkCodeForgotView: CheckCodeForgotContract.View? = null
    private var mEmail: String? = null
    private val SEND_EMAIL = "send_email"

    override fun onSavedInstanceState(outState: Bundle?) {
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    }

    override fun onCreate(arguments: Bundle?) {
    }

    override fun onDestroy() {
    }

    override fun initPassiveView(view: CheckCodeForgotContract.View) {
        checkCodeForgotView = view
    }

    override fun sendCodeEmail(email: String, codeConfirm: String, newPass: String) {
        // Without a context nothing is validated or sent, and no message is shown.
        if (activity == null) return
        mEmail = email
        // Only email and new password are checked; codeConfirm goes into the request as given. A
        // failed check has already shown its own dialog.
        if (isValidParams(email, newPass)) {
            checkCodeForgotView?.showDialogProgress(true)
            val android_id = KeyboardHelper.getDeviceId()
            val md5Pass = KeyboardHelper.md5(newPass)
            // A missing push key is sent as an empty string.
            val pushNotiId = AppPrefs.get().pushFCMKey ?: ""
            val deviceInfo = KeyboardHelper.getDeviceInfo(activity)
            // The request carries both the plain new password and its md5 hash.
            val req = SendCodeVer2Request(android_id, email, codeConfirm, newPass, md5Pass, KeyboardHelper.getTimestamp(), pushNotiId, deviceInfo)
            // The first callback only hides the progress dialog and shows no error. The second
            // hides it and hands the response code and data to the handler.
            api?.sendCodeForgotPass(SEND_EMAIL, req,
                    { _, _ ->
                        checkCodeForgotView?.showDialogProgress(false)
                    }, { _, response ->
                checkCodeForgotView?.showDialogProgress(false)
                handleCheckCodeEmailForgot(response.code, response.data, email, newPass)
            })
        }
    }

    /**
     * Code 0 means success. Any other code shows the common error title with a message chosen by
     * DialogHelper.getErrorMessageId(code).
     */
    private fun handleCheckCodeEmailForgot(code: Int, data: SendCode?, email: String, password: String) {
        when (code) {
            0 -> {
                // Code 0 with null data returns without a toast, saving or navigation.
                data ?: return
                Toast.makeText(activity, R.string.change_password_success, Toast.LENGTH_LONG).show()
                // preExecuteData is called before authenData is read, so keep that order.
                data.preExecuteData()
                UserPrefs.get().email = email
                // The stored password is the md5 hash, the same value sent as md5Pass.
                UserPrefs.get().password = KeyboardHelper.md5(password)
                val authen = data.authenData
                UserPrefs.get().saveSuccessLoginData(authen, false)
                checkCodeForgotView?.startToMain()
            }
            else -> {
                checkCodeForgotView?.showDialogError(activity?.getString(R.string.common_error), activity?.getString(DialogHelper.getErrorMessageId(code)))
            }
        }
    }

    //################### private ##########################
    // param check
    @SuppressLint("StringFormatMatches")
    private fun isValidParams(email: String, pass: String): Boolean {
        // sendCodeEmail has already returned when activity is null, so this branch is not reached
        // from there.
        if (activity == null) return true
        // ideographic spaces count as blanks
        if (email.replace("\u3000", " ").trim().isEmpty()) {
            checkCodeForgotView?.showDialogError(activity.getString(R.string.login), activity.getString(R.string.email_is_empty))
            return false
        } else if (!KeyboardHelper.isValidEmail(email)) {
            checkCodeForgotView?.showDialogError(activity.getString(R.string.login), activity.getString(R.string.email_invalid_format))
            return false
        } else if (email.length > Const.MAX_EMAIL_lENGTH) {
            val msg = activity.getString(R.string.email_length_must_than, Const.MAX_EMAIL_lENGTH)
            checkCodeForgotView?.showDialogError(activity.getString(R.string.login), msg)
            return false
        } else if (TextUtils.isEmpty(pass)) {
            checkCodeForgotView?.showDialogError(activity.getString(R.string.login), activity.getString(R.string.new_password_is_empty_message))
            return false
        } else if (pass.length < Const.MIN_PASSWORD_LENGTH || pass.length > Const.MAX_PASSWORD_LENGTH) {
            checkCodeForgotView?.showDialogError(activity.getString(R.string.login), activity.getString(R.string.password_out_of_range))
            return false
        }
        return true
    }

}
