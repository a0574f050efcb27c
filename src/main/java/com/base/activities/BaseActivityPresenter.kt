/*
 * Acts as the presenter behind the app's base activity: it keeps a reference to the attached
 * activity, loads warning-popup data, and watches app-wide local broadcasts. The receivers turn
 * server-side events into dialogs, the maintenance screen or a delayed logout. `initPassiveView`
 * or `attachView` must run first, because every UI action goes through `activity` and does nothing
 * while it is null. `onStart` creates and registers three receivers and `onStop` removes them.
 * `onStop` therefore needs a preceding `onStart`, or the lateinit receiver fields are read before
 * they are set.
 */
package com.base.activities

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.os.Handler
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.project.MyApplication
import com.project.R
import com.project.prefers.BlockPref
import com.project.prefers.UserPrefs
import com.project.ui.screens.IPresenter
import com.project.ui.screens.call.org.linphone.LinphoneService
import com.project.ui.screens.first.view.FirstScreenActivity
import com.project.ui.screens.forgotpass.ForgotPassActivity
import com.project.ui.screens.loginemail.LoginEmailActivity
import com.project.ui.screens.main.passiView.MainActivity
import com.project.ui.screens.meetpeople.model.request.GetWarningPopupRequest
import com.project.ui.screens.meetpeople.model.response.Warning
import com.project.ui.screens.register.view.RegisterActivity
import com.project.ui.screens.webview.view.WebViewActivity
import unnamed.ApiService
import unnamed.DialogHelper
import unnamed.KeyboardHelper

class BaseActivityPresenter(private val api: ApiService?) :
    IPresenter<Any?> {

    /**
     * Stays null until `attachView`, so safe calls on it skip the UI work while nothing is
     * attached.
     */
    private var activity: BaseAppActivity? = null

    fun getActivity(): BaseAppActivity? {
        return activity
    }

    fun fetchWarningPopup() {
        // The error callback is empty, so a failed request leaves saved warnings and the popup
        // flag untouched.
        api?.getWarningPopup(warningPopupTag, GetWarningPopupRequest(), { _, _ -> }) { _, response ->
            if (response.isSuccess()) {
                val warnings = ArrayList<Warning>()
                // A null data list becomes an empty list, so the saved warnings are cleared rather
                // than left stale.
                warnings.addAll(response.getData()?.map { warn ->
                    Warning(warn.content, warn.popupId)
                } ?: arrayListOf())
                KeyboardHelper.saveWarnings(warnings)
                if (warnings.isNotEmpty()) {
                    // The flag is only ever set to true here, never reset to false when the list
                    // is empty.
                    UserPrefs.get().setShowWarningPopup(true)
                }
                // Runs even for an empty list, so `showPopupWarning` must cope with having no
                // warnings.
                activity?.showPopupWarning()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
    }

    override fun initPassiveView(view: Any?) {
        // The unchecked cast throws if `view` is null or is not a `BaseAppActivity`.
        attachView(view as BaseAppActivity)
    }

    fun attachView(view: BaseAppActivity) {
        this.activity = view
    }

    override fun onDestroy() {
    }

    override fun onSavedInstanceState(outState: Bundle?) {
    }

    /**
     * Sets the logout flag, stops the call service and navigates to sign-up, but it does not wipe
     * stored data; callers follow it with `clearUserData`.
     */
    fun logout() {
        UserPrefs.get().setLogout(true)
        //stop service linphone
        val intentService = Intent(activity, LinphoneService::class.java)
        activity?.stopService(intentService)
        activity?.apply {
            gotoSignUpActivity()
        }
    }

    /**
     * This field is lateinit, so `unregisterReceivers` throws if it runs before
     * `registerErrorNoConnectionReceiver`.
     */
    private lateinit var mErrorNoConnectionReceiver: BroadcastReceiver
    fun registerErrorNoConnectionReceiver() {
        mErrorNoConnectionReceiver = object : BroadcastReceiver() {
            override fun onReceive(
                context: Context,
                intent: Intent
            ) {
                activity?.apply {
                    // The title is the no-connection text and the body is whatever string
                    // `DialogHelper` maps to code 103.
                    showDialogError(
                        getActivity()?.resources?.getString(R.string.msg_common_no_connection),
                        getActivity()?.resources?.getString(
                            DialogHelper.getErrorMessage(103)
                        )
                    )
                }
            }
        }
        val errorNoConnectionFilter = IntentFilter("action_client_error_no_connection")
        // Registered through the application context, so the receiver stays live after the
        // activity goes away until it is unregistered.
        LocalBroadcastManager.getInstance(MyApplication.get())
            .registerReceiver(mErrorNoConnectionReceiver, errorNoConnectionFilter)
    }

    private lateinit var mMaintainReceiver: BroadcastReceiver
    fun registerMaintainReceiver() {
        mMaintainReceiver = object : BroadcastReceiver() {
            override fun onReceive(
                context: Context,
                intent: Intent
            ) {
                // The filter already limits delivery to this action; this check just repeats it.
                if (intent.action == "action_server_maintain") {
                    // A `WebViewActivity` in front is left as it is, and no maintenance screen
                    // opens over it.
                    if (getActivity() !is WebViewActivity) {
                        activity?.startMaintainActivity()
                    }
                }
            }
        }
        val filter = IntentFilter("action_server_maintain")
        LocalBroadcastManager.getInstance(MyApplication.get())
            .registerReceiver(mMaintainReceiver, filter)
    }

    /**
     * Wipes the user and block preferences and asks `LinphoneService` to log out of calls.
     */
    private fun clearUserData() {
        UserPrefs.get().clear()
        BlockPref.get().clear()
        LinphoneService.startLogout(activity)
    }

    private lateinit var mInvalidPasswordReceiver: BroadcastReceiver
    fun registerInvalidPasswordReceiver() {
        mInvalidPasswordReceiver = object : BroadcastReceiver() {
            override fun onReceive(
                context: Context,
                intent: Intent
            ) {
                val action = intent.action

                // `run` is applied to logout's Unit result, so this amounts to logout followed by
                // `clearUserData`, and only on `MainActivity`. `action_logout` matches no branch
                // below, so nothing else happens.
                if (action == "action_logout" && getActivity() is MainActivity) logout().run{
                    clearUserData()
                }

                when(action) {
                    "action_account_disabled" -> {
                        // `Handler()` binds to the receiving thread's looper, and the 1500 ms
                        // delay keeps the error dialog on screen before logout navigates away.
                        Handler().postDelayed({
                            logout()
                            clearUserData()
                        }, 1500)
                        // On `LoginEmailActivity` no dialog is shown and the method continues, but
                        // the second `when` has no matching branch, so only the delayed logout
                        // takes effect.
                        if (getActivity() !is LoginEmailActivity) {
                            activity?.apply {
                                showDialogError(
                                    getActivity()?.resources?.getString(R.string.common_error),
                                    getActivity()?.resources?.getString(
                                        R.string.account_locked_user
                                    )
                                )
                            }
                            return
                        }
                    }
                    "invalid_api" -> {
                        activity?.apply {
                            showDialogConfirmInvalidApi(
                                getActivity()?.resources?.getString(R.string.common_error),
                                getActivity()?.resources?.getString(R.string.application_version_invalid),
                                getActivity()?.resources?.getString(R.string.go_to_google_play),
                                getActivity()?.resources?.getString(R.string.later)
                            )
                        }
                        // The version and API branches return without logging the user out; the
                        // dialog alone handles them.
                        return
                    }
                    "invalid_version" -> {
                        activity?.apply {
                            showDialogConfirmInvalidVersion(
                                getActivity()?.resources?.getString(R.string.common_error),
                                getActivity()?.resources?.getString(R.string.application_version_invalid),
                                getActivity()?.resources?.getString(R.string.common_ok)
                            )
                        }
                        return
                    }
                }

                // Reached for the invalid password and email actions, and for the cases that fell
                // through above without matching.
                when (action) {
                    "action_invalid_password", "action_invalid_email" -> {
                        // Screens where the user is not logged in or is changing the e-mail show no dialog
                        if (getActivity() is FirstScreenActivity
                            || getActivity() is RegisterActivity
                            || getActivity() is LoginEmailActivity
                            || getActivity() is ForgotPassActivity
                            || getActivity() is MainActivity && getActivity()?.isShowingChangeMailFragment == true
                        ) {
                            // On these screens neither a dialog nor a logout happens.
                            return
                        }

                        // For example, `action_invalid_password` gives `passwordError` true and
                        // the message `R.string.password_invalid`, while `action_invalid_email`
                        // gives `R.string.email_invalid`.
                        val passwordError = action == "action_invalid_password"
                        val message: Int = if (passwordError) {
                            R.string.password_invalid
                        } else {
                            R.string.email_invalid
                        }
                        // Skips the dialog when the activity is finishing, because showing a
                        // dialog on a finishing activity can fail.
                        if (activity != null && !activity?.isFinishing!! && getActivity() != null) {
                            activity?.showDialogError(
                                getActivity()?.resources?.getString(R.string.common_error),
                                getActivity()?.resources?.getString(message)
                            )
                        }
                        // The logout is scheduled whether or not the dialog was shown.
                        Handler().postDelayed({
                            logout()
                            clearUserData()
                        }, 1500)
                    }
                }
            }
        }

        // A single receiver serves all six actions, and which branch runs depends on the action
        // string.
        val invalidPwFilter = IntentFilter("action_invalid_password").apply {
            addAction("action_invalid_email")
            addAction("action_account_disabled")
            addAction("invalid_version")
            addAction("invalid_api")
            addAction("action_logout")
        }
        LocalBroadcastManager.getInstance(MyApplication.get())
            .registerReceiver(mInvalidPasswordReceiver, invalidPwFilter)
    }

    fun unregisterReceivers() {
        // Removes all three receivers, so it is only valid after each of them has been registered.
        LocalBroadcastManager.getInstance(MyApplication.get())
            .unregisterReceiver(mMaintainReceiver)
        LocalBroadcastManager.getInstance(MyApplication.get())
            .unregisterReceiver(mInvalidPasswordReceiver)
        LocalBroadcastManager.getInstance(MyApplication.get())
            .unregisterReceiver(mErrorNoConnectionReceiver)
    }

    /**
     * Every call creates new receiver objects, so each `onStart` needs a matching `onStop`.
     * Otherwise the earlier receivers stay registered and can no longer be removed.
     */
    fun onStart() {
        registerInvalidPasswordReceiver()
        registerMaintainReceiver()
        registerErrorNoConnectionReceiver()
    }

    fun onStop() {
        unregisterReceivers()
    }

    /**
     * This tag is passed with the warning-popup request to identify it in `ApiService`.
     */
    private val warningPopupTag = "get_warning_popup"
}
