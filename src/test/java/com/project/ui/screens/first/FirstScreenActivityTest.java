package com.project.ui.screens.first;

import static com.project.testutil.Await.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.login.LoginManager;
import com.project.R;
import com.project.prefers.UserPrefs;
import com.project.stubs.ApiStandIn;
import com.project.testutil.App;
import com.project.ui.screens.first.view.FirstScreenActivity;
import com.project.ui.screens.main.passiView.MainActivity;
import com.project.ui.screens.splash.passiveView.SplashActivity;
import com.project.ui.screens.webview.view.WebViewActivity;
import com.project.ui.screens.registerprofile.view.RegisterProfileActivity;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** The first screen: quick register (name, birthday, region), Facebook and other-system log in, against the API stand-in. */
@RunWith(RobolectricTestRunner.class)
public class FirstScreenActivityTest {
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
    public void quickRegisterSignsUpSavesNameAndRegionThenOpensTheProfile() throws Exception {
        // setup() takes the activity through create, start and resume, so its views and action bar
        // exist.
        FirstScreenActivity activity = Robolectric.buildActivity(FirstScreenActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.edName)).setText("Taro");

        activity.findViewById(R.id.llBirthday).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months count from 0, so (1990, 4, 6) is 6 May 1990; the final check looks
        // only at the year prefix "1990".
        picker.updateDate(1990, 4, 6);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        activity.findViewById(R.id.llRegion).performClick();
        // The condition is always false, so this just waits the full 500 ms for the region list to
        // show.
        until(500, () -> false);
        RecyclerView list = activity.findViewById(R.id.rclRegionList);
        list.measure(0, 0);
        // Measuring and laying out with a fixed 480 by 4000 size makes the RecyclerView bind its
        // rows; without layout, findViewHolderForAdapterPosition(3) would find no holder.
        list.layout(0, 0, 480, 4000);
        // Rows: Hokkaido group, Hokkaido, Tohoku group, Aomori.
        list.findViewHolderForAdapterPosition(3).itemView.findViewById(R.id.ctSignRegion).performClick();
        // The action bar's right button confirms the chosen region; the following wait lets the
        // screen return.
        activity.getSupportActionBar().getCustomView().findViewById(R.id.actionbarRight).performClick();
        until(500, () -> false);

        activity.findViewById(R.id.btnRegister).performClick();
        Intent next = awaitNextStarted(activity);
        assertNotNull("no next screen", next);
        assertEquals(RegisterProfileActivity.class.getName(), next.getComponent().getClassName());

        ApiStandIn.Account account = server.accountByToken(UserPrefs.get().getToken());
        assertNotNull(account);
        assertEquals(account.userId, UserPrefs.get().getUserId());
        assertEquals("Taro", account.userName);
        assertEquals(2, account.region);
        assertTrue("birthday " + account.birthday, account.birthday.startsWith("1990"));
    }

    @Test
    public void registerWithoutBirthdaySendsNothing() throws Exception {
        FirstScreenActivity activity = Robolectric.buildActivity(FirstScreenActivity.class).setup().get();
        int before = server.accounts().size();
        ((EditText) activity.findViewById(R.id.edName)).setText("Taro");
        activity.findViewById(R.id.btnRegister).performClick();
        // Polls for up to 1 s for the birthday error message, using LoginEmailActivityTest's
        // message helper.
        assertTrue(until(1000, () -> com.project.ui.screens.loginemail.LoginEmailActivityTest.message(
                activity.getString(R.string.birthday_value_is_invalid))));
        assertEquals(before, server.accounts().size());
    }

    @Test
    public void facebookLoginOfAKnownAccountOpensMain() throws Exception {
        ApiStandIn.Account account = server.createAccount();
        account.facebookId = "fb-1001";
        account.userType = 1;
        account.finishRegister = 1;
        // Sets up the Facebook login manager to sign in as that id and name when the button asks
        // it to.
        LoginManager.getInstance().signInAs("fb-1001", "Hanako", null);
        // Granted before the activity is built, so the app finds the permission already held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);

        FirstScreenActivity activity = Robolectric.buildActivity(FirstScreenActivity.class).setup().get();
        activity.findViewById(R.id.btnLoginFacebook).performClick();
        Intent next = awaitNextStarted(activity);
        assertNotNull("main screen not started", next);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(account.token, UserPrefs.get().getToken());
        assertEquals("fb-1001", UserPrefs.get().getFacebookId());
        assertEquals("fb-1001", server.received().get(server.received().size() - 1).get("fb_id").getAsString());
        // Started again, the splash checks the Facebook account's status and opens main.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent again = awaitNextStarted(splash);
        assertNotNull("splash opened nothing", again);
        assertEquals(MainActivity.class.getName(), again.getComponent().getClassName());
    }

    @Test
    public void otherSystemLoginThroughItsWebPageOpensMain() throws Exception {
        ApiStandIn.Account account = server.createAccount();
        account.famuId = "famu-7";
        account.userType = 1;
        account.finishRegister = 1;

        FirstScreenActivity activity = Robolectric.buildActivity(FirstScreenActivity.class).setup().get();
        activity.findViewById(R.id.btnLoginOtherSystem).performClick();
        ShadowActivity.IntentForResult page = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(WebViewActivity.class.getName(), page.intent.getComponent().getClassName());
        // Takes the same start off the plain started list, so the later awaitNextStarted returns
        // the next activity instead of this web view.
        shadowOf(activity).getNextStartedActivity(); // the same start, in the plain list
        // The other system's page ends on an act= link with its id, which the web view catches.
        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, page.intent).setup().get();
        App.settle();
        WebView view = web.findViewById(R.id.appWebView);
        // Calls the web view client directly with the kind of link the other system ends on; the
        // activity is expected to finish with RESULT_OK.
        shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "https://example.test/login?act=login_famu&famu_id=famu-7");
        assertEquals(Activity.RESULT_OK, shadowOf(web).getResultCode());
        // Passes the web view's result code and intent back into FirstScreenActivity as the answer
        // to its request.
        shadowOf(activity).receiveResult(page.intent, shadowOf(web).getResultCode(), shadowOf(web).getResultIntent());

        Intent next = awaitNextStarted(activity);
        assertNotNull("main screen not started", next);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(account.token, UserPrefs.get().getToken());
        // The last received body must carry the other system's id under famu_id.
        assertEquals("famu-7", server.received().get(server.received().size() - 1).get("famu_id").getAsString());
    }

    /**
     * Polls for up to 10 s; getNextStartedActivity takes each intent off the shadow's list, and
     * the assignment inside the lambda keeps it. Returns null on timeout.
     */
    static Intent awaitNextStarted(android.app.Activity activity) throws InterruptedException {
        Intent[] next = new Intent[1];
        until(10000, () -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }
}
