/*
 * Audio-call screen shown inside CallActivity, with the peer's name and avatar, a call timer and
 * buttons for mute, speaker, buy-points and hang-up, each passed on to the host activity. Peer
 * details come from the "call.user.info" argument or, if that is absent, from a basic-info API
 * request for "call.user.id". The fragment registers as the activity's call listener when its view
 * is built and unregisters in onDestroyView. Between onStart and onStop it listens to
 * AudioOutputManager, so a connected Bluetooth headset forces the speaker off and disables its
 * toggle. The chronometer is started from onCallDurationChanged and reports each tick back to the
 * activity.
 */
package com.project.ui.screens.call.org.call;

import android.media.AudioManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.base.api.errors.BaseError;
import com.base.utils.ImageUtil;
import com.project.CircleImageRequest;
import com.project.MyApplication;
import com.project.R;
import com.project.prefers.UserPrefs;
import com.project.ui.models.CallUserInfo;
import com.project.ui.models.GetBasicInfoRequest;
import com.project.ui.models.GetBasicInfoResponse;
import com.project.ui.screens.call.org.linphone.AudioOutputManager;
import com.project.ui.screens.call.org.linphone.LinphoneManager;

import kotlin.jvm.functions.Function2;
import kotlin.Unit;
import unnamed.ApiResponse;

public class CallAudioFragment extends Fragment implements View.OnClickListener, CallActivity.OnCallListener, Chronometer.OnChronometerTickListener, AudioOutputManager.OnEventListener {

    private static final String LOADER_ID_BASIC_USER_INFO = "LOADER_BASIC_USER_INFO";

    private CallActivity callActivity;
    private CallUserInfo userInfo;

    private ImageView ivAvatar;
    private TextView tvName;
    private Chronometer timer;
    private View btnMicrophone;
    private View btnEnd;
    private View btnPoint;
    private ToggleButton btnSpeaker;
    private String callUserId;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast throws ClassCastException if this fragment is attached to any activity other
        // than CallActivity.
        callActivity = (CallActivity) getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_incall_audio, container, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (callActivity != null) {
            // Pairs with callActivity.register(this) in bindEvent, so the activity stops calling
            // into views that are gone.
            callActivity.unregister();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (callActivity != null) {
            callActivity.removeCallbacks();
        }
        AudioOutputManager audioOutputManager = LinphoneManager.getInstance().getAudioOutputManager();
        if (audioOutputManager != null) {
            audioOutputManager.setEventListener(this);
            // btnSpeaker is already bound, because onViewCreated runs before onStart; the handling
            // matches onBluetoothScoAudioStateUpdated for a connected SCO link.
            if (audioOutputManager.getBluetoothState() != null && audioOutputManager.getBluetoothState() == AudioOutputManager.BluetoothState.CONNECTED) {
                btnSpeaker.setChecked(false);
                btnSpeaker.setSelected(false);
                btnSpeaker.setEnabled(false);
                callActivity.offSpeaker();
            } else {
                btnSpeaker.setEnabled(true);
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        AudioOutputManager audioOutputManager = LinphoneManager.getInstance().getAudioOutputManager();
        if (audioOutputManager != null) {
            // The listener is dropped when the fragment stops and set again in onStart, so audio
            // events reach it only while it is visible.
            audioOutputManager.removeEventListener();
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ivAvatar = view.findViewById(R.id.ivCallAvatar);
        tvName = view.findViewById(R.id.tvCallName);
        timer = view.findViewById(R.id.current_call_timer);

        btnMicrophone = view.findViewById(R.id.microphone);
        btnSpeaker = view.findViewById(R.id.speaker);
        btnEnd = view.findViewById(R.id.btn_end);
        btnPoint = view.findViewById(R.id.point_in_call);
        // INVISIBLE hides the point button but keeps its space in the layout, so the other buttons
        // do not shift.
        if (UserPrefs.Companion.get().isFemale()) {
            btnPoint.setVisibility(View.INVISIBLE);
        } else {
            btnPoint.setVisibility(View.VISIBLE);
        }
        bindEvent();
        Bundle arg = getArguments();
        if (arg != null) {
            // A parcelled CallUserInfo takes precedence and the user id is used only without it;
            // with neither, the name and avatar keep their layout defaults.
            CallUserInfo callUserInfo = arg.getParcelable("call.user.info");
            callUserId = arg.getString("call.user.id");
            if (callUserInfo != null) {
                setupUserInfo(callUserInfo);
            } else if (callUserId != null) {
                requestUserInfo();
            }
            arg.getBoolean("is.incoming", false);
        }
        timer.setOnChronometerTickListener(this);
    }

    private void bindEvent() {
        btnMicrophone.setOnClickListener(this);
        btnSpeaker.setOnClickListener(this);
        btnEnd.setOnClickListener(this);
        btnPoint.setOnClickListener(this);
        if (callActivity != null) {
            // The speaker starts from the activity's current state, and the microphone starts
            // selected, the same state that toggleMicro's result later writes.
            btnSpeaker.setSelected(callActivity.isSpeakerEnabled());
            btnMicrophone.setSelected(true);
            callActivity.register(this);
        }
    }


    private void setupUserInfo(CallUserInfo userInfo) {
        String avatarURL = new CircleImageRequest(
                UserPrefs.Companion.get().getToken(),
                userInfo.getAvatarId()
        ).toURL();
        ImageUtil.INSTANCE.loadAvatarWithSize(getContext(), avatarURL, ivAvatar, userInfo.getGender(), Integer.MIN_VALUE, Integer.MIN_VALUE);
        tvName.setText(userInfo.getUserName());
    }

    @Override
    public void onAudioFocusChange(int focusChange) {

    }

    @Override
    public void onHeadphoneConnectionStateChange(boolean isConnected) {

    }

    @Override
    public void onBluetoothScoAudioStateUpdated(int state) {
        // While SCO audio is connected, the speaker is unchecked, deselected and disabled, and the
        // activity switches it off; any other state only enables the toggle again, leaving its
        // checked state unchanged.
        if (state == AudioManager.SCO_AUDIO_STATE_CONNECTED) {
            btnSpeaker.setChecked(false);
            btnSpeaker.setSelected(false);
            btnSpeaker.setEnabled(false);
            callActivity.offSpeaker();
        } else {
            btnSpeaker.setEnabled(true);
        }
    }

    @Override
    public void onCallDurationChanged(long aDuration) {
        // Chronometer shows SystemClock.elapsedRealtime() minus its base, so a base 65,000 ms
        // before the current elapsedRealtime displays 01:05.
        timer.setBase(aDuration);
        timer.start();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.microphone:
                // Each button's selection follows the boolean the activity returns, not the
                // button's previous state.
                boolean micro = callActivity.toggleMicro();
                btnMicrophone.setSelected(micro);
                break;
            case R.id.speaker:
                boolean isSpeaker = callActivity.toggleSpeakerInAudioCall();
                btnSpeaker.setSelected(isSpeaker);
                break;
            case R.id.point_in_call:
                if (callActivity != null) {
                    callActivity.showPopupBuyPointVoice();
                }
                break;
            case R.id.btn_end:
                callActivity.hangUp();
                break;
        }
    }

    private void requestUserInfo() {
        GetBasicInfoRequest request = new GetBasicInfoRequest(callUserId);
        // The error callback returns without touching the views, so a failed request leaves the
        // name and avatar unchanged.
        MyApplication.Companion.get().getApi().getBasicUserInfo(LOADER_ID_BASIC_USER_INFO, request, new Function2<String, BaseError, Unit>() {
            @Override
            public Unit invoke(String id, BaseError error) {
                return null;
            }
        }, this::onBasicInfoLoaded);
    }


    /**
     * Public so it can be passed as a method reference for the success callback; it returns null
     * as the Unit value Function2 expects.
     */
    public Unit onBasicInfoLoaded(String id, ApiResponse<GetBasicInfoResponse> response) {
        handleBasicInfoResult(id, response);
        return null;
    }

    private Unit handleBasicInfoResult(String id, ApiResponse<GetBasicInfoResponse> response) {
        // Non-zero codes arrive with null data; the name and avatar are then left unchanged.
        // Otherwise postExecute runs before any field is read.
        GetBasicInfoResponse data = response.getData();
        if (data == null) {
            return null;
        }
        data.postExecute();
        handleGetBasicInfoResponse(data);
        return null;
    }

    private void handleGetBasicInfoResponse(GetBasicInfoResponse pushInfo) {
        String userName = pushInfo.getUserName();
        String userId = pushInfo.getUserId();
        String avatarUrl = pushInfo.getAvataId();
        int gender = pushInfo.getGender();
        int age = pushInfo.getAge();
        String region = pushInfo.getRegionTemp();
        String career = pushInfo.getJobTemp();

        // The response is kept in userInfo and drawn through the same setupUserInfo path as a
        // parcelled CallUserInfo.
        userInfo = new CallUserInfo(userName, userId, avatarUrl, gender, age, region, career);
        setupUserInfo(userInfo);
    }

    @Override
    public void onChronometerTick(Chronometer chronometer) {
        if (callActivity != null) {
            // Chronometer ticks about once a second, and each tick is passed to the activity only
            // while it is attached.
            callActivity.onTimeTick();
        }
    }
}
