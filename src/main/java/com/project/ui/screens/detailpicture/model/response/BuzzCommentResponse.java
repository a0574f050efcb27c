/*
 * Gson model of one comment as sent by the server, with author details, flags and a nested list of
 * BuzzSubCommentResponse replies under "sub_comment". The no-argument constructor fills every
 * field with 0, "", false or a fresh empty list, so keys missing from the JSON keep those values
 * instead of null. String and list fields are non-null, and the full constructor and every setter
 * of these fields throw on null. canDelete and isApproved arrive as ints while isOnline is a
 * boolean, so callers compare the two ints with numbers.
 */
package com.project.ui.screens.detailpicture.model.response;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.DefaultConstructorMarker;

public final class BuzzCommentResponse {

    /**
     * Stored exactly as sent. It is not derived from subComments and can differ from its size.
     */
    @SerializedName("sub_comment_number")
    private int subCommentNumber;

    @SerializedName("sub_comment_point")
    private int subCommentPoint;

    /**
     * An int here, unlike the boolean parsed from the same key in BuzzSubCommentResponse.
     */
    @SerializedName("can_delete")
    private int canDelete;

    @SerializedName("cmt_id")
    @NotNull
    private String commentId;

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

    @SerializedName("cmt_val")
    @NotNull
    private String commentValue;

    /**
     * Kept as the raw server string. No parsing or format check happens in this class.
     */
    @SerializedName("cmt_time")
    @NotNull
    private String commentTime;

    @SerializedName("is_online")
    private boolean isOnline;

    /**
     * Parsed from "is_app" as an int, not a boolean.
     */
    @SerializedName("is_app")
    private int isApproved;

    @SerializedName("applicationName")
    @NotNull
    private String applicationName;

    /**
     * The list object is stored and handed out as is.
     */
    @SerializedName("sub_comment")
    @NotNull
    private ArrayList<BuzzSubCommentResponse> subComments;

    public BuzzCommentResponse(int subCommentNumber, int subCommentPoint, int canDelete,
                               @NotNull String commentId, @NotNull String userId,
                               @NotNull String userName, @NotNull String avatarId, int gender,
                               @NotNull String commentValue, @NotNull String commentTime,
                               boolean isOnline,
                               int isApproved, @NotNull String applicationName,
                               @NotNull ArrayList<BuzzSubCommentResponse> subComments) {
        // All checks run before any assignment, so a null argument throws and no partly filled
        // object is produced.
        Intrinsics.checkNotNullParameter(commentId, "commentId");
        Intrinsics.checkNotNullParameter(userId, "userId");
        Intrinsics.checkNotNullParameter(userName, "userName");
        Intrinsics.checkNotNullParameter(avatarId, "avatarId");
        Intrinsics.checkNotNullParameter(commentValue, "commentValue");
        Intrinsics.checkNotNullParameter(commentTime, "commentTime");
        Intrinsics.checkNotNullParameter(applicationName, "applicationName");
        Intrinsics.checkNotNullParameter(subComments, "subComments");
        this.subCommentNumber = subCommentNumber;
        this.subCommentPoint = subCommentPoint;
        this.canDelete = canDelete;
        this.commentId = commentId;
        this.userId = userId;
        this.userName = userName;
        this.avatarId = avatarId;
        this.gender = gender;
        this.commentValue = commentValue;
        this.commentTime = commentTime;
        this.isOnline = isOnline;
        this.isApproved = isApproved;
        this.applicationName = applicationName;
        this.subComments = subComments;
    }

    public final int getSubCommentNumber() {
        return this.subCommentNumber;
    }

    public final void setSubCommentNumber(int subCommentNumber) {
        this.subCommentNumber = subCommentNumber;
    }

    public final int getSubCommentPoint() {
        return this.subCommentPoint;
    }

    public final void setSubCommentPoint(int subCommentPoint) {
        this.subCommentPoint = subCommentPoint;
    }

    public final int getCanDelete() {
        return this.canDelete;
    }

    public final void setCanDelete(int canDelete) {
        this.canDelete = canDelete;
    }

    @NotNull
    public final String getCommentId() {
        return this.commentId;

    }

    public final void setCommentId(@NotNull String commentId) {
        Intrinsics.checkNotNullParameter(commentId, "<set-?>");
        this.commentId = commentId;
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
    public final String getCommentValue() {
        return this.commentValue;

    }

    public final void setCommentValue(@NotNull String commentValue) {
        Intrinsics.checkNotNullParameter(commentValue, "<set-?>");
        this.commentValue = commentValue;
    }

    @NotNull
    public final String getCommentTime() {
        return this.commentTime;

    }

    public final void setCommentTime(@NotNull String commentTime) {
        Intrinsics.checkNotNullParameter(commentTime, "<set-?>");
        this.commentTime = commentTime;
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
     * Returns the live list, so adding or removing replies through it changes this response.
     */
    @NotNull
    public final ArrayList<BuzzSubCommentResponse> getSubComments() {
        return this.subComments;

    }

    public final void setSubComments(@NotNull ArrayList<BuzzSubCommentResponse> subComments) {
        Intrinsics.checkNotNullParameter(subComments, "<set-?>");
        this.subComments = subComments;
    }


    /**
     * Each bit of mask, from 1 up to 8192, replaces one argument in declaration order with its
     * default. Ints become 0, strings become "", isOnline becomes false and subComments becomes a
     * new ArrayList. For example, mask 8 | 256 = 264 replaces only commentId and commentValue with
     * "". marker is unused.
     */
    public BuzzCommentResponse(int subCommentNumber, int subCommentPoint, int canDelete, String commentId,
                               String userId, String userName, String avatarId, int gender,
                               String commentValue, String commentTime, boolean isOnline, int isApproved,
                               String applicationName, ArrayList<BuzzSubCommentResponse> subComments, int mask,
                               DefaultConstructorMarker marker) {
        this((mask & 1) != 0 ? 0 : subCommentNumber, (mask & 2) != 0 ? 0 : subCommentPoint, (mask & 4) != 0 ? 0 : canDelete,
                (mask & 8) != 0 ? "" : commentId, (mask & 16) != 0 ? "" : userId, (mask & 32) != 0 ? "" : userName,
                (mask & 64) != 0 ? "" : avatarId, (mask & 128) != 0 ? 0 : gender, (mask & 256) != 0 ? "" : commentValue,
                (mask & 512) != 0 ? "" : commentTime, (mask & 1024) != 0 ? false : isOnline, (mask & 2048) != 0 ? 0 : isApproved,
                (mask & 4096) != 0 ? "" : applicationName, (mask & 8192) != 0 ? new ArrayList<>() : subComments);
    }

    /**
     * 16383 is 2^14 − 1, which sets all fourteen bits. Every null passed here is therefore
     * replaced before the null checks run, and each field gets its default.
     */
    public BuzzCommentResponse() {
        this(0, 0, 0, null, null, null, null, 0, null, null, false, 0, null, null, 16383, null);
    }
}
