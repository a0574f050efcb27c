/*
 * Gson model of a single buzz detail reply. It holds the poster's identity and avatar, the buzz
 * content and type, the like, comment and seen counters, the location, and the buzz's comments as
 * BuzzListCommentItem objects. Every field has a plain getter and setter with no logic, so values
 * can be edited in place after parsing. A field missing from the JSON keeps its starting value:
 * empty strings for ids and text, -1 for type, gender and region, Const's IS_APPROVED for is_app,
 * zero or false for the other numbers and flags, and null for the time and the comment list.
 */
package com.project.ui.screens.buzz.model;

import com.google.gson.annotations.SerializedName;
import com.project.Const;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class BuzzDetailResponse {

    /**
     * Non-null string fields start as empty strings, so they read as "" rather than null when the
     * server leaves the key out.
     */
    @SerializedName("application_name")
    @NotNull
    private String application = "";
    @SerializedName("ava_id")
    @NotNull
    private String avatarId = "";
    @SerializedName("ava_url_original")
    @NotNull
    private String avatarUrlOriginal = "";
    @SerializedName("buzz_id")
    @NotNull
    private String buzzId = "";
    /**
     * buzzTime is the only nullable string in this class. It has no default, so it is null
     * whenever buzz_time is absent, and callers of getBuzzTime must check for that.
     */
    @SerializedName("buzz_time")
    @Nullable
    private String buzzTime;
    /**
     * -1 is the value left when buzz_type is absent from the JSON; gender and region use the same
     * default.
     */
    @SerializedName("buzz_type")
    private int buzzType = -1;
    @SerializedName("buzz_val")
    @NotNull
    private String buzzValue = "";
    @SerializedName("comment_buzz_point")
    private int commentBuzzPoint;
    @SerializedName("cmt_num")
    private int commentNumber;
    /**
     * distance, latitude and longitude stay 0.0 when absent, which looks the same as a real zero
     * value.
     */
    @SerializedName("dist")
    private double distance;
    @SerializedName("gender")
    private int gender = -1;
    @SerializedName("img_url_original")
    @NotNull
    private String imgUrlOriginal = "";
    /**
     * Unlike the other ints, this default is read from Const each time an instance is created, so
     * a reply without is_app counts as that value.
     */
    @SerializedName("is_app")
    private int isApproved = Const.INSTANCE.getIS_APPROVED();
    /**
     * is_like arrives as an int, not a boolean like is_online, and isLike() returns that raw int.
     */
    @SerializedName("is_like")
    private int isLike;
    @SerializedName("is_online")
    private boolean isOnline;
    @SerializedName("lat")
    private double latitude;
    @SerializedName("like_num")
    private int likeNumber;
    /**
     * The list stays null when the comment key is missing, while an empty JSON array gives an
     * empty list, so readers must handle both.
     */
    @SerializedName("comment")
    @Nullable
    private ArrayList<BuzzListCommentItem> listComment;
    /**
     * Gson maps this field through its annotation to the key long, so the field can be renamed
     * safely; getLongtitude and setLongtitude are the public names.
     */
    @SerializedName("long")
    private double longtitude;
    @SerializedName("region")
    private int region = -1;
    @SerializedName("seen_num")
    private int seenNumber;
    @SerializedName("user_id")
    @NotNull
    private String userId = "";
    @SerializedName("user_name")
    @NotNull
    private String userName = "";

    @NotNull
    public final String getUserId() {
        return this.userId;
    }

    public final void setUserId(@NotNull String userId) {
        this.userId = userId;
    }

    @NotNull
    public final String getUserName() {
        return this.userName;
    }

    public final void setUserName(@NotNull String userName) {
        this.userName = userName;
    }

    public final boolean isOnline() {
        return this.isOnline;
    }

    public final void setOnline(boolean isOnline) {
        this.isOnline = isOnline;
    }

    @NotNull
    public final String getAvatarId() {
        return this.avatarId;
    }

    public final void setAvatarId(@NotNull String avatarId) {
        this.avatarId = avatarId;
    }

    public final int getGender() {
        return this.gender;
    }

    public final void setGender(int gender) {
        this.gender = gender;
    }

    @NotNull
    public final String getBuzzId() {
        return this.buzzId;
    }

    public final void setBuzzId(@NotNull String buzzId) {
        this.buzzId = buzzId;
    }

    @NotNull
    public final String getBuzzValue() {
        return this.buzzValue;
    }

    public final void setBuzzValue(@NotNull String buzzValue) {
        this.buzzValue = buzzValue;
    }

    public final int getBuzzType() {
        return this.buzzType;
    }

    public final void setBuzzType(int buzzType) {
        this.buzzType = buzzType;
    }

    /**
     * Despite the is- prefix, this returns the raw is_app int; its default is
     * Const.INSTANCE.getIS_APPROVED().
     */
    public final int isApproved() {
        return this.isApproved;
    }

    public final void setApproved(int isApproved) {
        this.isApproved = isApproved;
    }

    public final int isLike() {
        return this.isLike;
    }

    public final void setLike(int isLike) {
        this.isLike = isLike;
    }

    public final int getLikeNumber() {
        return this.likeNumber;
    }

    public final void setLikeNumber(int likeNumber) {
        this.likeNumber = likeNumber;
    }

    public final int getCommentNumber() {
        return this.commentNumber;
    }

    public final void setCommentNumber(int commentNumber) {
        this.commentNumber = commentNumber;
    }

    public final int getSeenNumber() {
        return this.seenNumber;
    }

    public final void setSeenNumber(int seenNumber) {
        this.seenNumber = seenNumber;
    }

    public final int getCommentBuzzPoint() {
        return this.commentBuzzPoint;
    }

    public final void setCommentBuzzPoint(int commentBuzzPoint) {
        this.commentBuzzPoint = commentBuzzPoint;
    }

    @Nullable
    public final String getBuzzTime() {
        return this.buzzTime;
    }

    public final void setBuzzTime(@Nullable String buzzTime) {
        this.buzzTime = buzzTime;
    }

    public final double getDistance() {
        return this.distance;
    }

    public final void setDistance(double distance) {
        this.distance = distance;
    }

    public final double getLatitude() {
        return this.latitude;
    }

    public final void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public final double getLongtitude() {
        return this.longtitude;
    }

    public final void setLongtitude(double longtitude) {
        this.longtitude = longtitude;
    }

    public final int getRegion() {
        return this.region;
    }

    public final void setRegion(int region) {
        this.region = region;
    }

    @NotNull
    public final String getApplication() {
        return this.application;
    }

    public final void setApplication(@NotNull String application) {
        this.application = application;
    }

    @NotNull
    public final String getAvatarUrlOriginal() {
        return this.avatarUrlOriginal;
    }

    public final void setAvatarUrlOriginal(@NotNull String avatarUrlOriginal) {
        this.avatarUrlOriginal = avatarUrlOriginal;
    }

    @NotNull
    public final String getImgUrlOriginal() {
        return this.imgUrlOriginal;
    }

    public final void setImgUrlOriginal(@NotNull String imgUrlOriginal) {
        this.imgUrlOriginal = imgUrlOriginal;
    }

    /**
     * Returns the stored list itself, not a copy, so changes made through it change this response.
     */
    @Nullable
    public final ArrayList<BuzzListCommentItem> getListComment() {
        return this.listComment;
    }

    public final void setListComment(@Nullable ArrayList<BuzzListCommentItem> listComment) {
        this.listComment = listComment;
    }
}
