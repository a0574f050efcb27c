package com.project.ui.screens.call;

import static org.junit.Assert.assertTrue;

import android.view.View;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;
import com.project.R;
import com.project.stubs.ApiStandIn;
import com.project.stubs.ChatHistoryHandlers;
import com.project.testutil.App;
import com.project.testutil.Await;
import com.project.ui.screens.calllog.view.CallLogFragment;
import com.project.ui.screens.main.passiView.MainActivity;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The call log as my menu opens it, listing the calls the stand-in knows. */
@RunWith(RobolectricTestRunner.class)
public class CallLogTest {

    @Before
    public void start() throws Exception {
        App.start();
    }

    @AfterClass
    public static void stopStandIns() {
        App.stopStandIns();
    }

    @Test
    public void callLogListsMadeAndReceivedCalls() throws Exception {
        ApiStandIn api = App.api();
        ApiStandIn.Account user = App.newUser("Logger");
        ApiStandIn.Account callee = App.newUser("Calledone");
        ApiStandIn.Account caller = App.newUser("Callerone");
        // The user calls the callee, then the caller calls the user, so one call is made and one
        // is received.
        call(api, user, callee, "c1");
        call(api, caller, user, "c2");
        App.login(user);
        MainActivity main = App.launch(MainActivity.class);
        main.findViewById(R.id.LlTabLeftMenu).performClick();
        App.settle();
        main.findViewById(R.id.llCallLog).performClick();
        App.settle();
        assertTrue(App.page(main) instanceof CallLogFragment);

        TabLayout tabs = main.findViewById(R.id.tabTypeCall);
        View content = main.findViewById(R.id.contentLayout);
        // Every tab is selected once, with a settle after each, before the checks start again from
        // the first tab.
        for (int i = 0; i < tabs.getTabCount(); i++) {
            tabs.getTabAt(i).select();
            App.settle();
        }
        tabs.getTabAt(0).select();
        // The page itself decides which tab holds whom. If "Calledone" is already listed with tab
        // 0 selected, the first tab holds the callee and the second the caller; otherwise it is
        // the other way round.
        String first = tabs.getSelectedTabPosition() == 0 && listsName(content, callee.userName) ? callee.userName : caller.userName;
        assertTrue("first tab lists nobody", Await.until(10000, () -> listsName(content, first)));
        tabs.getTabAt(1).select();
        // The second tab must show whichever user the first tab did not.
        String second = first.equals(callee.userName) ? caller.userName : callee.userName;
        assertTrue("second tab does not list " + second, Await.until(10000, () -> listsName(content, second)));
        // The stand-in logs the minute's call in seconds, as the chat's end message gives it.
        String talked = main.getString(R.string.call_log_conversation_time, "1:00");
        assertTrue("call log shows " + App.texts(content), App.texts(content).contains(talked));
    }

    private static boolean listsName(View content, String name) {
        return App.texts(content).contains(name);
    }

    /** A voice call of a minute, as the chat client reports its start and end. */
    private static void call(ApiStandIn api, ApiStandIn.Account from, ApiStandIn.Account to, String id) {
        JsonObject start = new JsonObject();
        start.addProperty("id", id);
        start.addProperty("from", from.userId);
        start.addProperty("to", to.userId);
        start.addProperty("type", "SVOICE");
        // The start frame's value is "1"; only the end frame carries the call's length.
        start.addProperty("value", "1");
        ChatHistoryHandlers.record(api, start);
        JsonObject end = new JsonObject();
        end.addProperty("id", id + "e");
        end.addProperty("from", from.userId);
        end.addProperty("to", to.userId);
        end.addProperty("type", "EVOICE");
        // The end value has three parts split by "|": 2, the start frame's id and the length 60.
        // For id "c1" it reads "2|c1|60", and the end frame's own id is "c1e".
        end.addProperty("value", "2|" + id + "|60");
        ChatHistoryHandlers.record(api, end);
    }
}
