/*
 * Request that checks a call between a receiver and a caller, with an int call type, under api
 * check_call. All fields are final and set once in the constructor.
 */
package com.project.ui.models;

import com.base.api.BaseRequest;
import com.google.gson.annotations.SerializedName;
import com.project.prefers.UserPrefs;

import org.jetbrains.annotations.NotNull;

public final class CheckCallRequest extends BaseRequest {

    @SerializedName("rcv_id")
    @NotNull
    private final String receivedId;

    @SerializedName("type")
    private final int type;

    @SerializedName("caller_id")
    @NotNull
    private final String callerId;


    /**
     * The token is taken from UserPrefs at construction, and the fields serialize as rcv_id, type
     * and caller_id.
     */
    public CheckCallRequest(@NotNull String receivedId, int type, @NotNull String callerId) {
        super();
        this.setApi("check_call");
        this.setToken(UserPrefs.Companion.get().getToken());
        this.receivedId = receivedId;
        this.type = type;
        this.callerId = callerId;
    }
}
