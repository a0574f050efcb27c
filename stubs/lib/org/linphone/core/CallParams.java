// Stand-in for the Linphone SIP engine (org.linphone.core): the media parameters of a call. There
// is no media here, so the sent video size is the preferred one whenever video is on.
package org.linphone.core;

public class CallParams {
    private boolean videoEnabled;
    private boolean lowBandwidth;
    private final VideoDefinition videoDefinition;

    CallParams(boolean videoEnabled, VideoDefinition videoDefinition) {
        this.videoEnabled = videoEnabled;
        this.videoDefinition = videoDefinition;
    }

    CallParams copy() {
        CallParams copy = new CallParams(videoEnabled, videoDefinition);
        copy.lowBandwidth = lowBandwidth;
        return copy;
    }

    public boolean videoEnabled() {
        return videoEnabled;
    }

    public void enableVideo(boolean enabled) {
        videoEnabled = enabled;
    }

    public void enableLowBandwidth(boolean enabled) {
        lowBandwidth = enabled;
    }

    public boolean lowBandwidthEnabled() {
        return lowBandwidth;
    }

    public VideoDefinition getSentVideoDefinition() {
        return videoEnabled ? videoDefinition : new VideoDefinition(0, 0);
    }
}
