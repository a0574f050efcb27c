/*
 * Each test opens WebViewActivity directly and reads what its appWebView loaded through
 * ShadowWebView. setUp makes and signs in a new account before every test, and the expected URLs
 * carry its token. open() and web() are the shared helpers. The cases cover a page type with a
 * token link and an act= link, static pages given as data, a plain URL extra, an empty intent, and
 * an account whose status is set to 0.
 */
package com.project.ui.screens.webview.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;

import com.project.R;
import com.project.stubs.ApiStandIn;
import com.project.testutil.App;
import com.project.testutil.Await;
import com.project.ui.screens.buypoint.presenter.BuyPointUtils;
import com.project.ui.screens.buypoint.view.BuyPointDialog;
import com.project.ui.screens.webview.WebConst;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

/**
 * The in-app web pages: WebViewActivity opened for a page type loads that page's WebConst link with
 * the session token the server hands back (check_token), and an act= link in the page is routed
 * inside the app.
 */
@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {
    /**
     * Replaced in each setUp, so the status change in aRefusedSessionLoadsNoPage affects only that
     * test's account.
     */
    private ApiStandIn.Account me;

    @Before
    public void setUp() throws Exception {
        App.api();
        me = App.newUser("Reader");
        App.login(me);
    }

    @AfterClass
    public static void stopStandIns() {
        App.stopStandIns();
    }

    /**
     * setup() takes the activity through create, start and resume. App.settle() follows so the
     * work the activity started can run before callers look at the WebView.
     */
    static WebViewActivity open(int pageType) throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class)
                .putExtra(WebConst.INTENT_PAGE_TYPE, pageType);
        WebViewActivity activity = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        App.settle();
        return activity;
    }

    static ShadowWebView web(WebViewActivity activity) {
        return shadowOf((WebView) activity.findViewById(R.id.appWebView));
    }

    @Test
    public void pageTypeLoadsItsLinkWithTheSessionTokenAndActLinksStayInTheApp() throws Exception {
        WebViewActivity activity = open(WebConst.PAGE_TYPE_FREE_POINT);
        ShadowWebView web = web(activity);

        assertTrue(Await.until(10000, () -> web.getLastLoadedUrl() != null));
        // The expected URL is LINK_FREE_POINT with the TOKEN_INTENT placeholder replaced by this
        // account's token.
        assertEquals(WebConst.LINK_FREE_POINT.replace(WebConst.TOKEN_INTENT, me.token), web.getLastLoadedUrl());

        Fragment page = App.page(activity);
        assertTrue(page instanceof WebViewFragment);
        // Calls the WebViewClient as the WebView would for a link tapped in the page: the same
        // link with "&act=google_play_page" added. The fragment is expected to handle it in the
        // app by adding a BuyPointDialog, of current type 9, to its child fragments under
        // BUY_POINT_TAG.
        web.getWebViewClient().shouldOverrideUrlLoading((WebView) activity.findViewById(R.id.appWebView),
                WebConst.LINK_FREE_POINT.replace(WebConst.TOKEN_INTENT, me.token) + "&act=google_play_page");
        App.settle();

        Fragment dialog = page.getChildFragmentManager().findFragmentByTag(BuyPointUtils.BUY_POINT_TAG);
        assertTrue(dialog instanceof BuyPointDialog);
        assertEquals(9, ((BuyPointDialog) dialog).getCurrentType());
    }

    @Test
    public void termsAndPrivacyShowTheServersStaticPages() throws Exception {
        ShadowWebView terms = web(open(WebConst.PAGE_TYPE_TERM_OF_SERVICE));
        // These pages come through loadData rather than loadUrl, so getLastLoadData is read and
        // its text checked for the page title.
        assertTrue(Await.until(10000, () -> terms.getLastLoadData() != null));
        assertTrue(terms.getLastLoadData().data.contains("Terms of service"));

        ShadowWebView privacy = web(open(WebConst.PAGE_TYPE_PRIVACY_POLICY));
        assertTrue(Await.until(10000, () -> privacy.getLastLoadData() != null));
        assertTrue(privacy.getLastLoadData().data.contains("Privacy policy"));
    }

    @Test
    public void aPlainLinkWithoutTokenLoadsAsGiven() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class)
                .putExtra(WebConst.INTENT_PAGE_URL, "http://127.0.0.1:1/news/1")
                .putExtra(WebConst.INTENT_PAGE_TITLE, "News");
        WebViewActivity activity = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        App.settle();

        // A URL passed in INTENT_PAGE_URL is loaded unchanged, with no token swapped in.
        assertEquals("http://127.0.0.1:1/news/1", web(activity).getLastLoadedUrl());
    }

    @Test
    public void anIntentWithoutAPageClosesTheActivity() throws Exception {
        WebViewActivity activity = Robolectric.buildActivity(WebViewActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class)).setup().get();

        // With neither a page type nor a URL, the activity is already finishing once setup()
        // returns.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aRefusedSessionLoadsNoPage() throws Exception {
        me.status = 0;
        WebViewActivity activity = open(WebConst.PAGE_TYPE_SUPPORT);
        // The condition is never true, so the call only lets the 1500 limit pass before the check
        // that no URL was loaded.
        Await.until(1500, () -> false);

        assertNull(web(activity).getLastLoadedUrl());
    }
}
