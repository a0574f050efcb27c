// Stand-in for the Linphone SIP engine (org.linphone.core): one call of a Core. Its states are set
// by the Core that carries it (see Core); there is no media, so camera and zoom are only recorded.
package org.linphone.core;

import android.os.SystemClock;

public class Call {

    public enum State {
        Idle, IncomingReceived, OutgoingInit, OutgoingProgress, OutgoingRinging, OutgoingEarlyMedia,
        Connected, StreamsRunning, UpdatedByRemote, Updating, Error, End, Released
    }

    public enum Status {
        Success, Aborted, Missed, Declined
    }

    public enum Dir {
        Outgoing, Incoming
    }

    final Core core;
    private final Dir dir;
    private final Address remoteAddress;
    private CallParams remoteParams;
    private CallParams currentParams;
    private State state = State.Idle;
    private ErrorInfo errorInfo = new ErrorInfo(Reason.None, null);
    private final CallLog callLog;
    private long connectedAt;
    private int duration;
    private boolean cameraEnabled = true;
    private float zoomFactor = 1f;
    private final Player player = new Player();
    /** The same call as the other Core sees it. */
    Call peer;

    Call(Core core, Dir dir, Address remoteAddress, CallParams localParams, CallParams remoteParams) {
        this.core = core;
        this.dir = dir;
        this.remoteAddress = remoteAddress;
        this.currentParams = localParams;
        this.remoteParams = remoteParams;
        this.callLog = new CallLog(dir == Dir.Incoming ? Status.Missed : Status.Aborted);
    }

    public State getState() {
        return state;
    }

    public Dir getDir() {
        return dir;
    }

    public Address getRemoteAddress() {
        return remoteAddress;
    }

    /** What the other side offered or last sent. */
    public CallParams getRemoteParams() {
        return remoteParams;
    }

    /** What this call runs with now. */
    public CallParams getCurrentParams() {
        return currentParams;
    }

    public CallLog getCallLog() {
        return callLog;
    }

    public ErrorInfo getErrorInfo() {
        return errorInfo;
    }

    /** Always null: the stand-in holds no conferences. */
    public Conference getConference() {
        return null;
    }

    /** Seconds since the call was answered; 0 before. */
    public int getDuration() {
        if (connectedAt == 0) {
            return 0;
        }
        if (state == State.End || state == State.Error || state == State.Released) {
            return duration;
        }
        return (int) ((SystemClock.elapsedRealtime() - connectedAt) / 1000);
    }

    public Player getPlayer() {
        return player;
    }

    public boolean cameraEnabled() {
        return cameraEnabled;
    }

    public void enableCamera(boolean enabled) {
        cameraEnabled = enabled;
    }

    public void zoom(float factor, float cx, float cy) {
        zoomFactor = factor;
    }

    public float getZoomFactor() {
        return zoomFactor;
    }

    void setRemoteParams(CallParams params) {
        remoteParams = params;
    }

    void setCurrentParams(CallParams params) {
        currentParams = params;
    }

    void setErrorInfo(Reason reason, String phrase) {
        errorInfo = new ErrorInfo(reason, phrase);
    }

    void setState(State newState) {
        if (newState == State.Connected && connectedAt == 0) {
            connectedAt = SystemClock.elapsedRealtime();
            callLog.setStatus(Status.Success);
        }
        if ((newState == State.End || newState == State.Error) && connectedAt != 0) {
            duration = (int) ((SystemClock.elapsedRealtime() - connectedAt) / 1000);
        }
        state = newState;
    }

    boolean isOver() {
        return state == State.End || state == State.Error || state == State.Released;
    }
}
