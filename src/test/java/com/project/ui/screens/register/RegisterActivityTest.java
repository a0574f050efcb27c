/*
 * Builds RegisterActivity, picks a birthday in the date dialog and a gender from the menu, and
 * registers. It then completes the profile in RegisterProfileActivity, checking each step on the
 * account ApiStandIn holds. A second test registers with no gender and expects the gender message
 * and no new account. awaitNextStarted waits for the next activity the given one starts.
 */
package com.project.ui.screens.register;

import static com.project.testutil.Await.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.Window;
import android.widget.EditText;

import com.project.R;
import com.project.prefers.UserPrefs;
import com.project.stubs.ApiStandIn;
import com.project.testutil.App;
import com.project.ui.screens.register.view.RegisterActivity;
import com.project.ui.screens.registerprofile.view.RegisterProfileActivity;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

/** Register (birthday, gender), then complete the profile, against the API stand-in. */
@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest {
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
    public void signUpThenProfileIsStoredByTheServer() throws Exception {
        RegisterActivity activity = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        activity.findViewById(R.id.llBirthday).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months count from 0, so month 2 is March; only the year is checked later.
        picker.updateDate(1992, 2, 3);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The condition is never true, so this just waits out the 200 limit and lets the date
        // choice settle.
        until(200, () -> false);
        activity.findViewById(R.id.llGender).performClick();
        // The gender menu is answered by calling onMenuItemSelected with a RoboMenuItem, and
        // gender_male must be stored as 0.
        activity.onMenuItemSelected(Window.FEATURE_CONTEXT_MENU, new RoboMenuItem(R.id.gender_male));
        activity.findViewById(R.id.btnRegister).performClick();

        Intent next = awaitNextStarted(activity);
        assertNotNull("profile screen not started", next);
        assertEquals(RegisterProfileActivity.class.getName(), next.getComponent().getClassName());
        // The new account is found by the token the app saved.
        ApiStandIn.Account account = server.accountByToken(UserPrefs.get().getToken());
        assertNotNull(account);
        assertTrue("birthday " + account.birthday, account.birthday.startsWith("1992"));
        assertEquals(0, account.gender);

        RegisterProfileActivity profile = Robolectric.buildActivity(RegisterProfileActivity.class, next).setup().get();
        // Another fixed wait, which lets the profile screen finish starting before it is filled
        // in.
        until(300, () -> false);
        ((EditText) profile.findViewById(R.id.edAboutMe)).setText("I like long walks");
        profile.getSupportActionBar().getCustomView().findViewById(R.id.actionbarRight).performClick();
        // The about-me text is stored under abt in the account's profile.
        assertTrue("update_user_info not stored", until(10000, () -> account.profile.has("abt")));
        assertEquals("I like long walks", account.profile.get("abt").getAsString());
    }

    @Test
    public void registerWithoutGenderShowsTheGenderMessage() throws Exception {
        RegisterActivity activity = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        int before = server.accounts().size();
        activity.findViewById(R.id.llBirthday).performClick();
        ((DatePickerDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        until(200, () -> false);
        activity.findViewById(R.id.btnRegister).performClick();
        assertTrue(until(1000, () -> com.project.ui.screens.loginemail.LoginEmailActivityTest.message(
                activity.getString(R.string.gender_is_invalid))));
        // An unchanged account count shows that the invalid registration never reached the server.
        assertEquals(before, server.accounts().size());
    }

    static Intent awaitNextStarted(android.app.Activity activity) throws InterruptedException {
        Intent[] next = new Intent[1];
        // getNextStartedActivity removes the intent it returns, so the found one is kept in a
        // one-element array, the way the lambda hands it back.
        until(10000, () -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }
}
