/*
 * Request that removes a favorite: it sets the api name and reads the token once from the stored
 * user preferences, when constructed.
 */
package com.project.ui.models;

import com.base.api.BaseRequest;
import com.google.gson.annotations.SerializedName;
import com.project.prefers.UserPrefs;

import org.jetbrains.annotations.NotNull;

public final class RemoveFavoriteRequest extends BaseRequest {
    @SerializedName("fav_id")
    @NotNull
    private final String userId;

    public RemoveFavoriteRequest(@NotNull String userId) {
        super();
        this.userId = userId;
        setApi("rmv_fav");
        setToken(UserPrefs.Companion.get().getToken());
    }
}
