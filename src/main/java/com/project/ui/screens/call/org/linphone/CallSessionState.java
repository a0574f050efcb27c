/*
 * Holds three on/off flags for a call: speakerphone, microphone and camera. Each has a plain
 * getter and setter, all start false, and none of them touches audio or camera hardware.
 */
package com.project.ui.screens.call.org.linphone;

public class CallSessionState {
    private boolean mIsSpeakerphoneOn;
    private boolean mIsMicOn;
    private boolean mIsCameraOn;

    public boolean isSpeakerphoneOn() {
        return mIsSpeakerphoneOn;
    }

    public void setSpeakerphoneOn(boolean speakerphoneOn) {
        mIsSpeakerphoneOn = speakerphoneOn;
    }

    public boolean isMicOn() {
        return mIsMicOn;
    }

    public void setMicOn(boolean micOn) {
        mIsMicOn = micOn;
    }

    public boolean isCameraOn() {
        return mIsCameraOn;
    }

    public void setCameraOn(boolean cameraOn) {
        mIsCameraOn = cameraOn;
    }
}
