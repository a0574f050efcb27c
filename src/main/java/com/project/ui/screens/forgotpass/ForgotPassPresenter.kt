/*
 * Checks a password-reset email and asks ApiService to send a code to it, reporting each stage to
 * the bound ForgotPassContract.View. sendEmailGetCode trims the input, stores it, validates it,
 * shows progress, and on success turns the response code into a confirm dialog or a code dialog.
 * The view must be bound through initPassiveView first; until then, the safe calls skip every view
 * update. The lifecycle hooks contain no behaviour.
 */
package com.project.ui.screens.forgotpass

import android.content.Context
import android.os.Bundle
import android.view.View

import com.project.Const
import com.project.R
import com.project.ui.screens.forgotpass.model.request.SendEmailVer2Request

import unnamed.ApiService
import unnamed.KeyboardHelper

class ForgotPassPresenter(val api: ApiService?, private val activity: Context?) :
    ForgotPassContract.Presenter {

    private var forgotPassView: ForgotPassContract.View?= null
    /**
     * The last trimmed email, kept so the success callback can hand it to the confirm dialog.
     */
    private var mEmail: String? = null
    private val SEND_EMAIL = "send_email"

    override fun onCreate(savedInstanceState: Bundle?) {
    }

    override fun onDestroy() {

    }

    override fun onSavedInstanceState(outState: Bundle?) {

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    }

    override fun sendEmailGetCode(email: String) {
        // Without a context no error strings can be loaded, so nothing is validated or sent.
        if (activity == null) {
            return
        }
        val trimmedEmail = email.trim()
        mEmail = trimmedEmail
        if (!isValidParams(trimmedEmail)) return
        forgotPassView?.showDialogProgress(true)
        val sendEmailRequest = SendEmailVer2Request(trimmedEmail)
        // Both callbacks hide the progress dialog; the error callback does nothing else.
        api?.sendCodeEmail(SEND_EMAIL, sendEmailRequest, { request, error ->
            forgotPassView?.showDialogProgress(false)
        }, { request, response ->
            forgotPassView?.showDialogProgress(false)
            handleSendCodeEmailForgot(response.getCode())
        })
    }

    private fun handleSendCodeEmailForgot(code: Int) {
        // For example, code 0 shows the confirm dialog with mEmail, and code 5 calls
        // showDialogCode(5).
        if (code == 0) {
            forgotPassView?.showDialogConfirm(mEmail)
        } else forgotPassView?.showDialogCode(code)
    }

    private fun isValidParams(email: String): Boolean {
        // Checks run in order and stop at the first failure, each showing one error dialog under
        // the login title.
        activity?.let { ac ->
            // Full-width spaces count as blank for the emptiness check
            email.replace("　", " ").trim().toString().let {
                when {
                    it.isEmpty() -> {
                        forgotPassView?.showDialogError(
                            ac.getString(R.string.login),
                            ac.getString(R.string.email_is_empty)
                        )
                        return false
                    }
                    // The format and length checks use the normalised value.
                    !KeyboardHelper.isValidEmail(it) -> {
                        forgotPassView?.showDialogError(
                            ac.getString(R.string.login),
                            ac.getString(R.string.email_invalid_format)
                        )
                        return false
                    }
                    // This only runs after the format check passes, so an address that is both too
                    // long and malformed gets the format message.
                    it.length > Const.MAX_EMAIL_lENGTH -> {
                        forgotPassView?.showDialogError(
                            ac.getString(R.string.login),
                            ac.getString(R.string.email_length_must_than, Const.MAX_EMAIL_lENGTH)
                        )
                        return false
                    }
                    else -> {
                        return true
                    }
                }
            }
        }
        // Reached only when activity is null.
        return true
    }

    override fun initPassiveView(view: ForgotPassContract.View) {
        this.forgotPassView = view
    }

}
