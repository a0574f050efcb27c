package com.project.api;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.project.R;
import com.project.prefers.UserPrefs;
import com.project.stubs.ApiStandIn;
import com.project.stubs.StartHandlers;
import com.project.testutil.App;
import com.project.testutil.Await;
import com.project.ui.screens.first.view.FirstScreenActivity;
import com.project.ui.screens.main.passiView.MainActivity;
import com.project.ui.screens.notificationsetting.view.NotificationSettingsFragment;
import com.project.ui.screens.settings.view.SettingsFragment;
import com.suke.widget.SwitchButton;

import java.io.IOException;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The server's code 3 (session gone) as RetrofitCallback handles it for any call: the app logs in
 * again with the stored login and repeats the call; 7 (settings changed): the app fetches them and
 * repeats the call, answered once; 81 (account locked): the app says so and
 * logs out to the first screen; and a call that fails (an HTTP error, a dropped repeat) is
 * reported to its caller.
 */
@RunWith(RobolectricTestRunner.class)
public class ServerCodesTest {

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
    public void anExpiredSessionLogsInAgainAndTheCallIsRepeated() throws Exception {
        ApiStandIn.Account me = App.newUser("Expired");
        App.login(me);
        MainActivity main = App.launch(MainActivity.class);
        String stale = UserPrefs.get().getToken();
        // The server ends the session (another device logged in).
        api.newToken(me);
        int before = api.received().size();
        openNotificationSettings(main);
        assertTrue(Await.until(10000, () -> me.token.equals(UserPrefs.get().getToken())));
        assertTrue(!stale.equals(me.token));
        assertTrue("no call was repeated with the new session", Await.until(10000, () -> repeated(api.received(), before, stale, me.token)));
        assertTrue(App.page(main) instanceof NotificationSettingsFragment);
    }

    @Test
    public void aLockedAccountIsToldSoAndSentToTheFirstScreen() throws Exception {
        ApiStandIn.Account me = App.newUser("Lockedout");
        App.login(me);
        MainActivity main = App.launch(MainActivity.class);
        me.status = StartHandlers.STATUS_LOCKED;
        openNotificationSettings(main);
        assertTrue("no dialog", Await.until(10000, () -> {
            Dialog dialog = ShadowDialog.getLatestDialog();
            return dialog != null && dialog.isShowing()
                    && App.texts(dialog.getWindow().getDecorView()).contains(main.getString(R.string.account_locked_user));
        }));
        // The app logs out a moment after the message.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
        assertNotNull("first screen not opened", App.opened(main, FirstScreenActivity.class));
        assertTrue(UserPrefs.get().isLogout());
    }

    @Test
    public void changedBackendSettingsAreFetchedAndTheRepeatedCallAnsweredOnce() throws Exception {
        MainActivity main = onNotificationSettings("Resettled");
        SwitchButton alert = App.page(main).getView().findViewById(R.id.alertSetting);
        // The server's settings changed since login: it answers the next save with code 7, once.
        ApiStandIn.Handler save = api.handler("noti_set");
        AtomicBoolean changed = new AtomicBoolean(true);
        api.register("noti_set", request -> changed.getAndSet(false) ? ApiStandIn.Reply.error(7) : save.handle(request));
        try {
            alert.setChecked(!alert.isChecked());
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
            main.findViewById(R.id.actionbarRight).performClick();
            assertTrue("not saved", Await.until(10000, () -> !changed.get() && App.page(main) instanceof SettingsFragment));
            App.settle();
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertTrue("the refused answer was shown too", dialog == null || !dialog.isShowing()
                    || !App.texts(dialog.getWindow().getDecorView()).contains(main.getString(R.string.msg_common_unknown_error)));
        } finally {
            api.register("noti_set", save);
        }
    }

    @Test
    public void aFailedSaveIsReportedAndThePageStays() throws Exception {
        MainActivity main = onNotificationSettings("Unsaved");
        SwitchButton alert = App.page(main).getView().findViewById(R.id.alertSetting);
        // The first save meets a server failure (HTTP 500); the second ends the session, and the
        // connection drops when the call is repeated after the new login.
        ApiStandIn.Handler save = api.handler("noti_set");
        AtomicInteger calls = new AtomicInteger();
        api.register("noti_set", request -> {
            int call = calls.getAndIncrement();
            if (call == 0) {
                throw new IllegalStateException("server failure");
            }
            return call == 1 ? ApiStandIn.Reply.error(3) : dropConnection(new IOException("connection dropped"));
        });
        try {
            alert.setChecked(!alert.isChecked());
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
            for (int failed : new int[] {1, 3}) {
                main.findViewById(R.id.actionbarRight).performClick();
                assertTrue("failure " + failed + " not reported", Await.until(10000,
                        () -> calls.get() >= failed && !ShadowDialog.getLatestDialog().isShowing()));
                assertTrue(App.page(main) instanceof NotificationSettingsFragment);
            }
        } finally {
            api.register("noti_set", save);
        }
    }

    /** Ends the exchange with no answer, as a dropped connection does. */
    @SuppressWarnings("unchecked")
    private static <E extends Throwable> ApiStandIn.Reply dropConnection(Throwable failure) throws E {
        throw (E) failure;
    }

    /** Whether a call refused with the stale token went again with the new one. */
    private static boolean repeated(List<JsonObject> calls, int from, String stale, String fresh) {
        for (int i = from; i < calls.size(); i++) {
            JsonObject call = calls.get(i);
            if (call.has("token") && stale.equals(call.get("token").getAsString())) {
                for (JsonObject again : calls.subList(i + 1, calls.size())) {
                    if (again.get("api").equals(call.get("api")) && again.has("token")
                            && fresh.equals(again.get("token").getAsString())) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /** A new user logged in, on the notification settings with their values loaded. */
    private static MainActivity onNotificationSettings(String name) throws Exception {
        App.login(App.newUser(name));
        MainActivity main = App.launch(MainActivity.class);
        openNotificationSettings(main);
        App.settle();
        return main;
    }

    private static void openNotificationSettings(MainActivity main) throws Exception {
        main.findViewById(R.id.LlTabLeftMenu).performClick();
        App.settle();
        main.findViewById(R.id.actionbarRight).performClick();
        App.settle();
        App.page(main).getView().findViewById(R.id.settingsNotification).performClick();
    }

}
