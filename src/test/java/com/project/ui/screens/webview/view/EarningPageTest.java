/*
 * Signs in a new user, opens the left menu in MainActivity and taps llHowToEarn. It then expects a
 * WebViewFragment whose appWebView last loaded LINK_FIRST_REGISTER_MALE, with the TOKEN_INTENT
 * placeholder replaced by the user's token.
 */
package com.project.ui.screens.webview.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.project.R;
import com.project.stubs.ApiStandIn;
import com.project.testutil.App;
import com.project.testutil.Await;
import com.project.ui.screens.main.passiView.MainActivity;
import com.project.ui.screens.webview.WebConst;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

/** The earning page (web 16) as my menu opens it, signed in with my session. */
@RunWith(RobolectricTestRunner.class)
public class EarningPageTest {

    @Before
    public void start() throws Exception {
        App.start();
    }

    @AfterClass
    public static void stopStandIns() {
        App.stopStandIns();
    }

    @Test
    public void howToEarnOpensTheEarningPageWithMySession() throws Exception {
        ApiStandIn.Account me = App.newUser("Earner");
        App.login(me);
        MainActivity main = App.launch(MainActivity.class);
        main.findViewById(R.id.LlTabLeftMenu).performClick();
        App.settle();
        main.findViewById(R.id.llHowToEarn).performClick();
        App.settle();
        assertTrue(App.page(main) instanceof WebViewFragment);
        ShadowWebView web = shadowOf((WebView) App.page(main).getView().findViewById(R.id.appWebView));
        // The load may come after settle, so the test waits until the shadow records any URL
        // before comparing.
        assertTrue("nothing loaded", Await.until(10000, () -> web.getLastLoadedUrl() != null));
        // Only the placeholder is swapped; the rest of the link must match exactly.
        assertEquals(WebConst.LINK_FIRST_REGISTER_MALE.replace(WebConst.TOKEN_INTENT, me.token), web.getLastLoadedUrl());
    }
}
