/*
 * Request body that asks the server to block one user. It sets the API name to `add_blk`, attaches
 * the stored session token, and sends the target id serialized as `req_user_id`.
 */
package com.project.ui.screens.footprint.model.request;

import com.base.api.BaseRequest;
import com.google.gson.annotations.SerializedName;
import com.project.prefers.UserPrefs;

import org.jetbrains.annotations.NotNull;

public final class AddBlockUserRequest extends BaseRequest {
    @SerializedName("req_user_id")
    @NotNull
    private String req_user_id = "";

    public AddBlockUserRequest(@NotNull String pReq_user_id) {
        super(null,null,3,null);
        setApi("add_blk");
        setToken(UserPrefs.Companion.get().getToken());
        req_user_id = pReq_user_id;
    }
}
