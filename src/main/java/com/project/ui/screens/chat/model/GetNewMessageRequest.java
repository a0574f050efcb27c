/*
 * Builds a get_new_chat_message request for one friend, using the token read from UserPrefs. The
 * friend ID goes under frd_id and the timestamp under time_stamp; both are kept as strings exactly
 * as given, with no parsing or checking.
 */
package com.project.ui.screens.chat.model;

import com.base.api.BaseRequest;
import com.google.gson.annotations.SerializedName;
import com.project.prefers.UserPrefs;

import org.jetbrains.annotations.NotNull;

public final class GetNewMessageRequest extends BaseRequest {
    @SerializedName(value = "frd_id")
    @NotNull
    private String friendId;

    @SerializedName(value = "time_stamp")
    @NotNull
    private String timeStamp;

    /**
     * The token is read once, at construction, so a token that changes later is not picked up by
     * this request.
     */
    public GetNewMessageRequest(@NotNull String friendId, @NotNull String timeStamp) {
        super();
        this.friendId = friendId;
        setApi("get_new_chat_message");
        this.timeStamp = timeStamp;
        setToken(UserPrefs.Companion.get().getToken());
    }

    @NotNull
    public final String getFriendId() {
        return friendId;
    }

    @NotNull
    public final String getTimeStamp() {
        return timeStamp;
    }

    public final void setFriendId(@NotNull String friendId) {
        this.friendId = friendId;
    }

    public final void setTimeStamp(@NotNull String timeStamp) {
        this.timeStamp = timeStamp;
    }


}
