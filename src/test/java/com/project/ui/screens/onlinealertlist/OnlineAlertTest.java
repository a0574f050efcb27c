/*
 * Adds an online alert from me to a friend on the server, then follows my menu to the alert list
 * and on to the alert's setting page. There it turns the alert off, leaves the page, and polls
 * get_onl_alt until is_alt reads 0. The REAL_SPINNER system property is set before each test and
 * cleared after the class.
 */
package com.project.ui.screens.onlinealertlist;

import static org.junit.Assert.assertTrue;

import android.view.View;

import com.google.gson.JsonObject;
import com.project.R;
import com.project.stubs.ApiStandIn;
import com.project.testutil.App;
import com.project.testutil.Await;
import com.project.ui.screens.main.passiView.MainActivity;
import com.project.ui.screens.onlinealertlist.view.OnlineAlertListFragment;
import com.project.ui.screens.onlinealertsetting.view.OnlineAlertSettingFragment;

import com.suke.widget.SwitchButton;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** My online alerts, listed from my menu, and an alert's setting. */
@RunWith(RobolectricTestRunner.class)
public class OnlineAlertTest {

    /** Robolectric's spinner otherwise calls its listener on every setSelection, which the setting page repeats. */
    private static final String REAL_SPINNER = "robolectric.useRealSpinnerSelection";

    @Before
    public void start() throws Exception {
        // Set before App.start so that the screens built in the test see it.
        System.setProperty(REAL_SPINNER, "true");
        App.start();
    }

    @AfterClass
    public static void stopStandIns() {
        // Cleared so the property doesn't carry over into later test classes in the same JVM.
        System.clearProperty(REAL_SPINNER);
        App.stopStandIns();
    }

    @Test
    public void myAlertIsListedAndItsSettingTurnsItOff() throws Exception {
        ApiStandIn api = App.api();
        ApiStandIn.Account me = App.newUser("Watcher");
        me.point = 500;
        ApiStandIn.Account friend = App.newUser("Online Olga");
        App.login(me);
        JsonObject add = new JsonObject();
        add.addProperty("api", "add_onl_alt");
        add.addProperty("token", me.token);
        add.addProperty("req_user_id", friend.userId);
        add.addProperty("is_alt", 1);
        // The alert is created switched on, with alt_fre 0, so the setting page must first show it
        // checked.
        add.addProperty("alt_fre", 0);
        api.answer(add);
        MainActivity main = App.launch(MainActivity.class);

        main.findViewById(R.id.LlTabLeftMenu).performClick();
        App.settle();
        assertTrue(Await.until(10000, () -> main.findViewById(R.id.llOnlineAlert) != null));
        main.findViewById(R.id.llOnlineAlert).performClick();
        App.settle();
        assertTrue(App.page(main) instanceof OnlineAlertListFragment);
        View list = App.page(main).getView();
        // The list must show the friend's name before its setting button is pressed.
        assertTrue("list: " + App.texts(list), Await.until(10000, () -> App.texts(list).contains(friend.userName)));

        list.findViewById(R.id.btn_change_online_alert_setting).performClick();
        App.settle();
        assertTrue(App.page(main) instanceof OnlineAlertSettingFragment);
        SwitchButton alert = App.page(main).getView().findViewById(R.id.checkbox_online_alert_setting);
        assertTrue("alert shown off", Await.until(10000, alert::isChecked));
        // Flips the switch from on to off; leaving through the left action-bar button must then
        // store the change.
        alert.toggle(false);
        main.findViewById(R.id.actionbarLeft).performClick();
        assertTrue("alert still on", Await.until(10000, () -> alert(api, me, friend) == 0));
    }

    /**
     * Asks ApiStandIn directly for the alert from me to the friend and returns its is_alt, which
     * the test reads as 1 for on and 0 for off.
     */
    private static int alert(ApiStandIn api, ApiStandIn.Account me, ApiStandIn.Account friend) {
        JsonObject get = new JsonObject();
        get.addProperty("api", "get_onl_alt");
        get.addProperty("token", me.token);
        get.addProperty("req_user_id", friend.userId);
        return api.answer(get).getAsJsonObject("data").get("is_alt").getAsInt();
    }
}
