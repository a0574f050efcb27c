package com.project.ui.screens.call.org.linphone;

import android.content.Context;
import android.media.AudioManager;
import android.os.PowerManager;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.project.BuildConfig;
import com.project.prefers.UserPrefs;
import com.project.ui.models.CallUserInfo;
import com.project.ui.screens.call.org.CallVibrationManager;

import org.linphone.core.Address;
import org.linphone.core.Call;
import org.linphone.core.CallParams;
import org.linphone.core.ConsolidatedPresence;
import org.linphone.core.Core;
import org.linphone.core.CoreListenerStub;
import org.linphone.core.Factory;
import org.linphone.core.ProxyConfig;
import org.linphone.mediastream.Log;

/**
 * Owns the SIP engine's Core for the whole app. LinphoneService creates it with createAndStart and
 * destroys it; the call screens reach the Core through getLc(). The logged-in user registers under
 * their user id, so calling another user is an invite to "sip:<userId>@<SIP server>". The manager
 * also rings and vibrates for an incoming call, plays the outgoing and end tones, routes the call
 * audio (earpiece, speaker, wired headset, Bluetooth) and blanks the screen near the ear.
 */
public class LinphoneManager {
    private static final String TAG = "LinphoneManager";

    private static LinphoneManager instance;
    /**
     * True once destroy has run, until the next createAndStart.
     */
    private static boolean sExited;

    private final Context mServiceContext;
    private final AudioManager mAudioManager;
    private final AudioOutputManager mAudioOutputManager;
    private final CallSoundManager mCallSoundManager;
    private final CallVibrationManager mVibrationManager;
    private final PowerManager.WakeLock mProximityWakeLock;
    private final TelephonyManager mTelephonyManager;
    private Core mCore;
    private boolean mSpeakerEnabled;
    /**
     * True while the phone itself is in a GSM call (ringing or off hook).
     */
    private boolean mCallGsmON;

    private final PhoneStateListener mPhoneStateListener = new PhoneStateListener() {
        @Override
        public void onCallStateChanged(int state, String phoneNumber) {
            mCallGsmON = state != TelephonyManager.CALL_STATE_IDLE;
        }
    };

    private final CoreListenerStub mCoreListener = new CoreListenerStub() {
        @Override
        public void onCallStateChanged(Core core, Call call, Call.State state, String message) {
            boolean isVideo = call.getCurrentParams() != null && call.getCurrentParams().videoEnabled();
            if (state == Call.State.IncomingReceived) {
                UserPrefs.Companion.get().setCallingUserId(call.getRemoteAddress().getUsername());
                // A SIP call arriving during a phone call gets no ring; the service shows nothing.
                if (!mCallGsmON) {
                    mCallSoundManager.playIncomingSound();
                    if (Boolean.TRUE.equals(UserPrefs.Companion.get().isVibration())) {
                        vibrate();
                    }
                }
            } else if (state == Call.State.OutgoingRinging) {
                if (isVideo) {
                    mCallSoundManager.playOutgoingSoundWithVideo();
                } else {
                    mCallSoundManager.playOutgoingSoundVoice();
                }
            } else if (state == Call.State.Connected) {
                mCallSoundManager.stopSound();
                stopVibrate();
                mAudioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
                mAudioOutputManager.startManage();
            } else if (state == Call.State.End || state == Call.State.Error) {
                mCallSoundManager.stopSound();
                stopVibrate();
                if (isVideo) {
                    mCallSoundManager.playEndSoundWithVideo(state);
                } else {
                    mCallSoundManager.playEndSoundWithVoice(state);
                }
            } else if (state == Call.State.Released && core.getCallsNb() == 0) {
                // The last call is gone: audio goes back to normal and the screen stays on.
                mAudioOutputManager.stopManage();
                mAudioManager.setMode(AudioManager.MODE_NORMAL);
                enableProximitySensing(false);
                mSpeakerEnabled = false;
            }
        }
    };

    private LinphoneManager(Context context) {
        mServiceContext = context;
        mAudioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        mAudioOutputManager = new AudioOutputManager(context);
        mCallSoundManager = new CallSoundManager.CallSoundManagerImpl(context);
        mVibrationManager = new CallVibrationManager.CallVibrationManagerImpl(context);
        PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        mProximityWakeLock = powerManager != null
                && powerManager.isWakeLockLevelSupported(PowerManager.PROXIMITY_SCREEN_OFF_WAKE_LOCK)
                ? powerManager.newWakeLock(PowerManager.PROXIMITY_SCREEN_OFF_WAKE_LOCK, TAG + ":proximity")
                : null;
        mTelephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }

    /**
     * Creates the manager and starts its Core once; later calls keep the running one.
     */
    public static synchronized void createAndStart(Context context) {
        if (instance != null) {
            return;
        }
        sExited = false;
        instance = new LinphoneManager(context);
        instance.startLibLinphone();
    }

    public static synchronized void destroy() {
        if (instance == null) {
            return;
        }
        instance.doDestroy();
        instance = null;
        sExited = true;
    }

    public static synchronized boolean isInstanciated() {
        return instance != null;
    }

    public static synchronized LinphoneManager getInstance() {
        if (instance != null) {
            return instance;
        }
        if (sExited) {
            throw new RuntimeException("LinphoneManager was already destroyed. Better use getLcIfManagerNotDestroyedOrNull and check returned value");
        }
        throw new RuntimeException("LinphoneManager should be created before accessed");
    }

    public static synchronized Core getLc() {
        return getInstance().mCore;
    }

    /**
     * The Core, or null when the manager was never created or is destroyed.
     */
    public static synchronized Core getLcIfManagerNotDestroyedOrNull() {
        if (sExited || instance == null) {
            return null;
        }
        return instance.mCore;
    }

    /**
     * True while the Core holds any call, ringing or running.
     */
    public static boolean checkIsInCall() {
        Core core = getLcIfManagerNotDestroyedOrNull();
        return core != null && core.getCallsNb() > 0;
    }

    /**
     * Registers the logged-in user with the SIP server under their user id and password. Without
     * a stored user id nothing is registered.
     */
    public static synchronized void logIn() {
        Core core = getLcIfManagerNotDestroyedOrNull();
        if (core == null) {
            return;
        }
        UserPrefs userPrefs = UserPrefs.Companion.get();
        String userId = userPrefs.getUserId();
        if (TextUtils.isEmpty(userId)) {
            return;
        }
        String domain = BuildConfig.SIP_SERVER_IP + ":" + BuildConfig.SIP_SERVER_PORT;
        Factory factory = Factory.instance();
        core.addAuthInfo(factory.createAuthInfo(userId, null, userPrefs.getPassword(), null, null, BuildConfig.SIP_SERVER_IP));
        ProxyConfig proxyConfig = core.createProxyConfig();
        proxyConfig.setIdentityAddress(factory.createAddress("sip:" + userId + "@" + domain));
        proxyConfig.setServerAddr("sip:" + domain + ";transport=udp");
        proxyConfig.enableRegister(true);
        core.addProxyConfig(proxyConfig);
        core.setDefaultProxyConfig(proxyConfig);
    }

    /**
     * Drops the registration and the stored credentials.
     */
    public static synchronized void logout() {
        Core core = getLcIfManagerNotDestroyedOrNull();
        if (core == null) {
            return;
        }
        core.clearProxyConfig();
        core.clearAllAuthInfo();
    }

    private void startLibLinphone() {
        mCore = Factory.instance().createCore(null, null, mServiceContext);
        mCore.addListener(mCoreListener);
        mCore.setStunServer(BuildConfig.STUN_SERVER_IP);
        mCore.enableVideoCapture(true);
        mCore.enableVideoDisplay(true);
        mCore.start();
        try {
            if (mTelephonyManager != null) {
                mTelephonyManager.listen(mPhoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
            }
        } catch (SecurityException e) {
            Log.w(TAG, " cannot watch the phone state: ", e.getMessage());
        }
    }

    private void doDestroy() {
        if (mTelephonyManager != null) {
            mTelephonyManager.listen(mPhoneStateListener, PhoneStateListener.LISTEN_NONE);
        }
        mCallSoundManager.stopSound();
        stopVibrate();
        mAudioOutputManager.stopManage();
        enableProximitySensing(false);
        if (mCore != null) {
            mCore.removeListener(mCoreListener);
            mCore.stop();
            mCore = null;
        }
    }

    /**
     * Calls the user by their user id, with video when asked and allowed by the preferences.
     */
    public void newOutgoingCall(CallUserInfo userInfo, boolean isVideoCall) {
        if (mCore == null || userInfo == null || TextUtils.isEmpty(userInfo.getUserId())) {
            return;
        }
        UserPrefs.Companion.get().setCallingUserId(userInfo.getUserId());
        Address address = Factory.instance().createAddress(
                "sip:" + userInfo.getUserId() + "@" + BuildConfig.SIP_SERVER_IP + ":" + BuildConfig.SIP_SERVER_PORT);
        CallParams params = mCore.createCallParams(null);
        params.enableVideo(isVideoCall && LinphonePreferences.instance().shouldInitiateVideoCall());
        params.enableLowBandwidth(!LinphoneUtils.isHighBandwidthConnection(mServiceContext));
        mCore.inviteAddressWithParams(address, params);
    }

    /**
     * Returns false when the call could not be answered.
     */
    public boolean acceptCallWithParams(Call call, CallParams params) {
        if (mCore == null || call == null) {
            return false;
        }
        return mCore.acceptCallWithParams(call, params) == 0;
    }

    /**
     * Ends every call, as when the app's task is swiped away.
     */
    public void terminateCall2() {
        if (mCore != null) {
            mCore.terminateAllCalls();
        }
    }

    public boolean getCallGsmON() {
        return mCallGsmON;
    }

    public void enableSpeaker(boolean enable) {
        mSpeakerEnabled = enable;
        mAudioOutputManager.setOutputMode(enable
                ? AudioOutputManager.OutputMode.SPEAKER_PHONE
                : AudioOutputManager.OutputMode.HANDSET);
    }

    /**
     * As enableSpeaker, but with a wired headset plugged in the loudspeaker still follows enable.
     */
    public void enableSpeakerInAudioCall(boolean enable) {
        mSpeakerEnabled = enable;
        mAudioOutputManager.forceEnableSpeakerWhenWiredHeadset(enable
                ? AudioOutputManager.OutputMode.SPEAKER_PHONE
                : AudioOutputManager.OutputMode.HANDSET, enable);
    }

    public boolean isSpeakerEnabled() {
        return mSpeakerEnabled;
    }

    public AudioOutputManager getAudioOutputManager() {
        return mAudioOutputManager;
    }

    /**
     * Turns the screen off while the phone is held to the ear, when the device has the sensor.
     */
    public void enableProximitySensing(boolean enable) {
        if (mProximityWakeLock == null) {
            return;
        }
        if (enable && !mProximityWakeLock.isHeld()) {
            mProximityWakeLock.acquire();
        } else if (!enable && mProximityWakeLock.isHeld()) {
            mProximityWakeLock.release();
        }
    }

    public void vibrate() {
        mVibrationManager.vibrate();
    }

    public void stopVibrate() {
        mVibrationManager.stop();
    }

    /**
     * Publishes that the user is reachable again, once a call screen closes.
     */
    public void changeStatusToOnline() {
        if (mCore != null) {
            mCore.setConsolidatedPresence(ConsolidatedPresence.Online);
        }
    }

    /**
     * Publishes that the user is busy in a call.
     */
    public void changeStatusToOnThePhone() {
        if (mCore != null) {
            mCore.setConsolidatedPresence(ConsolidatedPresence.Busy);
        }
    }
}
