package com.project.ui.screens.webview.presenter

import android.app.Activity
import android.content.Intent
import android.webkit.WebChromeClient
import android.webkit.WebViewClient
import com.project.ui.screens.IPresenter
import com.project.ui.screens.webview.view.IWebViewFragmentView

/**
 * Presenter of the in-app web page: picks the URL (or static page) for a page type, gives the
 * action bar its title and icons, and handles the web view's links, file chooser and buttons.
 */
interface IWebViewFragmentPresenter : IPresenter<IWebViewFragmentView> {
    /**
     * The WebConst page type being shown, -1 while a plain link is shown.
     */
    val currentPageType: Int

    /**
     * The right action-bar icon, 0 for none.
     */
    val rightIcon: Int

    /**
     * True while the maintenance page is shown.
     */
    val isMaintain: Boolean

    fun getTitle(): String
    fun setTitle(title: String)
    fun getWebViewClient(): WebViewClient
    fun getWebChromeClient(): WebChromeClient

    /**
     * Takes the host activity, which gives the API.
     */
    fun getActivity(activity: Activity)

    /**
     * Loads the page of pageType, or the link action when one is given.
     */
    fun loadPage(pageType: Int?, action: String?)

    fun getEmptyResource(activity: Activity): Int
    fun actionRight()
    fun onLeftHandle(activity: Activity): Boolean
    fun onHomeClick(activity: Activity)
    fun goBack(canGoBack: Boolean)
    fun goForward(canGoForward: Boolean)
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?)
    fun onGrantStorage(grantResults: IntArray)
    fun onDestroyView()
}
