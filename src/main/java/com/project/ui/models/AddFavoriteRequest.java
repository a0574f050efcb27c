/*
 * Request that adds the user with the given id to favorites, sent as req_user_id under api add_fav
 * with the stored UserPrefs token.
 */
package com.project.ui.models;

import com.base.api.BaseRequest;
import com.google.gson.annotations.SerializedName;
import com.project.prefers.UserPrefs;

import org.jetbrains.annotations.NotNull;

public final class AddFavoriteRequest extends BaseRequest {

    @SerializedName("req_user_id")
    @NotNull
    private final String userId;

    @NotNull
    public final String getUserId() {
        return this.userId;
    }

    /**
     * The token is read here once, so a request built before the stored token changes keeps the
     * old value.
     */
    public AddFavoriteRequest(@NotNull String userId) {
        super();
        this.userId = userId;
        this.setApi("add_fav");
        this.setToken(UserPrefs.Companion.get().getToken());
    }

}
