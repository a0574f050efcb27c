/*
 * Places an outgoing voice or video call through the Linphone core and shows a ringing screen
 * until the call connects, fails or is hung up. A static starter sets a shared flag and launches
 * the activity with the call type and callee in the intent. onCreate reads them, asks
 * LinphoneManager to place the call, builds the matching layout, requests permissions and defines
 * a core listener. onResume registers that listener, finds the outgoing call among the core's
 * calls and, for video with camera permission, binds a local camera preview; onPause removes the
 * listener and unbinds the camera. When the tracked call connects, the screen hands over to
 * CallActivity; declines, listed errors, network loss and the end button all terminate the call
 * through decline().
 */
package com.project.ui.screens.call.org.call;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.IBinder;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.camera.view.PreviewView;

import com.base.utils.ImageUtil;
import com.google.common.util.concurrent.ListenableFuture;
import com.project.CircleImageRequest;
import com.project.MyApplication;
import com.project.R;
import com.project.chat.message.messagetype.MessageType;
import com.project.prefers.UserPrefs;
import com.project.ui.models.CallUserInfo;
import com.project.ui.screens.call.org.activities.LinphoneGenericActivity;
import com.project.ui.screens.call.org.linphone.LinphoneManager;
import com.project.ui.screens.call.org.linphone.LinphoneUtils;

import java.util.concurrent.ExecutionException;

import org.linphone.core.Call;
import org.linphone.core.Core;
import org.linphone.core.CoreListenerStub;
import org.linphone.core.Reason;
import org.linphone.mediastream.Log;

import androidx.camera.lifecycle.ProcessCameraProvider;
import androidx.camera.core.CameraSelector;
import androidx.core.content.ContextCompat;
import unnamed.PermissionHelper;
import androidx.camera.core.Preview;

public class CallOutgoingActivity extends LinphoneGenericActivity implements View.OnClickListener {
    public static final String TAG = "CallOutgoingActivity";
    private static final String USER_INFO = "user.info";
    private static final String CALL_TYPE = "call.type";
    private static final int TYPE_VOICE = 0;
    private static final int TYPE_VIDEO = 1;

    /**
     * Guard shared by both starters: a start is ignored while it is true. It is cleared in onPause
     * and onDestroy.
     */
    private static Boolean sCalling = false;
    /**
     * Set in onCreate and on every onResume, cleared in onDestroy; read through instance() and
     * isInstanciated().
     */
    private static CallOutgoingActivity instance = null;
    /**
     * Holds TYPE_VOICE or TYPE_VIDEO, read from the intent and defaulting to voice.
     */
    private int callType;
    private CallUserInfo callUserInfo;

    private boolean isMicMuted;
    private boolean isSpeakerEnabled;
    /**
     * The outgoing call located in onResume. The listener compares calls to it by reference, and
     * decline() terminates it, so decline() depends on onResume having found it.
     */
    private Call mCall;
    private CoreListenerStub mListener;
    private HeadsetReceiver audioReceiver;

    private ImageView ivAvatar;
    private ImageView mAvatarBg;

    private View btnEnd;
    private TextView tvStatus;
    private TextView tvUserName;
    private Animation mAvatarBgAnimation;
    /**
     * Loaded lazily from prefs by getCodeActionEndNoAnswer and cached after the first read.
     */
    private String startedMessageId;
    private PreviewView cameraPreview;
    /**
     * Created in onCreate and resolved only when a video preview is opened.
     */
    private ListenableFuture<ProcessCameraProvider> cameraProviderFuture;
    private ProcessCameraProvider cameraProvider;


    /**
     * Launches with TYPE_VOICE only when sCalling is false, checking and setting it inside a block
     * synchronized on the flag.
     */
    public static void startVoiceCall(Context context, CallUserInfo userInfo) {
        synchronized (sCalling) {
            if (!sCalling) {
                sCalling = true;
                Intent i = new Intent(context, CallOutgoingActivity.class);
                i.putExtra(CALL_TYPE, TYPE_VOICE);
                i.putExtra(USER_INFO, userInfo);
                context.startActivity(i);
            }
        }
    }

    /**
     * Same as startVoiceCall but with TYPE_VIDEO. Both share sCalling, so a pending voice start
     * also blocks a video start until the flag is cleared.
     */
    public static void startVideoCall(Context context, CallUserInfo userInfo) {
        synchronized (sCalling) {
            if (!sCalling) {
                sCalling = true;
                Intent i = new Intent(context, CallOutgoingActivity.class);
                i.putExtra(CALL_TYPE, TYPE_VIDEO);
                i.putExtra(USER_INFO, userInfo);
                context.startActivity(i);
            }
        }
    }

    public static CallOutgoingActivity instance() {
        return instance;
    }

    public static boolean isInstanciated() {
        return instance != null;
    }

    /*===========================LIFE CYCLE=======================*/
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        cameraProviderFuture = ProcessCameraProvider.getInstance(this);
        // parseData must come first because excuteCall and the layout both need callType and
        // callUserInfo. The call is placed before any view exists.
        parseData();
        excuteCall(callType, callUserInfo);
        if (getResources().getBoolean(R.bool.orientation_portrait_only)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        // set user calling
        UserPrefs.Companion.get().setIsCallingProcess(CallOutgoingActivity.TAG, true);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        //set UI
        initViews();
        setUserInfo(callUserInfo);

        isMicMuted = false;
        isSpeakerEnabled = false;
        // Lets the ringing screen appear over the lock screen and wake the display.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);

        // Registered in onResume and removed in onPause, so it only reacts while the screen is in
        // the foreground.
        mListener = new CoreListenerStub() {

            @Override
            public void onCallStateChanged(Core core, Call call, Call.State state, String message) {
                // Only the tracked call reaching Connected moves on to CallActivity, passing the
                // video flag and callee. It returns before the call-count check below.
                if (call == mCall && Call.State.Connected == state) {
                    CallActivity.startInCall(CallOutgoingActivity.this, callType == TYPE_VIDEO, false, callUserInfo, callUserInfo.getUserId());
                    finish();
                    return;
                } else if (state == Call.State.Error) {
                    if (call.getErrorInfo().getReason() == Reason.Declined) {
                        decline();
                    } else if (call.getErrorInfo().getReason() == Reason.NotFound) {
                        decline();
                    } else if (call.getErrorInfo().getReason() == Reason.NotAcceptable) {
                        decline();
                    } else if (call.getErrorInfo().getReason() == Reason.Busy) {
                        decline();
                    } else if (message != null) {
                        decline();
                    }
                } else if (state == Call.State.End) {
                    if (call.getErrorInfo().getReason() == Reason.Declined) {
                        decline();
                    }
                }

                // After each state change, the screen closes once the core holds no calls. For
                // example, a remote hang-up gives End with a non-Declined reason and a count of 0,
                // so finish() runs.
                if (LinphoneManager.getLc().getCallsNb() == 0) {
                    finish();
                }
            }
        };
        instance = this;

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Only the video layout starts the background animation, so cleanup is limited to video
        // calls.
        if (callType == TYPE_VIDEO && mAvatarBg != null && mAvatarBgAnimation != null) {
            mAvatarBg.clearAnimation();
            mAvatarBgAnimation.cancel();
            mAvatarBgAnimation = null;
        }


        // release callingProcess
        UserPrefs.Companion.get().setIsCallingProcess(CallOutgoingActivity.TAG, false);

        // The receiver exists only if it was registered, so this check avoids unregistering one
        // that never was.
        if (audioReceiver != null) {
            unregisterReceiver(audioReceiver);
        }

        instance = null;
        // Clears the flag so the static starters can launch a new call.
        sCalling = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        instance = this;
        Core core = LinphoneManager.getLcIfManagerNotDestroyedOrNull();
        if (core != null) {
            core.addListener(mListener);
        }

        // mCall is re-found on each resume. The first call in an outgoing state wins. If a call in
        // StreamsRunning comes earlier in the list, the screen closes because the call is already
        // running.
        mCall = null;

        if (LinphoneManager.getLcIfManagerNotDestroyedOrNull() != null) {
            for (Call call : LinphoneUtils.getCalls(LinphoneManager.getLc())) {
                Call.State cstate = call.getState();
                if (Call.State.OutgoingInit == cstate || Call.State.OutgoingProgress == cstate
                        || Call.State.OutgoingRinging == cstate || Call.State.OutgoingEarlyMedia == cstate) {
                    mCall = call;
                    break;
                } else if (Call.State.StreamsRunning == cstate) {
                    finish();
                    return;
                }
            }
        }

        // This also triggers when the core was destroyed, because the search is then skipped.
        if (mCall == null) {
            Log.e("Couldn't find outgoing call");
            finish();
            return;
        }

        // The preview opens only for video calls whose CAMERA permission is already held at resume
        // time.
        boolean isCamera = PermissionHelper.INSTANCE.hasPermissions(this, new String[]{Manifest.permission.CAMERA});
        if (isCamera && callType == TYPE_VIDEO) {
            LinphoneUtils.reloadVideoDevices();
            cameraOpen();
        }
    }

    private void cameraOpen() {
        setCameraProviderListener();
    }

    private void setCameraProviderListener() {
        // The listener runs on the main executor once the provider future completes.
        cameraProviderFuture.addListener(() -> {
            try {
                cameraProvider = cameraProviderFuture.get();
                bindPreview(cameraProvider);
            } catch (ExecutionException | InterruptedException e) {
                // camera provider unavailable, preview is not shown
            }
        }, ContextCompat.getMainExecutor(this));
    }

    @Override
    public void onPause() {
        Core core = LinphoneManager.getLcIfManagerNotDestroyedOrNull();
        if (core != null) {
            core.removeListener(mListener);
        }
        super.onPause();
        // sCalling is cleared on pause, so starters work again while this activity still exists in
        // the background.
        sCalling = false;

        // stop all camera stream
        if (cameraProvider != null) {
            // Releases the use cases bound by bindPreview.
            cameraProvider.unbindAll();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Volume keys adjust the music stream. The back key is consumed, so the call can only be
        // left through the end button or a call event.
        if (LinphoneUtils.onKeyVolumeAdjust(keyCode, AudioManager.STREAM_MUSIC)) return true;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }


    @Override
    public void onNetworkDisconnected() {
        // Losing the network ends the call the same way the end button does.
        decline();
    }

    private void decline() {
        LinphoneManager.getLc().terminateCall(mCall);
        finish();
    }

    private void parseData() {
        // A missing type falls back to voice.
        callType = getIntent().getIntExtra(CALL_TYPE, TYPE_VOICE);
        callUserInfo = getIntent().getParcelableExtra(USER_INFO);
    }

    /**
     * A type other than the two constants places no call.
     */
    private void excuteCall(int type, CallUserInfo userInfo) {
        if (type == TYPE_VOICE) {
            LinphoneManager.getInstance().newOutgoingCall(userInfo, false);
        } else if (type == TYPE_VIDEO) {
            LinphoneManager.getInstance().newOutgoingCall(userInfo, true);
        }
    }

    private void initViews() {
        // The video layout also supplies the camera preview view and the animated avatar
        // background.
        int layoutCall = callType == TYPE_VIDEO ? R.layout.activity_outgoing_video : R.layout.activity_outgoing_voice;
        setContentView(layoutCall);

        btnEnd = findViewById(R.id.btn_end);
        tvUserName = findViewById(com.popo.popo.R.id.tv_name);
        tvStatus = findViewById(R.id.tv_status);
        ivAvatar = findViewById(com.popo.popo.R.id.iv_avatar);
        mAvatarBg = findViewById(R.id.avatar_background);
        btnEnd.setOnClickListener(this);
        if (callType == TYPE_VIDEO) {
            cameraPreview = findViewById(R.id.previewCamera);
            mAvatarBg = findViewById(R.id.avatar_background);
            mAvatarBgAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.anim_bg_avatar_video_call);
            mAvatarBg.startAnimation(mAvatarBgAnimation);
        }
        // Runs after the views are bound. Both permission lists use request code 3.
        checkAndRequestCallPermissions();
    }

    private void setUserInfo(CallUserInfo userInfo) {
        String token = UserPrefs.Companion.get().getToken();
        String avatar = userInfo.getAvatarId();
        tvUserName.setText(userInfo.getUserName());
        tvStatus.setText(R.string.ringing);
        tvStatus.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.push_up_in_out));

        // The avatar URL is built from the session token and the callee's avatar id, and the
        // gender is passed through to the image loader.
        String url = new CircleImageRequest(token, avatar).toURL();
        ImageUtil.INSTANCE.loadAvatarWithSize(MyApplication.Companion.get(), url, ivAvatar, userInfo.getGender(), Integer.MIN_VALUE, Integer.MIN_VALUE);
    }

    /*===========================HANDLE CALL PERMISSIONS=======================*/
    private void checkAndRequestCallPermissions() {
        PermissionHelper permissionHelper = PermissionHelper.INSTANCE;
        boolean isAudio = permissionHelper.hasPermissions(this, new String[]{Manifest.permission.RECORD_AUDIO});

        // For voice calls with audio already granted, the headset receiver is registered at once.
        // The requests below are still made either way.
        if (isAudio && callType == TYPE_VOICE) {
            initAudioReceiver();
        }

        if (callType == TYPE_VIDEO) {
            permissionHelper.requestPermissions(this, new String[]{Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA, Manifest.permission.READ_PHONE_STATE},
                    3);
        } else {
            permissionHelper.requestPermissions(this,
                    new String[]{Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_PHONE_STATE},
                    3);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // All results go to onPermissionGrant; the request code is not checked.
        onPermissionGrant(permissions, grantResults);
    }

    public void onPermissionGrant(String[] permissions, int[] grantResults) {
        // Walks the paired arrays up to the shorter length. On the first granted RECORD_AUDIO it
        // registers the receiver for voice calls, unless one already exists, and stops. Denied
        // results are ignored.
        for (int i = 0, max = Math.min(permissions.length, grantResults.length); i < max; i++) {
            String perm = permissions[i];
            if (perm.equals(Manifest.permission.RECORD_AUDIO)) {
                if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                    if (callType == TYPE_VOICE && audioReceiver == null) {
                        initAudioReceiver();
                    }
                    break;
                }
            }
        }
    }

    public class HeadsetReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(AudioManager.ACTION_HEADSET_PLUG)) {
                // Reads the headset plug state: 1 turns the speaker off, 0 turns it on for video
                // calls only, and any other value, including the missing default of -1, does
                // nothing.
                int state = intent.getIntExtra("state", -1);
                switch (state) {
                    case 0:
                        if (callType == TYPE_VIDEO) {
                            LinphoneManager.getInstance().enableSpeaker(true);
                        }
                        break;
                    case 1:
                        LinphoneManager.getInstance().enableSpeaker(false);
                        break;
                    default:
                }
            }
        }
    }


    private void initAudioReceiver() {
        // Turns the speaker off before listening, so audio starts without the loudspeaker until a
        // plug event changes it.
        LinphoneManager.getInstance().enableSpeaker(false);
        audioReceiver = new HeadsetReceiver();
        IntentFilter audioFilter = new IntentFilter(AudioManager.ACTION_HEADSET_PLUG);
        registerReceiver(audioReceiver, audioFilter);

    }

    /*===========================HANDLE CLICK EVENTS=======================*/
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_end) {
            decline();
        }

    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        super.onServiceConnected(name, service);
        // The ping goes from the signed-in user to the callee, and only if the chat service is
        // available. The stored started-message id is reset to empty first.
        String sendId = UserPrefs.Companion.get().getUserId();
        String receiveId = callUserInfo.getUserId();
        getCodeActionStart();
        // reset the started call message id
        UserPrefs.Companion.get().setStartedCallMessageId("");
        if (getChatService() != null)
            getChatService().sendCallPingMessage(sendId, receiveId);
    }

    /**
     * Builds a preview use case, points it at the previewCamera view's surface and binds it to
     * this activity's lifecycle. Any exception is printed and the preview stays empty.
     */
    public void bindPreview(ProcessCameraProvider cameraProvider) {
        try {
            Preview previewBuilder = new Preview.Builder().build();

            CameraSelector cameraSelectorBuilder = new CameraSelector.Builder()
                    .setLensFacing(0)
                    .build();

            previewBuilder.setSurfaceProvider(cameraPreview.getSurfaceProvider());
            cameraProvider.bindToLifecycle(this, cameraSelectorBuilder, previewBuilder);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public String getCodeActionStart() {
        // Returns "5" for video and "1" for voice, as strings.
        return "" + (callType == TYPE_VIDEO ? 5 : 1);
    }

    /**
     * With a cached id of "m1", a video call yields "7|m1|0" and a voice call "3|m1|0". Once
     * cached, the id is not re-read from prefs.
     */
    public String getCodeActionEndNoAnswer() {
        if (startedMessageId == null) {
            startedMessageId = UserPrefs.Companion.get().getStartedCallMessageId();
        }
        // end code | started message id | 0
        return "" + (callType == TYPE_VIDEO ? 7 : 3) + "|" + startedMessageId + "|0";
    }

    public MessageType getMessageTypeStart() {
        // Anything other than voice maps to SVIDEO.
        return callType == TYPE_VOICE ? MessageType.SVOICE : MessageType.SVIDEO;
    }

    public MessageType getMessageTypeEnd() {
        // Anything other than video maps to EVOICE.
        return callType == TYPE_VIDEO ? MessageType.EVIDEO : MessageType.EVOICE;
    }
}
