/*
 * Shows the ringing screen for an incoming Linphone call and lets the user answer or reject it.
 * onCreate finds the first call in IncomingReceived state and picks the video or voice layout from
 * the caller's parameters. It also asks for permissions and registers receivers for ringer-mode
 * changes and, for voice calls, headset plugging. onResume attaches a core listener, looks the
 * call up again and, for video, binds a CameraX preview. The caller's username drives a basic-info
 * request whose answer fills in name and avatar. Answering opens the in-call screen; declining, a
 * network loss or destroy while still ringing terminates the call.
 */
package com.project.ui.screens.call.org.call;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.camera.view.PreviewView;

import com.base.api.errors.BaseError;
import com.base.utils.ImageUtil;
import com.google.common.util.concurrent.ListenableFuture;
import com.project.CircleImageRequest;
import com.project.MyApplication;
import com.project.R;
import com.project.prefers.UserPrefs;
import com.project.ui.models.CallUserInfo;
import com.project.ui.models.GetBasicInfoRequest;
import com.project.ui.models.GetBasicInfoResponse;
import com.project.ui.screens.call.org.activities.LinphoneGenericActivity;
import com.project.ui.screens.call.org.linphone.LinphoneManager;
import com.project.ui.screens.call.org.linphone.LinphonePreferences;
import com.project.ui.screens.call.org.linphone.LinphoneService;
import com.project.ui.screens.call.org.linphone.LinphoneUtils;

import java.util.ArrayList;
import java.util.concurrent.ExecutionException;

import org.linphone.core.Call;
import org.linphone.core.CallParams;
import org.linphone.core.Core;
import org.linphone.core.CoreListenerStub;
import org.linphone.mediastream.Log;

import kotlin.jvm.functions.Function2;
import androidx.camera.lifecycle.ProcessCameraProvider;
import androidx.camera.core.CameraSelector;
import androidx.core.content.ContextCompat;
import kotlin.Unit;
import unnamed.ApiResponse;
import unnamed.PermissionHelper;
import androidx.camera.core.Preview;

public class CallIncomingActivity extends LinphoneGenericActivity implements View.OnClickListener {

    public static final String TAG = "CallIncomingActivity";
    /**
     * Points at the live screen; set in onCreate and onResume, cleared in onDestroy, and read
     * through instance() and isInstanciated().
     */
    private static CallIncomingActivity instance;
    private Call mCall;
    private CoreListenerStub mListener;
    private View btnAccept, btnDecline;
    private TextView tvUserName;
    private TextView tvStatus;
    private ImageView ivAvatar;
    /**
     * Lets only the first of answer or decline act, so repeated taps or a network loss after a tap
     * do nothing; reset to false on every onResume.
     */
    private boolean alreadyAcceptedOrDeniedCall;
    /**
     * Starts true and changes only in onCreate, when preferences exist and automatic acceptance of
     * video requests is on; it then follows whether the caller's parameters enable video. It
     * selects the layout, the permissions asked for and whether a camera preview is bound.
     */
    private boolean isVideoCall = true;
    private static final String LOADER_ID_BASIC_USER_INFO = "LOADER_ID_BASIC_USER_INFO";
    private CallUserInfo mUserInfo;
    private ImageView mAvatarBg;
    private Animation mAvatarBgAnimation;
    private PreviewView cameraPreview;
    private ListenableFuture<ProcessCameraProvider> cameraProviderFuture;
    public ProcessCameraProvider cameraProvider;
    private HeadsetPlugReceiver audioReceiver;
    /**
     * Set by setUserInfo and handed to the in-call screen on answer; stays null if the info
     * request has not returned by then.
     */
    private CallUserInfo userInfo;

    /**
     * Starts or stops the vibration when the ringer mode changes: vibration stops when it is
     * disabled in the preferences or the ringer is put in RINGER_MODE_SILENT.
     */
    private BroadcastReceiver mRingerModeChangedReceiver =
            new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    // A missing extra counts as normal ringer mode, so the outcome then rests on
                    // the vibration preference and on whether a call was found.
                    int ringerMode =
                            intent.getIntExtra(
                                    AudioManager.EXTRA_RINGER_MODE, AudioManager.RINGER_MODE_NORMAL);
                    if (!UserPrefs.Companion.get().isVibration() || ringerMode == AudioManager.RINGER_MODE_SILENT) {
                        LinphoneManager.getInstance().stopVibrate();
                    } else if (mCall != null) {
                        LinphoneManager.getInstance().vibrate();
                    }
                }
            };

    /**
     * Registered only for voice calls, once RECORD_AUDIO is held; onDestroy unregisters it when it
     * is non-null.
     */
    private void initAudioReceiver() {
        audioReceiver = new HeadsetPlugReceiver();
        IntentFilter audioFilter = new IntentFilter(Intent.ACTION_HEADSET_PLUG);
        registerReceiver(audioReceiver, audioFilter);
    }


    public static CallIncomingActivity instance() {
        return instance;
    }

    public static boolean isInstanciated() {
        return instance != null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The future is created first so that cameraOpen, reached from onResume, always has one to
        // attach its listener to.
        cameraProviderFuture = ProcessCameraProvider.getInstance(this);

        if (getResources().getBoolean(R.bool.orientation_portrait_only)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        // Marks a call as in progress under this screen's tag; onDestroy clears it with the same
        // tag.
        UserPrefs.Companion.get().setIsCallingProcess(TAG, true);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Must run before initView, because the layout choice reads isVideoCall, which comes from
        // the found call's remote parameters.
        lookupCurrentCall();
        if (LinphonePreferences.instance() != null) {
            if (mCall != null && mCall.getRemoteParams() != null &&
                    LinphonePreferences.instance().shouldAutomaticallyAcceptVideoRequests()) {
                isVideoCall = mCall.getRemoteParams().videoEnabled();
            }
        }
        initView();
        registerReceiver(
                mRingerModeChangedReceiver,
                new IntentFilter(AudioManager.RINGER_MODE_CHANGED_ACTION));
        getWindow()
                .addFlags(
                        WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
                                | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                                | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        btnAccept.setOnClickListener(this);
        btnDecline.setOnClickListener(this);
        // Closes the screen when the tracked call ends, and on StreamsRunning re-applies the
        // current speaker setting. It is added in onResume and removed in onPause.
        mListener =
                new CoreListenerStub() {
                    @Override
                    public void onCallStateChanged(
                            Core lc, Call call, Call.State state, String message) {
                        if (call == mCall && Call.State.End == state) {
                            finish();
                        }
                        if (state == Call.State.StreamsRunning) {
                            Log.e("CallIncommingActivity - onCreate -  State.StreamsRunning - speaker = " + LinphoneManager.getInstance().isSpeakerEnabled());
                            LinphoneManager.getInstance().enableSpeaker(LinphoneManager.getInstance().isSpeakerEnabled());
                        }
                    }
                };

        instance = this;
    }

    /**
     * setContentView has to come first because every lookup below reads from the chosen layout;
     * the preview and avatar background exist only in the video layout.
     */
    private void initView() {
        if (isVideoCall) {
            setContentView(R.layout.activity_incoming_video);
        } else {
            setContentView(R.layout.activity_incoming_voice);
        }
        btnAccept = findViewById(R.id.btn_answer);
        btnDecline = findViewById(R.id.btn_end);
        tvUserName = findViewById(com.popo.popo.R.id.tv_name);
        tvStatus = findViewById(R.id.tv_status);
        tvStatus.setText(getString(R.string.base_call));
        ivAvatar = findViewById(com.popo.popo.R.id.iv_avatar);
        if (isVideoCall) {
            cameraPreview = findViewById(R.id.previewCamera);
            mAvatarBg = findViewById(R.id.avatar_background);
            mAvatarBgAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.anim_bg_avatar_video_call);
            mAvatarBg.startAnimation(mAvatarBgAnimation);
        }
        checkAndRequestCallPermissions();
    }

    /**
     * For a voice call that already holds RECORD_AUDIO the headset receiver is registered at once;
     * otherwise onPermissionGrant registers it when the grant arrives. Both branches use the same
     * request code, and results come back through onRequestPermissionsResult.
     */
    private void checkAndRequestCallPermissions() {
        ArrayList<String> permissionsList = new ArrayList<>();
        if (PermissionHelper.INSTANCE.hasPermissions(this, new String[]{Manifest.permission.RECORD_AUDIO}) && !isVideoCall) {
            initAudioReceiver();
        }
        if (isVideoCall) {
            permissionsList.add(Manifest.permission.RECORD_AUDIO);
            permissionsList.add(Manifest.permission.CAMERA);
            permissionsList.add(Manifest.permission.READ_PHONE_STATE);
            PermissionHelper.INSTANCE.requestPermissions(
                    CallIncomingActivity.this, permissionsList.toArray(new String[0]), 3);
        } else {
            permissionsList.add(Manifest.permission.RECORD_AUDIO);
            permissionsList.add(Manifest.permission.READ_PHONE_STATE);
            PermissionHelper.INSTANCE.requestPermissions(
                    CallIncomingActivity.this, permissionsList.toArray(new String[0]), 3);
        }
    }


    @Override
    public void onPause() {
        // The listener is removed here and added again in onResume, so call-state events reach
        // this screen only while it is in front; unbinding releases the camera while hidden.
        Core core = LinphoneManager.getLcIfManagerNotDestroyedOrNull();
        if (core != null) {
            core.removeListener(mListener);
        }
        super.onPause();
        if (cameraProvider != null) {
            cameraProvider.unbindAll();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        instance = this;

        Core core = LinphoneManager.getLcIfManagerNotDestroyedOrNull();
        if (core != null) {
            core.addListener(mListener);
        }

        // State is reset and the call found again on every resume; if no call is still in
        // IncomingReceived state, for example after the caller hung up while the screen was
        // paused, the screen closes.
        alreadyAcceptedOrDeniedCall = false;
        mCall = null;
        lookupCurrentCall();
        if (mCall == null) {
            Log.d("Couldn't find incoming call");
            finish();
            return;
        }

        // Any earlier binding is dropped first, so each resume binds one fresh preview; without
        // CAMERA, or for voice calls, no preview is shown.
        if (PermissionHelper.INSTANCE.hasPermissions(this, new String[]{Manifest.permission.CAMERA}) && isVideoCall) {
            LinphoneUtils.reloadVideoDevices();
            if (cameraProvider != null) {
                cameraProvider.unbindAll();
            }
            cameraOpen();
        }

    }

    /**
     * With no core this returns without touching mCall, which onResume has just set to null. Only
     * the first ringing call is taken, and each find also starts a user-info request.
     */
    private void lookupCurrentCall() {
        if (LinphoneManager.getLcIfManagerNotDestroyedOrNull() == null) return;
        for (Call call : LinphoneUtils.getCalls(LinphoneManager.getLc())) {
            if (Call.State.IncomingReceived == call.getState()) {
                mCall = call;
                requestUserInfo();
                break;
            }
        }
    }

    /**
     * The error callback does nothing, so on failure the screen keeps the layout's default name
     * and avatar; both callbacks return null in place of Unit.
     */
    private void requestUserInfo() {
        String userName = mCall.getRemoteAddress().getUsername();
        GetBasicInfoRequest request = new GetBasicInfoRequest(userName);
        MyApplication.Companion.get().getApi().getBasicUserInfo(
                LOADER_ID_BASIC_USER_INFO,
                request,
                new Function2<String, BaseError, Unit>() {
                    @Override
                    public Unit invoke(String loaderId, BaseError error) {
                        return null;
                    }
                },
                new Function2<String, ApiResponse<GetBasicInfoResponse>, Unit>() {
                    @Override
                    public Unit invoke(String loaderId, ApiResponse<GetBasicInfoResponse> response) {
                        // Non-zero codes arrive with null data and are ignored like errors.
                        // Otherwise postExecute is called on the data before its fields are read.
                        GetBasicInfoResponse data = response.getData();
                        if (data == null) {
                            return null;
                        }
                        data.postExecute();
                        handleGetBasicInfoResponse(data);
                        return null;
                    }
                }

        );

    }

    /**
     * Copies the response fields into a CallUserInfo, which setUserInfo then shows and keeps for
     * the in-call screen.
     */
    private void handleGetBasicInfoResponse(GetBasicInfoResponse response) {
        String userName = response.getUserName();
        String userId = response.getUserId();
        String avataId = response.getAvataId();
        int gender = response.getGender();
        int age = response.getAge();
        String regionTemp = response.getRegionTemp();
        String jobTemp = response.getJobTemp();
        mUserInfo = new CallUserInfo(userName, userId, avataId, gender, age, regionTemp, jobTemp);
        setUserInfo(mUserInfo);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The animation exists only for video calls, where initView started it, so it is stopped
        // and dropped here.
        if (isVideoCall && mAvatarBg != null && mAvatarBgAnimation != null) {
            mAvatarBg.clearAnimation();
            mAvatarBgAnimation.cancel();
            mAvatarBgAnimation = null;
        }
        // Also called on a successful answer; the helper swallows the error from a second
        // unregister.
        unregisterRingerModeChangedReceiver();
        UserPrefs.Companion.get().setIsCallingProcess(TAG, false);
        if (audioReceiver != null) {
            unregisterReceiver(audioReceiver);
        }
        // Only a call still ringing here is ended; an answered call goes on in the in-call screen,
        // and a configuration change shows this screen again.
        Core core = LinphoneManager.getLcIfManagerNotDestroyedOrNull();
        // The check on isChangingConfigurations keeps a rotation from rejecting the call.
        if (core != null && mCall != null && mCall.getState() == Call.State.IncomingReceived
                && !isChangingConfigurations()) {
            core.terminateCall(mCall);
        }
        instance = null;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Volume keys adjust the ring stream, and the back key is consumed so the user must answer
        // or decline.
        if (LinphoneUtils.onKeyVolumeAdjust(keyCode, AudioManager.STREAM_RING)) {
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Low bandwidth is requested when the service context reports no high-bandwidth connection. If
     * params cannot be made or acceptance fails, a toast is shown and the guard flag stays set, so
     * later taps do nothing. The in-call screen opens only when the caller's username is known;
     * this screen is not finished here.
     */
    private void answer() {
        if (alreadyAcceptedOrDeniedCall) return;
        alreadyAcceptedOrDeniedCall = true;

        final Core core = LinphoneManager.getLc();
        CallParams params = core.createCallParams(mCall);
        boolean isLowBandwidthConnection =
                !LinphoneUtils.isHighBandwidthConnection(
                        LinphoneService.instance().getApplicationContext());

        if (params != null) {
            params.enableLowBandwidth(isLowBandwidthConnection);
        } else {
            Log.e("Could not create call params for call");
        }

        if (params == null
                || !LinphoneManager.getInstance().acceptCallWithParams(mCall, params)) {
            Toast.makeText(this, R.string.couldnt_accept_call, Toast.LENGTH_LONG).show();
        } else {
            unregisterRingerModeChangedReceiver();
            if (mCall != null
                    && mCall.getRemoteAddress() != null
                    && mCall.getRemoteAddress().getUsername() != null) {

                CallActivity.startInCall(this, isVideoCall, true, userInfo, mCall.getRemoteAddress().getUsername());
            }
        }
    }

    private void cameraOpen() {
        setCameraProviderListener();
    }

    /**
     * Any exception from building or binding is printed and swallowed, leaving the preview empty.
     */
    private void bindPreview(@NonNull ProcessCameraProvider cameraProvider) {
        try {
            Preview preview = new Preview.Builder().build();
            CameraSelector cameraSelectorConfig = new CameraSelector.Builder()
                    .setLensFacing(0)
                    .build();
            preview.setSurfaceProvider(cameraPreview.getSurfaceProvider());
            cameraProvider.bindToLifecycle(this, cameraSelectorConfig, preview);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setCameraProviderListener() {
        // The listener runs on the main thread once the future completes, or straight away if it
        // already has; failures are ignored and leave cameraProvider unset.
        cameraProviderFuture.addListener(() -> {
            try {
                cameraProvider = cameraProviderFuture.get();
                bindPreview(cameraProvider);
            } catch (ExecutionException | InterruptedException ignored) {
            }
        }, ContextCompat.getMainExecutor(this));
    }

    @Override
    public void onNetworkDisconnected() {
        // Losing the network rejects the call exactly as the decline button does.
        decline();
    }

    /**
     * Terminates the tracked call and closes the screen, unless answer or decline has already run.
     */
    private void decline() {
        if (alreadyAcceptedOrDeniedCall) return;

        alreadyAcceptedOrDeniedCall = true;
        LinphoneManager.getLc().terminateCall(mCall);
        finish();
    }

    /**
     * Vibration is stopped before unregistering, so it stops even when the receiver was already
     * removed and the exception is caught.
     */
    private void unregisterRingerModeChangedReceiver() {
        try {
            LinphoneManager.getInstance().stopVibrate();
            unregisterReceiver(mRingerModeChangedReceiver);
        } catch (IllegalArgumentException iae) {
            // Receiver was not registered
        }
    }

    public class HeadsetPlugReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(Intent.ACTION_HEADSET_PLUG)) {
                // A missing extra gives -1, which matches no case, so the speaker is left as it
                // is.
                int headsetPlugState = intent.getIntExtra("state", -1);

                switch (headsetPlugState) {
                    case 0: //Headset unplugged
                        LinphoneManager.getInstance().enableSpeaker(true);
                        break;
                    case 1: //Headset plugged
                        LinphoneManager.getInstance().enableSpeaker(false);
                        break;
                }
            }
        }
    }

    /**
     * Walks the paired arrays up to the shorter length; the first granted RECORD_AUDIO registers
     * the headset receiver for a voice call and ends the loop, while video calls ignore the
     * result.
     */
    public void onPermissionGrant(String[] permissions, int[] results) {
        int len = Math.min(permissions.length, results.length);
        for (int i = 0; i < len; i++) {
            if (permissions[i].equals(Manifest.permission.RECORD_AUDIO)
                    && results[i] == PackageManager.PERMISSION_GRANTED) {
                if (!isVideoCall) {
                    initAudioReceiver();
                    return;
                }
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(
            int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        onPermissionGrant(permissions, grantResults);
    }


    /**
     * The saved token and the avatar id build the avatar URL, and gender is passed to the loader
     * along with the image view; the status text is reset and animated in.
     */
    private void setUserInfo(CallUserInfo response) {
        userInfo = response;
        String token = UserPrefs.Companion.get().getToken();
        String avataId = response.getAvatarId();
        tvUserName.setText(response.getUserName());
        tvStatus.setText(getString(R.string.base_call));
        tvStatus.startAnimation(
                AnimationUtils.loadAnimation(getApplicationContext(), R.anim.push_up_in_out));
        CircleImageRequest circleImageRequest = new CircleImageRequest(token, avataId);
        ImageUtil.INSTANCE.loadAvatarWithSize(MyApplication.Companion.get(), circleImageRequest.toURL(), ivAvatar, response.getGender(), Integer.MIN_VALUE, Integer.MIN_VALUE);
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the clicked view's id to answer or decline; other ids are ignored.
        int id = v.getId();
        if (id == R.id.btn_answer) {
            answer();
        } else if (id == R.id.btn_end) {
            decline();
        }
    }
}
