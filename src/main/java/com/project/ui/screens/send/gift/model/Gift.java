/*
 * Holds one gift as Gson reads it from JSON, using the keys gift_id, cat_id, gift_name, gift_inf
 * and gift_pri. GiftAdapter reads its name, price and id to draw a row, and the same object is
 * handed to the click listener. Because the class has only the implicit no-argument constructor,
 * Gson runs the field initializers, so a key absent from the JSON leaves a string at its empty
 * default instead of null.
 */
package com.project.ui.screens.send.gift.model;

import com.google.gson.annotations.SerializedName;

import org.jetbrains.annotations.NotNull;

import kotlin.jvm.internal.Intrinsics;

public final class Gift {

    @SerializedName("gift_id")
    @NotNull
    private String giftId = "";

    @SerializedName("cat_id")
    @NotNull
    private String categoryId = "";

    @SerializedName("gift_name")
    @NotNull
    private String giftName = "";

    @SerializedName("gift_inf")
    @NotNull
    private String giftInfo = "";

    @SerializedName("gift_pri")
    private double giftPrice;

    @NotNull
    public final String getCategoryId() {
        return this.categoryId;
    }

    @NotNull
    public final String getGiftId() {
        return this.giftId;
    }

    @NotNull
    public final String getGiftInfo() {
        return this.giftInfo;
    }

    @NotNull
    public final String getGiftName() {
        return this.giftName;
    }

    public final double getGiftPrice() {
        return this.giftPrice;
    }

    public final void setCategoryId(@NotNull String categoryId) {
        // Each string setter throws on null, so the non-null promise the getters make holds after
        // any setter call.
        Intrinsics.checkNotNullParameter(categoryId, "<set-?>");
        this.categoryId = categoryId;
    }

    public final void setGiftId(@NotNull String giftId) {
        Intrinsics.checkNotNullParameter(giftId, "<set-?>");
        this.giftId = giftId;
    }

    public final void setGiftInfo(@NotNull String giftInfo) {
        Intrinsics.checkNotNullParameter(giftInfo, "<set-?>");
        this.giftInfo = giftInfo;
    }

    public final void setGiftName(@NotNull String giftName) {
        Intrinsics.checkNotNullParameter(giftName, "<set-?>");
        this.giftName = giftName;
    }

    public final void setGiftPrice(double giftPrice) {
        this.giftPrice = giftPrice;
    }
}
