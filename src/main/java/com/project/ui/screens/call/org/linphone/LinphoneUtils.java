package com.project.ui.screens.call.org.linphone;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;

import com.project.MyApplication;

import org.linphone.core.Call;
import org.linphone.core.Core;
import org.linphone.core.Factory;
import org.linphone.core.PayloadType;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Helpers of the call screens around the SIP engine: call lists and states, codecs, the network's
 * bandwidth, and the volume and back keys during a call.
 */
public final class LinphoneUtils {
    /**
     * The audio codecs calls may use; the others are switched off.
     */
    private static final List<String> AUDIO_CODECS = Arrays.asList("opus", "speex", "PCMU", "PCMA");
    private static final Handler sHandler = new Handler(Looper.getMainLooper());

    private LinphoneUtils() {
    }

    public static void initLoggingService(boolean isDebugEnabled, String appName) {
        Factory.instance().setDebugMode(isDebugEnabled, appName);
    }

    public static void dispatchOnUIThread(Runnable r) {
        sHandler.post(r);
    }

    /**
     * The calls of the core, empty without one.
     */
    public static List<Call> getCalls(Core core) {
        if (core == null) {
            return Collections.emptyList();
        }
        return new ArrayList<>(Arrays.asList(core.getCalls()));
    }

    /**
     * True once the call was answered and is running (also while it is being updated).
     */
    public static boolean isCallEstablished(Call call) {
        if (call == null) {
            return false;
        }
        Call.State state = call.getState();
        return state == Call.State.Connected || state == Call.State.StreamsRunning
                || state == Call.State.UpdatedByRemote || state == Call.State.Updating;
    }

    public static void setupCodecs(Core core) {
        if (core == null) {
            return;
        }
        for (PayloadType payloadType : core.getAudioPayloadTypes()) {
            payloadType.enable(AUDIO_CODECS.contains(payloadType.getMimeType()));
        }
    }

    /**
     * Re-reads the cameras, e.g. once the camera permission was granted.
     */
    public static void reloadVideoDevices() {
        Core core = LinphoneManager.getLcIfManagerNotDestroyedOrNull();
        if (core != null) {
            core.reloadVideoDevices();
        }
    }

    /**
     * Wi-Fi, Ethernet and fast mobile networks (3G and later) count as high bandwidth.
     */
    public static boolean isHighBandwidthConnection(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm != null ? cm.getActiveNetworkInfo() : null;
        if (info == null || !info.isConnected()) {
            return false;
        }
        if (info.getType() != ConnectivityManager.TYPE_MOBILE) {
            return true;
        }
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return false;
            default:
                return true;
        }
    }

    /**
     * The volume keys change the volume of the given stream. Returns true when the key was used.
     */
    public static boolean onKeyVolumeAdjust(int keyCode, int stream) {
        if (keyCode != KeyEvent.KEYCODE_VOLUME_UP && keyCode != KeyEvent.KEYCODE_VOLUME_DOWN) {
            return false;
        }
        Context context = LinphoneService.isReady() ? LinphoneService.instance() : MyApplication.Companion.get();
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        audioManager.adjustStreamVolume(stream,
                keyCode == KeyEvent.KEYCODE_VOLUME_UP ? AudioManager.ADJUST_RAISE : AudioManager.ADJUST_LOWER,
                AudioManager.FLAG_SHOW_UI);
        return true;
    }

    /**
     * Back goes to the home screen and leaves the call running. Returns true when the key was used.
     */
    public static boolean onKeyBackGoHome(Activity activity, int keyCode, KeyEvent event) {
        if (keyCode != KeyEvent.KEYCODE_BACK || event.getRepeatCount() != 0) {
            return false;
        }
        Intent home = new Intent(Intent.ACTION_MAIN);
        home.addCategory(Intent.CATEGORY_HOME);
        home.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(home);
        return true;
    }
}
