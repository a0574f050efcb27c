/*
 * Calls FCMMessageService's onMessageReceived and onNewToken directly, using data pushes built by
 * push. It then reads three results: notifications posted to NotificationManager,
 * NotificationMessage broadcasts caught by receiver, and counters in UserPrefs. Whether the app is
 * showing is set with MyApplication's activityResumed, and tearDown resets it with activityPaused,
 * so each test starts hidden. Pushes go from other to me unless a test changes the sender or
 * owner, and that choice decides whether anything shows.
 */
package com.project.fcm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.JsonObject;
import com.project.MyApplication;
import com.project.R;
import com.project.prefers.AppPrefs;
import com.project.prefers.UserPrefs;
import com.project.stubs.ApiStandIn;
import com.project.testutil.App;
import com.project.testutil.Await;
import com.project.ui.models.NotificationMessage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A push as Firebase delivers it to FCMMessageService: a system notification while the app is
 * hidden, the in-app broadcast while it shows, and a new token sent to the server.
 */
@RunWith(RobolectricTestRunner.class)
public class FCMMessageServiceTest {
    private Context context;
    private ApiStandIn.Account me;
    private ApiStandIn.Account other;
    private FCMMessageService service;
    /**
     * Filled by receiver from the com_application_gcm_message extra; empty means no in-app
     * broadcast was sent.
     */
    private final List<NotificationMessage> received = new ArrayList<>();
    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context c, Intent intent) {
            received.add(intent.getParcelableExtra("com_application_gcm_message"));
        }
    };

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        me = App.newUser("Pushed");
        other = App.newUser("Commenter");
        App.login(me);
        // setupService runs onCreate, so the service is ready before a push is passed in.
        service = Robolectric.setupService(FCMMessageService.class);
        // Registered for each test and removed in tearDown, so one test's broadcast never lands in
        // the next test's list.
        LocalBroadcastManager.getInstance(context).registerReceiver(receiver, new IntentFilter("jp.ezsns.chat.gcm.receive"));
    }

    @After
    public void tearDown() {
        LocalBroadcastManager.getInstance(context).unregisterReceiver(receiver);
        // Returns the app to hidden, the state hiddenAppPostsASystemNotification relies on.
        MyApplication.Companion.activityPaused();
    }

    @AfterClass
    public static void stopStandIns() {
        App.stopStandIns();
    }

    /**
     * Builds a data-only message with type, sender, owner, fixed buzz id and badge, the loc key,
     * and loc args naming other.
     */
    private RemoteMessage push(String type, String from, String owner, String locKey) {
        Map<String, String> data = new HashMap<>();
        data.put(NotificationMessage.TAG_NOTI_TYPE, type);
        data.put(NotificationMessage.TAG_USER_ID, from);
        data.put("ownerid", owner);
        data.put("buzzid", "b1");
        data.put("badge", "2");
        data.put(NotificationMessage.TAG_LOC_KEY, locKey);
        data.put(NotificationMessage.TAG_LOC_ARGS, "[" + other.userName + "]");
        return new RemoteMessage.Builder("sender@fcm.googleapis.com").setData(data).build();
    }

    private List<Notification> posted() {
        // Robolectric's NotificationManager shadow keeps every posted notification, so an empty
        // list means nothing was posted.
        return shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    @Test
    public void hiddenAppPostsASystemNotification() throws Exception {
        // Counters are read before the push and compared after it, since earlier tests may already
        // have raised them.
        int noty = UserPrefs.get().getNumberNoty();
        int timeline = UserPrefs.get().getNumberNewNotiTimeline();
        // A comment push of type 7 from other about an item of mine, sent while the app is hidden.
        service.onMessageReceived(push("7", other.userId, me.userId, "noti_buzz_comment"));

        assertTrue(Await.until(10000, () -> !posted().isEmpty()));
        Notification notification = posted().get(0);
        assertEquals(context.getString(R.string.buzz_responded_to_notification),
                shadowOf(notification).getContentText().toString());
        // While hidden, the system notification takes the place of the broadcast.
        assertTrue(received.isEmpty());
        // Type 7 counts as a notification, a comment and a timeline item.
        assertEquals(noty + 1, (int) UserPrefs.get().getNumberNoty());
        assertEquals(timeline + 1, (int) UserPrefs.get().getNumberNewNotiTimeline());
    }

    @Test
    public void shownAppBroadcastsTheMessageInstead() throws Exception {
        // Marks an activity as showing, so the service takes the broadcast path; tearDown undoes
        // this.
        MyApplication.Companion.activityResumed();

        service.onMessageReceived(push("7", other.userId, me.userId, "noti_buzz_comment"));

        assertTrue(Await.until(10000, () -> !received.isEmpty()));
        assertEquals(other.userId, received.get(0).getUserId());
        // The type "7" from the data map comes back as an Integer.
        assertEquals(Integer.valueOf(7), received.get(0).getNotiType());
        assertTrue(posted().isEmpty());
    }

    @Test
    public void aPushAboutMyOwnActionOrSomeoneElsesItemShowsNothing() throws Exception {
        int noty = UserPrefs.get().getNumberNoty();
        service.onMessageReceived(push("7", me.userId, me.userId, "noti_buzz_comment"));
        service.onMessageReceived(push("7", other.userId, other.userId, "noti_buzz_comment"));

        // The condition never holds, so this only lets 1500 ms pass for any background handling
        // before the checks that nothing happened.
        Await.until(1500, () -> false);
        assertTrue(posted().isEmpty());
        assertTrue(received.isEmpty());
        assertEquals(noty, (int) UserPrefs.get().getNumberNoty());
    }

    @Test
    public void aPushWithoutALogKeyOnlyCounts() throws Exception {
        int count = UserPrefs.get().getNumberNotification();
        // Type 4 with an empty loc key: nothing is posted, but getNumberNotification still rises
        // by one.
        service.onMessageReceived(push("4", other.userId, me.userId, ""));

        Await.until(1500, () -> false);
        assertTrue(posted().isEmpty());
        assertEquals(count + 1, (int) UserPrefs.get().getNumberNotification());
    }

    @Test
    public void newTokenIsStoredAndSentToTheServer() throws Exception {
        ApiStandIn api = App.api();
        int before = api.received().size();

        // Called directly, as Firebase calls it when the token changes.
        service.onNewToken("fcm-token-42");

        // Checked at once, with no wait, so the key must be stored before the server call
        // completes.
        assertEquals("fcm-token-42", AppPrefs.get().getPushFCMKey());
        assertTrue(Await.until(10000, () -> sent(api, before) != null));
        JsonObject body = sent(api, before);
        assertEquals("fcm-token-42", body.get("notify_token").getAsString());
        // The request carries the logged-in user's session token next to the push token.
        assertEquals(me.token, body.get("token").getAsString());
    }

    /**
     * Returns the first upd_noti_token call logged at or after from, or null; callers poll until
     * it is non-null.
     */
    private static JsonObject sent(ApiStandIn api, int from) {
        List<JsonObject> all = api.received();
        for (int i = from; i < all.size(); i++) {
            if ("upd_noti_token".equals(all.get(i).get("api").getAsString())) {
                return all.get(i);
            }
        }
        return null;
    }
}
