/*
 * Tests the notification page in three flows. An online alert shows up in my notifications and
 * opens the other user's profile, the news tab lists the welcome news, and the notification
 * settings show values set on the server and save a changed switch. Setup talks to ApiStandIn
 * through api.answer before the main screen is launched, and openNotificationPage reaches the page
 * from my menu. The settings test reads the saved value back from ApiStandIn rather than from the
 * screen.
 */
package com.project.ui.screens.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.project.R;
import com.project.stubs.ApiStandIn;
import com.project.testutil.App;
import com.project.testutil.Await;
import com.project.ui.screens.main.passiView.MainActivity;
import com.project.ui.screens.notificationsetting.view.NotificationSettingsFragment;
import com.project.ui.screens.settings.view.SettingsFragment;
import com.project.ui.screens.user.profile.view.UserProfileFragment;
import com.suke.widget.SwitchButton;

import java.time.Duration;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** My notifications, the news, and the notification settings, against the stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class NotificationTest {

    private ApiStandIn api;

    @Before
    public void start() throws Exception {
        api = App.start();
    }

    @AfterClass
    public static void stopStandIns() {
        App.stopStandIns();
    }

    @Test
    public void anOnlineAlertIsListedAndTappingItOpensThatProfile() throws Exception {
        ApiStandIn.Account me = App.newUser("Waiting");
        me.point = 1000;
        ApiStandIn.Account fan = App.newUser("Fan");
        App.login(me);
        JsonObject alert = new JsonObject();
        alert.addProperty("api", "add_onl_alt");
        alert.addProperty("token", me.token);
        alert.addProperty("req_user_id", fan.userId);
        alert.addProperty("is_alt", 1);
        // A reply code of 0 is taken to mean the alert was added.
        assertEquals(0, api.answer(alert).get("code").getAsInt());
        // Fan comes online: the stand-in tells me.
        JsonObject call = new JsonObject();
        call.addProperty("api", "get_noti_set");
        // The call uses a fresh token issued to the other user, which is what brings them online
        // here.
        call.addProperty("token", api.newToken(fan));
        api.answer(call);
        MainActivity main = App.launch(MainActivity.class);
        View page = openNotificationPage(main);
        // tabNoti switches from the news to my notifications.
        page.findViewById(R.id.tabNoti).performClick();
        App.settle();
        RecyclerView list = page.findViewById(R.id.recycleViewListNotification);
        // The list must have at least one row, and some row's text must name the other user.
        assertTrue("not listed: " + App.texts(page), Await.until(10000,
                () -> list.getChildCount() > 0 && App.texts(list).stream().anyMatch(t -> t.contains("Fan"))));
        // Taps the first laid-out row; its rl_notification area is what opens the profile.
        list.getChildAt(0).findViewById(R.id.rl_notification).performClick();
        assertTrue(Await.until(10000, () -> App.page(main) instanceof UserProfileFragment));
        View profile = App.page(main).getView();
        assertTrue(Await.until(10000, () -> App.texts(profile).contains("Fan")));
    }

    @Test
    public void theNewsTabListsTheNews() throws Exception {
        App.login(App.newUser("Newsreader"));
        MainActivity main = App.launch(MainActivity.class);
        View page = openNotificationPage(main);
        // No tab is pressed here, so the page shows the news it opens on.
        assertTrue("no news: " + App.texts(page), Await.until(10000,
                () -> App.texts(page).contains("Welcome to the app")));
    }

    @Test
    public void notificationSettingsShowTheServersValuesAndSaveAChange() throws Exception {
        ApiStandIn.Account me = App.newUser("Notified");
        App.login(me);
        JsonObject set = new JsonObject();
        set.addProperty("api", "noti_set");
        set.addProperty("token", me.token);
        set.addProperty("noti_buzz", 1);
        // noti_buzz is set to 1 on the server before launch, so the buzz switch must start checked
        // while the alert switch starts off.
        api.answer(set);
        MainActivity main = App.launch(MainActivity.class);
        main.findViewById(R.id.LlTabLeftMenu).performClick();
        App.settle();
        // On my menu, the right action-bar button opens SettingsFragment.
        main.findViewById(R.id.actionbarRight).performClick();
        App.settle();
        assertTrue(App.page(main) instanceof SettingsFragment);
        App.page(main).getView().findViewById(R.id.settingsNotification).performClick();
        App.settle();
        assertTrue(App.page(main) instanceof NotificationSettingsFragment);
        View page = App.page(main).getView();
        SwitchButton buzz = page.findViewById(R.id.buzzSetting);
        SwitchButton alertSwitch = page.findViewById(R.id.alertSetting);
        assertTrue(Await.until(10000, buzz::isChecked));
        assertFalse(alertSwitch.isChecked());
        alertSwitch.setChecked(true);
        // The switch reports the change when its animation ends.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        // Pressing the right action-bar button saves; each poll then asks ApiStandIn for
        // get_noti_set until andg_alt reads 1.
        main.findViewById(R.id.actionbarRight).performClick();
        JsonObject get = new JsonObject();
        get.addProperty("api", "get_noti_set");
        get.addProperty("token", me.token);
        assertTrue(Await.until(10000, () -> api.answer(get).getAsJsonObject("data").getAsJsonObject("setting")
                .get("andg_alt").getAsInt() == 1));
        // After saving, the app must return to SettingsFragment.
        assertTrue(Await.until(10000, () -> App.page(main) instanceof SettingsFragment));
    }

    private static View openNotificationPage(MainActivity main) throws Exception {
        main.findViewById(R.id.LlTabLeftMenu).performClick();
        App.settle();
        // The llNotification row is waited for because it may not exist right after the tab
        // switch.
        assertTrue(Await.until(10000, () -> App.page(main).getView().findViewById(R.id.llNotification) != null));
        App.page(main).getView().findViewById(R.id.llNotification).performClick();
        App.settle();
        assertTrue(App.page(main) instanceof NotificationPageFragment);
        return App.page(main).getView();
    }
}
