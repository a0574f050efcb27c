/*
 * Turns the typed deactivation comment into an API request and routes the outcome back to a
 * passive view. The view is attached by initPassiveView and detached by onDestroyView, and every
 * callback reaches it through a nullable reference, so results that arrive after detach are
 * dropped. deactiveAccountPerform normalizes the text and stops with an empty-comment notice if
 * nothing remains. Otherwise it calls requestApiToDeactive, whose success branch resets local user
 * state before asking the view to leave.
 */
package com.project.ui.screens.deactiveaccount.presenter.deactiveaccount

import android.app.Activity
import android.os.Bundle
import android.widget.TextView
import com.project.adjust.AdjustSdk
import com.project.prefers.AppPrefs
import com.project.prefers.UserPrefs
import com.project.ui.screens.deactiveaccount.model.DeactiveAccountRequest
import com.project.ui.screens.deactiveaccount.view.deactiveaccount.DeactiveAccountView
import com.project.ui.screens.meetpeople.model.response.MeetPeopleSetting
import unnamed.ApiService

class DeactiveAccountPresenter(val api: ApiService?) : IDeactiveAccountPresenter {

    /**
     * Fixed key passed with every deactivation call to the api.
     */
    private val LOADER_ID_DEACTIVATE_ACCOUNT = "loader_id_deactive_account"

    // view
    private var deactiveAccountView: DeactiveAccountView? = null

    override fun deactiveAccountPerform(tv: TextView, activity: Activity) {
        // The token is read from UserPrefs at click time and is passed on even when it is null.
        val access_token = UserPrefs.get().token
        var comment = tv.text.toString()
        comment = formatCommentDeactiveAccount(comment)
        if (isCommentDeactiveAccountEmpty(comment)) {
            return
        }
        requestApiToDeactive(access_token, comment)
    }

    override fun initPassiveView(view: DeactiveAccountView) {
        deactiveAccountView = view
    }

    override fun onDestroyView() {
        deactiveAccountView = null
    }

    override fun requestApiToDeactive(access_token: String?, comment: String) {
        val request = DeactiveAccountRequest(access_token, comment)
        // When api is null, no request is sent and neither callback runs. The first callback
        // always shows the failure pop-up, while the second one checks the response code.
        api?.deactiveAccount(LOADER_ID_DEACTIVATE_ACCOUNT, request,
                { _, _ -> deactiveAccountView?.showPopUpDeactiveFail() },
                { _, apiResponse ->
                    when (apiResponse.code) {
                        // Only code 0 counts as success. Any other code in a response shows the
                        // failure pop-up.
                        0 -> {
                            // Tracking, the meet-people setting reset to defaults and clearing
                            // UserPrefs all happen before the view is told to navigate away.
                            AdjustSdk.trackEvent(AdjustSdk.TRACK_USER_DEACTIVATE)
                            AppPrefs.get().setMeetPeopleSetting(MeetPeopleSetting())
                            UserPrefs.get().clear()
                            deactiveAccountView?.transitionToFirstScreen()
                        }
                        else -> deactiveAccountView?.showPopUpDeactiveFail()
                    }
                })
    }

    /**
     * Only the exact empty string counts, but the text is trimmed first, so a comment made only of
     * spaces is also reported as empty and the view is notified here as a side effect.
     */
    private fun isCommentDeactiveAccountEmpty(comment: String): Boolean {
        var isEmpty = false
        if ("" == comment) {
            deactiveAccountView?.commentDeactiveAccountEmpty()
            isEmpty = true
        }
        return isEmpty
    }

    // replaces full-width (ideographic) spaces with normal ones and trims the result
    private fun formatCommentDeactiveAccount(comment: String): String {
        var temp = comment
        // Full-width spaces are replaced only when present; the result is always trimmed.
        if (temp.contains("　")) {
            temp = temp.replace("　", " ").trim().toString()
        }
        return temp.trim()
    }

    /**
     * These lifecycle hooks are required by the interface but do no work here.
     */
    override fun onCreate(bundle: Bundle?) {}
    override fun onSavedInstanceState(outState: Bundle?) {}
    override fun onDestroy() {}
}
