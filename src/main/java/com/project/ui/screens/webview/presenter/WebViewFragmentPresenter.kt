/*
 * Presents a web page screen: loadPage chooses a URL or a static page from a pageType or an
 * explicit action link. Links containing the token placeholder first go through a checkToken API
 * call, and the returned token is substituted in before the view loads them. The view is held
 * nullably, set by initPassiveView and cleared by onDestroyView, so callbacks arriving after
 * teardown do nothing. getActivity must run before any API request or title lookup, because
 * activity and api are lateinit. The inner WebViewClient updates loading and navigation state and
 * routes non-http links and deep-link parameters, while file chooser callbacks are held until
 * onActivityResult or onGrantStorage answers them.
 */
package com.project.ui.screens.webview.presenter

import com.project.BuildConfig

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import com.base.activities.BaseAppActivity
import com.cyremex.ActivityPicker
import com.project.R
import com.project.prefers.AppPrefs
import com.project.prefers.UserPrefs
import com.project.ui.models.ActionParam
import com.project.ui.models.Parameter
import com.project.ui.screens.main.passiView.MainActivity
import com.project.ui.screens.webview.WebConst
import com.project.ui.screens.webview.model.CheckTokenRequest
import com.project.ui.screens.webview.model.GetStaticPageRequest
import com.project.ui.screens.webview.view.IWebViewFragmentView
import com.project.ui.screens.webview.view.WebViewActivity
import unnamed.ApiService
import unnamed.DeepLinkRouter

class WebViewFragmentPresenter : IWebViewFragmentPresenter {
    /**
     * Placeholder whose presence sends a link through the token check; loadURLwithToken replaces
     * every occurrence of it with the returned token.
     */
    val TOKEN_INTENT = "%%token%%"
    val PRODUCT_DOMAIN : String = BuildConfig.WEB_APP_URL
    val STAGGING_DOMAIN : String = BuildConfig.WEB_APP_STAGING_URL
    val DOMAIN_WEBVIEW = PRODUCT_DOMAIN

    //region variables
    private var iWebViewFragmentView: IWebViewFragmentView? = null
    /**
     * Set only by getActivity; reading it or api earlier throws
     * UninitializedPropertyAccessException, so getActivity must precede loadPage, getTitle and
     * checkAct.
     */
    private lateinit var activity: BaseAppActivity
    private lateinit var api: ApiService
    /**
     * Pending file chooser callback from onShowFileChooser, kept until a result or a permission
     * denial hands it a value, then nulled so it is answered once.
     */
    private var mUploadMessageList: ValueCallback<Array<Uri>>? = null
    private var mUploadMessage: ValueCallback<Uri>? = null
    //endregion

    //region constants
    val REQUEST_ID_LOAD_STATIC_PAGE = "load.static.page"
    /**
     * Request IDs passed as the first argument of the matching ApiService calls.
     */
    val REQUEST_ID_CHECK_TOKEN = "check.token"
    //endregion

    //region fields
    private var mTitle = ""
    /**
     * -1 until loadPage assigns it; rightIcon, actionRight, onLeftHandle, getTitle and isMaintain
     * all branch on this value.
     */
    var pageType = -1
    //end fields

    override val currentPageType: Int
        get() = pageType

    /**
     * Returns true when the link holds the placeholder and an async token check was started, false
     * when nothing was done and the caller must load the link itself. Both callbacks hide the
     * loading view. Response codes 0 and 9 are both treated as success and load the link with the
     * new token; any other code shows an error dialog with that code.
     */
    private fun checkTokenWeb(linkWebview: String): Boolean {
        if (linkWebview.contains(TOKEN_INTENT)) {
            val token = UserPrefs.get().token
            val request = CheckTokenRequest(token)
            iWebViewFragmentView?.showLoadingView()
            api.checkToken(REQUEST_ID_CHECK_TOKEN, request, { _, _ -> iWebViewFragmentView?.hiddenLoadingView() }, { _, response ->
                iWebViewFragmentView?.hiddenLoadingView()
                if (response.code == 0 || response.code == 9) {
                    val nToken = response.data?.token
                    loadURLwithToken(linkWebview, nToken!!)
                } else {
                    iWebViewFragmentView?.showErrorDialog(response.code)
                }
            })
            return true
        }
        return false
    }

    /**
     * When checkTokenWeb takes over, the page load happens later in its API callback instead of
     * here.
     */
    private fun checkTokenWithAutoload(linkWebview: String) {
        if (!checkTokenWeb(linkWebview))
            iWebViewFragmentView?.loadPage(linkWebview)
    }

    /**
     * Example: "a?t=%%token%%" with token "x" loads "a?t=x"; with an empty token the placeholder
     * is left in the link as is.
     */
    private fun loadURLwithToken(LinkWebView: String, token: String) {
        var LinkWebView = LinkWebView
        if (!TextUtils.isEmpty(token)) {
            LinkWebView = LinkWebView.replace(TOKEN_INTENT, token, false)
        }
        iWebViewFragmentView?.loadPage(LinkWebView)
    }

    /**
     * Back arrow inside WebViewActivity, menu icon anywhere else.
     */
    override fun getEmptyResource(activity: Activity): Int {
        return if (activity is WebViewActivity) R.mipmap.ic_back else R.drawable.nav_menu
    }

    /**
     * Only pageType 16 shows a right icon, and 0 means none; actionRight reacts for that same page
     * type only.
     */
    override val rightIcon: Int
        get() = if (pageType == 16) R.mipmap.ic_notification else 0

    override fun actionRight() {
        if (pageType == 16) iWebViewFragmentView?.showBuzzNotification()
    }

    /**
     * Returns true after returning to the first screen, which happens only inside WebViewActivity
     * for page types 16, 7 and 6; false lets the caller do its default back handling.
     */
    override fun onLeftHandle(activity: Activity): Boolean {
        if (activity is WebViewActivity) {
            when (pageType) {
                16, 7, 6 -> {
                    activity.backToFirstScreen()
                    return true
                }
                else -> return false
            }
        }
        return false
    }

    /**
     * A title given through setTitle wins; otherwise a string resource is chosen by pageType.
     * Unlisted types, including -1, fall back to common_app_name, and type 13 picks a female or
     * male variant from UserPrefs.
     */
    override fun getTitle(): String {
        if (mTitle.length > 0) {
            return mTitle
        } else {
            Log.e("pageType",pageType.toString() + "")
            var title: Int
            when (pageType) {
                6 -> title = R.string.title_age_verification
                10 -> title = R.string.how_to_use
                13 -> title = if (UserPrefs.get()?.isFemale()!!) R.string.title_buy_points_female else R.string.title_buy_points_male
                12 -> title = R.string.free_point_title
                4 -> title = R.string.settings_terms_of_service_privacy_policy
                11 -> title = R.string.support
                23 -> title = R.string.support_webview
                3 -> title = R.string.settings_terms_of_service_terms_of_service
                5 -> title = R.string.settings_terms_of_service_terms_of_use
                14 -> title = R.string.app_name
                16 -> title = R.string.how_to_earn_money
                17 -> title = R.string.warning
                19 -> title = R.string.menu_introdu_friends
                20 -> title = R.string.menu_hospitality_manual
                21 -> title = R.string.menu_money
                22 -> title = R.string.menu_mission_webview_title
                else -> title = R.string.common_app_name
            }
            // Resolves through the activity, so getActivity must have run first.
            return activity.getString(title)
        }
    }

    override fun setTitle(title: String) {
        mTitle = title
    }

    override fun getWebViewClient(): WebViewClient {
        return AppWebClient()
    }

    /**
     * Fetches HTML from the API and hands it to the view as data with an HTML UTF-8 mime type. A
     * null body loads as an empty page, any non-zero code shows an error dialog, and both
     * callbacks hide the loading view.
     */
    private fun requestStaticPage(type: Int) {
        iWebViewFragmentView?.showLoadingView()
        val req = GetStaticPageRequest(type)
        api.getStaticPage(REQUEST_ID_LOAD_STATIC_PAGE, req, { _, _ -> iWebViewFragmentView?.hiddenLoadingView() }, { _, response ->
            iWebViewFragmentView?.hiddenLoadingView()
            if (response.code == 0) {
                iWebViewFragmentView?.loadStaticData(response.data ?: "", "text/html; charset=utf-8", "")
            } else {
                iWebViewFragmentView?.showErrorDialog(response.code)
            }
        })
    }

    override fun getWebChromeClient(): WebChromeClient {
        return AppWebChromeClient()
    }

    /**
     * Keeps the WebView's file callback and asks the view to open the chooser; returning true
     * makes the WebView wait until that callback is invoked.
     */
    inner class AppWebChromeClient : WebChromeClient() {

        // For Android > 5.0
        override fun onShowFileChooser(webView: WebView, filePathCallback: ValueCallback<Array<Uri>>, fileChooserParams: FileChooserParams): Boolean {
            mUploadMessageList = filePathCallback
            iWebViewFragmentView?.openFileChooser()
            return true
        }
    }


    /**
     * True only for pageType 15, the type whose URL comes from AppPrefs.maintainLink.
     */
    override val isMaintain: Boolean
        get() = pageType == 15

    //region override methods
    override fun onCreate(savedInstanceState: Bundle?) {

    }

    /**
     * The cast throws ClassCastException unless the activity is a BaseAppActivity; the API service
     * is taken from it.
     */
    override fun getActivity(activity: Activity) {
        this.activity = activity as BaseAppActivity
        api = this.activity.api
    }

    /**
     * Navigates only when the caller reports that history is available; goForward follows the same
     * rule.
     */
    override fun goBack(canGoBack: Boolean){
        if (canGoBack)
            iWebViewFragmentView?.goBack()
    }

    override fun goForward(canGoForward: Boolean){
        if (canGoForward)
            iWebViewFragmentView?.goForward()
    }

    /**
     * A non-empty action wins over pageType, and in that case pageType is not updated. Without an
     * action, pageType is stored (-1 for null) and then dispatched: 2 and 15 load directly, 3 and
     * 4 fetch static pages, the listed others go through the token check, and unknown types load
     * nothing. Example: loadPage(6, null) sets pageType 6 and loads LINK_VERIFY_AGE, with the
     * token substituted if the link holds the placeholder.
     */
    override fun loadPage(pageType: Int?, action: String?) {
        if (action.isNullOrEmpty()) {
            this.pageType = pageType ?: -1
            when (pageType) {
                2 ->
                    iWebViewFragmentView?.loadPage(BuildConfig.WEB_APP_LOGIN_URL)
                3 ->
                    requestStaticPage(3)
                4 ->
                    requestStaticPage(4)
                16 ->
                    checkTokenWithAutoload(WebConst.LINK_FIRST_REGISTER_MALE)
                15 ->
                    iWebViewFragmentView?.loadPage(AppPrefs.get()?.maintainLink ?: "")
                6 ->
                    checkTokenWithAutoload(WebConst.LINK_VERIFY_AGE)
                7 ->
                    checkTokenWithAutoload(WebConst.LINK_AUTO_VERIFY_AGE)
                10 ->
                    checkTokenWithAutoload(WebConst.LINK_HOW_TO_USE_MALE)
                12 ->
                    checkTokenWithAutoload(WebConst.LINK_FREE_POINT)
                13 ->
                    checkTokenWithAutoload(WebConst.LINK_BUY_POINT)
                11 ->
                    checkTokenWithAutoload(WebConst.LINK_SUPPORT)
                23 ->
                    checkTokenWithAutoload(WebConst.LINK_WEBVIEW_SUPPORT)
                5 ->
                    checkTokenWithAutoload(WebConst.LINK_TERM_OF_USE)
                9 ->
                    checkTokenWithAutoload(WebConst.LINK_ABOUT_PAYMENT)
                8 ->
                    checkTokenWithAutoload(BuildConfig.WEB_PARTNER_URL)
                17 ->
                    checkTokenWithAutoload(WebConst.LINK_WARNING)
                19 ->
                    checkTokenWithAutoload(WebConst.LINK_INTRODUCE)
                20 ->
                    checkTokenWithAutoload(WebConst.LINK_PICK_UP_CUSTOMER_MANUAL)
                21 ->
                    checkTokenWithAutoload(WebConst.LINK_POCKET_MONEY)
                22 ->
                    checkTokenWithAutoload(WebConst.LINK_MISSION)
                else -> {
                }
            }

        } else {
            if (action.contains(TOKEN_INTENT)) {
                checkTokenWithAutoload(action)
            } else {
                iWebViewFragmentView?.loadPage(action!!)
            }

        }
    }

    override fun initPassiveView(passiveView: IWebViewFragmentView) {
        iWebViewFragmentView = passiveView
    }

    override fun onSavedInstanceState(outState: Bundle?) {

    }

    override fun onDestroy() {

    }

    /**
     * Clearing the view makes later API and WebView callbacks no-ops instead of touching a
     * destroyed view.
     */
    override fun onDestroyView() {
        iWebViewFragmentView = null
    }
    //endregion

    //region web classes

    fun checkAction(url: String?): Boolean {
        // A URL with no parameters is not intercepted, so the WebView loads it normally.
        val parameters = DeepLinkRouter.parseParameters(url!!)
        if (parameters.isEmpty()) {
            return false;
        }
        return checkAct(parameters as MutableList<Parameter>, url!!);
    }

    /**
     * Takes the first action parameter and removes it, leaving only its arguments in the list.
     * DeepLinkRouter.handleActionValue gets the first chance and intercepts when it returns true.
     * Login actions intercept only when their id parameter is found, VERIFY_AGE always intercepts,
     * and any other action returns false.
     */
    private fun checkAct(parameters: MutableList<Parameter>, url: String): Boolean {
        var isIntercept = false;
        // Check if have action parameter
        val action = parameters.firstOrNull { DeepLinkRouter.isActionParameter(it) } ?: return false

        parameters.remove(action)
        val actionIntent = action.value
        val ACTION_PARAM = ActionParam()
        if (DeepLinkRouter.handleActionValue(activity, actionIntent, url)) {
            return true;
        }
        if (ACTION_PARAM.LOGIN_MOCOM == actionIntent) {
            // With no remaining parameters the loop below does nothing, so this path reports a
            // login failure and returns false.
            if (parameters.size < 1) {
                iWebViewFragmentView?.onLoginFail()
            }
            // Check mocom id
            for (parameter in parameters) {
                if (ACTION_PARAM.MOCOM_ID == parameter.param) {
                    isIntercept = true
                    iWebViewFragmentView?.onLoginMocom(parameter.value)

                    break
                }
            }
        } else if (ACTION_PARAM.LOGIN_FAMU == actionIntent) {
            if (parameters.size < 1) {
                iWebViewFragmentView?.onLoginFail()
            }
            // Check famu id
            for (parameter in parameters) {
                if (ACTION_PARAM.FAMU_ID == parameter.param) {
                    isIntercept = true
                    iWebViewFragmentView?.onLoginFamu(parameter.value)
                    break
                }
            }
        } else if (ACTION_PARAM.VERIFY_AGE == actionIntent) {
            isIntercept = true
            iWebViewFragmentView?.showVerifiedAgeDialog()
        }
        return isIntercept;
    }

    inner class AppWebClient : WebViewClient() {

        /**
         * Navigation buttons are refreshed on each resource load, because back and forward history
         * can change while a page loads.
         */
        override fun onLoadResource(view: WebView, url: String?) {
            super.onLoadResource(view, url)
            iWebViewFragmentView?.changeStatusNavigationbar(view.canGoBack(), view.canGoForward())
        }

        override fun onPageFinished(view: WebView, url: String?) {
            super.onPageFinished(view, url)
            iWebViewFragmentView?.hiddenLoadingView()
            iWebViewFragmentView?.changeStatusNavigationbar(view.canGoBack(), view.canGoForward())
        }

        override fun onPageStarted(view: WebView, url: String?, favicon: Bitmap?) {
            super.onPageStarted(view, url, favicon)
            iWebViewFragmentView?.showLoadingView()
            iWebViewFragmentView?.changeStatusNavigationbar(view.canGoBack(), view.canGoForward())
        }

        /**
         * Returning true stops the WebView from loading the URL itself. Non-http(s) links are
         * parsed as intent URIs and given the BROWSABLE category, and their component and selector
         * are cleared so the intent resolves by normal matching rather than naming a target. They
         * are then also run through checkAction, whose result is ignored. Parse failures and
         * http(s) links fall through to checkAction.
         */
        override fun shouldOverrideUrlLoading(view: WebView, url: String?): Boolean {

            if (url != null && !url.startsWith("http:") && !url.startsWith("https:")) {
                try {
                    val intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME)
                    intent.addCategory(Intent.CATEGORY_BROWSABLE)
                    intent.component = null
                    intent.selector = null
                    iWebViewFragmentView?.openActivity(intent)
                    checkAction(url)
                    return true
                } catch (e: Exception) {
                    e.printStackTrace();
                }
            }
            return checkAction(url);
        }

    }
    //end region

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only results carrying REQUEST_FILECHOOSER are handled; everything else is ignored.
        if (requestCode == REQUEST_FILECHOOSER) {
            // The single-Uri callback is nulled after its first delivery, so the next iteration
            // returns and only the first picked item is passed on.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                val list = ActivityPicker.getSelectedMedia(data)
                if (list != null) {
                    for (i in list.indices) {
                        if (mUploadMessage == null) {
                            return
                        }
                        val data1 = list[i].uri
                        mUploadMessage?.onReceiveValue(data1)
                        mUploadMessage = null
                    }
                } else {
                    mUploadMessage?.onReceiveValue(null)
                    mUploadMessage = null
                }
            } else {
                val list = ActivityPicker.getSelectedMedia(data)
                if (list != null) {
                    // Example: two picked items yield a two-element array that is delivered once,
                    // after which the callback is cleared.
                    val uris = Array<Uri>(list.size) { Uri.EMPTY }
                    for (i in uris.indices) {
                        uris[i] = list[i].uri
                    }
                    if (mUploadMessageList == null)
                        return;
                    mUploadMessageList?.onReceiveValue(uris)
                    mUploadMessageList = null
                } else {
                    // Delivering null tells the WebView the chooser was cancelled, so a later file
                    // input can open it again.
                    if (mUploadMessageList != null) {
                        mUploadMessageList?.onReceiveValue(null)
                        mUploadMessageList = null
                    }
                }
            }
        }

    }

    companion object {
        /**
         * Request code matched in onActivityResult.
         */
        const val REQUEST_FILECHOOSER = 2888
    }

    /**
     * Only a logged-in user (non-empty userId) with finishRegister equal to 1, on MainActivity, is
     * sent to the meet-people fragment; otherwise the click does nothing.
     */
    override fun onHomeClick(activity: Activity) {
        val userId = UserPrefs.get()?.userId
        /// Check isLogin
        if (!userId.isNullOrEmpty()) {
            // Check Finish register
            val finishFegister = UserPrefs.get()?.finishRegister
            if (finishFegister==1) {
                if (activity is MainActivity)
                    iWebViewFragmentView?.gotoMeetPeopleFragment()
            }
        }
    }

    /**
     * Each grant result is handled separately. A granted entry opens the chooser, so several
     * granted entries open it once each. A denied entry answers the pending callback with null and
     * clears it.
     */
    override fun onGrantStorage(grantResults: IntArray) {
        for (i in grantResults) {
            if (i == PackageManager.PERMISSION_GRANTED) {
                iWebViewFragmentView?.openFileChooser()
            } else {
                if (mUploadMessageList != null) {
                    mUploadMessageList?.onReceiveValue(null)
                    mUploadMessageList = null
                }
            }
        }
    }

}
