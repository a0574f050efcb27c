package com.project.ui.screens.splash;

import static com.project.testutil.Await.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import androidx.appcompat.app.AlertDialog;

import com.project.R;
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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import unnamed.KeyboardHelper;

/** The app-wide answers to server codes: 8 (maintenance) opens the maintenance page the server names, 6 asks to update. */
@RunWith(RobolectricTestRunner.class)
public class ServerCodeAnswersTest {
    private ApiStandIn server;

    @Before
    public void setUp() throws Exception {
        server = App.start();
        // The tests change the app info answer of the stand-in that this class shares.
        StartHandlers.settings(server).maintenanceUrl = null;
        StartHandlers.settings(server).retiredVersions.clear();
    }

    @AfterClass
    public static void stopStandIns() {
        App.stopStandIns();
    }

    @Test
    public void maintenanceCodeOpensTheMaintenancePage() throws Exception {
        StartHandlers.settings(server).maintenanceUrl = "http://127.0.0.1:1/maintenance.html";
        SplashActivity activity = splashAnsweredOnceStarted();
        Intent page = App.opened(activity, WebViewActivity.class);
        assertNotNull("no maintenance page; calls: " + apis(), page);
        assertEquals(15, page.getIntExtra("page_type", 0));
        assertEquals("http://127.0.0.1:1/maintenance.html", page.getStringExtra("page_url"));
        assertTrue(activity.isFinishing());
    }

    /** Code 6: a version the server no longer serves is asked to update, and the button opens the store. */
    @Test
    public void aRetiredVersionIsAskedToUpdateAndTheButtonOpensTheStore() throws Exception {
        SplashActivity activity = updateAsked();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent store = App.viewed(activity);
        assertEquals("market://details?id=" + activity.getPackageName(), store == null ? null : store.getDataString());
    }

    /** On a device without a store app, the update button opens the store's web page instead. */
    @Test
    public void withoutAStoreAppTheUpdateButtonOpensTheStoresWebPage() throws Exception {
        SplashActivity activity = updateAsked();
        String web = KeyboardHelper.INSTANCE.getWebUri(activity.getPackageName());
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "test.browser";
        browser.activityInfo.name = "test.browser.Browser";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(web)), browser);
        shadowOf(activity.getApplication()).checkActivities(true);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent page = App.viewed(activity);
        assertEquals(web, page == null ? null : page.getDataString());
    }

    /** Code 6: the splash of a version the server no longer serves, its update dialog showing. */
    private SplashActivity updateAsked() throws Exception {
        // The app info request names the version it sends as this device's model.
        StartHandlers.settings(server).retiredVersions.add(
                KeyboardHelper.INSTANCE.getModelDevice(RuntimeEnvironment.getApplication()));
        SplashActivity activity = splashAnsweredOnceStarted();
        String message = activity.getString(R.string.application_version_invalid);
        assertTrue("no update dialog; calls: " + apis(), until(10000, () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().isShowing()
                && App.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains(message)));
        return activity;
    }

    /**
     * The answer is broadcast to the receivers registered when it arrives, and the splash registers
     * them in onStart, after it asked: as over a real network, the app info comes once the splash has started.
     */
    private SplashActivity splashAnsweredOnceStarted() {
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
        return activity;
    }

    private String apis() {
        StringBuilder names = new StringBuilder();
        for (com.google.gson.JsonObject body : server.received()) names.append(body.get("api")).append(' ');
        return names.toString();
    }
}
