package com.project.ui.screens.call.org.call;

import com.project.ui.screens.call.org.linphone.LinphoneManager;
import com.project.ui.screens.call.org.linphone.LinphonePreferences;

import org.linphone.core.Call;
import org.linphone.core.CallParams;
import org.linphone.core.Core;

/**
 * Renegotiates the running call after something the other side must learn of changed: the
 * camera permission was answered or another camera was chosen.
 */
public class CallManager {
    private static CallManager instance;

    private CallManager() {
    }

    public static synchronized CallManager getInstance() {
        if (instance == null) {
            instance = new CallManager();
        }
        return instance;
    }

    /**
     * Sends the current call's parameters again; video stays on only while the engine has it on.
     * Nothing happens without a running call.
     */
    public void updateCall() {
        Core core = LinphoneManager.getLcIfManagerNotDestroyedOrNull();
        if (core == null) {
            return;
        }
        Call call = core.getCurrentCall();
        if (call == null || call.getState() != Call.State.StreamsRunning) {
            return;
        }
        CallParams params = core.createCallParams(call);
        if (params.videoEnabled() && !LinphonePreferences.instance().isVideoEnabled()) {
            params.enableVideo(false);
        }
        core.updateCall(call, params);
    }
}
