package com.project.ui.screens.supportlogout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;

import com.project.R;
import com.project.prefers.UserPrefs;
import com.project.stubs.ApiStandIn;
import com.project.testutil.App;
import com.project.ui.screens.loginemail.LoginEmailActivityTest;
import com.project.ui.screens.main.passiView.MainActivity;
import com.project.ui.screens.supportlogout.view.SupportLogoutActivity;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import unnamed.KeyboardHelper;

/** A lost session is recovered by logging in again with the stored e-mail login. */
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
        UserPrefs.get().setPassword(KeyboardHelper.INSTANCE.encrypt(App.PASSWORD));
        UserPrefs.get().setUserType(0);

        SupportLogoutActivity activity = Robolectric.buildActivity(SupportLogoutActivity.class).setup().get();
        activity.findViewById(R.id.btnRelogin).performClick();
        Intent next = LoginEmailActivityTest.awaitNextStarted(activity);
        assertNotNull("main screen not started", next);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(account.token, UserPrefs.get().getToken());
        assertEquals(account.userId, UserPrefs.get().getUserId());
    }
}
