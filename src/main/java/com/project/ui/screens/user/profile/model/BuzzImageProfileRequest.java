/*
 * Request to the get_buzz_image API for one user's posts, paged by skip and take, with the saved
 * token attached at construction.
 */
package com.project.ui.screens.user.profile.model;

import com.base.api.BaseRequest;
import com.google.gson.annotations.SerializedName;
import com.project.prefers.UserPrefs;

import org.jetbrains.annotations.NotNull;

import kotlin.jvm.internal.Intrinsics;

public final class BuzzImageProfileRequest extends BaseRequest {
    /**
     * Gson writes these fields under their SerializedName keys, so renaming a Java field leaves
     * the JSON unchanged.
     */
    @SerializedName("req_user_id")
    @NotNull
    private final String userId;
    @SerializedName("skip")
    private final int skip;
    @SerializedName("take")
    private final int take;
    @SerializedName("buzz_kind")
    private final int buzzKind;

    public BuzzImageProfileRequest(@NotNull String userId, int skip, int take) {
        Intrinsics.checkNotNullParameter(userId, "userId");
        setApi("get_buzz_image");
        setToken(UserPrefs.Companion.get().getToken());
        this.userId = userId;
        this.skip = skip;
        this.take = take;
        // buzz_kind is always sent as 0.
        this.buzzKind = 0;
    }

}
