/*
 * Gson model of one reply from a comment's "sub_comment" list, holding author details, text, time
 * and flags. The no-argument constructor sets every field to 0, "" or false, so absent JSON keys
 * never leave nulls. The full constructor and the string setters throw on null. Unlike the parent
 * comment, canDelete is a boolean here, and the text and time keys are "value" and "time".
 */
package com.project.ui.screens.detailpicture.model.response;

import com.google.gson.annotations.SerializedName;

import org.jetbrains.annotations.NotNull;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.DefaultConstructorMarker;

public final class BuzzSubCommentResponse {

    /**
     * The field keeps the JSON key as its name, so its accessors are getSub_comment_id and
     * setSub_comment_id.
     */
    @SerializedName("sub_comment_id")
    @NotNull
    private String sub_comment_id;

    @SerializedName("can_delete")
    private boolean canDelete;

    @SerializedName("user_id")
    @NotNull
    private String userId;

    @SerializedName("user_name")
    @NotNull
    private String userName;

    @SerializedName("ava_id")
    @NotNull
    private String avatarId;

    @SerializedName("gender")
    private int gender;

    @SerializedName("value")
    @NotNull
    private String value;

    @SerializedName("time")
    @NotNull
    private String time;

    @SerializedName("is_online")
    private boolean isOnline;

    @SerializedName("is_app")
    private int isApproved;

    @SerializedName("applicationName")
    @NotNull
    private String applicationName;

    public BuzzSubCommentResponse(@NotNull String subCommentId, boolean canDelete, @NotNull String userId, @NotNull String userName, @NotNull String avatarId, int gender, @NotNull String value, @NotNull String time, boolean isOnline, int isApproved, @NotNull String applicationName) {
        // The error label is "sub_comment_id", not the parameter name subCommentId.
        Intrinsics.checkNotNullParameter(subCommentId, "sub_comment_id");
        Intrinsics.checkNotNullParameter(userId, "userId");
        Intrinsics.checkNotNullParameter(userName, "userName");
        Intrinsics.checkNotNullParameter(avatarId, "avatarId");
        Intrinsics.checkNotNullParameter(value, "value");
        Intrinsics.checkNotNullParameter(time, "time");
        Intrinsics.checkNotNullParameter(applicationName, "applicationName");
        this.sub_comment_id = subCommentId;
        this.canDelete = canDelete;
        this.userId = userId;
        this.userName = userName;
        this.avatarId = avatarId;
        this.gender = gender;
        this.value = value;
        this.time = time;
        this.isOnline = isOnline;
        this.isApproved = isApproved;
        this.applicationName = applicationName;
    }

    @NotNull
    public final String getSub_comment_id() {
        return this.sub_comment_id;

    }

    public final void setSub_comment_id(@NotNull String subCommentId) {
        Intrinsics.checkNotNullParameter(subCommentId, "<set-?>");
        this.sub_comment_id = subCommentId;
    }

    /**
     * Returns a boolean here, while BuzzCommentResponse's getCanDelete returns an int.
     */
    public final boolean getCanDelete() {
        return this.canDelete;
    }

    public final void setCanDelete(boolean canDelete) {
        this.canDelete = canDelete;
    }

    @NotNull
    public final String getUserId() {
        return this.userId;

    }

    public final void setUserId(@NotNull String userId) {
        Intrinsics.checkNotNullParameter(userId, "<set-?>");
        this.userId = userId;
    }

    @NotNull
    public final String getUserName() {
        return this.userName;

    }

    public final void setUserName(@NotNull String userName) {
        Intrinsics.checkNotNullParameter(userName, "<set-?>");
        this.userName = userName;
    }

    @NotNull
    public final String getAvatarId() {
        return this.avatarId;

    }

    public final void setAvatarId(@NotNull String avatarId) {
        Intrinsics.checkNotNullParameter(avatarId, "<set-?>");
        this.avatarId = avatarId;
    }

    public final int getGender() {
        return this.gender;
    }

    public final void setGender(int gender) {
        this.gender = gender;
    }

    @NotNull
    public final String getValue() {
        return this.value;

    }

    public final void setValue(@NotNull String value) {
        Intrinsics.checkNotNullParameter(value, "<set-?>");
        this.value = value;
    }

    @NotNull
    public final String getTime() {
        return this.time;

    }

    public final void setTime(@NotNull String time) {
        Intrinsics.checkNotNullParameter(time, "<set-?>");
        this.time = time;
    }

    public final boolean isOnline() {
        return this.isOnline;
    }

    public final void setOnline(boolean isOnline) {
        this.isOnline = isOnline;
    }

    /**
     * Returns the int from "is_app", despite the boolean-style name.
     */
    public final int isApproved() {
        return this.isApproved;
    }

    public final void setApproved(int isApproved) {
        this.isApproved = isApproved;
    }

    @NotNull
    public final String getApplicationName() {
        return this.applicationName;

    }

    public final void setApplicationName(@NotNull String applicationName) {
        Intrinsics.checkNotNullParameter(applicationName, "<set-?>");
        this.applicationName = applicationName;
    }


    /**
     * Bits 1 through 1024 of mask map in order to the eleven arguments, replacing them with "",
     * false or 0. The isApproved test is written the other way round, keeping the argument while
     * bit 512 is clear, and gives the same result. For example, mask 64 | 128 = 192 replaces only
     * value and time with "".
     */
    public BuzzSubCommentResponse(String subCommentId, boolean canDelete, String userId, String userName, String avatarId, int gender, String value, String time, boolean isOnline, int isApproved, String applicationName, int mask, DefaultConstructorMarker marker) {
        this((mask & 1) != 0 ? "" : subCommentId, (mask & 2) != 0 ? false : canDelete, (mask & 4) != 0 ? "" : userId, (mask & 8) != 0 ? "" : userName, (mask & 16) != 0 ? "" : avatarId, (mask & 32) != 0 ? 0 : gender, (mask & 64) != 0 ? "" : value, (mask & 128) != 0 ? "" : time, (mask & 256) != 0 ? false : isOnline, (mask & 512) == 0 ? isApproved : 0, (mask & 1024) != 0 ? "" : applicationName);
    }

    /**
     * 2047 is 2^11 − 1, which sets all eleven bits. The nulls passed here never reach the full
     * constructor's checks.
     */
    public BuzzSubCommentResponse() {
        this(null, false, null, null, null, 0, null, null, false, 0, null, 2047, null);
    }
}
