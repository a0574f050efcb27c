package com.project.ui.screens.splash;

import static com.project.testutil.Await.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.project.stubs.ApiStandIn;
import com.project.testutil.App;
import com.project.stubs.StartHandlers;
import com.project.ui.screens.splash.passiveView.SplashActivity;
import com.project.ui.screens.webview.view.WebViewActivity;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The app-wide answer to a server code: 8 (maintenance) opens the maintenance page the server names. */
@RunWith(RobolectricTestRunner.class)
public class ServerCodeAnswersTest {
    private ApiStandIn server;

    @Before
    public void setUp() throws Exception {
        server = App.start();
    }

    @AfterClass
    public static void stopStandIns() {
        App.stopStandIns();
    }

    @Test
    public void maintenanceCodeOpensTheMaintenancePage() throws Exception {
        // The answer is broadcast to the receivers registered when it arrives, and the splash
        // registers them in onStart, after it asked: a first splash loads the classes of the start
        // so that in a fresh JVM the second's onStart is not slower than the local stand-in.
        Robolectric.buildActivity(SplashActivity.class).setup();
        App.settle();
        StartHandlers.settings(server).maintenanceUrl = "http://127.0.0.1:1/maintenance.html";
        SplashActivity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent[] next = new Intent[1];
        assertTrue("no maintenance page; calls: " + apis(), until(10000, () -> {
            Intent started;
            while ((started = shadowOf(activity).getNextStartedActivity()) != null) {
                if (started.getComponent() != null
                        && WebViewActivity.class.getName().equals(started.getComponent().getClassName())) {
                    next[0] = started;
                }
            }
            return next[0] != null;
        }));
        assertEquals(15, next[0].getIntExtra("page_type", 0));
        assertEquals("http://127.0.0.1:1/maintenance.html", next[0].getStringExtra("page_url"));
        assertTrue(activity.isFinishing());
    }

    private String apis() {
        StringBuilder names = new StringBuilder();
        for (com.google.gson.JsonObject body : server.received()) names.append(body.get("api")).append(' ');
        return names.toString();
    }
}
