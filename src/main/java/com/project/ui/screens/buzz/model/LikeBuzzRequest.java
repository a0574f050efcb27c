/*
 * Sends a "like_buzz" call for one buzz id and a like type, plus the saved token. Both fields are
 * final and can only be read through the getters.
 */
package com.project.ui.screens.buzz.model;

import com.base.api.BaseRequest;
import com.google.gson.annotations.SerializedName;
import com.project.prefers.UserPrefs;

import org.jetbrains.annotations.NotNull;

public final class LikeBuzzRequest extends BaseRequest {
    @SerializedName("buzz_id")
    @NotNull
    private final String buzzId;
    @SerializedName("like_type")
    private final int likeType;

    /**
     * likeType is passed as a plain int and is not checked here.
     */
    public LikeBuzzRequest(@NotNull String buzzId, int likeType) {
        super();
        this.buzzId = buzzId;
        this.likeType = likeType;
        setApi("like_buzz");
        setToken(UserPrefs.Companion.get().getToken());
    }

    @NotNull
    public final String getBuzzId() {
        return buzzId;
    }

    public final int getLikeType() {
        return likeType;
    }
}
