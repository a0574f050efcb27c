/*
 * Plain data holder for one entry of the ranking list, filled by Gson from the JSON keys named in
 * each @SerializedName; the getters and setters only read and write fields. Gson can use the
 * implicit no-argument constructor, so keys absent from the JSON leave ints at 0, booleans at
 * false and userId at "". The user id is the one field whose setter enforces non-null, and it is
 * the value the view's goToProfile takes.
 */
package com.project.ui.screens.ranking.model;

import com.google.gson.annotations.SerializedName;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.jvm.internal.Intrinsics;

public final class Ranking {
    @SerializedName("age")
    private int age;
    /**
     * May be null when an entry has no avatar id, so callers must check before using it.
     */
    @SerializedName("ava_id")
    @Nullable
    private String avaId;
    @SerializedName("best_rank")
    private int bestRank;
    /**
     * Best, current and last rank are three independent values from the JSON; nothing in this
     * class keeps them consistent with each other.
     */
    @SerializedName("current_rank")
    private int currentRank;
    @SerializedName("flag")
    private int flag;
    @SerializedName("is_first_time")
    private boolean isFirstTime;
    /**
     * Kept as the raw JSON string; no parsing or format check happens here.
     */
    @SerializedName("last_login_time")
    @Nullable
    private String lastLoginTime;
    @SerializedName("last_rank")
    private int lastRank;
    /**
     * Starts as an empty string so it is non-null before any assignment; Gson writes fields
     * directly, so a JSON null here would bypass the setter's check.
     */
    @SerializedName("user_id")
    @NotNull
    private String userId = "";
    @SerializedName("user_name")
    @Nullable
    private String userName;
    @SerializedName("video_call_waiting")
    private boolean videoCallWaiting;
    @SerializedName("voice_call_waiting")
    private boolean voiceCallWaiting;


    public final int getAge() {
        return age;
    }

    public final void setAge(int age) {
        this.age = age;
    }

    @Nullable
    public final String getAvaId() {
        return avaId;
    }

    public final void setAvaId(@Nullable String avaId) {
        this.avaId = avaId;
    }

    public final int getBestRank() {
        return bestRank;
    }

    public final void setBestRank(int bestRank) {
        this.bestRank = bestRank;
    }

    public final int getCurrentRank() {
        return currentRank;
    }

    public final void setCurrentRank(int currentRank) {
        this.currentRank = currentRank;
    }

    public final int getFlag() {
        return flag;
    }

    public final void setFlag(int flag) {
        this.flag = flag;
    }

    public final boolean isFirstTime() {
        return isFirstTime;
    }

    public final void setFirstTime(boolean firstTime) {
        isFirstTime = firstTime;
    }

    @Nullable
    public final String getLastLoginTime() {
        return lastLoginTime;
    }

    public final void setLastLoginTime(@Nullable String lastLoginTime) {
        this.lastLoginTime = lastLoginTime;
    }

    public final int getLastRank() {
        return lastRank;
    }

    public final void setLastRank(int lastRank) {
        this.lastRank = lastRank;
    }

    @NotNull
    public final String getUserId() {
        return userId;
    }

    public final void setUserId(@NotNull String userId) {
        // Throws on null before the field changes, which keeps getUserId's non-null contract.
        Intrinsics.checkNotNullParameter(userId, "<set-?>");
        this.userId = userId;
    }

    @Nullable
    public final String getUserName() {
        return userName;
    }

    public final void setUserName(@Nullable String userName) {
        this.userName = userName;
    }

    public final boolean getVideoCallWaiting() {
        return videoCallWaiting;
    }

    public final void setVideoCallWaiting(boolean videoCallWaiting) {
        this.videoCallWaiting = videoCallWaiting;
    }

    public final boolean getVoiceCallWaiting() {
        return voiceCallWaiting;
    }

    public final void setVoiceCallWaiting(boolean voiceCallWaiting) {
        this.voiceCallWaiting = voiceCallWaiting;
    }
}
