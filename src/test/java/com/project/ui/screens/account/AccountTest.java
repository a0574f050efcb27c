package com.project.ui.screens.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.project.R;
import com.project.prefers.UserPrefs;
import com.project.stubs.ApiStandIn;
import com.project.stubs.StartHandlers;
import com.project.testutil.App;
import com.project.testutil.Await;
import com.project.ui.screens.account.changepassword.passiveView.ChangePasswordFragment;
import com.project.ui.screens.deactiveaccount.view.deactiveaccount.DeactiveAccountFragment;
import com.project.ui.screens.first.view.FirstScreenActivity;
import com.project.ui.screens.main.passiView.MainActivity;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import unnamed.KeyboardHelper;

/** Settings → account: change e-mail and password, delete the account, against the stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    @Before
    public void start() throws Exception {
        App.start();
    }

    @AfterClass
    public static void stopStandIns() {
        App.stopStandIns();
    }

    @Test
    public void changePasswordWithTheCurrentOne() throws Exception {
        ApiStandIn.Account me = App.newUser("Changer");
        App.login(me);
        MainActivity main = App.launch(MainActivity.class);
        View page = openChangePassword(main);
        // An account with an e-mail gets the second form: its address, the current password, the new one.
        assertTrue(App.texts(page).toString(), Await.until(5000, () -> App.texts(page).contains(me.email)));
        // An empty e-mail field makes isEmailChanged false in the second handler, so the request
        // goes as chg_pwd with the current-password field set to App.PASSWORD.
        submit(main, page, "", App.PASSWORD, "newsecret9");
        String expected = KeyboardHelper.INSTANCE.encrypt("newsecret9");
        assertTrue("password not changed", Await.until(5000, () -> expected.equals(me.password)));
        assertTrue(Await.until(5000, () -> shownDialogTexts().contains(main.getString(R.string.change_email_password_success))));
        assertEquals(expected, UserPrefs.get().getPassword());
        // received() holds the request bodies; the typed password must appear in none of them.
        assertFalse("the password went unhashed", App.api().received().toString().contains("newsecret9"));
    }

    @Test
    public void aWrongCurrentPasswordShowsTheServersError() throws Exception {
        ApiStandIn.Account me = App.newUser("Forgetful");
        App.login(me);
        String before = me.password;
        MainActivity main = App.launch(MainActivity.class);
        View page = openChangePassword(main);
        assertTrue(Await.until(5000, () -> App.texts(page).contains(me.email)));
        // validParams only checks that the current password is non-empty, so this wrong one
        // reaches the server, whose error is what the dialog must show.
        submit(main, page, "", "notmypass1", "newsecret9");
        assertTrue("no error shown: " + shownDialogTexts(), Await.until(5000,
                () -> shownDialogTexts().contains(main.getString(R.string.password_invalid))));
        assertEquals(before, me.password);
        // The user stays logged in on the same page.
        App.settle();
        assertTrue(App.page(main) instanceof ChangePasswordFragment);
        // An unchanged token shows the refusal caused neither a new login nor a logout.
        assertEquals(me.token, UserPrefs.get().getToken());
    }

    @Test
    public void changeEmailSetsTheNewLoginAddress() throws Exception {
        ApiStandIn.Account me = App.newUser("Mover");
        App.login(me);
        MainActivity main = App.launch(MainActivity.class);
        View page = openChangePassword(main);
        assertTrue(Await.until(5000, () -> App.texts(page).contains(me.email)));
        // A non-empty address that differs from the stored one makes the second handler send
        // change_email with the new password instead of chg_pwd.
        submit(main, page, "moved" + me.userId + "@example.org", App.PASSWORD, "newsecret9");
        // The address includes the userId, so each run's new user gets an address of its own.
        assertTrue("e-mail not changed: " + me.email, Await.until(5000, () -> ("moved" + me.userId + "@example.org").equals(me.email)));
        assertTrue(Await.until(5000, () -> ("moved" + me.userId + "@example.org").equals(UserPrefs.get().getEmail())));
    }

    @Test
    public void anAccountWithoutAnEmailSetsOneWithItsPassword() throws Exception {
        ApiStandIn.Account me = App.newUser("Nomail");
        App.login(me);
        // Cleared after login but before MainActivity launches, so the change-password page opens
        // on an account with no e-mail.
        me.email = null;
        MainActivity main = App.launch(MainActivity.class);
        View page = openChangePassword(main);
        // An account without an e-mail gets the first form: the new address and a password.
        assertTrue(Await.until(5000, () -> App.texts(page).contains(main.getString(R.string.email_hint_first))));
        String address = "first" + me.userId + "@example.org";
        // The current password stays empty because the first handler's validParams never checks
        // it.
        submit(main, page, address, "", "newsecret9");
        assertTrue("e-mail not set: " + me.email, Await.until(5000, () -> address.equals(me.email)));
        assertEquals(KeyboardHelper.INSTANCE.encrypt("newsecret9"), me.password);
        assertFalse("the password went unhashed", App.api().received().toString().contains("newsecret9"));
    }

    @Test
    public void deletingTheAccountOpensTheFirstScreen() throws Exception {
        ApiStandIn.Account me = App.newUser("Leaver");
        App.login(me);
        MainActivity main = App.launch(MainActivity.class);
        openSettings(main);
        // On the settings page this button leads to a confirmation, and confirming it reaches
        // DeactiveAccountFragment, as the assertion below requires.
        App.page(main).getView().findViewById(R.id.logout).performClick();
        App.settle();
        App.page(main).getView().findViewById(R.id.btnDeactiveConfirmYes).performClick();
        App.settle();
        assertTrue(App.page(main) instanceof DeactiveAccountFragment);
        View page = App.page(main).getView();
        ((EditText) page.findViewById(R.id.edtDeactivateAccountComment)).setText("Found someone");
        page.findViewById(R.id.btnDeactive).performClick();
        assertNotNull("first screen not opened", App.opened(main, FirstScreenActivity.class));
        assertTrue(me.status != StartHandlers.STATUS_ACTIVE);
        assertTrue(UserPrefs.get().isLogout());
        // A null or an empty token both count as logged out.
        assertTrue(UserPrefs.get().getToken() == null || UserPrefs.get().getToken().isEmpty());
    }

    /**
     * The left-menu tab, then the action bar's right button, reaches the settings page; settling
     * after each tap lets the next view exist before it is looked up.
     */
    private static void openSettings(MainActivity main) throws Exception {
        main.findViewById(R.id.LlTabLeftMenu).performClick();
        App.settle();
        main.findViewById(R.id.actionbarRight).performClick();
        App.settle();
    }

    private static View openChangePassword(MainActivity main) throws Exception {
        openSettings(main);
        App.page(main).getView().findViewById(R.id.settingAccount).performClick();
        App.settle();
        assertTrue(App.page(main) instanceof ChangePasswordFragment);
        return App.page(main).getView();
    }

    /** Fills the form as the user types it and taps Done. */
    private static void submit(MainActivity main, View page, String email, String current, String fresh) {
        ((EditText) page.findViewById(R.id.etChangePasswordNewEmail)).setText(email);
        ((EditText) page.findViewById(R.id.etChangePasswordOldPassword)).setText(current);
        ((EditText) page.findViewById(R.id.etChangePasswordNewPassword)).setText(fresh);
        ((EditText) page.findViewById(R.id.etChangePasswordConfirmPassword)).setText(fresh);
        // Done is the action bar's right button; submit does not settle afterwards, so callers
        // poll with Await.until for the outcome.
        main.findViewById(R.id.actionbarRight).performClick();
    }

    private static java.util.List<String> shownDialogTexts() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Returns an empty list when no dialog exists or it is hidden, so the contains checks
        // inside Await.until keep polling instead of failing on null.
        return dialog != null && dialog.isShowing() ? App.texts(dialog.getWindow().getDecorView()) : java.util.List.of();
    }

}
