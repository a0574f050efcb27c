/*
 * Tests SupportLogoutActivity under Robolectric against ApiStandIn. The first test stores an
 * e-mail login in UserPrefs and taps relogin. It expects MainActivity to start, with the account's
 * token and id saved. The second test uses one activity to try the other options in turn: e-mail
 * login started for a result, a LoginManager sign-in for an unknown account that leads to
 * RegisterActivity, and a support mail sent through a chooser whose text names the stored user.
 */
package com.project.ui.screens.supportlogout;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;

import com.facebook.login.LoginManager;
import com.project.Const;

import com.project.R;
import com.project.prefers.UserPrefs;
import com.project.stubs.ApiStandIn;
import com.project.testutil.App;
import com.project.ui.models.User;
import com.project.ui.screens.loginemail.LoginEmailActivity;
import com.project.ui.screens.loginemail.LoginEmailActivityTest;
import com.project.ui.screens.main.passiView.MainActivity;
import com.project.ui.screens.register.view.RegisterActivity;
import com.project.ui.screens.supportlogout.view.SupportLogoutActivity;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.KeyboardHelper;

/** A lost session is recovered on the support log-out screen: logging in again, e-mail login, registering, mail to support. */
@RunWith(RobolectricTestRunner.class)
public class SupportLogoutActivityTest {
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
    public void reloginWithTheStoredEmailLoginOpensMain() throws Exception {
        ApiStandIn.Account account = App.newUser("Lost");
        UserPrefs.get().setEmail(account.email);
        // The password is stored in the form KeyboardHelper.encrypt produces, which is the form
        // relogin reads back.
        UserPrefs.get().setPassword(KeyboardHelper.INSTANCE.encrypt(App.PASSWORD));
        UserPrefs.get().setUserType(0);

        SupportLogoutActivity activity = Robolectric.buildActivity(SupportLogoutActivity.class).setup().get();
        activity.findViewById(R.id.btnRelogin).performClick();
        // Polls for the next started activity using the helper from LoginEmailActivityTest.
        Intent next = LoginEmailActivityTest.awaitNextStarted(activity);
        assertNotNull("main screen not started", next);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // Token and user id must both come from the relogin's answer for this account.
        assertEquals(account.token, UserPrefs.get().getToken());
        assertEquals(account.userId, UserPrefs.get().getUserId());
    }

    /** The other ways back: e-mail login, Facebook with an account still to register, a mail to support. */
    @Test
    public void emailLoginRegisteringAndAMailToSupportAreOffered() throws Exception {
        UserPrefs.get().setUserName("Lost");
        UserPrefs.get().setUserId("u-lost");
        // The permission is granted before the activity is built, so the screen already holds it
        // from the start.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        SupportLogoutActivity activity = Robolectric.buildActivity(SupportLogoutActivity.class).setup().get();

        activity.findViewById(R.id.tvLogin).performClick();
        // The e-mail login is started for a result. Robolectric records it in both the for-result
        // list and the plain list.
        assertEquals(LoginEmailActivity.class.getName(),
                shadowOf(activity).getNextStartedActivityForResult().intent.getComponent().getClassName());
        // Draining the plain list here keeps the later getNextStartedActivity calls from returning
        // this login start instead of the chooser.
        shadowOf(activity).getNextStartedActivity(); // the same start, in the plain list

        // The server has no account for this sign-in id, so the flow goes to registering, carrying
        // the User with that id in EXTRA_USER_DATA.
        LoginManager.getInstance().signInAs("fb-new", "Newcomer", null);
        activity.findViewById(R.id.tvLoginFacebook).performClick();
        Intent register = LoginEmailActivityTest.awaitNextStarted(activity);
        assertNotNull("registering not started", register);
        assertEquals(RegisterActivity.class.getName(), register.getComponent().getClassName());
        User user = register.getParcelableExtra(Const.EXTRA_USER_DATA);
        assertEquals("fb-new", user.getAnotherSystemId());

        activity.findViewById(R.id.tvSupport).performClick();
        // The support tap starts a chooser, and the ACTION_SEND mail sits inside it as
        // EXTRA_INTENT.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertArrayEquals(new String[] {"support@mail.example"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        // The mail text must contain the user name and id stored above, joined as name | id.
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains("Lost | u-lost"));
    }
}
