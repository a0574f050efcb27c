// Stand-in for the Linphone SIP engine's Core (org.linphone.core.Core), which no registry serves.
// It carries calls between the Cores of this JVM: a Core whose account registers is entered in an
// in-process registry under its SIP username (any user name and password are accepted), and an
// invite goes to the Core registered under the callee's user name. Nothing goes over the network
// (the SIP and STUN servers it is given are only kept) and no media flows. A call passes through
// OutgoingInit, OutgoingProgress and OutgoingRinging on the caller and IncomingReceived on the
// callee, then Connected and StreamsRunning on both once answered, and End then Released when
// either side hangs up or declines; an unknown or busy callee gives Error then Released. Listeners
// are called on the main thread, after the state has changed.
package org.linphone.core;

import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Keeps calls, accounts and settings in memory and runs calls through direct method calls on the
 * other Core. Each state change goes through changeState, which drops a Released call from the
 * list and queues the listener callbacks. An invite is delivered by a task posted to the main
 * thread, and the two Call objects are linked as peers so that answering, updating or ending one
 * side also moves the other. The constructor is package-private, whereas the library creates a
 * Core through its Factory.
 */
public class Core {
    /** Registered Cores by SIP user name. */
    private static final Map<String, Core> REGISTRY = new ConcurrentHashMap<>();
    private static final VideoDefinition PREFERRED_VIDEO_DEFINITION = new VideoDefinition(640, 480);

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<CoreListenerStub> listeners = new CopyOnWriteArrayList<>();
    private final List<Call> calls = new CopyOnWriteArrayList<>();
    private final List<ProxyConfig> proxyConfigs = new ArrayList<>();
    private final List<AuthInfo> authInfos = new ArrayList<>();
    private final PayloadType[] audioPayloadTypes = {
            new PayloadType("opus", 48000), new PayloadType("speex", 16000),
            new PayloadType("PCMU", 8000), new PayloadType("PCMA", 8000)};
    private ProxyConfig defaultProxyConfig;
    private GlobalState globalState = GlobalState.Off;
    private ConsolidatedPresence consolidatedPresence = ConsolidatedPresence.Online;
    private String stunServer;
    private boolean micEnabled = true;
    private boolean videoCaptureEnabled;
    private boolean videoDisplayEnabled;
    private int incTimeout = 30;
    private String[] videoDevices = new String[0];
    private String videoDevice;
    private Object nativeVideoWindowId;
    private Object nativePreviewWindowId;

    Core() {
        reloadVideoDevices();
    }

    // ---- life cycle and listeners ----

    public void start() {
        setGlobalState(GlobalState.On, "Ready");
    }

    /** Ends every call and drops the registration. */
    public void stop() {
        terminateAllCalls();
        clearProxyConfig();
        setGlobalState(GlobalState.Off, "Off");
    }

    public GlobalState getGlobalState() {
        return globalState;
    }

    public void addListener(CoreListenerStub listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(CoreListenerStub listener) {
        listeners.remove(listener);
    }

    private void setGlobalState(GlobalState state, String message) {
        globalState = state;
        for (CoreListenerStub l : listeners) {
            handler.post(() -> l.onGlobalStateChanged(this, state, message));
        }
    }

    // ---- accounts ----

    public ProxyConfig createProxyConfig() {
        return new ProxyConfig();
    }

    /** An account that registers is entered under its user name at once: any credentials pass. */
    public int addProxyConfig(ProxyConfig config) {
        proxyConfigs.add(config);
        if (defaultProxyConfig == null) {
            defaultProxyConfig = config;
        }
        Address identity = config.getIdentityAddress();
        if (config.registerEnabled() && identity != null && identity.getUsername() != null) {
            setRegistrationState(config, RegistrationState.Progress, "Registration in progress");
            REGISTRY.put(identity.getUsername(), this);
            setRegistrationState(config, RegistrationState.Ok, "Registration successful");
        }
        return 0;
    }

    public void clearProxyConfig() {
        for (ProxyConfig config : new ArrayList<>(proxyConfigs)) {
            Address identity = config.getIdentityAddress();
            if (identity != null && identity.getUsername() != null) {
                REGISTRY.remove(identity.getUsername(), this);
            }
            if (config.getState() == RegistrationState.Ok) {
                setRegistrationState(config, RegistrationState.Cleared, "Unregistration done");
            }
        }
        proxyConfigs.clear();
        defaultProxyConfig = null;
    }

    public ProxyConfig[] getProxyConfigList() {
        return proxyConfigs.toArray(new ProxyConfig[0]);
    }

    public void setDefaultProxyConfig(ProxyConfig config) {
        defaultProxyConfig = config;
    }

    public ProxyConfig getDefaultProxyConfig() {
        return defaultProxyConfig;
    }

    public void addAuthInfo(AuthInfo info) {
        authInfos.add(info);
    }

    public void clearAllAuthInfo() {
        authInfos.clear();
    }

    public AuthInfo[] getAuthInfoList() {
        return authInfos.toArray(new AuthInfo[0]);
    }

    public void setStunServer(String server) {
        stunServer = server;
    }

    public String getStunServer() {
        return stunServer;
    }

    public void setConsolidatedPresence(ConsolidatedPresence presence) {
        consolidatedPresence = presence;
    }

    public ConsolidatedPresence getConsolidatedPresence() {
        return consolidatedPresence;
    }

    private void setRegistrationState(ProxyConfig config, RegistrationState state, String message) {
        config.setState(state);
        for (CoreListenerStub l : listeners) {
            handler.post(() -> l.onRegistrationStateChanged(this, config, state, message));
        }
    }

    private Address identityAddress() {
        if (defaultProxyConfig != null && defaultProxyConfig.getIdentityAddress() != null) {
            return defaultProxyConfig.getIdentityAddress();
        }
        return new Address("sip:anonymous@localhost");
    }

    // ---- calls ----

    /** Without a call: the default parameters. With one: what answering or updating it would use. */
    public CallParams createCallParams(Call call) {
        if (call == null) {
            return new CallParams(videoCaptureEnabled && videoDisplayEnabled, PREFERRED_VIDEO_DEFINITION);
        }
        if (call.getState() == Call.State.IncomingReceived && call.getRemoteParams() != null) {
            return call.getRemoteParams().copy();
        }
        return call.getCurrentParams().copy();
    }

    public Call inviteAddressWithParams(Address address, CallParams params) {
        Call call = new Call(this, Call.Dir.Outgoing, address, params.copy(), null);
        calls.add(call);
        changeState(call, Call.State.OutgoingInit, "Starting outgoing call");
        handler.post(() -> deliver(call));
        return call;
    }

    private void deliver(Call call) {
        if (call.isOver()) {
            return;
        }
        changeState(call, Call.State.OutgoingProgress, "Outgoing call in progress");
        Core callee = REGISTRY.get(call.getRemoteAddress().getUsername());
        if (callee == null || callee == this) {
            fail(call, Reason.NotFound, "Not Found");
        } else if (callee.hasCallInProgress()) {
            fail(call, Reason.Busy, "Busy Here");
        } else {
            callee.receive(call, identityAddress());
        }
    }

    private void receive(Call outgoing, Address from) {
        CallParams offered = outgoing.getCurrentParams().copy();
        Call incoming = new Call(this, Call.Dir.Incoming, from, offered.copy(), offered);
        incoming.peer = outgoing;
        outgoing.peer = incoming;
        calls.add(incoming);
        changeState(incoming, Call.State.IncomingReceived, "Incoming call");
        outgoing.core.changeState(outgoing, Call.State.OutgoingRinging, "Remote ringing");
        handler.postDelayed(() -> {
            if (incoming.getState() == Call.State.IncomingReceived) {
                end(incoming, Reason.NotAnswered, "Not answered");
            }
        }, incTimeout * 1000L);
    }

    /** Returns 0 when the ringing call was answered; video runs only if both sides want it. */
    public int acceptCallWithParams(Call call, CallParams params) {
        if (call == null || call.core != this || call.getState() != Call.State.IncomingReceived) {
            return -1;
        }
        CallParams local = params != null ? params.copy() : createCallParams(call);
        local.enableVideo(local.videoEnabled() && call.getRemoteParams().videoEnabled());
        call.setCurrentParams(local);
        Call peer = call.peer;
        if (peer != null && !peer.isOver()) {
            CallParams peerParams = peer.getCurrentParams().copy();
            peerParams.enableVideo(local.videoEnabled());
            peer.setCurrentParams(peerParams);
            peer.setRemoteParams(local.copy());
            changeState(call, Call.State.Connected, "Connected");
            peer.core.changeState(peer, Call.State.Connected, "Connected");
            changeState(call, Call.State.StreamsRunning, "Streams running");
            peer.core.changeState(peer, Call.State.StreamsRunning, "Streams running");
        } else {
            end(call, Reason.None, "Call ended");
            return -1;
        }
        return 0;
    }

    public int acceptCall(Call call) {
        return acceptCallWithParams(call, null);
    }

    /** Sends new parameters to the other side, which sees UpdatedByRemote, then both run again. */
    public int updateCall(Call call, CallParams params) {
        if (call == null || call.core != this || !isEstablished(call)) {
            return -1;
        }
        if (params != null) {
            call.setCurrentParams(params.copy());
        }
        Call peer = call.peer;
        if (peer != null && !peer.isOver()) {
            peer.setRemoteParams(call.getCurrentParams().copy());
            peer.core.changeState(peer, Call.State.UpdatedByRemote, "Call updated by remote");
            peer.core.changeState(peer, Call.State.StreamsRunning, "Streams running");
        }
        changeState(call, Call.State.StreamsRunning, "Streams running");
        return 0;
    }

    /** Answers an update of the other side with these parameters. */
    public int acceptCallUpdate(Call call, CallParams params) {
        if (call == null || call.core != this || call.isOver()) {
            return -1;
        }
        if (params != null) {
            call.setCurrentParams(params.copy());
        }
        Call peer = call.peer;
        if (peer != null && !peer.isOver()) {
            peer.setRemoteParams(call.getCurrentParams().copy());
        }
        changeState(call, Call.State.StreamsRunning, "Streams running");
        return 0;
    }

    /** Hangs up; a ringing incoming call is declined. Returns -1 for no call or one already over. */
    public int terminateCall(Call call) {
        if (call == null || call.core != this || call.isOver()) {
            return -1;
        }
        boolean declined = call.getDir() == Call.Dir.Incoming && call.getState() == Call.State.IncomingReceived;
        end(call, declined ? Reason.Declined : Reason.None, declined ? "Declined" : "Call terminated");
        return 0;
    }

    public int terminateAllCalls() {
        for (Call call : calls) {
            terminateCall(call);
        }
        return 0;
    }

    /**
     * Always false in this stub, whereas the library reports whether the Core is in a conference.
     */
    public boolean isInConference() {
        return false;
    }

    /**
     * Does nothing and returns 0 in this stub, since it holds no conferences.
     */
    public int terminateConference() {
        return 0;
    }

    /** The call being talked in, else the newest call not yet over. */
    public Call getCurrentCall() {
        Call current = null;
        for (Call call : calls) {
            if (isEstablished(call)) {
                return call;
            }
            if (!call.isOver()) {
                current = call;
            }
        }
        return current;
    }

    public int getCallsNb() {
        return calls.size();
    }

    public Call[] getCalls() {
        return calls.toArray(new Call[0]);
    }

    public void setIncTimeout(int seconds) {
        incTimeout = seconds;
    }

    public int getIncTimeout() {
        return incTimeout;
    }

    private boolean hasCallInProgress() {
        for (Call call : calls) {
            if (!call.isOver()) {
                return true;
            }
        }
        return false;
    }

    private static boolean isEstablished(Call call) {
        Call.State s = call.getState();
        return s == Call.State.Connected || s == Call.State.StreamsRunning || s == Call.State.UpdatedByRemote;
    }

    private void end(Call call, Reason reason, String phrase) {
        Call peer = call.peer;
        finish(call, reason, phrase);
        if (peer != null && !peer.isOver()) {
            peer.core.finish(peer, reason, phrase);
        }
    }

    private void finish(Call call, Reason reason, String phrase) {
        call.setErrorInfo(reason, phrase);
        if (reason == Reason.Declined) {
            call.getCallLog().setStatus(Call.Status.Declined);
        }
        changeState(call, Call.State.End, phrase);
        changeState(call, Call.State.Released, "Call released");
    }

    private void fail(Call call, Reason reason, String phrase) {
        call.setErrorInfo(reason, phrase);
        changeState(call, Call.State.Error, phrase);
        changeState(call, Call.State.Released, "Call released");
    }

    private void changeState(Call call, Call.State state, String message) {
        call.setState(state);
        if (state == Call.State.Released) {
            calls.remove(call);
        }
        for (CoreListenerStub l : listeners) {
            handler.post(() -> l.onCallStateChanged(this, call, state, message));
        }
    }

    // ---- audio and video (recorded only: the stand-in carries no media) ----

    public PayloadType[] getAudioPayloadTypes() {
        // A fixed list of four payload types, and the same array is returned on every call.
        return audioPayloadTypes;
    }

    public boolean micEnabled() {
        return micEnabled;
    }

    public void enableMic(boolean enable) {
        micEnabled = enable;
    }

    public void enableVideoCapture(boolean enable) {
        videoCaptureEnabled = enable;
    }

    public boolean videoCaptureEnabled() {
        return videoCaptureEnabled;
    }

    public void enableVideoDisplay(boolean enable) {
        videoDisplayEnabled = enable;
    }

    public boolean videoDisplayEnabled() {
        return videoDisplayEnabled;
    }

    /** Lists the device's cameras, then the static picture used when there is none. */
    public void reloadVideoDevices() {
        int count = Camera.getNumberOfCameras();
        List<String> devices = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            Camera.CameraInfo info = new Camera.CameraInfo();
            Camera.getCameraInfo(i, info);
            devices.add("Android" + i + " (" + (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT ? "front" : "back") + ")");
        }
        devices.add("StaticImage: Static picture");
        videoDevices = devices.toArray(new String[0]);
        if (videoDevice == null || !devices.contains(videoDevice)) {
            videoDevice = videoDevices[0];
        }
    }

    public String[] getVideoDevicesList() {
        return videoDevices.clone();
    }

    public String getVideoDevice() {
        return videoDevice;
    }

    public int setVideoDevice(String device) {
        for (String d : videoDevices) {
            if (d.equals(device)) {
                videoDevice = device;
                return 0;
            }
        }
        return -1;
    }

    /** No rendering happens here, so there is no OpenGL to be poor. */
    public boolean hasCrappyOpengl() {
        return false;
    }

    public void setNativeVideoWindowId(Object windowId) {
        nativeVideoWindowId = windowId;
    }

    public Object getNativeVideoWindowId() {
        return nativeVideoWindowId;
    }

    public void setNativePreviewWindowId(Object windowId) {
        nativePreviewWindowId = windowId;
    }

    public Object getNativePreviewWindowId() {
        return nativePreviewWindowId;
    }

    public VideoDefinition getPreferredVideoDefinition() {
        return PREFERRED_VIDEO_DEFINITION;
    }
}
