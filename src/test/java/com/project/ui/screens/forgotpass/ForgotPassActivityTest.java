package com.project.ui.screens.forgotpass;

import static com.project.testutil.Await.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.project.R;
import com.project.prefers.UserPrefs;
import com.project.stubs.AccountHandlers;
import com.project.stubs.ApiStandIn;
import com.project.testutil.App;
import com.project.ui.screens.checkcodeforgot.CheckCodeForgotActivity;
import com.project.ui.screens.loginemail.LoginEmailActivity;
import com.project.ui.screens.loginemail.LoginEmailActivityTest;
import com.project.ui.screens.main.passiView.MainActivity;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import unnamed.KeyboardHelper;


/** Forgot password: the code is mailed, the code and a new password log the user in. */
@RunWith(RobolectricTestRunner.class)
public class ForgotPassActivityTest {
    private ApiStandIn server;
    private ApiStandIn.Account account;

    @Before
    public void setUp() throws Exception {
        server = App.start();
        account = App.newUser("Forgot");
    }

    @AfterClass
    public static void stopStandIns() {
        App.stopStandIns();
    }

    @Test
    public void mailedCodeAndNewPasswordLogIn() throws Exception {
        ForgotPassActivity forgot = Robolectric.buildActivity(ForgotPassActivity.class).setup().get();
        ((EditText) forgot.findViewById(R.id.activity_forgotpassword_sendemail_edt_email)).setText(account.email);
        forgot.findViewById(R.id.activity_forgotpassword_sendemail_btn).performClick();
        assertTrue("code not confirmed", until(10000,
                () -> LoginEmailActivityTest.message(forgot.getString(R.string.message_code_sent))));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent toCheck = LoginEmailActivityTest.awaitNextStarted(forgot);
        assertEquals(CheckCodeForgotActivity.class.getName(), toCheck.getComponent().getClassName());

        String code = AccountHandlers.sentCode(server, account.email);
        assertNotNull(code);
        // Built from the intent the forgot screen started, so its extras carry over to the check
        // screen.
        CheckCodeForgotActivity check = Robolectric.buildActivity(CheckCodeForgotActivity.class, toCheck).setup().get();
        ((EditText) check.findViewById(R.id.activity_forgotpassword_sendcode_edt_verifycode)).setText(code);
        ((EditText) check.findViewById(R.id.activity_forgotpassword_sendcode_edt_newpassword)).setText("newpass22");
        check.findViewById(R.id.activity_forgotpassword_sendcode_btn_send).performClick();
        Intent[] next = new Intent[1];
        // The one-element array lets the polling lambda keep the started intent.
        assertTrue(until(10000, () -> (next[0] = shadowOf(check).getNextStartedActivity()) != null));
        assertEquals(MainActivity.class.getName(), next[0].getComponent().getClassName());
        assertEquals(account.token, UserPrefs.get().getToken());
        // The stored login (what the start sends to log in again) is the new password's digest.
        assertEquals(KeyboardHelper.INSTANCE.encrypt("newpass22"), UserPrefs.get().getPassword());

        // The new password is the one the e-mail log in now takes.
        LoginEmailActivity login = LoginEmailActivityTest.login(account.email, "newpass22");
        Intent main = LoginEmailActivityTest.awaitNextStarted(login);
        assertNotNull("new password refused", main);
    }

    @Test
    public void unknownAddressShowsTheServersCode() throws Exception {
        ForgotPassActivity forgot = Robolectric.buildActivity(ForgotPassActivity.class).setup().get();
        ((EditText) forgot.findViewById(R.id.activity_forgotpassword_sendemail_edt_email)).setText("nobody@example.org");
        forgot.findViewById(R.id.activity_forgotpassword_sendemail_btn).performClick();
        // Waits up to 10 s for the email_invalid message shown for an address with no account.
        assertTrue(until(10000, () -> LoginEmailActivityTest.message(forgot.getString(R.string.email_invalid))));
    }
}
