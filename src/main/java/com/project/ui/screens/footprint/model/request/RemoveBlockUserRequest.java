/*
 * Request body that asks the server to lift a block on one user. It sets the API name to
 * `rmv_blk`, attaches the stored session token, and sends the user id serialized as `blk_user_id`.
 */
package com.project.ui.screens.footprint.model.request;

import com.base.api.BaseRequest;
import com.google.gson.annotations.SerializedName;
import com.project.prefers.UserPrefs;

import org.jetbrains.annotations.NotNull;

public final class RemoveBlockUserRequest extends BaseRequest {
    @SerializedName("blk_user_id")
    @NotNull
    private String blk_user_id = "";

    public RemoveBlockUserRequest(@NotNull String pBlk_user_id) {
        super(null,null,3,null);
        setApi("rmv_blk");
        setToken(UserPrefs.Companion.get().getToken());
        blk_user_id = pBlk_user_id;
    }
}
