/*
 * Builds the image part of a post from either a list item or a detail response, holding the post
 * text, the original image URL, the post and user ids, an approval flag and a gender. Both
 * constructors first set the same defaults and then overwrite every one of them from their source
 * object. The list-item path turns null strings into "", while the detail path stores what the
 * response getters return.
 */
package com.project.ui.screens.buzz.model.objectholder;

import com.project.UserConst;
import com.project.ui.screens.buzz.model.BuzzDetailResponse;
import com.project.ui.screens.buzz.model.BuzzListItem;

import org.jetbrains.annotations.NotNull;

import kotlin.jvm.internal.Intrinsics;

public final class BuzzContentImage {

    /**
     * The item is null-checked through Intrinsics before any of its getters are read.
     */
    public BuzzContentImage(@NotNull BuzzListItem buzzListItem) {
        Intrinsics.checkNotNullParameter(buzzListItem, "buzzListItem");
        this.isApproved = -1;
        this.buzzValue = "";
        this.imgUrlOriginal = "";
        this.buzzId = "";
        this.userId = "";
        // Gender starts at UserConst's GENDER_TYPE_MAN, but the last line of this constructor
        // replaces it from the item, so the default never survives construction.
        this.gender = UserConst.INSTANCE.getGENDER_TYPE_MAN();
        this.isApproved = buzzListItem.isApproved();
        // A null from getBuzz_val(), getImgUrlOriginal(), getBuzz_id() or getUser_id() is stored
        // as "", so on this path the @NotNull getters hold for every string.
        String buzz_val = buzzListItem.getBuzz_val();
        this.buzzValue = buzz_val == null ? "" : buzz_val;
        String imgUrlOriginal = buzzListItem.getImgUrlOriginal();
        this.imgUrlOriginal = imgUrlOriginal == null ? "" : imgUrlOriginal;
        String buzz_id = buzzListItem.getBuzz_id();
        this.buzzId = buzz_id == null ? "" : buzz_id;
        String user_id = buzzListItem.getUser_id();
        this.userId = user_id != null ? user_id : "";
        this.gender = buzzListItem.getGender();
    }

    public BuzzContentImage(@NotNull BuzzDetailResponse buzzDetailResponse) {
        // The null-check message names the parameter "item", not buzzDetailResponse.
        Intrinsics.checkNotNullParameter(buzzDetailResponse, "item");
        this.isApproved = -1;
        this.buzzValue = "";
        this.imgUrlOriginal = "";
        this.buzzId = "";
        this.userId = "";
        // As in the list constructor, each of these defaults is replaced by a value read from the
        // response below.
        this.gender = UserConst.INSTANCE.getGENDER_TYPE_MAN();
        this.isApproved = buzzDetailResponse.isApproved();
        // These values are assigned exactly as the response returns them, with no "" fallback in
        // between.
        this.buzzValue = buzzDetailResponse.getBuzzValue();
        this.imgUrlOriginal = buzzDetailResponse.getImgUrlOriginal();
        this.buzzId = buzzDetailResponse.getBuzzId();
        this.userId = buzzDetailResponse.getUserId();
        this.gender = buzzDetailResponse.getGender();
    }

    @NotNull
    public final String getBuzzId() {
        return this.buzzId;
    }

    @NotNull
    public final String getBuzzValue() {
        return this.buzzValue;
    }

    public final int getGender() {
        return this.gender;
    }

    @NotNull
    public final String getImgUrlOriginal() {
        return this.imgUrlOriginal;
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

    /**
     * The string setters throw on null, while setApproved and setGender accept any int.
     */
    public final void setBuzzId(@NotNull String buzzId) {
        Intrinsics.checkNotNullParameter(buzzId, "<set-?>");
        this.buzzId = buzzId;
    }

    public final void setBuzzValue(@NotNull String buzzValue) {
        Intrinsics.checkNotNullParameter(buzzValue, "<set-?>");
        this.buzzValue = buzzValue;
    }

    public final void setGender(int gender) {
        this.gender = gender;
    }

    public final void setImgUrlOriginal(@NotNull String imgUrlOriginal) {
        Intrinsics.checkNotNullParameter(imgUrlOriginal, "<set-?>");
        this.imgUrlOriginal = imgUrlOriginal;
    }

    public final void setUserId(@NotNull String userId) {
        Intrinsics.checkNotNullParameter(userId, "<set-?>");
        this.userId = userId;
    }

    private int isApproved;
    @NotNull
    private String buzzValue;
    @NotNull
    private String imgUrlOriginal;
    @NotNull
    private String buzzId;
    @NotNull
    private String userId;
    private int gender;
}
