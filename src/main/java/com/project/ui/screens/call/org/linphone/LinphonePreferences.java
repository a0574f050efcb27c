package com.project.ui.screens.call.org.linphone;

import android.content.Context;
import android.content.SharedPreferences;

import org.linphone.core.Core;

/**
 * The call settings of the SIP engine, kept in their own preferences file: whether calls start
 * with video, whether the other side's video is taken without asking, and which permissions were
 * already asked for once. LinphoneService gives it its context before anything reads it.
 */
public class LinphonePreferences {
    private static final String PREFS_NAME = "linphone_preferences";
    private static final String KEY_INITIATE_VIDEO_CALL = "initiate_video_call";
    private static final String KEY_AUTO_ACCEPT_VIDEO = "automatically_accept_video_requests";
    private static final String KEY_PERMISSION_ASKED = "permission_asked_";

    private static LinphonePreferences instance;
    private Context mContext;

    private LinphonePreferences() {
    }

    public static synchronized LinphonePreferences instance() {
        if (instance == null) {
            instance = new LinphonePreferences();
        }
        return instance;
    }

    public void setContext(Context context) {
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    private SharedPreferences prefs() {
        if (mContext == null) {
            throw new IllegalStateException("LinphonePreferences has no context yet");
        }
        return mContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * True only the first time it is asked for this permission.
     */
    public boolean firstTimeAskingForPermission(String permission) {
        String key = KEY_PERMISSION_ASKED + permission;
        boolean first = !prefs().getBoolean(key, false);
        if (first) {
            prefs().edit().putBoolean(key, true).apply();
        }
        return first;
    }

    public boolean shouldInitiateVideoCall() {
        return prefs().getBoolean(KEY_INITIATE_VIDEO_CALL, true);
    }

    public void setInitiateVideoCall(boolean initiate) {
        prefs().edit().putBoolean(KEY_INITIATE_VIDEO_CALL, initiate).apply();
    }

    public boolean shouldAutomaticallyAcceptVideoRequests() {
        return prefs().getBoolean(KEY_AUTO_ACCEPT_VIDEO, true);
    }

    public void setAutomaticallyAcceptVideoRequests(boolean accept) {
        prefs().edit().putBoolean(KEY_AUTO_ACCEPT_VIDEO, accept).apply();
    }

    /**
     * Whether the engine both sends and shows video.
     */
    public boolean isVideoEnabled() {
        Core core = LinphoneManager.getLcIfManagerNotDestroyedOrNull();
        return core != null && core.videoCaptureEnabled() && core.videoDisplayEnabled();
    }
}
