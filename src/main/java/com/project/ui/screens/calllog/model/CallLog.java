package com.project.ui.screens.calllog.model;

import com.google.gson.annotations.SerializedName;

import org.jetbrains.annotations.Nullable;

/**
 * One row of the call history ("get_call_log_list"): the other user, the kind of call, whether it
 * was answered, how long it lasted and when it started, and the user's current call status.
 */
public final class CallLog {
    @SerializedName("user_id")
    @Nullable
    private String userId;

    @SerializedName("user_name")
    @Nullable
    private String userName;

    @SerializedName("ava_id")
    @Nullable
    private String avatarId;

    @SerializedName("gender")
    private int gender;

    /** 1 voice, 2 video. */
    @SerializedName("call_type")
    private int callType;

    /** 1 or 2 when the call was not answered. */
    @SerializedName("resp")
    private int response;

    /** Length of the call in seconds. */
    @SerializedName("duration")
    private int duration;

    /** yyyyMMddHHmmss. */
    @SerializedName("start_time")
    @Nullable
    private String startTime;

    @SerializedName("is_calling")
    private boolean isCalling;

    @SerializedName("voice_call_waiting")
    private boolean isVoiceWaiting;

    @SerializedName("video_call_waiting")
    private boolean isVideoWaiting;

    @Nullable
    public final String getUserId() {
        return userId;
    }

    @Nullable
    public final String getUserName() {
        return userName;
    }

    @Nullable
    public final String getAvatarId() {
        return avatarId;
    }

    public final int getGender() {
        return gender;
    }

    public final int getCallType() {
        return callType;
    }

    public final int getResponse() {
        return response;
    }

    public final int getDuration() {
        return duration;
    }

    @Nullable
    public final String getStartTime() {
        return startTime;
    }

    public final boolean isCalling() {
        return isCalling;
    }

    public final boolean isVoiceWaiting() {
        return isVoiceWaiting;
    }

    public final boolean isVideoWaiting() {
        return isVideoWaiting;
    }

    /** The call list updates these from a fresh look at the user before calling back. */
    public final void setCalling(boolean calling) {
        isCalling = calling;
    }

    public final void setVoiceWaiting(boolean voiceWaiting) {
        isVoiceWaiting = voiceWaiting;
    }

    public final void setVideoWaiting(boolean videoWaiting) {
        isVideoWaiting = videoWaiting;
    }
}
