/*
 * Holds the text part of a post (its text, approval flag, post id and user id), filled from either
 * a list item or a detail response. Only the text may be null; the two ids are kept as non-null
 * strings.
 */
package com.project.ui.screens.buzz.model.objectholder;

import com.project.ui.screens.buzz.model.BuzzDetailResponse;
import com.project.ui.screens.buzz.model.BuzzListItem;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.jvm.internal.Intrinsics;

public final class BuzzContentText {

    public BuzzContentText(@NotNull BuzzListItem buzzListItem) {
        Intrinsics.checkNotNullParameter(buzzListItem, "buzzListItem");
        // The -1 and "" defaults are overwritten below, and buzzValue is copied as is, so it can
        // be null.
        this.isApproved = -1;
        this.buzzId = "";
        this.userId = "";
        this.buzzValue = buzzListItem.getBuzz_val();
        this.isApproved = buzzListItem.isApproved();
        // A null id becomes "": if getBuzz_id() returns null, getBuzzId() later returns "".
        String buzz_id = buzzListItem.getBuzz_id();
        this.buzzId = buzz_id == null ? "" : buzz_id;
        String user_id = buzzListItem.getUser_id();
        this.userId = user_id != null ? user_id : "";
    }

    /**
     * Fills buzzValue, isApproved, buzzId and userId from the detail response.
     */
    public BuzzContentText(@NotNull BuzzDetailResponse buzzDetailResponse) {
        Intrinsics.checkNotNullParameter(buzzDetailResponse, "item");
        this.isApproved = -1;
        this.buzzId = "";
        this.userId = "";
        this.buzzValue = buzzDetailResponse.getBuzzValue();
        this.isApproved = buzzDetailResponse.isApproved();
        // userId is taken straight from the response here, while buzzId gets the same null-to-""
        // fallback that the list constructor uses.
        this.userId = buzzDetailResponse.getUserId();
        String detailBuzzId = buzzDetailResponse.getBuzzId();
        this.buzzId = detailBuzzId == null ? "" : detailBuzzId;
    }

    @NotNull
    public final String getBuzzId() {
        return this.buzzId;
    }

    /**
     * Can be null because neither constructor substitutes a value for missing text.
     */
    @Nullable
    public final String getBuzzValue() {
        return this.buzzValue;
    }

    @NotNull
    public final String getUserId() {
        return this.userId;
    }

    public final int isApproved() {
        return this.isApproved;
    }

    public final void setApproved(int isApproved) {
        this.isApproved = isApproved;
    }

    public final void setBuzzId(@NotNull String buzzId) {
        Intrinsics.checkNotNullParameter(buzzId, "<set-?>");
        this.buzzId = buzzId;
    }

    /**
     * Accepts null, unlike the id setters, which throw on null through checkNotNullParameter.
     */
    public final void setBuzzValue(@Nullable String buzzValue) {
        this.buzzValue = buzzValue;
    }

    public final void setUserId(@NotNull String userId) {
        Intrinsics.checkNotNullParameter(userId, "<set-?>");
        this.userId = userId;
    }

    private int isApproved;
    @Nullable
    private String buzzValue;
    @NotNull
    private String buzzId;
    @NotNull
    private String userId;
}
