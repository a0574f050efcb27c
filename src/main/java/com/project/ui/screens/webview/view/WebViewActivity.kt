package com.project.ui.screens.webview.view

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.widget.Toolbar
import com.base.activities.BaseAppActivity
import com.project.R
import com.project.ui.screens.main.passiView.MainActivity
import com.project.ui.screens.webview.WebConst

/**
 * Shows one in-app web page (WebViewFragment) outside the main screen: the page of the
 * "page_type" extra (a WebConst page type), or else the link of "page_url" under the title of
 * "page_title". Pages that return a result (the other system's login) set it on this activity.
 */
class WebViewActivity : BaseAppActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_webview)
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))
        if (supportActionBar != null) {
            getMDelegate().setupActionBar(this)
        }
        // On a fresh start only; a recreated activity gets its page back from the fragment manager.
        if (navigationManager.currentPage == null) {
            val page = createPage()
            if (page == null) {
                finish()
                return
            }
            navigationManager.removePage(page, false)
        }
    }

    /**
     * A page type wins over a link: the presenter knows the link of each type (the maintenance page
     * reads the stored maintenance link itself). Null when the intent names no page.
     */
    private fun createPage(): WebViewFragment? {
        val pageType = intent.getIntExtra(WebConst.INTENT_PAGE_TYPE, WebConst.PAGE_TYPE_NOT_SET)
        if (pageType != WebConst.PAGE_TYPE_NOT_SET) {
            return WebViewFragment.newInstance(pageType)
        }
        val link = intent.getStringExtra(WebConst.INTENT_PAGE_URL)
        if (link.isNullOrEmpty()) {
            return null
        }
        return WebViewFragment.newInstance(link, intent.getStringExtra(WebConst.INTENT_PAGE_TITLE))
    }

    /**
     * Leaves the web page for the first screen of the signed-in app, the main screen, with nothing
     * left behind it to go back to.
     */
    fun backToFirstScreen() {
        val intent = Intent(this, MainActivity::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        startActivity(intent)
        finish()
    }

    companion object {
        /**
         * Opens the buy-points web page over the given activity; does nothing without one.
         */
        @JvmStatic
        fun startBuyPointWebView(activity: Activity?) {
            activity ?: return
            val intent = Intent(activity, WebViewActivity::class.java)
            intent.putExtra(WebConst.INTENT_PAGE_TYPE, WebConst.PAGE_TYPE_BUY_POINT)
            activity.startActivity(intent)
        }
    }
}
