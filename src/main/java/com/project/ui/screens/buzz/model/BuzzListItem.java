/*
 * Holds one timeline post as Gson fills it from the keys named on each field, with getters and
 * setters that adapters and presenters use to read it and to update counters in place. The post's
 * comments are nested BuzzListCommentItem objects in the comment list. select_to_delete is a local
 * flag that Gson skips because it is transient. Two fields start with values other than Java's
 * defaults (region -1, is_app 1), and those values hold when the JSON leaves the keys out.
 */
package com.project.ui.screens.buzz.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

import org.jetbrains.annotations.Nullable;

/**
 * One post of the timeline ("get_buzz"): a status text (buzz_type 0) or an image (buzz_type 1,
 * buzz_val is then the image id), with its author, counters and the newest comments.
 */
public class BuzzListItem {
    @SerializedName("buzz_id")
    @Nullable
    private String buzz_id;

    @SerializedName("user_id")
    @Nullable
    private String user_id;

    @SerializedName("user_name")
    @Nullable
    private String user_name;

    @SerializedName("ava_id")
    @Nullable
    private String ava_id;

    @SerializedName("ava_url_original")
    @Nullable
    private String avatarUrlOriginal;

    @SerializedName("gender")
    private int gender;

    /**
     * dist arrives as a double; nothing here rounds it or attaches a unit to it.
     */
    @SerializedName("dist")
    private double distance;

    /**
     * Starts at -1, so a post whose JSON has no region key can be told apart from one that sends
     * 0.
     */
    @SerializedName("region")
    private int region = -1;

    @SerializedName("buzz_val")
    @Nullable
    private String buzz_val;

    @SerializedName("buzz_type")
    private int buzz_type;

    @SerializedName("buzz_time")
    @Nullable
    private String buzz_time;

    @SerializedName("img_url_original")
    @Nullable
    private String imgUrlOriginal;

    /**
     * Starts at 1, so isApproved() returns 1 for a post whose JSON has no is_app key, while the
     * other int flags here default to 0.
     */
    @SerializedName("is_app")
    private int isApproved = 1;

    /**
     * is_like and is_fav are kept as ints, and is_like() and is_favorite() return them unchanged;
     * callers compare the number, since no conversion to boolean happens here.
     */
    @SerializedName("is_like")
    private int is_like;

    /**
     * like_num and is_like have separate setters and nothing ties them together, so a like toggle
     * made on the client must change both.
     */
    @SerializedName("like_num")
    private int like_num;

    @SerializedName("cmt_num")
    private int cmt_num;

    @SerializedName("is_fav")
    private int is_favorite;

    @SerializedName("comment_buzz_point")
    private int comment_buzz_point;

    /**
     * Holds only the comments the server sent with the post, so its size need not match cmt_num;
     * it is null when the key is absent.
     */
    @SerializedName("comment")
    @Nullable
    private ArrayList<BuzzListCommentItem> comment;

    /** Set on the client while the user picks posts to delete; not sent by the server. */
    private transient boolean select_to_delete;

    @Nullable
    public String getBuzz_id() {
        return buzz_id;
    }

    public void setBuzz_id(@Nullable String buzz_id) {
        this.buzz_id = buzz_id;
    }

    @Nullable
    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(@Nullable String user_id) {
        this.user_id = user_id;
    }

    @Nullable
    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(@Nullable String user_name) {
        this.user_name = user_name;
    }

    @Nullable
    public String getAva_id() {
        return ava_id;
    }

    public void setAva_id(@Nullable String ava_id) {
        this.ava_id = ava_id;
    }

    @Nullable
    public String getAvatarUrlOriginal() {
        return avatarUrlOriginal;
    }

    public void setAvatarUrlOriginal(@Nullable String avatarUrlOriginal) {
        this.avatarUrlOriginal = avatarUrlOriginal;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public double getDistance() {
        return distance;
    }

    public void setDistance(double distance) {
        this.distance = distance;
    }

    public int getRegion() {
        return region;
    }

    public void setRegion(int region) {
        this.region = region;
    }

    @Nullable
    public String getBuzz_val() {
        return buzz_val;
    }

    public void setBuzz_val(@Nullable String buzz_val) {
        this.buzz_val = buzz_val;
    }

    public int getBuzz_type() {
        return buzz_type;
    }

    public void setBuzz_type(int buzz_type) {
        this.buzz_type = buzz_type;
    }

    @Nullable
    public String getBuzz_time() {
        return buzz_time;
    }

    public void setBuzz_time(@Nullable String buzz_time) {
        this.buzz_time = buzz_time;
    }

    @Nullable
    public String getImgUrlOriginal() {
        return imgUrlOriginal;
    }

    public void setImgUrlOriginal(@Nullable String imgUrlOriginal) {
        this.imgUrlOriginal = imgUrlOriginal;
    }

    public int isApproved() {
        return isApproved;
    }

    public void setApproved(int isApproved) {
        this.isApproved = isApproved;
    }

    public int is_like() {
        return is_like;
    }

    public void set_like(int is_like) {
        this.is_like = is_like;
    }

    public int getLike_num() {
        return like_num;
    }

    public void setLike_num(int like_num) {
        this.like_num = like_num;
    }

    public int getCmt_num() {
        return cmt_num;
    }

    public void setCmt_num(int cmt_num) {
        this.cmt_num = cmt_num;
    }

    public int is_favorite() {
        return is_favorite;
    }

    public void set_favorite(int is_favorite) {
        this.is_favorite = is_favorite;
    }

    public int getComment_buzz_point() {
        return comment_buzz_point;
    }

    public void setComment_buzz_point(int comment_buzz_point) {
        this.comment_buzz_point = comment_buzz_point;
    }

    /**
     * Returns the held list, not a copy, so a comment added through it changes this item.
     */
    @Nullable
    public ArrayList<BuzzListCommentItem> getComment() {
        return comment;
    }

    public void setComment(@Nullable ArrayList<BuzzListCommentItem> comment) {
        this.comment = comment;
    }

    /**
     * Uses a get prefix on a boolean, unlike the is_ accessors of the server flags; from Kotlin,
     * this getter and its setter appear as the property select_to_delete.
     */
    public boolean getSelect_to_delete() {
        return select_to_delete;
    }

    public void setSelect_to_delete(boolean select_to_delete) {
        this.select_to_delete = select_to_delete;
    }
}
