/*
 * Holds one comment as Gson fills it from the JSON keys named on its fields, with plain getters
 * and setters so adapters and presenters can read and edit it in place. Its replies come in two
 * shapes, the full sub_comments list and the single first_sub_cmt preview, both of SubComment, and
 * either stays null when the JSON leaves it out. The flags arrive as ints (can_delete, is_app),
 * except is_online, which is a boolean.
 */
package com.project.ui.screens.buzz.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

import org.jetbrains.annotations.Nullable;

/**
 * A comment on a buzz, as the buzz lists ("comment") and "lst_cmt" carry it. sub_comments holds
 * its replies, first_sub_cmt the one the list previews, sub_comment_number how many are not shown
 * yet.
 */
public class BuzzListCommentItem {
    @SerializedName("cmt_id")
    @Nullable
    private String cmt_id;

    @SerializedName("user_id")
    @Nullable
    private String user_id;

    @SerializedName("user_name")
    @Nullable
    private String user_name;

    @SerializedName("gender")
    private int gender;

    @SerializedName("ava_id")
    @Nullable
    private String ava_id;

    @SerializedName("ava_url_original")
    @Nullable
    private String avataUrlOriginal;

    /**
     * Starts as "" rather than null, so it stays empty when the JSON has no ava_url_thumbnail key,
     * unlike the other strings here, which stay null.
     */
    @SerializedName("ava_url_thumbnail")
    @Nullable
    private String avataUrlThumbnail = "";

    /** Const.BUZZ_COMMENT_CAN_DELETE (1) when the viewer may delete this comment. */
    @SerializedName("can_delete")
    private int can_delete;

    @SerializedName("is_online")
    private boolean is_online;

    /**
     * Gson binds the field directly, so the accessor names isApproved() and setApproved(int),
     * which are not bean-style get names, do not affect parsing.
     */
    @SerializedName("is_app")
    private int isApproved;

    @SerializedName("cmt_val")
    @Nullable
    private String cmt_val;

    @SerializedName("cmt_time")
    @Nullable
    private String cmt_time;

    /**
     * Set on its own, apart from sub_comments; nothing here keeps the two in step, so code that
     * adds or removes a reply must update both.
     */
    @SerializedName("sub_comment_number")
    private int sub_comment_number;

    /**
     * An ArrayList, so callers can append a reply to it directly; it is null until the JSON or
     * setSub_comments fills it, so an append needs a null check first.
     */
    @SerializedName("sub_comments")
    @Nullable
    private ArrayList<SubComment> sub_comments;

    /**
     * As parsed from the JSON, this is a separate instance from the entries of sub_comments, so an
     * edit made to one is not seen in the other.
     */
    @SerializedName("first_sub_cmt")
    @Nullable
    private SubComment first_sub_cmt;

    @Nullable
    public String getCmt_id() {
        return cmt_id;
    }

    public void setCmt_id(@Nullable String cmt_id) {
        this.cmt_id = cmt_id;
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

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    @Nullable
    public String getAva_id() {
        return ava_id;
    }

    public void setAva_id(@Nullable String ava_id) {
        this.ava_id = ava_id;
    }

    @Nullable
    public String getAvataUrlOriginal() {
        return avataUrlOriginal;
    }

    public void setAvataUrlOriginal(@Nullable String avataUrlOriginal) {
        this.avataUrlOriginal = avataUrlOriginal;
    }

    @Nullable
    public String getAvataUrlThumbnail() {
        return avataUrlThumbnail;
    }

    public void setAvataUrlThumbnail(@Nullable String avataUrlThumbnail) {
        this.avataUrlThumbnail = avataUrlThumbnail;
    }

    public int getCan_delete() {
        return can_delete;
    }

    public void setCan_delete(int can_delete) {
        this.can_delete = can_delete;
    }

    /**
     * Named is_online() and set_online() after the field; only callers of these methods depend on
     * the names, since Gson reads and writes the field itself.
     */
    public boolean is_online() {
        return is_online;
    }

    public void set_online(boolean is_online) {
        this.is_online = is_online;
    }

    public int isApproved() {
        return isApproved;
    }

    public void setApproved(int isApproved) {
        this.isApproved = isApproved;
    }

    @Nullable
    public String getCmt_val() {
        return cmt_val;
    }

    public void setCmt_val(@Nullable String cmt_val) {
        this.cmt_val = cmt_val;
    }

    @Nullable
    public String getCmt_time() {
        return cmt_time;
    }

    public void setCmt_time(@Nullable String cmt_time) {
        this.cmt_time = cmt_time;
    }

    public int getSub_comment_number() {
        return sub_comment_number;
    }

    public void setSub_comment_number(int sub_comment_number) {
        this.sub_comment_number = sub_comment_number;
    }

    /**
     * Returns the held list itself, not a copy, so changes made through it change this comment.
     */
    @Nullable
    public ArrayList<SubComment> getSub_comments() {
        return sub_comments;
    }

    public void setSub_comments(@Nullable ArrayList<SubComment> sub_comments) {
        this.sub_comments = sub_comments;
    }

    @Nullable
    public SubComment getFirst_sub_cmt() {
        return first_sub_cmt;
    }

    public void setFirst_sub_cmt(@Nullable SubComment first_sub_cmt) {
        this.first_sub_cmt = first_sub_cmt;
    }
}
