/*
 * Holds the my-page counters that Gson parses from a JSON response. Each int field maps to the
 * JSON key named in its SerializedName annotation, so the Java field name can change freely while
 * the annotation value must match the server key. Keys absent from the JSON leave their field at
 * 0. The getters and setters do no validation or range checking.
 */
package com.project.ui.screens.mypage.model;

import com.google.gson.annotations.SerializedName;

public final class MyPageInfoResponse {

    @SerializedName("bckstg_num")
    private int backstageNumber;

    @SerializedName("checkout_num")
    private int checkOutNumber;

    @SerializedName("fvt_num")
    private int favoriteNumber;

    @SerializedName("noti_like_num")
    private int likeNumber;

    @SerializedName("buzz_number")
    private int buzzNumber;

    public final int getBackstageNumber() {
        return backstageNumber;
    }

    public final void setBackstageNumber(int backstageNumber) {
        this.backstageNumber = backstageNumber;
    }

    public final int getCheckOutNumber() {
        return checkOutNumber;
    }

    public final void setCheckOutNumber(int checkOutNumber) {
        this.checkOutNumber = checkOutNumber;
    }

    public final int getFavoriteNumber() {
        return favoriteNumber;
    }

    public final void setFavoriteNumber(int favoriteNumber) {
        this.favoriteNumber = favoriteNumber;
    }

    public final int getLikeNumber() {
        return likeNumber;
    }

    public final void setLikeNumber(int likeNumber) {
        this.likeNumber = likeNumber;
    }

    public final int getBuzzNumber() {
        return buzzNumber;
    }

    public final void setBuzzNumber(int buzzNumber) {
        this.buzzNumber = buzzNumber;
    }
}
