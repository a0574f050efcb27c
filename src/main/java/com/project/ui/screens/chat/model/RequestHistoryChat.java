/*
 * Gson-serialized request for chat history with one friend: frd_id names the friend, while
 * time_stamp and take are sent as given. The constructor also sets the get_chat_history API name
 * and copies the token from UserPrefs.
 */
package com.project.ui.screens.chat.model;

import com.base.api.BaseRequest;
import com.google.gson.annotations.SerializedName;
import com.project.prefers.UserPrefs;

import org.jetbrains.annotations.NotNull;

import kotlin.jvm.internal.Intrinsics;

public final class RequestHistoryChat extends BaseRequest {

    @SerializedName("frd_id")
    @NotNull
    private String friendId;
    @SerializedName("take")
    private int take;
    @SerializedName("time_stamp")
    @NotNull
    private String timeStamp;

    public RequestHistoryChat(
        @NotNull
        final String friendId,
        @NotNull
        final String timeStamp,
        int take
    ) {
        Intrinsics.checkNotNullParameter(friendId, "friendId");
        Intrinsics.checkNotNullParameter(timeStamp, "timeStamp");
        this.friendId = friendId;
        this.timeStamp = timeStamp;
        this.take = take;
        setApi("get_chat_history");
        // The token is read once, here. A later token change in UserPrefs does not reach a request
        // that is already built, so build a new one after the token changes.
        setToken(UserPrefs.Companion.get().getToken());
    }

    @NotNull
    public final String getFriendId() {
        return friendId;
    }

    public final void setFriendId(@NotNull String friendId) {
        Intrinsics.checkNotNullParameter(friendId, "<set-?>");
        this.friendId = friendId;
    }

    public final int getTake() {
        return take;
    }

    public final void setTake(int take) {
        this.take = take;
    }

    @NotNull
    public final String getTimeStamp() {
        return timeStamp;
    }

    public final void setTimeStamp(@NotNull String timeStamp) {
        Intrinsics.checkNotNullParameter(timeStamp, "<set-?>");
        this.timeStamp = timeStamp;
    }
}
