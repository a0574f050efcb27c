/*
 * Request to the get_buzz API that lists one user's posts, paged by skip and take, carrying the
 * saved token read at construction.
 */
package com.project.ui.screens.user.profile.model;

import com.base.api.BaseRequest;
import com.google.gson.annotations.SerializedName;
import com.project.prefers.UserPrefs;

import org.jetbrains.annotations.NotNull;

import kotlin.jvm.internal.Intrinsics;

public final class BuzzListProfileRequest extends BaseRequest {
    @SerializedName("req_user_id")
    @NotNull
    private final String userId;
    @SerializedName("skip")
    private final int skip;
    @SerializedName("take")
    private final int take;
    @SerializedName("buzz_kind")
    private final int buzzKind;
    /**
     * Sent under the key buzz_image. The three-argument constructor sets it to 0.
     */
    @SerializedName("buzz_image")
    private final int buzzImage;

    /**
     * Asks for every kind of post, not only image posts.
     */
    public BuzzListProfileRequest(@NotNull String userId, int skip, int take) {
        this(userId, skip, take, 0);
    }

    /**
     * Full constructor. buzzKind is fixed at 0, while buzzImage comes from the caller; for
     * example, (id, 0, 20, 1) sends skip 0, take 20 and buzz_image 1.
     */
    public BuzzListProfileRequest(@NotNull String userId, int skip, int take, int buzzImage) {
        Intrinsics.checkNotNullParameter(userId, "userId");
        setApi("get_buzz");
        setToken(UserPrefs.Companion.get().getToken());
        this.userId = userId;
        this.skip = skip;
        this.take = take;
        this.buzzKind = 0;
        this.buzzImage = buzzImage;
    }

}
