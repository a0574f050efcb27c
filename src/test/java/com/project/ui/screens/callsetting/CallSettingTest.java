package com.project.ui.screens.callsetting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.project.R;
import com.project.customview.datetimepicker.time.TimePicker;
import com.project.stubs.ApiStandIn;
import com.project.testutil.App;
import com.project.testutil.Await;
import com.project.ui.screens.callsetting.view.CallSettingFragment;
import com.project.ui.screens.callsetting.view.CallableTimeZoneFragment;
import com.project.ui.screens.main.passiView.MainActivity;
import com.suke.widget.SwitchButton;

import java.time.Duration;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Call settings: waiting for calls, the appeal, its comment and the callable hours. */
@RunWith(RobolectricTestRunner.class)
public class CallSettingTest {

    @Before
    public void start() throws Exception {
        App.start();
    }

    @AfterClass
    public static void stopStandIns() {
        App.stopStandIns();
    }

    @Test
    public void settingsChosenOnThePageAreStoredAtTheServer() throws Exception {
        ApiStandIn api = App.api();
        ApiStandIn.Account me = App.newUser("Setter");
        me.verification = 1;
        App.login(me);
        MainActivity main = App.launch(MainActivity.class);
        main.findViewById(R.id.imgSettingCall).performClick();
        App.settle();
        assertTrue(App.page(main) instanceof CallSettingFragment);

        // Wait for voice calls, and take calls from 9 to 12 o'clock.
        ((SwitchButton) main.findViewById(R.id.toggleVoiceSetting)).toggle();
        // Moves the main looper clock on by one second after the toggle.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        RecyclerView hours = main.findViewById(R.id.rvListTimeZone);
        assertTrue("no hours list", Await.until(5000, () -> hours.getChildCount() > 0));
        // The last row of the hours list opens the page for callable hours.
        hours.getChildAt(hours.getChildCount() - 1).performClick();
        App.settle();
        assertTrue(App.page(main) instanceof CallableTimeZoneFragment);
        ((TimePicker) main.findViewById(R.id.startTimePicker)).setCurrentHour(9);
        ((TimePicker) main.findViewById(R.id.endTimePicker)).setCurrentHour(12);
        // The action bar's right button takes the hours and returns to the settings page.
        main.findViewById(R.id.actionbarRight).performClick();
        App.settle();
        assertTrue(App.page(main) instanceof CallSettingFragment);

        // A save that the server refuses keeps the page open, with the settings chosen.
        ApiStandIn.Handler store = api.handler("set_call_waiting");
        api.register("set_call_waiting", request -> ApiStandIn.Reply.error(99));
        main.findViewById(R.id.actionbarRight).performClick();
        assertTrue("no save asked", Await.until(10000, () -> api.received().stream()
                .anyMatch(body -> "set_call_waiting".equals(body.get("api").getAsString()))));
        App.settle();
        assertTrue(App.page(main) instanceof CallSettingFragment);
        api.register("set_call_waiting", store);

        // Appeal for an hour, with a comment; then done.
        ((Spinner) main.findViewById(R.id.spinnerAppealTime)).setSelection(2);
        ((EditText) main.findViewById(R.id.etAppealComment)).setText("Evenings are best");
        // The spinner position 2 chosen above must come back as 60 in appeal_call_waiting.
        App.settle();
        main.findViewById(R.id.actionbarRight).performClick();

        JsonObject ask = new JsonObject();
        ask.addProperty("api", "get_call_waiting");
        ask.addProperty("token", me.token);
        assertTrue("voice waiting not stored", Await.until(10000, () -> me.voiceWaiting));
        JsonObject setting = api.answer(ask).getAsJsonObject("data");
        // Only voice waiting was switched on, so video waiting stays false.
        assertEquals(false, setting.get("video_call_waiting").getAsBoolean());
        assertEquals(60, setting.get("appeal_call_waiting").getAsInt());
        // The hours 9 to 12 are stored as the start of each hour, 9, 10 and 11; the end hour 12 is
        // not in the list.
        JsonArray expected = new JsonArray();
        expected.add(9);
        expected.add(10);
        expected.add(11);
        assertEquals(expected, setting.getAsJsonArray("on_call_times"));
        // addProperty replaces "api", so the same request now asks for the comment.
        ask.addProperty("api", "get_appeal_comment");
        assertTrue("appeal comment not stored", Await.until(10000, () -> "Evenings are best".equals(
                api.answer(ask).getAsJsonObject("data").get("appeal_comment").getAsString())));
        // The server reviews new comments: the page says so.
        String review = main.getString(R.string.appeal_comment_update_dialog_review);
        assertTrue("no review notice", Await.until(10000, () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().isShowing()
                && App.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains(review)));
    }
}
