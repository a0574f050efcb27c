/*
 * Holds one reply as Gson fills it from the keys on its fields, with getters and setters for the
 * code that shows and edits replies. Unlike the comment and post models, it exposes can_delete as
 * a boolean: the int from the JSON is compared with 1 on read and written back as 1 or 0. The
 * strings stay null until the JSON or a setter fills them.
 */
package com.project.ui.screens.buzz.model;

import com.google.gson.annotations.SerializedName;

import org.jetbrains.annotations.Nullable;

/**
 * A reply to a buzz comment, as the server lists it under a comment ("sub_comments",
 * "first_sub_cmt") and as the app adds it after "add_sub_comment". commentId is the parent
 * comment's id; the lists fill it in on the client.
 */
public class SubComment {
    @SerializedName("cmt_id")
    @Nullable
    private String commentId;

    @SerializedName("sub_comment_id")
    @Nullable
    private String subCommentId;

    @SerializedName("user_id")
    @Nullable
    private String userId;

    @SerializedName("user_name")
    @Nullable
    private String userName;

    @SerializedName("gender")
    private int gender;

    @SerializedName("ava_id")
    @Nullable
    private String avatarId;

    /** 1 when the viewer may delete this reply. */
    @SerializedName("can_delete")
    private int canDelete;

    @SerializedName("is_online")
    private boolean isOnline;

    /**
     * Kept as an int and returned unchanged by isApprove(); the field and its accessors are named
     * isApprove, not isApproved as in the comment model.
     */
    @SerializedName("is_app")
    private int isApprove;

    @SerializedName("value")
    @Nullable
    private String value;

    @SerializedName("time")
    @Nullable
    private String time;

    @Nullable
    public String getCommentId() {
        return commentId;
    }

    public void setCommentId(@Nullable String commentId) {
        this.commentId = commentId;
    }

    @Nullable
    public String getSubCommentId() {
        return subCommentId;
    }

    public void setSubCommentId(@Nullable String subCommentId) {
        this.subCommentId = subCommentId;
    }

    @Nullable
    public String getUserId() {
        return userId;
    }

    public void setUserId(@Nullable String userId) {
        this.userId = userId;
    }

    @Nullable
    public String getUserName() {
        return userName;
    }

    public void setUserName(@Nullable String userName) {
        this.userName = userName;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    @Nullable
    public String getAvatarId() {
        return avatarId;
    }

    public void setAvatarId(@Nullable String avatarId) {
        this.avatarId = avatarId;
    }

    /**
     * getCanDelete and isCanDelete give the same result; any stored value other than 1, for
     * example 2 or -1, reads as false.
     */
    public boolean getCanDelete() {
        return canDelete == 1;
    }

    public boolean isCanDelete() {
        return canDelete == 1;
    }

    /**
     * true stores 1 and false stores 0, so reading a server value of 2 and writing it back turns
     * it into 0.
     */
    public void setCanDelete(boolean canDelete) {
        this.canDelete = canDelete ? 1 : 0;
    }

    public boolean isOnline() {
        return isOnline;
    }

    public void setOnline(boolean online) {
        isOnline = online;
    }

    public int isApprove() {
        return isApprove;
    }

    public void setApprove(int isApprove) {
        this.isApprove = isApprove;
    }

    @Nullable
    public String getValue() {
        return value;
    }

    public void setValue(@Nullable String value) {
        this.value = value;
    }

    @Nullable
    public String getTime() {
        return time;
    }

    public void setTime(@Nullable String time) {
        this.time = time;
    }
}
