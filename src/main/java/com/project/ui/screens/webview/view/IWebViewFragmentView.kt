package com.project.ui.screens.webview.view

import android.content.Intent
import androidx.annotation.StringRes
import com.project.ui.screens.IView
import com.project.ui.screens.webview.presenter.IWebViewFragmentPresenter

/**
 * The in-app web page that IWebViewFragmentPresenter drives: it loads pages, follows the web view's
 * history, and hands back what the page's act= links ask for (logins, age verification, other apps).
 */
interface IWebViewFragmentView : IView<IWebViewFragmentPresenter> {
    fun loadPage(url: String)

    /**
     * Shows HTML that came from the server instead of a URL.
     */
    fun loadStaticData(content: String, charset: String, endCode: String)

    fun showLoadingView()
    fun hiddenLoadingView()
    fun showErrorDialog(@StringRes msgRes: Int)

    /**
     * Enables the navigation bar's back and forward buttons as the web view's history allows.
     */
    fun changeStatusNavigationbar(isLeftEnabled: Boolean, isRightEnabled: Boolean)

    fun goBack()
    fun goForward()
    fun gotoMeetPeopleFragment()

    /**
     * True while the right menu must stay shut (on the maintenance page).
     */
    fun isLockRightMenu(): Boolean

    fun onLoginFail()
    fun onLoginFamu(id: String)
    fun onLoginMocom(id: String)
    fun openActivity(intent: Intent)
    fun openFileChooser()
    fun showBuzzNotification()
    fun showVerifiedAgeDialog()
}
