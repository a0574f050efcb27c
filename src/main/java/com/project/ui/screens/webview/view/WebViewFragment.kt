/*
 * Hosts a WebView screen whose page, title and navigation are driven by a presenter, with this
 * fragment acting as its passive view. The fragment reads the page type, link and title from its
 * arguments, hands them to the presenter, and installs the presenter's WebView and Chrome clients.
 * The presenter calls back into view methods such as loadPage, showErrorDialog, openFileChooser
 * and the onLogin handlers. Clicks on the navibar and the action bar go to the presenter first,
 * and permission and activity results are forwarded to it as well.
 */
package com.project.ui.screens.webview.view

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.annotation.StringRes

import com.base.fragments.BaseAppFragment
import com.cyremex.ActivityPicker
import com.cyremex.MediaOptionsFilePicker
import com.project.R
import com.project.ui.actionbars.ActionBarHomeController
import com.project.ui.screens.buzz.notification.view.BuzzNotificationFragment
import com.project.ui.screens.meetpeople.MeetPeopleFragment
import com.project.ui.screens.verifyage.view.VerifyAgeFragment
import com.project.ui.screens.webview.presenter.IWebViewFragmentPresenter
import com.project.ui.screens.webview.presenter.WebViewFragmentPresenter

import io.repro.android.Repro

import kotlinx.android.synthetic.main.fragment_webview.*

import unnamed.ActionBarButtonProvider
import unnamed.ActionBarControllerHost
import unnamed.ActionBarEventListener
import unnamed.ActionBarLayoutProvider
import unnamed.DialogHelper
import unnamed.PermissionHelper

class WebViewFragment : BaseAppFragment(), IWebViewFragmentView, ActionBarLayoutProvider,
    ActionBarEventListener, ActionBarControllerHost, ActionBarButtonProvider, WebViewNavibar.IOnNaviButtonClicked {

    /**
     * Created in onCreate and returned by getPresenter, so it must exist before onViewCreated
     * makes any presenter call.
     */
    private lateinit var webViewFragmentPresenter: WebViewFragmentPresenter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        webViewFragmentPresenter = WebViewFragmentPresenter()
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The presenter gets this view and the activity before loadPage below, so both are in
        // place when the page request is made.
        presenter.initPassiveView(this)
        presenter.getActivity(requireActivity())

        // Link-only instances carry no PAGE_TYPE, so the getInt calls below return 0 for them. For
        // example, newInstance(link) reaches loadPage as (0, link), while newInstance(16) reaches
        // it as (16, null).
        if (arguments?.containsKey(PAGE_TITLE) == true) {
            // A null title passed to newInstance still creates the key, but getString then returns
            // null and setTitle is skipped.
            arguments?.getString(PAGE_TITLE)?.let { presenter.setTitle(it) }
        }

        //LoadWEB
        presenter.loadPage(
            arguments?.getInt(PAGE_TYPE), arguments?.getString(
                PAGE_LINK
            )
        )

        //NaviButton
        wvNavigation.setOnNaviButtonClicked(this)

        //init webView
        val webViewClient = presenter.getWebViewClient()
        // The same webViewClient instance that is installed on the view is also passed to
        // Repro.startWebViewTracking below.
        val webChromeClient = presenter.getWebChromeClient()
        appWebView.run {
            this.webViewClient = webViewClient
            this.webChromeClient = webChromeClient
        }
        appWebView.settings.loadsImagesAutomatically = true
        // JavaScript and file access are turned on for every page this fragment loads, whatever
        // its type or link.
        appWebView.settings.javaScriptEnabled = true
        appWebView.settings.allowFileAccess = true
        appWebView.scrollBarStyle = View.SCROLLBARS_INSIDE_OVERLAY
        Repro.startWebViewTracking(appWebView, webViewClient)

        // page type 16 shows the unread message count in the action bar
        if (arguments?.getInt(PAGE_TYPE) == 16) {
            actionBarController.updateNumberUnreadMessage(this)
        }

    }

    /**
     * Built together with the fragment, before any view exists. onViewCreated registers it for
     * unread counts only for page type 16, while onDestroyView unregisters it for every page type.
     */
    private val actionBarController =
        ActionBarHomeController()

    override fun getActionBarController(): ActionBarHomeController = actionBarController

    private fun openChooserMediaFile() {
        // crop is set on the options object after build, not through the builder. The picked media
        // comes back through onActivityResult, which forwards request code 2888 to the presenter.
        val builder = MediaOptionsFilePicker.Builder()
            .build()
        builder.crop = true
        // 2888: request code for the picked media result
        ActivityPicker.openFromFragment(this, 2888, builder)
    }

    override fun changeStatusNavigationbar(isLeftEnabled: Boolean, isRightEnabled: Boolean) {
        wvNavigation?.notifyDataSetChanged(
            isLeftEnabled,
            isRightEnabled
        )
    }

    @Suppress("COMPATIBILITY_WARNING")
    override fun getActionbarTitle(): String = presenter.getTitle()

    override fun getLeftEmptyResource(): Int {
        return presenter.getEmptyResource(requireActivity())
    }

    override fun getRightResource(): Int = presenter.rightIcon

    /**
     * goBack and goForward perform the actual navigation. The navibar click handlers below only
     * pass the WebView's history state to the presenter.
     */
    override fun goBack() {
        appWebView.goBack()
    }

    override fun goForward() {
        appWebView.goForward()
    }

    override fun gotoMeetPeopleFragment() {
        navigationManager?.removePage(MeetPeopleFragment(), false)
    }

    override fun hiddenLoadingView() {
        hideLoading()
    }

    @Suppress("COMPATIBILITY_WARNING")
    fun isMaintain(): Boolean {
        return webViewFragmentPresenter.isMaintain
    }

    override fun isLockRightMenu(): Boolean {
        return presenter.isMaintain
    }

    override fun loadPage(url: String) {
        appWebView.loadUrl(url)
    }

    override fun loadStaticData(content: String, charset: String, endCode: String) {
        appWebView.loadData(content, charset, null)
    }

    @Suppress("COMPATIBILITY_WARNING")
    override fun getPresenter(): IWebViewFragmentPresenter = webViewFragmentPresenter

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Every result is forwarded unfiltered, including request code 2888 from the media
        // chooser.
        presenter.onActivityResult(requestCode, resultCode, data)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        presenter.onDestroyView()
        actionBarController.unregisterNumberUnreadTimeline(this)
    }

    override fun onGoBackClick() {
        presenter.goBack(appWebView.canGoBack())
    }

    override fun onGoForwardClick() {
        presenter.goForward(appWebView.canGoForward())
    }

    override fun onHomeClick() {
        presenter.onHomeClick(requireActivity())
    }

    override fun onLeftHandled(): Boolean {
        return presenter.onLeftHandle(requireActivity())
    }

    /**
     * Each login outcome ends the host activity. A failure returns RESULT_CANCELED with no data,
     * and the two success paths return RESULT_OK with the id under famu_id or mocom_id. Nothing
     * happens if the fragment is detached.
     */
    override fun onLoginFail() {
        activity?.run {
            this.setResult(Activity.RESULT_CANCELED)
            this.finish()
        }
    }

    override fun onLoginFamu(id: String) {
        activity?.run {
            this.setResult(Activity.RESULT_OK, Intent().putExtra("famu_id", id))
            this.finish()
        }
    }

    override fun onLoginMocom(id: String) {
        activity?.run {
            this.setResult(Activity.RESULT_OK, Intent().putExtra("mocom_id", id))
            this.finish()
        }
    }

    override fun onRefreshClick() {
        appWebView.reload()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        when (requestCode) {
            // 4: storage permission request
            4 -> presenter.onGrantStorage(grantResults)
        }

    }

    /**
     * Always reports the right action as handled, after the presenter has acted on it.
     */
    override fun onRightHandled(): Boolean {
        presenter.actionRight()
        return true
    }

    override fun openActivity(intent: Intent) {
        startActivity(intent)
    }

    override fun openFileChooser() {
        // The 4 passed here is the request code that onRequestPermissionsResult routes to
        // presenter.onGrantStorage. The chooser opens at once only when the check returns true.
        if (PermissionHelper.checkOrRequestPermissions(
                activity,
                arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                , 4
            )
        ) {
            openChooserMediaFile()
        }
    }

    override fun showBuzzNotification() {
        navigationManager?.popPage(BuzzNotificationFragment.newInstance())
    }

    override fun showErrorDialog(@StringRes msgRes: Int) {
        // Nothing is shown when the fragment has no activity.
        activity?.run {
            DialogHelper.showDialog(this, getString(R.string.common_error), msgRes)
        }
    }

    override fun showLoadingView() {
        showLoading()
    }

    override fun showVerifiedAgeDialog() {
        // Confirming pushes a VerifyAgeFragment created with true. The cancel callback is empty,
        // so declining does nothing further here.
        DialogHelper.showConfirmDialog(activity, {
            navigationManager?.popPage(VerifyAgeFragment.newInstance(true))
        }, {

        })
    }

    companion object {
        val USING_BROWSER_QUERY_PARAM = "rqopen"
        val USING_BROWSER_QUERY_PARAM_VALUE = "browser"
        const val PAGE_LINK = "page_link"
        const val PAGE_TITLE = "page_title"
        const val PAGE_TYPE = "key.page.type"

        /**
         * A type-only instance has no link or title, so onViewCreated loads the page by type with
         * a null link.
         */
        fun newInstance(pageType: Int): WebViewFragment {
            val arg = Bundle()
            arg.putInt(PAGE_TYPE, pageType)
            val webViewFragment = WebViewFragment()
            webViewFragment.arguments = arg
            return webViewFragment
        }


        fun newInstance(mlink: String): WebViewFragment {
            val arg = Bundle()
            arg.putString(PAGE_LINK, mlink)
            val webViewFragment = WebViewFragment()
            webViewFragment.arguments = arg
            return webViewFragment
        }

        /**
         * Both keys are always written, even when title is null.
         */
        fun newInstance(mlink: String, title: String?): WebViewFragment {
            val arg = Bundle()
            arg.putString(PAGE_LINK, mlink)
            arg.putString(PAGE_TITLE, title)
            val webViewFragment = WebViewFragment()
            webViewFragment.arguments = arg
            return webViewFragment
        }
    }

    override fun getLayoutRes(): Int = R.layout.fragment_webview

    override fun getLeftResource(): Int = R.mipmap.ic_back

    override fun getActionBarLayoutRes(): Int = R.layout.actionbar_connection

}
