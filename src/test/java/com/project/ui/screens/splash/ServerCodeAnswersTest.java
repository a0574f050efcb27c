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

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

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
        StartHandlers.settings(server).maintenanceUrl = "http://127.0.0.1:1/maintenance.html";
        // The answer is broadcast to the receivers registered when it arrives, and the splash
        // registers them in onStart, after it asked: as over a real network, the answer comes
        // once the splash has started.
        CountDownLatch splashStarted = new CountDownLatch(1);
        ApiStandIn.Handler info = server.handler("get_inf_for_application");
        server.register("get_inf_for_application", request -> {
            try {
                splashStarted.await(60, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            return info.handle(request);
        });
        SplashActivity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
        splashStarted.countDown();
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
