package com.project.ui.screens.call;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;

import com.google.gson.JsonObject;
import com.project.BuildConfig;
import com.project.R;
import com.project.services.ChatService;
import com.project.stubs.ApiStandIn;
import com.project.stubs.ChatHistoryHandlers;
import com.project.stubs.ChatStandIn;
import com.project.ui.models.CallUserInfo;
import com.project.testutil.App;
import com.project.testutil.Await;
import com.project.ui.screens.buypoint.presenter.BuyPointUtils;
import com.project.ui.screens.buypoint.view.BuyPointDialog;
import com.project.ui.screens.call.org.call.CallActivity;
import com.project.ui.screens.call.org.call.CallIncomingActivity;
import com.project.ui.screens.call.org.call.CallOutgoingActivity;
import com.project.ui.screens.call.org.linphone.LinphoneManager;
import com.project.ui.screens.call.org.linphone.LinphoneService;
import com.project.ui.screens.main.passiView.MainActivity;
import com.project.ui.screens.user.profile.view.UserProfileFragment;

import java.lang.reflect.Field;
import java.time.Duration;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.linphone.core.Call;
import org.linphone.core.CallParams;
import org.linphone.core.Core;
import org.linphone.core.Factory;
import org.linphone.core.ProxyConfig;
import org.linphone.core.Reason;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;

/**
 * Voice and video calls: from a profile through check_call, the ping over the chat
 * and the outgoing screen; a call coming in; the in-call screen. The other user is a second SIP
 * engine stand-in Core registered under their user id, driven as their phone would.
 */
@RunWith(RobolectricTestRunner.class)
public class CallTest {
    /**
     * The logged-in user, given verification 1 and 1000 points in start.
     */
    private ApiStandIn.Account me;
    /**
     * The user being called or calling back; set to wait for both voice and video calls.
     */
    private ApiStandIn.Account other;
    /**
     * Built by runStartedServices at the first LinphoneService start it meets and reused for later
     * starts in the same test; stays null when no such start was seen.
     */
    private ServiceController<LinphoneService> sip;
    /**
     * The other user's SIP engine, set only by tests that call register.
     */
    private Core peer;
    private ChatStandIn chat;

    @Before
    public void start() throws Exception {
        App.start();
        chat = App.chat();
        // Microphone, camera and phone-state permissions are granted up front, so the call screens
        // find them already given.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO,
                Manifest.permission.CAMERA, Manifest.permission.READ_PHONE_STATE);
        // The outgoing screen's launch guard is static; an earlier test's screen may have left it set.
        Field guard = CallOutgoingActivity.class.getDeclaredField("sCalling");
        // The guard is a static field, so set below is passed null instead of an object.
        guard.setAccessible(true);
        guard.set(null, false);
        me = App.newUser("Caller");
        me.verification = 1;
        // 1000 points are enough for the calls here; callWithoutEnoughPointsOpensBuyingPoints
        // lowers them to 10 to see a call refused.
        me.point = 1000;
        other = App.newUser("Callee");
        other.verification = 1;
        other.voiceWaiting = true;
        other.videoWaiting = true;
    }

    @After
    public void stopSip() {
        // Each test runs on a new instance, so peer and sip are still null in a test that never
        // registered a peer or never saw the SIP service start; these checks skip them then.
        if (peer != null) {
            peer.stop();
        }
        if (sip != null) {
            sip.destroy();
        }
        // Runs even when neither peer nor sip was set, after both are stopped.
        LinphoneManager.destroy();
    }

    @AfterClass
    public static void stopStandIns() {
        App.stopStandIns();
    }

    @Test
    public void voiceAndVideoCallFromProfileRingTheCalleeAfterAPing() throws Exception {
        MainActivity main = loggedIn();
        peer = register(other);
        openProfile(main);
        // One pass for a voice call (0) and one for a video call (1), both from the same profile
        // page. Each pass hangs up and destroys its outgoing screen before the next one starts.
        for (int type : new int[] {0, 1}) {
            // Counted before the tap, so the wait below needs a ping from this pass and not one
            // left by the previous pass.
            int pingsBefore = pings();
            ActivityController<CallOutgoingActivity> outgoing = callFromProfile(main, type);
            assertTrue("callee not rung", Await.until(5000, () -> ringing(peer) != null));
            // Video must be on at the callee exactly when the call is a video call.
            assertEquals(type == 1, ringing(peer).getRemoteParams().videoEnabled());
            // At the callee, the call's SIP user name must be the caller's user id.
            assertEquals(me.userId, ringing(peer).getRemoteAddress().getUsername());
            View screen = outgoing.get().getWindow().getDecorView();
            assertTrue(App.texts(screen).toString(), App.texts(screen).contains(other.userName));
            assertTrue("no ping to the callee", Await.until(5000, () -> pings() > pingsBefore));
            // Hanging up while it rings ends the call at the callee too.
            outgoing.get().findViewById(R.id.btn_end).performClick();
            assertTrue(Await.until(5000, () -> peer.getCallsNb() == 0));
            // The outgoing screen's lifecycle is ended by hand, so the next pass works with a new
            // screen.
            outgoing.pause().stop().destroy();
        }
    }

    @Test
    public void callWithoutEnoughPointsOpensBuyingPoints() throws Exception {
        // With 10 points the call must not go ahead.
        me.point = 10;
        MainActivity main = loggedIn();
        openProfile(main);
        clickCall(main, 0);
        Fragment page = App.page(main);
        assertTrue("no buy-points dialog", Await.until(10000,
                () -> page.getChildFragmentManager().findFragmentByTag(BuyPointUtils.BUY_POINT_TAG) != null));
        BuyPointDialog dialog = (BuyPointDialog) page.getChildFragmentManager().findFragmentByTag(BuyPointUtils.BUY_POINT_TAG);
        assertEquals(2, dialog.getCurrentType());
        // Waits only half a second. Any CallOutgoingActivity start in that time fails the test,
        // and started empties the queue of started activities as it looks.
        assertEquals(null, started(main, CallOutgoingActivity.class, 500));
    }

    @Test
    public void incomingCallIsAnnouncedAndAnsweredOrDeclined() throws Exception {
        App.login(me);
        App.chatService();
        // Built through a controller instead of loggedIn, so the main screen can be paused and
        // stopped below; the chat service is made ready first.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        App.settle();
        // Runs the app's service starts so sip is set, which the decline below needs to reach the
        // service directly.
        runStartedServices();
        peer = register(other);
        // The app is left for the home screen: a call is announced by a notification.
        main.pause().stop();

        Call answered = invite(peer, me);
        // announced waits for the incoming-call notification and cancels it once read.
        Notification ring = announced();
        // The notification's title carries the caller's user name.
        assertEquals(other.userName, ring.extras.getString(Notification.EXTRA_TITLE));
        // The first action is the answer button; the intent it holds opens CallActivity, which
        // must bring the call to StreamsRunning.
        Intent answer = shadowOf(ring.actions[0].actionIntent).getSavedIntent();
        ActivityController<CallActivity> call = show(CallActivity.class, answer);
        assertTrue("not answered", Await.until(5000, () -> answered.getState() == Call.State.StreamsRunning));
        // The peer ends the answered call before the next invite, so it never has two calls at
        // once.
        peer.terminateCall(answered);
        App.settle();
        call.pause().stop().destroy();

        Call declined = invite(peer, me);
        Intent decline = shadowOf(announced().actions[1].actionIntent).getSavedIntent();
        // The second action's intent is handed to the running SIP service as a start command with
        // start id 2.
        sip.get().onStartCommand(decline, 0, 2);
        assertTrue(Await.until(5000, () -> declined.getState() == Call.State.Released));
        // Refusing must reach the peer as a declined call, not just an ended one.
        assertEquals(Reason.Declined, declined.getErrorInfo().getReason());

        // Answered on the ringing screen, the call goes on when the system destroys that screen. The screen gets
        // no caller info here, whose ringing text would move for ever.
        Call kept = invite(peer, me);
        // The third call is opened through the notification's full-screen intent, the ringing
        // screen.
        Intent ringingScreen = shadowOf(announced().fullScreenIntent).getSavedIntent();
        // The working get_basic_inf handler is kept so the finally block can put it back.
        ApiStandIn.Handler info = App.api().handler("get_basic_inf");
        // Every get_basic_inf request gets error 99 while the ringing screen is up.
        App.api().register("get_basic_inf", request -> ApiStandIn.Reply.error(99));
        try {
            ActivityController<CallIncomingActivity> incoming = show(CallIncomingActivity.class, ringingScreen);
            incoming.get().findViewById(R.id.btn_answer).performClick();
            assertTrue("not answered", Await.until(5000, () -> kept.getState() == Call.State.StreamsRunning));
            incoming.pause().stop().destroy();
            App.settle();
            assertEquals(Call.State.StreamsRunning, kept.getState());
        } finally {
            // Put back even when an assertion above fails.
            App.api().register("get_basic_inf", info);
        }
        // The peer ends the kept call, so stopSip finds no call running.
        peer.terminateCall(kept);
    }

    @Test
    public void inCallMuteSpeakerAndHangUpSendTheEndOfCallWithItsLength() throws Exception {
        MainActivity main = loggedIn();
        peer = register(other);
        openProfile(main);
        // A voice call (type 0).
        ActivityController<CallOutgoingActivity> outgoing = callFromProfile(main, 0);
        assertTrue(Await.until(5000, () -> ringing(peer) != null));
        Call atCallee = ringing(peer);
        // Once the peer accepts, the outgoing screen must start CallActivity within five seconds.
        peer.acceptCall(atCallee);
        Intent inCall = started(outgoing.get(), CallActivity.class, 5000);
        assertNotNull("answered call opens no in-call screen", inCall);
        // The outgoing screen is torn down before the in-call screen is built from the intent it
        // started.
        outgoing.pause().stop().destroy();
        ActivityController<CallActivity> call = show(CallActivity.class, inCall);
        CallActivity screen = call.get();

        screen.findViewById(R.id.microphone).performClick();
        // Mute and speaker are read back from the SIP engine and LinphoneManager, not from the
        // buttons.
        assertFalse("still heard", LinphoneManager.getLc().micEnabled());
        screen.findViewById(R.id.speaker).performClick();
        assertTrue("speaker off", LinphoneManager.getInstance().isSpeakerEnabled());

        // 2.1 seconds of real time pass here, and idleFor below moves the main looper clock by 2
        // seconds before the end is tapped. The length checked below must be at least 2.
        Thread.sleep(2100);
        // A configuration change makes the screen again: the call goes on, and its length counts from its start.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // recreate gives the same controller a new activity, so screen must be fetched again
        // before its buttons are used.
        screen = call.recreate().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Call.State.StreamsRunning, atCallee.getState());
        screen.findViewById(R.id.btn_end).performClick();
        // Ending on the recreated screen must release the callee's call.
        assertTrue(Await.until(5000, () -> atCallee.getState() == Call.State.Released));
        // The caller tells the chat that the voice call ended after it was talked (code 2), and how long it took.
        assertTrue("no end of call: " + chat.received(), Await.until(5000, () -> endOfCall() != null));
        // A value such as "2|c9|3" splits into "2", "c9" and "3": the first part is the end code
        // and the third the length in seconds.
        String[] parts = endOfCall().get("value").getAsString().split("\\|");
        assertEquals("2", parts[0]);
        // At least the 2 seconds let pass above, and less than a minute.
        assertTrue("length " + parts[2], Integer.parseInt(parts[2]) >= 2 && Integer.parseInt(parts[2]) < 60);
        call.pause().stop().destroy();
    }

    @Test
    public void inVideoCallCameraSwitchAndVideoOffOnReachTheEngineAndTheTimerRuns() throws Exception {
        // Registers two cameras with Robolectric's camera shadow, id 0 facing front and id 1
        // facing back, so the switch button has a second camera to go to.
        for (int facing : new int[] {Camera.CameraInfo.CAMERA_FACING_FRONT, Camera.CameraInfo.CAMERA_FACING_BACK}) {
            Camera.CameraInfo info = new Camera.CameraInfo();
            info.facing = facing;
            ShadowCamera.addCameraInfo(facing == Camera.CameraInfo.CAMERA_FACING_FRONT ? 0 : 1, info);
        }
        MainActivity main = loggedIn();
        peer = register(other);
        openProfile(main);
        // A video call (type 1).
        ActivityController<CallOutgoingActivity> outgoing = callFromProfile(main, 1);
        assertTrue(Await.until(5000, () -> ringing(peer) != null));
        peer.acceptCall(ringing(peer));
        Intent inCall = started(outgoing.get(), CallActivity.class, 5000);
        outgoing.pause().stop().destroy();
        ActivityController<CallActivity> call = show(CallActivity.class, inCall);
        View screen = call.get().getWindow().getDecorView();
        Core core = LinphoneManager.getLc();

        // The video device before the switch, compared with the one after the tap.
        String camera = core.getVideoDevice();
        App.click(screen, R.id.btn_switch_camera);
        assertNotEquals("camera not switched", camera, core.getVideoDevice());
        App.click(screen, R.id.btn_video);
        // The current call's camera must follow the video button: off after the first tap, on
        // again after the second.
        assertFalse("camera still on", core.getCurrentCall().cameraEnabled());
        runStartedServices();
        assertTrue("video off not told: " + chat.received(), Await.until(5000, () -> commands().contains("voip_video_off")));
        App.click(screen, R.id.btn_video);
        assertTrue("camera still off", core.getCurrentCall().cameraEnabled());
        runStartedServices();
        assertTrue("video on not told: " + chat.received(), Await.until(5000, () -> commands().contains("voip_video_on")));

        TextView timer = call.get().findViewById(R.id.current_call_timer);
        // Robolectric tells no window visibility to views attached after the window was shown, as the fragment's
        // are; a Chronometer ticks only once told, so the system's telling is done here.
        screen.dispatchWindowVisibilityChanged(View.VISIBLE);
        // The timer's text is taken now and must change after three seconds of main-looper time.
        String before = timer.getText().toString();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertNotEquals("timer stands at " + before, before, timer.getText().toString());
        App.click(screen, R.id.btn_end);
        call.pause().stop().destroy();
    }

    @Test
    public void callBackFromTheCallLogOpensTheOutgoingScreen() throws Exception {
        // The other user called me, as the chat reports the call's start and end.
        JsonObject start = new JsonObject();
        start.addProperty("id", "log1");
        start.addProperty("from", other.userId);
        start.addProperty("to", me.userId);
        start.addProperty("type", "SVOICE");
        start.addProperty("value", "1");
        ChatHistoryHandlers.record(App.api(), start);
        // The end frame keeps the start frame's from and to but gets its own id, type and value.
        // Its value "2|log1|30" names the start frame's id "log1" and a length of 30.
        JsonObject end = start.deepCopy();
        end.addProperty("id", "log1e");
        end.addProperty("type", "EVOICE");
        end.addProperty("value", "2|log1|30");
        ChatHistoryHandlers.record(App.api(), end);
        MainActivity main = loggedIn();
        main.findViewById(R.id.LlTabLeftMenu).performClick();
        App.settle();
        main.findViewById(R.id.llCallLog).performClick();
        App.settle();
        TabLayout tabs = main.findViewById(R.id.tabTypeCall);
        View content = main.findViewById(R.id.contentLayout);
        // Each pass first waits up to three seconds for the name on the tab now shown, and selects
        // tab i only when the name is missing. At i == 0 the tab shown on opening is checked
        // before any selection.
        for (int i = 0; i < tabs.getTabCount() && !Await.until(3000, () -> App.texts(content).contains(other.userName)); i++) {
            tabs.getTabAt(i).select();
        }
        View row = rowOf(content, other.userName);
        assertNotNull("call log does not list " + other.userName, row);
        // Taps the row's voice-call button; the confirm dialog that follows is then taken as the
        // latest dialog.
        row.findViewById(R.id.ivVoiceCall).performClick();
        App.settle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent next = started(main, CallOutgoingActivity.class, 10000);
        assertNotNull("no outgoing screen", next);
        // The outgoing screen must be started for the user who called, passed as the "user.info"
        // extra.
        assertEquals(other.userId, ((CallUserInfo) next.getParcelableExtra("user.info")).getUserId());
    }

    // ---- helpers ----

    /** The list row under root that shows the name. */
    private static View rowOf(View root, String name) {
        // Within a RecyclerView, only its direct, shown children are candidates. A child matches
        // when any of its texts contains the name.
        if (root instanceof RecyclerView) {
            RecyclerView list = (RecyclerView) root;
            for (int i = 0; i < list.getChildCount(); i++) {
                if (list.getChildAt(i).isShown() && App.texts(list.getChildAt(i)).contains(name)) {
                    return list.getChildAt(i);
                }
            }
        } else if (root instanceof ViewGroup) {
            // Other view groups are searched depth first and give the first match; any other view
            // yields null.
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = rowOf(((ViewGroup) root).getChildAt(i), name);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Logged in, on the main screen, with the SIP service MainActivity starts running. */
    private MainActivity loggedIn() throws Exception {
        App.login(me);
        MainActivity main = App.launch(MainActivity.class);
        // Runs the starts MainActivity asked for, so LinphoneService exists before isReady is
        // checked.
        runStartedServices();
        assertTrue("SIP service not started", LinphoneService.isReady());
        return main;
    }

    /** Runs the service starts the app asked for, as the system would. */
    private void runStartedServices() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Empties the queue of started services. Starts of services other than these two are taken
        // off the queue and dropped.
        for (Intent intent; (intent = shadowOf(app).getNextStartedService()) != null; ) {
            String name = intent.getComponent().getClassName();
            if (name.equals(LinphoneService.class.getName())) {
                // A later LinphoneService start reuses the service built here and only delivers
                // another start command, with start id 1.
                if (sip == null) {
                    sip = Robolectric.buildService(LinphoneService.class, intent).create();
                }
                sip.get().onStartCommand(intent, 0, 1);
            } else if (name.equals(ChatService.class.getName())) {
                App.chatService().onStartCommand(intent, 0, 1);
            }
        }
        // Settles once, after every queued start has run.
        App.settle();
    }

    /** The other user's phone: a SIP engine registered under their user id. */
    private static Core register(ApiStandIn.Account account) {
        Core core = Factory.instance().createCore(null, null, RuntimeEnvironment.getApplication());
        core.start();
        ProxyConfig config = core.createProxyConfig();
        // For a user id such as 42 the identity reads sip:42@ followed by the configured server's
        // IP and port; invite dials the same form of address.
        config.setIdentityAddress(Factory.instance().createAddress(
                "sip:" + account.userId + "@" + BuildConfig.SIP_SERVER_IP + ":" + BuildConfig.SIP_SERVER_PORT));
        // Registering with the server is what lets calls to that address reach this core.
        config.enableRegister(true);
        core.addProxyConfig(config);
        return core;
    }

    /** A voice call from the core to the account. */
    private static Call invite(Core from, ApiStandIn.Account to) {
        CallParams params = from.createCallParams(null);
        // Video is turned off, so every call made through invite is voice only.
        params.enableVideo(false);
        return from.inviteAddressWithParams(Factory.instance().createAddress(
                "sip:" + to.userId + "@" + BuildConfig.SIP_SERVER_IP + ":" + BuildConfig.SIP_SERVER_PORT), params);
    }

    private static Call ringing(Core core) {
        // Returns the first call still in IncomingReceived. Once a call is accepted or ended it no
        // longer counts, so null comes back when nothing rings.
        for (Call call : core.getCalls()) {
            if (call.getState() == Call.State.IncomingReceived) {
                return call;
            }
        }
        return null;
    }

    private void openProfile(MainActivity main) throws Exception {
        // Opens the other user's profile as the current page.
        main.getNavigationManager().popPage(UserProfileFragment.Companion.newInstance(other.userId, false, -1));
        App.settle();
        // Waits up to ten seconds for the profile's voice-call button, which clickCall taps.
        assertTrue("profile not shown", Await.until(10000, () -> App.shown(App.page(main).getView(), R.id.btnVoiceCallUserProfile) != null));
    }

    /** Taps the profile's voice (0) or video (1) call button and says yes. */
    private void clickCall(MainActivity main, int type) throws Exception {
        // Type 1 taps the video button; any other value taps the voice button.
        App.shown(App.page(main).getView(), type == 1 ? R.id.btnVideoCallUserProfile : R.id.btnVoiceCallUserProfile).performClick();
        App.settle();
        // The confirmation is expected to be the latest dialog and an AlertDialog.
        Dialog confirm = ShadowDialog.getLatestDialog();
        ((AlertDialog) confirm).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        App.settle();
    }

    private ActivityController<CallOutgoingActivity> callFromProfile(MainActivity main, int type) throws Exception {
        clickCall(main, type);
        // Waits up to ten seconds for the outgoing screen's start.
        Intent next = started(main, CallOutgoingActivity.class, 10000);
        assertNotNull("no outgoing screen", next);
        // Runs the service starts the tap asked for before the screen is shown.
        runStartedServices();
        return show(CallOutgoingActivity.class, next);
    }

    /** The incoming-call notification the SIP service posts while the app is out of sight. */
    private static Notification announced() throws Exception {
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // A one-element array carries the notification out of the lambda, which can only read
        // effectively final locals.
        Notification[] found = new Notification[1];
        assertTrue("no incoming-call notification", Await.until(5000, () -> {
            found[0] = shadowOf(manager).getNotification(LinphoneService.NOTIFICATION_ID);
            // Only a notification with actions counts, since the answer and decline buttons are
            // read from it.
            return found[0] != null && found[0].actions != null;
        }));
        // Cancelled once read, so the next call's notification is found instead of this one.
        manager.cancel(LinphoneService.NOTIFICATION_ID);
        return found[0];
    }

    /**
     * Creates and shows the call screen. Its ringing text and avatar pulse for ever, and Robolectric
     * runs view animations frame after frame without its clock moving, so they are cancelled first.
     */
    private static <T extends Activity> ActivityController<T> show(Class<T> type, Intent intent) throws Exception {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).create();
        cancelAnimations(controller.get().getWindow().getDecorView());
        controller.start().postCreate(null).resume().visible();
        App.settle();
        return controller;
    }

    private static void cancelAnimations(View view) {
        // Only views with an animation set at that moment are cleared, but every descendant is
        // visited.
        if (view.getAnimation() != null) {
            view.clearAnimation();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                cancelAnimations(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    /** The next activity of that type the context starts within the time, or null. */
    private static Intent started(Context context, Class<? extends Activity> type, long millis)
            throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        Intent[] found = new Intent[1];
        // What Await.until returns is ignored; found[0] alone tells whether a match came.
        Await.until(millis, () -> {
            // Every queued start is taken off, matching or not, and the last match wins. Starts
            // that do not match are lost to later checks.
            for (Intent intent; (intent = shadowOf(app).getNextStartedActivity()) != null; ) {
                if (intent.getComponent() != null && intent.getComponent().getClassName().equals(type.getName())) {
                    found[0] = intent;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    private int pings() {
        int n = 0;
        for (JsonObject frame : chat.received()) {
            // Counts CMD frames whose value is "ping" and that go from me to the other user.
            if ("CMD".equals(frame.get("type").getAsString()) && "ping".equals(frame.get("value").getAsString())
                    && me.userId.equals(frame.get("from").getAsString()) && other.userId.equals(frame.get("to").getAsString())) {
                n++;
            }
        }
        return n;
    }

    /** The CMD values I sent to the other user, in order. */
    private java.util.List<String> commands() {
        java.util.List<String> values = new java.util.ArrayList<>();
        for (JsonObject frame : chat.received()) {
            // Only the recipient is checked, not the sender.
            if ("CMD".equals(frame.get("type").getAsString()) && other.userId.equals(frame.get("to").getAsString())) {
                values.add(frame.get("value").getAsString());
            }
        }
        return values;
    }

    private JsonObject endOfCall() {
        for (JsonObject frame : chat.received()) {
            // The first EVOICE frame sent by me, or null.
            if ("EVOICE".equals(frame.get("type").getAsString()) && me.userId.equals(frame.get("from").getAsString())) {
                return frame;
            }
        }
        return null;
    }

}
