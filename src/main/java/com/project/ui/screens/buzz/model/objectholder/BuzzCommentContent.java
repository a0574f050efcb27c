/*
 * Builds a display holder for one comment from a BuzzListCommentItem, copying its user, text,
 * time, flag, count and avatar values into mutable properties. Most string values pass through a
 * null-to-empty fallback so that the @NotNull getters return non-null text for them. After
 * construction, each value is read and replaced only through its own getter and setter, and no
 * field is derived from another.
 */
package com.project.ui.screens.buzz.model.objectholder;

import com.project.ui.screens.buzz.model.BuzzListCommentItem;

import org.jetbrains.annotations.NotNull;

import kotlin.jvm.internal.Intrinsics;

public final class BuzzCommentContent {

    /**
     * Intrinsics.checkNotNullParameter throws if the item is null, before any field is assigned.
     */
    public BuzzCommentContent(@NotNull BuzzListCommentItem buzzListCommentItem) {
        Intrinsics.checkNotNullParameter(buzzListCommentItem, "buzzListCommentItem");
        // These empty-string and -1 defaults are overwritten later in this constructor for every
        // field except buzzId. buzzId is never read from the item, so it stays "" until setBuzzId
        // is called.
        this.userId = "";
        this.userName = "";
        this.avtId = "";
        this.commentValue = "";
        this.commentTime = "";
        this.isCandelete = -1;
        this.isApproved = -1;
        this.commentId = "";
        this.buzzId = "";
        this.avataUrlOriginal = "";
        this.avataUrlThumbnail = "";
        // Each string getter is read into a local so it is called only once. A null result is
        // stored as "": if getUser_name() returns null, userName becomes "", while a value such as
        // "abc" is kept as is.
        String user_id = buzzListCommentItem.getUser_id();
        this.userId = user_id == null ? "" : user_id;
        String user_name = buzzListCommentItem.getUser_name();
        this.userName = user_name == null ? "" : user_name;
        String ava_id = buzzListCommentItem.getAva_id();
        this.avtId = ava_id == null ? "" : ava_id;
        String cmt_val = buzzListCommentItem.getCmt_val();
        this.commentValue = cmt_val == null ? "" : cmt_val;
        String cmt_time = buzzListCommentItem.getCmt_time();
        this.commentTime = cmt_time == null ? "" : cmt_time;
        // The flag and count ints are copied unchanged, so any value the item reports, including a
        // negative one, ends up in these fields.
        this.isCandelete = buzzListCommentItem.getCan_delete();
        this.isApproved = buzzListCommentItem.isApproved();
        this.numSubComment = buzzListCommentItem.getSub_comment_number();
        String cmt_id = buzzListCommentItem.getCmt_id();
        this.commentId = cmt_id != null ? cmt_id : "";
        this.gender = buzzListCommentItem.getGender();
        this.avataUrlOriginal = buzzListCommentItem.getAvataUrlOriginal();
        this.avataUrlThumbnail = buzzListCommentItem.getAvataUrlThumbnail();
    }

    @NotNull
    public final String getAvataUrlOriginal() {
        return this.avataUrlOriginal;
    }

    @NotNull
    public final String getAvataUrlThumbnail() {
        return this.avataUrlThumbnail;
    }

    @NotNull
    public final String getAvtId() {
        return this.avtId;
    }

    @NotNull
    public final String getBuzzId() {
        return this.buzzId;
    }

    @NotNull
    public final String getCommentId() {
        return this.commentId;
    }

    @NotNull
    public final String getCommentTime() {
        return this.commentTime;
    }

    @NotNull
    public final String getCommentValue() {
        return this.commentValue;
    }

    public final int getGender() {
        return this.gender;
    }

    public final int getNumSubComment() {
        return this.numSubComment;
    }

    @NotNull
    public final String getUserId() {
        return this.userId;
    }

    @NotNull
    public final String getUserName() {
        return this.userName;
    }

    public final int isApproved() {
        return this.isApproved;
    }

    public final int isCandelete() {
        return this.isCandelete;
    }

    /**
     * The int setters store any value without a range check, which differs from the -1
     * placeholders the constructor starts with.
     */
    public final void setApproved(int isApproved) {
        this.isApproved = isApproved;
    }

    public final void setAvataUrlOriginal(@NotNull String avataUrlOriginal) {
        // The string setters throw through checkNotNullParameter on null, which keeps the non-null
        // contract that the constructor's "" fallbacks set up.
        Intrinsics.checkNotNullParameter(avataUrlOriginal, "<set-?>");
        this.avataUrlOriginal = avataUrlOriginal;
    }

    public final void setAvataUrlThumbnail(@NotNull String avataUrlThumbnail) {
        Intrinsics.checkNotNullParameter(avataUrlThumbnail, "<set-?>");
        this.avataUrlThumbnail = avataUrlThumbnail;
    }

    public final void setAvtId(@NotNull String avtId) {
        Intrinsics.checkNotNullParameter(avtId, "<set-?>");
        this.avtId = avtId;
    }

    public final void setBuzzId(@NotNull String buzzId) {
        Intrinsics.checkNotNullParameter(buzzId, "<set-?>");
        this.buzzId = buzzId;
    }

    public final void setCandelete(int isCandelete) {
        this.isCandelete = isCandelete;
    }

    public final void setCommentId(@NotNull String commentId) {
        Intrinsics.checkNotNullParameter(commentId, "<set-?>");
        this.commentId = commentId;
    }

    public final void setCommentTime(@NotNull String commentTime) {
        Intrinsics.checkNotNullParameter(commentTime, "<set-?>");
        this.commentTime = commentTime;
    }

    public final void setCommentValue(@NotNull String commentValue) {
        Intrinsics.checkNotNullParameter(commentValue, "<set-?>");
        this.commentValue = commentValue;
    }

    public final void setGender(int gender) {
        this.gender = gender;
    }

    public final void setNumSubComment(int numSubComment) {
        this.numSubComment = numSubComment;
    }

    public final void setUserId(@NotNull String userId) {
        Intrinsics.checkNotNullParameter(userId, "<set-?>");
        this.userId = userId;
    }

    public final void setUserName(@NotNull String userName) {
        Intrinsics.checkNotNullParameter(userName, "<set-?>");
        this.userName = userName;
    }

    /**
     * The non-null string fields each start as "" in the constructor before the item's values are
     * applied.
     */
    @NotNull
    private String userId;
    @NotNull
    private String userName;
    @NotNull
    private String avtId;
    @NotNull
    private String commentValue;
    @NotNull
    private String commentTime;
    /**
     * Both flags are kept as ints, filled from getCan_delete() and isApproved() of the item, not
     * stored as booleans.
     */
    private int isCandelete;
    private int isApproved;
    @NotNull
    private String commentId;
    /**
     * buzzId is only ever changed through setBuzzId; the constructor leaves it empty.
     */
    @NotNull
    private String buzzId;
    @NotNull
    private String avataUrlOriginal;
    @NotNull
    private String avataUrlThumbnail;
    /**
     * numSubComment and gender get no explicit default; they hold Java's 0 only until the
     * constructor copies them from the item.
     */
    private int numSubComment;
    private int gender;
}
