/*
 * Builds the request that sends one gift to one receiver, carrying gift_id and rcv_id under the
 * API name send_gift. Both ids are required non-null at construction and in the setters, and the
 * user token is copied from UserPrefs when the object is made.
 */
package com.project.ui.screens.send.gift.model;

import com.base.api.BaseRequest;
import com.google.gson.annotations.SerializedName;
import com.project.prefers.UserPrefs;

import org.jetbrains.annotations.NotNull;

import kotlin.jvm.internal.Intrinsics;

public final class RequestSendGift extends BaseRequest {

    @SerializedName("gift_id")
    @NotNull
    private String giftId;

    @SerializedName("rcv_id")
    @NotNull
    private String receiverId;

    /**
     * An empty id passes the null checks, because only null is rejected.
     */
    public RequestSendGift(@NotNull String giftId, @NotNull String receiverId) {
        Intrinsics.checkNotNullParameter(giftId, "giftId");
        Intrinsics.checkNotNullParameter(receiverId, "receiverId");
        this.giftId = giftId;
        this.receiverId = receiverId;
        setApi("send_gift");
        setToken(UserPrefs.Companion.get().getToken());
    }

    @NotNull
    public final String getGiftId() {
        return this.giftId;
    }

    @NotNull
    public final String getReceiverId() {
        return this.receiverId;
    }

    public final void setGiftId(@NotNull String giftId) {
        Intrinsics.checkNotNullParameter(giftId, "<set-?>");
        this.giftId = giftId;
    }

    public final void setReceiverId(@NotNull String receiverId) {
        Intrinsics.checkNotNullParameter(receiverId, "<set-?>");
        this.receiverId = receiverId;
    }
}
