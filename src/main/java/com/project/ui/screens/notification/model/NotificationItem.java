/*
 * Gson fills the fields by their SerializedName keys, and the getters and setters only read and
 * write them, with no checks. The JetBrains Nullable marks make Kotlin callers treat the string
 * values as nullable. The two int fields read 0 when their key is missing, so a missing type or
 * point cannot be told apart from 0.
 */
package com.project.ui.screens.notification.model;

import com.google.gson.annotations.SerializedName;

import org.jetbrains.annotations.Nullable;

/**
 * One row of the notification lists ("get_list_notification"): who did what (type) on which post
 * or picture, when, and for free pages the link to open.
 */
public class NotificationItem {
    /** The notification kind (noti_type), the same numbers the push messages use. */
    @SerializedName("noti_type")
    private int type;

    /** When it happened; the oldest shown time is the paging cursor. */
    @SerializedName("time")
    @Nullable
    private String time;

    /**
     * userId and userName may both be missing, so code that opens a profile from a row must check
     * userId for null first.
     */
    @SerializedName("user_id")
    @Nullable
    private String userId;

    @SerializedName("user_name")
    @Nullable
    private String userName;

    /**
     * buzzId and imageId tell which post or picture the row points to. A row may carry either one,
     * both or neither.
     */
    @SerializedName("buzz_id")
    @Nullable
    private String buzzId;

    @SerializedName("image_id")
    @Nullable
    private String imageId;

    @SerializedName("content")
    @Nullable
    private String content;

    @SerializedName("point")
    private int point;

    /** "reject_verifyage" when an age check was refused. */
    @SerializedName("action_verify_age")
    @Nullable
    private String actionVerifyAge;

    /**
     * push_id and its accessors keep the JSON key's spelling, so Kotlin code sees the property as
     * push_id.
     */
    @SerializedName("push_id")
    @Nullable
    private String push_id;

    @SerializedName("url")
    @Nullable
    private String url;

    /**
     * Returns the raw number; turning it into a screen or an action is up to the caller.
     */
    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Nullable
    public String getTime() {
        return time;
    }

    public void setTime(@Nullable String time) {
        this.time = time;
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

    @Nullable
    public String getBuzzId() {
        return buzzId;
    }

    public void setBuzzId(@Nullable String buzzId) {
        this.buzzId = buzzId;
    }

    @Nullable
    public String getImageId() {
        return imageId;
    }

    public void setImageId(@Nullable String imageId) {
        this.imageId = imageId;
    }

    @Nullable
    public String getContent() {
        return content;
    }

    public void setContent(@Nullable String content) {
        this.content = content;
    }

    public int getPoint() {
        return point;
    }

    public void setPoint(int point) {
        this.point = point;
    }

    @Nullable
    public String getActionVerifyAge() {
        return actionVerifyAge;
    }

    public void setActionVerifyAge(@Nullable String actionVerifyAge) {
        this.actionVerifyAge = actionVerifyAge;
    }

    @Nullable
    public String getPush_id() {
        return push_id;
    }

    public void setPush_id(@Nullable String push_id) {
        this.push_id = push_id;
    }

    /**
     * The url is nullable like the other strings, so check it before building anything that opens
     * it.
     */
    @Nullable
    public String getUrl() {
        return url;
    }

    public void setUrl(@Nullable String url) {
        this.url = url;
    }
}
