/*
 * Holds a post's interaction state (the like flag, the like and comment counts, the approval flag
 * and the post id), read from either a list item or a detail response. Both constructors read the
 * same five values and give the id the same null-to-"" fallback.
 */
package com.project.ui.screens.buzz.model.objectholder;

import com.project.ui.screens.buzz.model.BuzzDetailResponse;
import com.project.ui.screens.buzz.model.BuzzListItem;

import org.jetbrains.annotations.NotNull;

import kotlin.jvm.internal.Intrinsics;

public final class BuzzStatics {

    public BuzzStatics(@NotNull BuzzListItem buzzListItem) {
        Intrinsics.checkNotNullParameter(buzzListItem, "buzzListItem");
        // The -1 and "" defaults are replaced from the item below; numLike and numComment hold
        // Java's int default of 0 until they are assigned.
        this.isLike = -1;
        this.buzzId = "";
        this.isApproved = -1;
        // The like state is an int read from is_like(), not a boolean.
        this.isLike = buzzListItem.is_like();
        this.numLike = buzzListItem.getLike_num();
        this.numComment = buzzListItem.getCmt_num();
        String buzz_id = buzzListItem.getBuzz_id();
        // A missing id is stored as "", so getBuzzId() never returns null after construction.
        this.buzzId = buzz_id != null ? buzz_id : "";
        this.isApproved = buzzListItem.isApproved();
    }

    public BuzzStatics(@NotNull BuzzDetailResponse buzzDetailResponse) {
        Intrinsics.checkNotNullParameter(buzzDetailResponse, "buzzDetailResponse");
        this.isLike = -1;
        this.buzzId = "";
        this.isApproved = -1;
        // The detail response supplies the same values under different getter names: isLike,
        // getLikeNumber and getCommentNumber.
        this.isLike = buzzDetailResponse.isLike();
        this.numLike = buzzDetailResponse.getLikeNumber();
        this.numComment = buzzDetailResponse.getCommentNumber();
        String buzzId = buzzDetailResponse.getBuzzId();
        this.buzzId = buzzId != null ? buzzId : "";
        this.isApproved = buzzDetailResponse.isApproved();
    }

    @NotNull
    public final String getBuzzId() {
        return this.buzzId;
    }

    public final int getNumComment() {
        return this.numComment;
    }

    public final int getNumLike() {
        return this.numLike;
    }

    public final int isApproved() {
        return this.isApproved;
    }

    public final int isLike() {
        return this.isLike;
    }

    public final void setApproved(int isApproved) {
        this.isApproved = isApproved;
    }

    public final void setBuzzId(@NotNull String buzzId) {
        Intrinsics.checkNotNullParameter(buzzId, "<set-?>");
        this.buzzId = buzzId;
    }

    /**
     * The setters store the given int as is, with no bounds check, so a count can be set below
     * zero.
     */
    public final void setLike(int isLike) {
        this.isLike = isLike;
    }

    public final void setNumComment(int numComment) {
        this.numComment = numComment;
    }

    public final void setNumLike(int numLike) {
        this.numLike = numLike;
    }

    /**
     * isLike and isApproved are int flags whose -1 starting value is always overwritten by either
     * constructor.
     */
    private int isLike;
    @NotNull
    private String buzzId;
    private int isApproved;
    private int numLike;
    private int numComment;
}
