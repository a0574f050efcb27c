/*
 * Gson-mapped result of a call check: the caller's points, whether to show a purchase-points
 * dialog, a time value for showing it, and whether chat is allowed in the video call. Points and
 * the dialog flag are boxed, so they read as null when absent. The two primitives fall back to 0
 * and false.
 */
package com.project.ui.models;

import com.google.gson.annotations.SerializedName;

import org.jetbrains.annotations.Nullable;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class CheckCallResponse {

    @SerializedName("caller_point")
    @Nullable
    private Integer callerPoint;

    /**
     * The annotation value must match the JSON key exactly as the server spells it, including
     * diaglog. The accessors for this field are isShowDialog and setShowDialog.
     */
    @SerializedName("show_diaglog_purchase_point")
    @Nullable
    private Boolean isShowDialog;

    @SerializedName("time_to_show_dialog")
    private int timeToShowDialog;

    @SerializedName("allow_send_chat_in_video_call")
    private boolean allowSendChatInVideoCall;

    @Nullable
    public final Integer getCallerPoint() {
        return this.callerPoint;
    }

    public final void setCallerPoint(@Nullable Integer callerPoint) {
        this.callerPoint = callerPoint;
    }

    /**
     * Returns the boxed flag, so callers must handle null before treating it as a boolean.
     */
    @Nullable
    public final Boolean isShowDialog() {
        return this.isShowDialog;
    }

    public final void setShowDialog(@Nullable Boolean isShowDialog) {
        this.isShowDialog = isShowDialog;
    }

    public final int getTimeToShowDialog() {
        return this.timeToShowDialog;
    }

    public final void setTimeToShowDialog(int timeToShowDialog) {
        this.timeToShowDialog = timeToShowDialog;
    }

    public final boolean getAllowSendChatInVideoCall() {
        return this.allowSendChatInVideoCall;
    }

    public final void setAllowSendChatInVideoCall(boolean allowSendChatInVideoCall) {
        this.allowSendChatInVideoCall = allowSendChatInVideoCall;
    }

    public CheckCallResponse(@Nullable Integer callerPoint, @Nullable Boolean isShowDialog, int timeToShowDialog, boolean allowSendChatInVideoCall) {
        this.callerPoint = callerPoint;
        this.isShowDialog = isShowDialog;
        this.timeToShowDialog = timeToShowDialog;
        this.allowSendChatInVideoCall = allowSendChatInVideoCall;
    }

    // Bit 8 of the mask means allowSendChatInVideoCall was omitted and defaults to false.
    public CheckCallResponse(Integer callerPoint, Boolean isShowDialog, int timeToShowDialog, boolean allowSendChatInVideoCall, int mask, DefaultConstructorMarker marker) {
        // For example, mask 8 with true passed still yields false, while mask 0 keeps the passed
        // value. No other mask bit changes any argument.
        this(callerPoint, isShowDialog, timeToShowDialog, (mask & 8) != 0 ? false : allowSendChatInVideoCall);
    }

}
