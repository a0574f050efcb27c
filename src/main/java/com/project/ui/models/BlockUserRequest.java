/*
 * Request that blocks a user by id, sent as req_user_id under api add_blk with the UserPrefs
 * token. Unlike AddFavoriteRequest, it exposes no getter for the id.
 */
package com.project.ui.models;

import com.base.api.BaseRequest;
import com.google.gson.annotations.SerializedName;
import com.project.prefers.UserPrefs;

import org.jetbrains.annotations.NotNull;

public final class BlockUserRequest extends BaseRequest {

    @SerializedName("req_user_id")
    @NotNull
    private final String userId;

    public BlockUserRequest(@NotNull String userId) {
        super();
        this.userId = userId;
        this.setApi("add_blk");
        this.setToken(UserPrefs.Companion.get().getToken());
    }

}
