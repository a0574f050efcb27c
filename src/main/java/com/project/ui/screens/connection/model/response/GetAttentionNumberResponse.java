/*
 * Counters and one flag returned by the attention-number call, as read by Gson: thirteen values
 * covering checkouts, favorites, footprints, notifications, timeline items, points, unread items
 * and on_call_now. Gson uses the no-argument constructor, which zeroes every field through the
 * mask constructor. It then overwrites each field whose key appears in the JSON, so a key missing
 * from the response leaves 0 or false.
 */
package com.project.ui.screens.connection.model.response;

import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class GetAttentionNumberResponse {
    @SerializedName("checkout_num")
    private int checkoutNumber;
    /**
     * fav_num and fvt_num are distinct keys, mapped to favoriteNumber and favoriteMeNumber.
     * Swapping the two annotations would silently exchange the two counts.
     */
    @SerializedName("fav_num")
    private int favoriteNumber;
    @SerializedName("fvt_num")
    private int favoriteMeNumber;
    @SerializedName("my_footprint_num")
    private int myFootprintNumber;
    /**
     * The new_ counters are separate fields beside their totals. Nothing here ties a new count to
     * its total or checks that it is not larger.
     */
    @SerializedName("new_checkout_num")
    private int newCheckoutNumber;
    @SerializedName("new_fvt_num")
    private int newFavoriteNumber;
    @SerializedName("noti_new_cmt_num")
    private int notiNewComment_num;
    @SerializedName("noti_like_num")
    private int notifyLikeNumber;
    @SerializedName("noti_num")
    private int notifyNumber;
    @SerializedName("noti_new_timeline_num")
    private int numNotiNewTimeline;
    /**
     * This is the only boolean field, and its default is false.
     */
    @SerializedName("on_call_now")
    private boolean onCallNow;
    @SerializedName("point")
    private int point;
    @SerializedName("unread_num")
    private int unreadNumber;

    public final int getCheckoutNumber() {
        return this.checkoutNumber;
    }

    public final int getFavoriteMeNumber() {
        return this.favoriteMeNumber;
    }

    public final int getFavoriteNumber() {
        return this.favoriteNumber;
    }

    public final int getMyFootprintNumber() {
        return this.myFootprintNumber;
    }

    public final int getNewCheckoutNumber() {
        return this.newCheckoutNumber;
    }

    public final int getNewFavoriteNumber() {
        return this.newFavoriteNumber;
    }

    public final int getNotiNewComment_num() {
        return this.notiNewComment_num;
    }

    public final int getNotifyLikeNumber() {
        return this.notifyLikeNumber;
    }

    public final int getNotifyNumber() {
        return this.notifyNumber;
    }

    public final int getNumNotiNewTimeline() {
        return this.numNotiNewTimeline;
    }

    public final boolean getOnCallNow() {
        return this.onCallNow;
    }

    public final int getPoint() {
        return this.point;
    }

    public final int getUnreadNumber() {
        return this.unreadNumber;
    }

    /**
     * Each setter replaces one value in place with no range check, so negative counts are
     * accepted.
     */
    public final void setCheckoutNumber(int checkoutNumber) {
        this.checkoutNumber = checkoutNumber;
    }

    public final void setFavoriteMeNumber(int favoriteMeNumber) {
        this.favoriteMeNumber = favoriteMeNumber;
    }

    public final void setFavoriteNumber(int favoriteNumber) {
        this.favoriteNumber = favoriteNumber;
    }

    public final void setMyFootprintNumber(int myFootprintNumber) {
        this.myFootprintNumber = myFootprintNumber;
    }

    public final void setNewCheckoutNumber(int newCheckoutNumber) {
        this.newCheckoutNumber = newCheckoutNumber;
    }

    public final void setNewFavoriteNumber(int newFavoriteNumber) {
        this.newFavoriteNumber = newFavoriteNumber;
    }

    public final void setNotiNewComment_num(int notiNewComment_num) {
        this.notiNewComment_num = notiNewComment_num;
    }

    public final void setNotifyLikeNumber(int notifyLikeNumber) {
        this.notifyLikeNumber = notifyLikeNumber;
    }

    public final void setNotifyNumber(int notifyNumber) {
        this.notifyNumber = notifyNumber;
    }

    public final void setNumNotiNewTimeline(int numNotiNewTimeline) {
        this.numNotiNewTimeline = numNotiNewTimeline;
    }

    public final void setOnCallNow(boolean onCallNow) {
        this.onCallNow = onCallNow;
    }

    public final void setPoint(int point) {
        this.point = point;
    }

    public final void setUnreadNumber(int unreadNumber) {
        this.unreadNumber = unreadNumber;
    }

    /**
     * The parameters come in a different order from the fields and keys, with favoriteNumber ninth
     * and point last. Positional callers must follow this order. Since twelve of the thirteen
     * parameters are int, a misordered call still compiles.
     */
    public GetAttentionNumberResponse(int checkoutNumber, int favoriteMeNumber, int newCheckoutNumber, int newFavoriteNumber, int notifyLikeNumber, int myFootprintNumber, int unreadNumber, int notifyNumber, int favoriteNumber, boolean onCallNow, int numNotiNewTimeline, int notiNewComment_num, int point) {
        this.checkoutNumber = checkoutNumber;
        this.favoriteMeNumber = favoriteMeNumber;
        this.newCheckoutNumber = newCheckoutNumber;
        this.newFavoriteNumber = newFavoriteNumber;
        this.notifyLikeNumber = notifyLikeNumber;
        this.myFootprintNumber = myFootprintNumber;
        this.unreadNumber = unreadNumber;
        this.notifyNumber = notifyNumber;
        this.favoriteNumber = favoriteNumber;
        this.onCallNow = onCallNow;
        this.numNotiNewTimeline = numNotiNewTimeline;
        this.notiNewComment_num = notiNewComment_num;
        this.point = point;
    }

    // Default-argument constructor: each set bit of the mask replaces the matching argument with its default
    public /* synthetic */ GetAttentionNumberResponse(int checkoutNumber, int favoriteMeNumber, int newCheckoutNumber, int newFavoriteNumber, int notifyLikeNumber, int myFootprintNumber, int unreadNumber, int notifyNumber, int favoriteNumber, boolean onCallNow, int numNotiNewTimeline, int notiNewComment_num, int point, int mask, DefaultConstructorMarker marker) {
        // Each mask bit maps to one parameter of the constructor above, in order: 1 is
        // checkoutNumber, 2 is favoriteMeNumber, 4 is newCheckoutNumber, and so on up to 4096 for
        // point. For mask 6, favoriteMeNumber and newCheckoutNumber become 0, and the other eleven
        // keep the passed values.
        this((mask & 1) != 0 ? 0 : checkoutNumber, (mask & 2) != 0 ? 0 : favoriteMeNumber, (mask & 4) != 0 ? 0 : newCheckoutNumber, (mask & 8) != 0 ? 0 : newFavoriteNumber, (mask & 16) != 0 ? 0 : notifyLikeNumber, (mask & 32) != 0 ? 0 : myFootprintNumber, (mask & 64) != 0 ? 0 : unreadNumber, (mask & 128) != 0 ? 0 : notifyNumber, (mask & 256) != 0 ? 0 : favoriteNumber, (mask & 512) != 0 ? false : onCallNow, (mask & 1024) != 0 ? 0 : numNotiNewTimeline, (mask & 2048) != 0 ? 0 : notiNewComment_num, (mask & 4096) != 0 ? 0 : point);
    }

    public GetAttentionNumberResponse() {
        // 8191 is 2^13 − 1, which sets all thirteen bits. Every placeholder argument is replaced
        // by its default, so the result is all zeros with onCallNow false.
        this(0, 0, 0, 0, 0, 0, 0, 0, 0, false, 0, 0, 0, 8191, null);
    }
}
