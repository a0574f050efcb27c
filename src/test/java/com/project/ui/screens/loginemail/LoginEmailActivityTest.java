/*
 * Drives the e-mail login screen under Robolectric against the ApiStandIn server that App.start
 * returns. Each test calls login, which builds a resumed LoginEmailActivity, types the credentials
 * and clicks the login button. The result is then read from one of four places: the next started
 * activity, the values kept in UserPrefs, the message of the latest dialog, or the number of
 * requests the server has received. setUp runs before every test, so each test gets a new account.
 * stopStandIns runs once, after the whole class.
 */
package com.project.ui.screens.loginemail;

import static com.project.testutil.Await.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.project.R;
import com.project.prefers.UserPrefs;
import com.project.stubs.ApiStandIn;
import com.project.testutil.App;
import com.project.ui.screens.main.passiView.MainActivity;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;


/** Log in with e-mail and password on the real screen, against the API stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LoginEmailActivityTest {
    private ApiStandIn server;
    private ApiStandIn.Account account;

    @Before
    public void setUp() throws Exception {
        server = App.start();
        // Runs before every test, so each test logs in as its own new account named "Member".
        account = App.newUser("Member");
    }

    @AfterClass
    public static void stopStandIns() {
        App.stopStandIns();
    }

    @Test
    public void rightPasswordStoresTheLoginAndOpensMain() throws Exception {
        LoginEmailActivity activity = login(account.email, App.PASSWORD);
        Intent next = awaitNextStarted(activity);
        assertNotNull("main screen not started", next);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // The stored id, token and e-mail must equal the account's values exactly, which shows the
        // login answer was kept.
        assertEquals(account.userId, UserPrefs.get().getUserId());
        assertEquals(account.token, UserPrefs.get().getToken());
        assertEquals(account.email, UserPrefs.get().getEmail());
    }

    @Test
    public void wrongPasswordShowsTheServersInvalidPasswordMessage() throws Exception {
        LoginEmailActivity activity = login(account.email, "wrongpass1");
        // until returns false if the dialog text never matches within the limit, which fails the
        // assertion. The null check then shows that no screen was opened.
        assertTrue(until(10000, () -> message(activity.getString(R.string.password_invalid))));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void invalidEmailIsRefusedBeforeAnyRequest() throws Exception {
        // Taking the count first and comparing it afterwards shows the format check ran in the
        // app: equal sizes mean no request reached the server.
        int before = server.received().size();
        LoginEmailActivity activity = login("not-an-address", App.PASSWORD);
        assertTrue(until(1000, () -> message(activity.getString(R.string.email_invalid_format))));
        assertEquals(before, server.received().size());
    }

    public static LoginEmailActivity login(String email, String password) {
        // setup() takes the activity through creation to resumed, so its views exist before
        // findViewById.
        LoginEmailActivity activity = Robolectric.buildActivity(LoginEmailActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.etEmail)).setText(email);
        ((EditText) activity.findViewById(R.id.etPassWord)).setText(password);
        // The click returns at once and its outcome arrives later, which is why callers poll.
        activity.findViewById(R.id.buttonLogin).performClick();
        return activity;
    }

    public static Intent awaitNextStarted(android.app.Activity activity) throws InterruptedException {
        // A one-element array, because the lambda can only capture an effectively final local.
        // Robolectric's getNextStartedActivity removes the intent it returns, so each polled
        // intent is stored here to be returned afterwards.
        Intent[] next = new Intent[1];
        until(10000, () -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        // Null if nothing was started within the limit.
        return next[0];
    }

    /** Whether the latest dialog shows this message. */
    public static boolean message(String expected) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A missing or dismissed dialog counts as no match, so polling keeps waiting.
        if (dialog == null || !dialog.isShowing()) return false;
        TextView text = dialog.findViewById(android.R.id.message);
        // contentEquals compares the characters of any CharSequence, so styled dialog text still
        // matches a plain string.
        return text != null && expected.contentEquals(text.getText());
    }
}
