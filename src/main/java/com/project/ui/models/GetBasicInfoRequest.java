/*
 * Request for a user's basic info under api get_basic_inf, sending the user id as req_user_id and
 * the number 2 as version.
 */
package com.project.ui.models;

import com.base.api.BaseRequest;
import com.google.gson.annotations.SerializedName;
import com.project.prefers.UserPrefs;

import org.jetbrains.annotations.NotNull;

public final class GetBasicInfoRequest extends BaseRequest {

    @SerializedName("req_user_id")
    @NotNull
    private final String userId;

    @SerializedName("version")
    private int version;

    /**
     * Overload for callers that already hold a token. The other constructor reads the token from
     * UserPrefs, and both set version to 2, with no setter to change it.
     */
    public GetBasicInfoRequest(@NotNull String token, @NotNull String userId) {
        super();
        this.setApi("get_basic_inf");
        this.setToken(token);
        this.userId = userId;
        this.version = 2;
    }

    public GetBasicInfoRequest(@NotNull String userId) {
        super();
        this.setApi("get_basic_inf");
        this.setToken(UserPrefs.Companion.get().getToken());
        this.userId = userId;
        this.version = 2;
    }

}
