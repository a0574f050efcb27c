/*
 * Holds the call waiting settings returned by the server, with Gson mapping each JSON key to a
 * field through @SerializedName. The no-argument constructor runs the mask constructor with every
 * bit set, so each field starts at false, 0 or an empty list. Gson uses a no-argument constructor
 * when one exists and then sets only the keys present in the JSON. A missing key therefore keeps
 * its default.
 */
package com.project.ui.screens.callsetting.model.response;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class GetCallSettingResponse {

    @SerializedName("voice_call_waiting")
    private boolean isVoiceWaiting;
    @SerializedName("video_call_waiting")
    private boolean isVideoWaiting;
    @SerializedName("appeal_call_waiting")
    private int appealCallWaiting;
    @SerializedName("appeal_call_waiting_time")
    private int appealCallWaitingTime;

    @SerializedName("on_call_now")
    private boolean onCallNow;

    @SerializedName("on_call_times")
    @NotNull
    private ArrayList<Integer> onCallTimes;

    @NotNull
    public final ArrayList<Integer> getOnCallTimes() {
        return this.onCallTimes;
    }

    public final void setOnCallTimes(@NotNull ArrayList<Integer> arrayList) {
        this.onCallTimes = arrayList;
    }

    public final boolean isVoiceWaiting() {
        return this.isVoiceWaiting;
    }

    public final void setVoiceWaiting(boolean isVoiceWaiting) {
        this.isVoiceWaiting = isVoiceWaiting;
    }

    public final boolean isVideoWaiting() {
        return this.isVideoWaiting;
    }

    public final void setVideoWaiting(boolean isVideoWaiting) {
        this.isVideoWaiting = isVideoWaiting;
    }

    public final int getAppealCallWaiting() {
        return this.appealCallWaiting;
    }

    public final void setAppealCallWaiting(int appealCallWaiting) {
        this.appealCallWaiting = appealCallWaiting;
    }

    public final int getAppealCallWaitingTime() {
        return this.appealCallWaitingTime;
    }

    public final void setAppealCallWaitingTime(int appealCallWaitingTime) {
        this.appealCallWaitingTime = appealCallWaitingTime;
    }

    public final boolean getOnCallNow() {
        return this.onCallNow;
    }

    public final void setOnCallNow(boolean onCallNow) {
        this.onCallNow = onCallNow;
    }

    /**
     * Parameter order differs from field order: onCallNow comes third, before the two int values.
     */
    public GetCallSettingResponse(
            boolean isVoiceWaiting,
            boolean isVideoWaiting,
            boolean onCallNow,
            int appealCallWaiting,
            int appealCallWaitingTime,
            @NotNull ArrayList<Integer> onCallTimes
    ) {
        // Throws if onCallTimes is null, before any field is set.
        Intrinsics.checkNotNullParameter(onCallTimes, "onCallTimes");

        this.isVoiceWaiting = isVoiceWaiting;
        this.isVideoWaiting = isVideoWaiting;
        this.onCallNow = onCallNow;
        this.appealCallWaiting = appealCallWaiting;
        this.appealCallWaitingTime = appealCallWaitingTime;
        this.onCallTimes = onCallTimes;
    }

    // Uses the default value for every parameter whose bit is set in the mask
    public GetCallSettingResponse(boolean isVoiceWaiting, boolean isVideoWaiting, boolean onCallNow, int appealCallWaiting, int appealCallWaitingTime, ArrayList onCallTimes, int mask, DefaultConstructorMarker marker) {
        // The bits follow parameter order: 1 voice, 2 video, 4 on call now, 8 appeal waiting, 16
        // appeal time, 32 call times. The bit 8 test is written the other way round but still
        // picks 0 when the bit is set.
        this((mask & 1) == 0 ? isVoiceWaiting : false, (mask & 2) == 0 ? isVideoWaiting : false, (mask & 4) == 0 ? onCallNow : false, (mask & 8) != 0 ? 0 : appealCallWaiting, (mask & 16) == 0 ? appealCallWaitingTime : 0, (mask & 32) == 0 ? (ArrayList)onCallTimes : new ArrayList());
    }

    public GetCallSettingResponse() {
        // 63 is 1+2+4+8+16+32, so every parameter takes its default and the null list is replaced
        // by a new empty ArrayList.
        this(false, false, false, 0, 0, null, 63, null);
    }
}
