/*
 * Runs the screen for a Linphone voice or video call that is already in progress. It reads the
 * call options from the launching intent, asks for microphone and camera permissions, picks an
 * audio or video fragment, and pushes speaker and mic state into LinphoneManager. A core listener
 * drives the lifecycle: when the call ends, is released or no calls remain, it sends one
 * end-of-call chat message (outgoing calls only) and closes the screen; an incoming call opens the
 * incoming-call screen; any other change refreshes the duration clock. A second clock counts
 * seconds toward a server-supplied limit that brings up a buy-point popup, and a local broadcast
 * after a successful purchase asks the server again, which resets that limit and clock. A static
 * reference exposes the live screen from onCreate or onResume until onDestroy.
 */
package com.project.ui.screens.call.org.call;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.base.api.errors.BaseError;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.listener.multi.BaseMultiplePermissionsListener;
import com.project.MyApplication;
import com.project.R;
import com.project.chat.message.messagetype.MessageType;
import com.project.prefers.UserPrefs;
import com.project.services.ChatService;
import com.project.ui.models.CallUserInfo;
import com.project.ui.models.CheckCallRequest;
import com.project.ui.models.CheckCallResponse;
import com.project.ui.screens.buypoint.presenter.BuyPointUtils;
import com.project.ui.screens.call.org.CallVibrationManager;
import com.project.ui.screens.call.org.activities.LinphoneGenericActivity;
import com.project.ui.screens.call.org.linphone.CallSoundManager;
import com.project.ui.screens.call.org.linphone.LinphoneManager;
import com.project.ui.screens.call.org.linphone.LinphonePreferences;
import com.project.ui.screens.call.org.linphone.LinphoneService;
import com.project.ui.screens.call.org.linphone.LinphoneUtils;

import org.linphone.core.Call;
import org.linphone.core.CallParams;
import org.linphone.core.ChatMessage;
import org.linphone.core.ChatRoom;
import org.linphone.core.Core;
import org.linphone.core.CoreListenerStub;
import org.linphone.core.Player;
import org.linphone.core.tools.Log;

import androidx.core.app.ActivityCompat;
import unnamed.ApiResponse;
import unnamed.DialogHelper;
import kotlin.jvm.functions.Function2;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import kotlin.Unit;

public class CallActivity extends LinphoneGenericActivity implements ActivityCompat.OnRequestPermissionsResultCallback {
    public final static String TAG = "CallActivity";

    public static final String IS_AUTO_ANSWER = "is_auto_answer";
    public static final String PARAMS_VIDEO = "video";
    public static final String PARAMS_USER_INFO = "call.user.info";
    public static final String PARAMS_USER_ID = "call.user.id";
    public static final String PARAMS_INCOMING = "is.incoming";
    /**
     * Both limits are in seconds, 600 and 300, and are compared with the limit stored in UserPrefs
     * to choose which warning sound plays in a voice call.
     */
    public static final int BUY_POINTS_DIALOG_SHOW_TIME_CHECK_1 = 10 * 60;
    public static final int BUY_POINTS_DIALOG_SHOW_TIME_CHECK_2 = 5 * 60;


    /**
     * Command strings sent to the other party through ChatService when the local camera is
     * switched off or on.
     */
    public static final String TURN_OFF_CAMERA = "voip_video_off";
    public static final String TURN_ON_CAMERA = "voip_video_on";

    private static final String LOADER_ID_CHECK_CALL = "loader.id.check.call";

    /**
     * Set in onCreate and again in onResume, and cleared in onDestroy, so instance() returns null
     * once the screen is destroyed.
     */
    private static CallActivity instance;


    /**
     * The single listener set by register(); it receives the call clock base in elapsedRealtime
     * milliseconds and is cleared by unregister().
     */
    private OnCallListener callListener;

    /**
     * Request codes sent with ActivityCompat.requestPermissions and matched again in
     * onRequestPermissionsResult.
     */
    private static final int PERMISSIONS_REQUEST_CAMERA = 202;
    private static final int PERMISSIONS_ENABLED_CAMERA = 203;
    private static final int PERMISSIONS_ENABLED_MIC = 204;
    private CallUserInfo userInfo;
    private boolean isVideoCall;
    private Handler mControlsHandler = new Handler();
    private Runnable mControls;
    private CountDownTimer timer;
    private boolean isEndCall;
    private CallSoundManager mCallSoundManager;
    private CallVibrationManager mVibrationManager;
    private CoreListenerStub mListener;
    private boolean isIncoming;
    private boolean isAutoAnswer;
    private boolean isSpeakerEnabled = false;
    private boolean isMicMuted = false;
    private boolean isConferenceRunning = false;
    private boolean oldIsSpeakerEnabled = false;
    /**
     * Time of the last buy-point popup, used to drop repeat popups that come within 500 ms.
     */
    private long mLastClickBuyPoint = 0;

    private BuyPointFinishReceiver buyPointFinishReceiver;

    /**
     * Start of the buy-point clock; checkShowDialogBuyPoint measures whole seconds from here, and
     * it is reset when the call is in its first second and after a successful server check.
     */
    private long callForPointStartMillis = System.currentTimeMillis();
    /**
     * Derived start of the call, moved back by the call duration on each refresh; the end message
     * reports its seconds from here.
     */
    private long currentCallStartMillis = System.currentTimeMillis();
    /**
     * Loaded lazily from UserPrefs the first time the end code is built.
     */
    private String startedMessageId;
    /**
     * Keeps the popup from showing again on later ticks until handleCheckCall clears it after a
     * successful check.
     */
    private boolean isShowingDialogBuyPoint = false;
    private String callingUserId;


    /**
     * Accepts the current call, turning on low-bandwidth mode when LinphoneUtils does not report a
     * high-bandwidth connection. A toast appears when no params could be created or
     * acceptCallWithParams returns false; in the null case the accept is skipped because of the
     * short-circuit.
     */
    private void autoAnswer() {
        Call call = LinphoneManager.getLc().getCurrentCall();
        CallParams params = LinphoneManager.getLc().createCallParams(call);
        boolean isLowBandwidthConnection =
                !LinphoneUtils.isHighBandwidthConnection(
                        LinphoneService.instance().getApplicationContext());

        if (params != null) {
            params.enableLowBandwidth(isLowBandwidthConnection);
        } else {
            Log.e("Could not create call params for call");
        }

        if (params == null || !LinphoneManager.getInstance().acceptCallWithParams(call, params)) {
            Toast.makeText(this, R.string.couldnt_accept_call, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Answers a remote request to change the call. Any running timer is stopped first. With accept
     * false the update is answered using params built from the call without enabling video, which
     * leaves the local side without video; with true, video capture and display are switched on
     * first. Nothing happens when there is no current call.
     */
    public void acceptCallUpdate(boolean accept) {
        if (timer != null) {
            timer.cancel();
        }
        Call call = LinphoneManager.getLc().getCurrentCall();
        if (call == null) {
            return;
        }
        CallParams params = LinphoneManager.getLc().createCallParams(call);
        if (accept) {
            params.enableVideo(true);
            LinphoneManager.getLc().enableVideoCapture(true);
            LinphoneManager.getLc().enableVideoDisplay(true);
        }
        LinphoneManager.getLc().acceptCallUpdate(call, params);
    }

    /**
     * Check and ask for permission if necessary
     */
    public void checkAndRequestPermission(String permission, int result) {
        int permissionGranted = getPackageManager().checkPermission(permission, getPackageName());
        if (permissionGranted != PackageManager.PERMISSION_GRANTED) {
            LinphonePreferences preferences = LinphonePreferences.instance();
            if (preferences.firstTimeAskingForPermission(permission)
                    || ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) {
                ActivityCompat.requestPermissions(this, new String[]{permission}, result);
            }
        }
    }

    public MessageType getMessageTypeEnd() {
        // Video calls map to EVIDEO and voice calls to EVOICE, based on the intent flag and not on
        // the live call params.
        return isVideoCall ? MessageType.EVIDEO : MessageType.EVOICE;
    }

    /**
     * User pressed the hang up button
     */
    public void hangUp() {
        // Ends the current call if there is one, else the running conference, else every call, and
        // then closes the screen in each case.
        Core lc = LinphoneManager.getLc();
        Call currentCall = lc.getCurrentCall();
        if (currentCall != null) {
            lc.terminateCall(currentCall);
        } else if (lc.isInConference()) {
            lc.terminateConference();
        } else {
            lc.terminateAllCalls();
        }
        finish();
    }

    /**
     * This method is called by the foreground fragment to know the microphone current status
     *
     * @return Current status
     */
    public boolean isMicMuted() {
        return isMicMuted;
    }

    /**
     * This method is called by the foreground fragment to know the speaker current status
     *
     * @return Current Status
     */
    public boolean isSpeakerEnabled() {
        return isSpeakerEnabled;
    }

    /**
     * Forces the speaker off. During an audio call this turns proximity sensing on, since the
     * speaker is now off; during a video call it stays off. With no current call, sensing is left
     * alone but the speaker is still switched off.
     */
    public boolean offSpeaker() {
        isSpeakerEnabled = false;
        if (LinphoneManager.getLc().getCurrentCall() != null) {
            if (isVideoEnabled(LinphoneManager.getLc().getCurrentCall())) {
                LinphoneManager.getInstance().enableProximitySensing(false);
            } else {
                LinphoneManager.getInstance().enableProximitySensing(!isSpeakerEnabled);
            }
        }
        LinphoneManager.getInstance().enableSpeaker(isSpeakerEnabled);
        return isSpeakerEnabled;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, android.content.Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The static instance is set before anything else so code reached from the calls below can
        // already find this screen.
        super.onCreate(savedInstanceState);
        instance = this;
        if (getResources().getBoolean(R.bool.orientation_portrait_only)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        // The extras are read before permissions are requested, because
        // checkAndRequestCallPermissions uses isVideoCall to decide whether to ask for the camera.
        if (getIntent() != null) {
            userInfo = getIntent().getParcelableExtra(PARAMS_USER_INFO);
            callingUserId = getIntent().getStringExtra(PARAMS_USER_ID);
            isVideoCall = getIntent().getBooleanExtra(PARAMS_VIDEO, false);
            isIncoming = getIntent().getBooleanExtra(PARAMS_INCOMING, false);
            isAutoAnswer = getIntent().getBooleanExtra(IS_AUTO_ANSWER, false);
        }
        checkAndRequestCallPermissions();

        if (isAutoAnswer) {
            autoAnswer();
        }
        // Marks the calling process in UserPrefs under this class's tag; onDestroy clears the same
        // flag.
        UserPrefs.Companion.get().setIsCallingProcess(TAG, true);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        setContentView(R.layout.call);
        mCallSoundManager = new CallSoundManager.CallSoundManagerImpl(this);
        mVibrationManager = new CallVibrationManager.CallVibrationManagerImpl(this);
        // Listens for the local broadcast sent when a buy-point dialog closes; it is unregistered
        // in onDestroy.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("action_close_buy_point");
        buyPointFinishReceiver = new BuyPointFinishReceiver();
        LocalBroadcastManager.getInstance(this)
                .registerReceiver(buyPointFinishReceiver, intentFilter);
        mListener =
                new CoreListenerStub() {
                    @Override
                    public void onCallStateChanged(
                            Core core, Call call, Call.State state, String message) {
                        // Zero calls, End and Released are treated as one ending case. The
                        // isEndCall flag, which the check at the end of onCreate also sets, makes
                        // sure the end message is sent and finish is called only once, even if
                        // several of these states arrive.
                        if (LinphoneManager.getLc().getCallsNb() == 0
                                || state == Call.State.End
                                || state == Call.State.Released) {
                            if (!isEndCall) {
                                isEndCall = true;
                                sendEndMessageCall();
                                finish();
                            }
                            return;
                        }

                        if (state == Call.State.IncomingReceived) {
                            startIncomingCallActivity();
                            return;
                        }

                        // A remote update is declined here only when video is disabled in
                        // LinphonePreferences; otherwise this listener leaves the update alone.
                        if (state == Call.State.UpdatedByRemote) {
                            boolean autoAcceptCameraPolicy =
                                    LinphonePreferences.instance().isVideoEnabled();
                            if (!autoAcceptCameraPolicy) {
                                acceptCallUpdate(false);
                            }
                        }

                        refreshIncallUi();
                    }

                    @Override
                    public void onMessageReceived(Core core, ChatRoom room, ChatMessage message) {
                    }

                    @Override
                    public void onCallEncryptionChanged(
                            Core core, Call call, boolean mediaEncryptionEnabled, String authToken) {
                    }
                };

        if (findViewById(R.id.fragmentContainer) != null) {
            initUI();

            // On restore, the saved speaker and mic flags win and no new fragment is added;
            // FragmentManager restores the existing one. The core listener is still added below.
            if (savedInstanceState != null) {
                isSpeakerEnabled = savedInstanceState.getBoolean("Speaker");
                isMicMuted = savedInstanceState.getBoolean("Mic");
                refreshInCallActions();
            } else {
                isSpeakerEnabled = LinphoneManager.getInstance().isSpeakerEnabled();
                isMicMuted = !LinphoneManager.getLc().micEnabled();

                Fragment callFragment;
                // The fragment follows the live call params: a video call gets the video fragment
                // with the speaker on, and an audio call gets the audio fragment with the speaker
                // off. That choice overrides the manager's speaker state read just above.
                if (isVideoEnabled(LinphoneManager.getLc().getCurrentCall())) {
                    callFragment = new CallVideoFragment();
                    isSpeakerEnabled = true;
                } else {
                    callFragment = new CallAudioFragment();
                    isSpeakerEnabled = false;
                }
                LinphoneManager.getInstance().enableSpeaker(isSpeakerEnabled);
                // The fragment gets the same extras this screen was started with.
                callFragment.setArguments(getIntent().getExtras());
                getSupportFragmentManager()
                        .beginTransaction()
                        .replace(R.id.fragmentContainer, callFragment)
                        .commit();
            }
        }

        // The listener is added only while the manager still has a core; onDestroy removes it the
        // same way.
        Core core = LinphoneManager.getLcIfManagerNotDestroyedOrNull();
        if (core != null) {
            core.addListener(mListener);
        }

        // When the screen opens with no current call, it treats the call as already over: it sends
        // the end message once and closes.
        if (LinphoneManager.getLc().getCurrentCall() == null) {
            isEndCall = true;
            sendEndMessageCall();
            finish();
        }
    }

    private void checkAndRequestCallPermissions() {
        // Dexter asks for the whole set at once. Its listener runs once the check is finished
        // whatever the outcome, then reloads the video devices (video calls only) and asks
        // CallManager to update the call.
        if (isVideoCall) {
            Dexter.withContext(CallActivity.this)
                    .withPermissions(
                            Manifest.permission.RECORD_AUDIO,
                            Manifest.permission.CAMERA,
                            Manifest.permission.READ_PHONE_STATE)
                    .withListener(new BaseMultiplePermissionsListener() {
                        @Override
                        public void onPermissionsChecked(MultiplePermissionsReport report) {
                            super.onPermissionsChecked(report);
                            LinphoneUtils.reloadVideoDevices();
                            CallManager.getInstance().updateCall();
                        }
                    })
                    .check();
        } else {
            Dexter.withContext(CallActivity.this)
                    .withPermissions(
                            Manifest.permission.RECORD_AUDIO,
                            Manifest.permission.READ_PHONE_STATE)
                    .withListener(new BaseMultiplePermissionsListener() {
                        @Override
                        public void onPermissionsChecked(MultiplePermissionsReport report) {
                            super.onPermissionsChecked(report);
                            CallManager.getInstance().updateCall();

                        }
                    })
                    .check();
        }

    }

    @Override
    public void onDestroy() {
        // Teardown order: presence goes back to online, proximity sensing stops, the buy-point
        // receiver and the calling flag are cleared, pending control callbacks are dropped, and
        // the view tree is unbound before the static reference is cleared.
        LinphoneManager.getInstance().changeStatusToOnline();
        LinphoneManager.getInstance().enableProximitySensing(false);
        LocalBroadcastManager
                .getInstance(this)
                .unregisterReceiver(buyPointFinishReceiver);

        UserPrefs.Companion.get().setIsCallingProcess(TAG, false);
        if (mControlsHandler != null && mControls != null) {
            mControlsHandler.removeCallbacks(mControls);
        }
        mControls = null;
        mControlsHandler = null;

        unbindDrawables(findViewById(R.id.topLayout));
        instance = null;

        // A configuration change recreates the screen; the call goes on.
        if (!isChangingConfigurations()) {
            hangUp();
        }

        // The core listener is removed after hangUp, and only if the manager still has a core.
        Core core = LinphoneManager.getLcIfManagerNotDestroyedOrNull();
        if (core != null) {
            core.removeListener(mListener);
        }
        super.onDestroy();
        // Asks the runtime for a garbage collection after the view tree has been released.
        System.gc();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Volume keys are handled first, then the back-to-home handling; any other key goes to the
        // default handling.
        if (LinphoneUtils.onKeyVolumeAdjust(keyCode, 0)) return true;
        if (LinphoneUtils.onKeyBackGoHome(this, keyCode, event)) return true;
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onNetworkDisconnected() {
        // Losing the network ends the call the same way the hang-up button does.
        hangUp();
    }

    /**
     * Passes the camera's current state, so a camera that is on gets switched off and the other
     * way round. The returned value is the state before the switch, and false when there is no
     * call.
     */
    public boolean onOrOffVideo() {
        Call call = LinphoneManager.getLc().getCurrentCall();
        if (call != null) {
            return onOrOffVideo(call.cameraEnabled());
        } else {
            return false;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Clears pending control callbacks so none run while the screen is paused.
        if (mControlsHandler != null && mControls != null) {
            mControlsHandler.removeCallbacks(mControls);
        }
        mControls = null;
    }

    public void onPointChanged() {
        checkCallAfterBuyPoint();
    }

    @Override
    public void onRequestPermissionsResult(
            int requestCode, @NonNull String[] permissions, @NonNull final int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Logs each requested permission with its result, pairing both arrays by index.
        for (int i = 0; i < permissions.length; i++) {
            Log.i(
                    "[Permission] "
                            + permissions[i]
                            + " is "
                            + (grantResults[i] == PackageManager.PERMISSION_GRANTED
                            ? "granted"
                            : "denied"));
        }

        switch (requestCode) {
            // Camera permission for a remote video request: the update is accepted with video only
            // if the permission was granted.
            case PERMISSIONS_REQUEST_CAMERA: {
                LinphoneUtils.dispatchOnUIThread(
                        new Runnable() {
                            @Override
                            public void run() {
                                acceptCallUpdate(grantResults[0] == PackageManager.PERMISSION_GRANTED);
                            }
                        });
                break;
            }

            // The argument is inverted: when the permission is granted, onOrOffVideo receives
            // false and turns the camera on, sending the camera-on command; when it is denied, the
            // camera is turned off and the camera-off command is sent.
            case PERMISSIONS_ENABLED_CAMERA: {
                LinphoneUtils.dispatchOnUIThread(
                        new Runnable() {
                            @Override
                            public void run() {
                                LinphoneUtils.reloadVideoDevices();
                                onOrOffVideo(grantResults[0] != PackageManager.PERMISSION_GRANTED);
                            }
                        });
                break;
            }

            // The mic is toggled only when the permission was granted; a denial leaves it as it
            // is.
            case PERMISSIONS_ENABLED_MIC: {
                LinphoneUtils.dispatchOnUIThread(
                        new Runnable() {
                            @Override
                            public void run() {
                                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                                    toggleMicro();
                                }
                            }
                        });
                break;
            }
        }
    }

    /**
     * The static instance is set again here so that code reached from later calls sees this screen
     * after it returns to the foreground.
     */
    @Override
    public void onResume() {
        instance = this;
        super.onResume();

        // Speaker state is read back from the manager, since it may have changed while the screen
        // was in the background.
        isSpeakerEnabled = LinphoneManager.getInstance().isSpeakerEnabled();
        refreshIncallUi();
        handleViewIntent();

        // For an audio call with the speaker off, proximity sensing is turned on and pending
        // control callbacks are dropped.
        if (!isVideoEnabled(LinphoneManager.getLc().getCurrentCall())
                && !isSpeakerEnabled) {
            LinphoneManager.getInstance().enableProximitySensing(true);
            removeCallbacks();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Saves the manager's live speaker state and the inverse of the core's mic state under the
        // keys that onCreate reads on restore.
        outState.putBoolean("Speaker", LinphoneManager.getInstance().isSpeakerEnabled());
        outState.putBoolean("Mic", !LinphoneManager.getLc().micEnabled());
        super.onSaveInstanceState(outState);
    }

    public void onTimeTick() {
        // Each tick checks the buy-point limit again.
        checkShowDialogBuyPoint();
    }

    /**
     * Calls displayCurrentCall for the current call while it is not in a conference, and for every
     * conference call while a conference is running. Other calls are skipped, and when there are
     * no calls nothing is done apart from recording whether a conference is running.
     */
    public void refreshCallList(Resources resources) {
        isConferenceRunning = LinphoneManager.getLc().isInConference();

        if (LinphoneManager.getLc().getCallsNb() == 0) {
            return;
        }
        for (Call call : LinphoneManager.getLc().getCalls()) {
            if (call.getConference() == null || isConferenceRunning) {
                if (call != LinphoneManager.getLc().getCurrentCall()
                        && call.getConference() == null) {
                } else {
                    displayCurrentCall(call);
                }
            }
        }
    }

    public void refreshInCallActions() {
        // Missing microphone permission forces the muted flag on; a granted permission never
        // clears it here.
        int permissionGranted = getPackageManager().checkPermission(Manifest.permission.RECORD_AUDIO, getPackageName());
        if (permissionGranted != PackageManager.PERMISSION_GRANTED) {
            isMicMuted = true;
        }
    }

    public void register(OnCallListener callListener) {
        this.callListener = callListener;
    }

    public void removeCallbacks() {
        if (mControlsHandler != null && mControls != null) {
            mControlsHandler.removeCallbacks(mControls);
        }
        mControls = null;
    }

    public void setSpeakerEnabled(boolean enabled) {
        isSpeakerEnabled = enabled;
    }

    public void showPopupBuyPointVideo() {
        // Popups within 500 ms of the last one are dropped. The video popup passes 3 and the voice
        // popup passes 2 to BuyPointUtils.
        if (System.currentTimeMillis() - mLastClickBuyPoint >= 500) {
            BuyPointUtils.INSTANCE.showDialog(this, 3);
            mLastClickBuyPoint = System.currentTimeMillis();
        }
    }

    public void showPopupBuyPointVoice() {
        if (System.currentTimeMillis() - mLastClickBuyPoint >= 500) {
            BuyPointUtils.INSTANCE.showDialog(this, 2);
            mLastClickBuyPoint = System.currentTimeMillis();
        }
    }

    public void startIncomingCallActivity() {
        startActivity(new Intent(this, CallIncomingActivity.class));
    }

    /**
     * Flips the local flag first, then enables the core mic when the flag says not muted; returns
     * the new muted state.
     */
    public boolean toggleMicro() {
        isMicMuted = !isMicMuted;
        LinphoneManager.getLc().enableMic(!isMicMuted);
        return isMicMuted;
    }

    /**
     * Same proximity rule as offSpeaker, but it flips the speaker. For example, in an audio call a
     * speaker going from off to on turns proximity sensing off. It returns the new speaker state.
     */
    public boolean toggleSpeaker() {
        isSpeakerEnabled = !isSpeakerEnabled;
        if (LinphoneManager.getLc().getCurrentCall() != null)
            if (isVideoEnabled(LinphoneManager.getLc().getCurrentCall())) {
                LinphoneManager.getInstance().enableProximitySensing(false);
            } else {
                LinphoneManager.getInstance().enableProximitySensing(!isSpeakerEnabled);
            }
        LinphoneManager.getInstance().enableSpeaker(isSpeakerEnabled);
        return isSpeakerEnabled;
    }
    /**
     * Works like toggleSpeaker, except that the speaker change goes through
     * enableSpeakerInAudioCall.
     */
    public boolean toggleSpeakerInAudioCall() {
        isSpeakerEnabled = !isSpeakerEnabled;
        if (LinphoneManager.getLc().getCurrentCall() != null)
            if (isVideoEnabled(LinphoneManager.getLc().getCurrentCall())) {
                LinphoneManager.getInstance().enableProximitySensing(false);
            } else {
                LinphoneManager.getInstance().enableProximitySensing(!isSpeakerEnabled);
            }
        LinphoneManager.getInstance().enableSpeakerInAudioCall(isSpeakerEnabled);
        return isSpeakerEnabled;
    }

    public void unregister() {
        callListener = null;
    }

    /**
     * The caller always goes first: for an incoming call the other user is userId1 and the local
     * user is userId2, and for an outgoing call it is the other way round. The call type is 1 for
     * video and 0 for voice. Errors are ignored, and a response goes to handleCheckCall.
     */
    private void checkCallAfterBuyPoint() {
        int callType = isVideoCall ? 1 : 0;
        String userId1, userId2;
        if (isIncoming) {
            userId1 = callingUserId;
            userId2 = UserPrefs.Companion.get().getUserId();
        } else {
            userId1 = UserPrefs.Companion.get().getUserId();
            userId2 = callingUserId;
        }
        CheckCallRequest request = new CheckCallRequest(userId2, callType, userId1);
        MyApplication.Companion.get().getApi().checkCall(LOADER_ID_CHECK_CALL, request,
                new Function2<String, BaseError, Unit>() {
                    @Override
                    public Unit invoke(String s, BaseError error) {
                        //ignore
                        return null;
                    }
                },
                new Function2<String, ApiResponse<CheckCallResponse>, Unit>() {
                    @Override
                    public Unit invoke(String s, ApiResponse<CheckCallResponse> result) {
                        handleCheckCall(result.getCode(), result.getData());
                        return null;
                    }
                });
    }

    private void checkShowDialogBuyPoint() {
        UserPrefs userPrefs = UserPrefs.Companion.get();
        // Whole seconds since the buy-point clock started. With a stored limit of 400, the popup
        // appears on the first tick after 401 s, and because 400 is at least 300 but below 600 a
        // voice call also plays the three-minute sound.
        long currentTime = (System.currentTimeMillis() - callForPointStartMillis) / 1000;
        if (userPrefs.getNeedToShowCallNoti()
                && currentTime > userPrefs.getTimeToShowNoti()
                && !isShowingDialogBuyPoint) {

            if (!isVideoCall) {
                if (userPrefs.getTimeToShowNoti() >= BUY_POINTS_DIALOG_SHOW_TIME_CHECK_1) {
                    mCallSoundManager.stopSound();
                    mCallSoundManager.play10MinSound();
                } else if (userPrefs.getTimeToShowNoti() >= BUY_POINTS_DIALOG_SHOW_TIME_CHECK_2) {
                    mCallSoundManager.stopSound();
                    mCallSoundManager.play3MinSound();
                }
            }

            // The flag is set before the popup is shown, so later ticks stay quiet even when the
            // 500 ms check drops the popup.
            isShowingDialogBuyPoint = true;
            if (isVideoCall) {
                showPopupBuyPointVideo();
            } else {
                showPopupBuyPointVoice();
            }
        }
    }

    private void displayCurrentCall(Call call) {
        registerCallDurationTimer(null, call);
    }

    /**
     * Builds "type|messageId|seconds", with 6 for video and 2 for voice. For example, a 95 s voice
     * call with the stored id abc gives "2|abc|95".
     */
    private String getCodeActionEndCall() {
        if (startedMessageId == null) {
            startedMessageId = UserPrefs.Companion.get().getStartedCallMessageId();
        }
        return "" + (isVideoCall ? 6 : 2) +
                "|" + startedMessageId +
                "|" + ((System.currentTimeMillis() - currentCallStartMillis) / 1000);
    }

    /**
     * Code 0 stores the server's show flag and limit, clears the showing flag and restarts the
     * buy-point clock, so counting starts again from zero. Code 77 shows a DialogHelper dialog;
     * any other code is ignored.
     */
    private void handleCheckCall(int code, CheckCallResponse data) {
        if (code == 0) {
            boolean isShowDialog = data.isShowDialog();
            long timeToShowDialog = data.getTimeToShowDialog();
            UserPrefs.Companion userPrefs = UserPrefs.Companion;
            userPrefs.get().setNeedToShowCallNoti(isShowDialog);
            userPrefs.get().setTimeToShowNoti((int) timeToShowDialog);
            isShowingDialogBuyPoint = false;
            callForPointStartMillis = System.currentTimeMillis();
        } else if (code == 77) {
            DialogHelper.INSTANCE.createDialog(this, null).show();
        }
    }

    /**
     * Plays the file of a VIEW intent on the current video call.
     */
    private void handleViewIntent() {
        Intent intent = getIntent();
        if (intent != null && Intent.ACTION_VIEW.equals(intent.getAction()) && intent.getData() != null) {
            // The file is opened on the call's player only while a current call has video enabled;
            // otherwise the intent is ignored.
            Call call = LinphoneManager.getLc().getCurrentCall();
            if (call != null && isVideoEnabled(call)) {
                Player player = call.getPlayer();
                String path = intent.getData().getPath();
                Log.i("Openning " + path);
                player.open(path);
                Log.i("Start playing");
                player.start();
            }
        }
    }

    /**
     * Returns without touching the clocks until the call has a duration or is streaming. The call
     * clock is set back by the call's duration on every refresh; the point clock restarts only
     * while the call is in its first second. The base is in elapsedRealtime milliseconds: a 30 s
     * call gives a base 30,000 ms before now.
     */
    private void registerCallDurationTimer(View v, Call call) {
        int callDuration = call.getDuration();
        if (callDuration == 0 && call.getState() != Call.State.StreamsRunning) {
            return;
        }
        // The multiplication is in long for the wall-clock start; with 30 s of duration the start
        // falls 30,000 ms before now.
        currentCallStartMillis = System.currentTimeMillis() - callDuration * 1000L;
        if (callDuration == 0) {
            callForPointStartMillis = System.currentTimeMillis();
        }
        if (callListener != null) {
            callListener.onCallDurationChanged(SystemClock.elapsedRealtime() - callDuration * 1000);
        }
    }

    private void sendEndMessageCall() {
        // Only the caller's side sends the end message; incoming calls return here.
        if (isIncoming) {
            return;
        }

        String userId1 = UserPrefs.Companion.get().getUserId();
        String userId2 = callingUserId;
        String codesAndMsgType = getCodeActionEndCall();
        getMessageTypeEnd();

        // The flag passed after the user ids is true for voice calls, together with the
        // "type|id|seconds" code.
        if(getChatService() != null){
            getChatService().sendCallMessage(userId1, userId2, !isVideoCall,false, codesAndMsgType);
        }
    }

    /**
     * * Init UI for start *
     */
    private void initUI() {
        // Sets the manager's presence to on-the-phone; onDestroy switches it back to online.
        LinphoneManager.getInstance().changeStatusToOnThePhone();
    }

    private boolean isVideoEnabled(Call call) {
        if (call != null) {
            // Reads the negotiated current params, so this reflects what the call is actually
            // using rather than what was asked for; a null call counts as no video.
            return call.getCurrentParams().videoEnabled();
        }
        return false;
    }

    /**
     * refrest screen
     */
    private void refreshIncallUi() {
        refreshInCallActions();
        refreshCallList(getResources());
    }

    /**
     * Unbind drawables and click listeners of a view tree *
     */
    private void unbindDrawables(View view) {
        // Detaching background callbacks and clearing image click listeners lets the view tree be
        // released after the screen is destroyed.
        if (view.getBackground() != null) {
            view.getBackground().setCallback(null);
        }
        if (view instanceof ImageView) {
            view.setOnClickListener(null); // unbind listener
        }
        // AdapterView is skipped because it does not support removeAllViews; other groups are
        // emptied after their children have been unbound.
        if (view instanceof ViewGroup && !(view instanceof AdapterView)) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                unbindDrawables(((ViewGroup) view).getChildAt(i));
            }
            ((ViewGroup) view).removeAllViews();
        }
    }

    public interface OnCallListener {
        void onCallDurationChanged(long baseTime);
    }

    public static CallActivity instance() {
        return instance;
    }

    public static boolean isInstanciated() {
        return instance != null;
    }


    /**
     * The argument is the camera's current state: true turns the camera off and sends the
     * camera-off command, false turns it on and sends the camera-on command. The other party is
     * taken from userInfo, and the argument is returned unchanged, also when there is no call.
     */
    private boolean onOrOffVideo(boolean enabled) {
        Call call = LinphoneManager.getLc().getCurrentCall();
        if (call == null) {
            return enabled;
        }
        String cmd;

        if (enabled) {
            call.enableCamera(false);
            cmd = TURN_OFF_CAMERA;
        } else {
            call.enableCamera(true);
            cmd = TURN_ON_CAMERA;
        }

        String sendUserId = UserPrefs.Companion.get().getUserId();
        String receiverUserId = userInfo.getUserId();

        ChatService.Companion.sendOnOffVideoMessage(this, sendUserId, receiverUserId, cmd);
        return enabled;
    }

    /**
     * Starts the screen without the auto-answer extra, so calls started this way never
     * auto-answer.
     */
    public static void startInCall(Context context
            , boolean video, boolean isIncoming
            , CallUserInfo userInfo
            , String callingUserId) {
        Intent intent = new Intent(context, CallActivity.class);
        intent.putExtra(CallActivity.PARAMS_VIDEO, video);
        intent.putExtra(CallActivity.PARAMS_USER_INFO, userInfo);
        intent.putExtra(CallActivity.PARAMS_USER_ID, callingUserId);
        intent.putExtra(CallActivity.PARAMS_INCOMING, isIncoming);
        context.startActivity(intent);
    }

    public class BuyPointFinishReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only a close broadcast that reports a successful purchase triggers the server check;
            // any other close is ignored.
            if ("action_close_buy_point".equals(intent.getAction())
                    && intent.getBooleanExtra("params_buy_point_success", false)) {
                onPointChanged();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back button is disabled during a call
    }
}
