package com.project.ui.screens.backstage.models;

import com.google.gson.annotations.SerializedName;

/**
 * Data of "unlock_backstage": the price of the item and the user's points after the unlock, or,
 * with code 70, the points that were not enough.
 */
public final class UnlockResponse {
    @SerializedName("price")
    private int price;

    @SerializedName("point")
    private int point;

    public final int getPrice() {
        return price;
    }

    public final void setPrice(int price) {
        this.price = price;
    }

    public final int getPoint() {
        return point;
    }

    public final void setPoint(int point) {
        this.point = point;
    }
}
