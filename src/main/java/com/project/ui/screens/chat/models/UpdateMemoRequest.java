/*
 * Request body that sends a memo for one user under the update_memo API, with the current
 * UserPrefs token.
 */
package com.project.ui.screens.chat.models;

import com.base.api.BaseRequest;
import com.google.gson.annotations.SerializedName;
import com.project.prefers.UserPrefs;

import org.jetbrains.annotations.NotNull;

import kotlin.jvm.internal.Intrinsics;

public final class UpdateMemoRequest extends BaseRequest {
    /**
     * Named userId in code but sent as frd_id. Neither field has a getter, so Gson reads both
     * fields directly.
     */
    @SerializedName("frd_id")
    @NotNull
    private final String userId;

    @SerializedName("memo")
    @NotNull
    private final String memo;
    public UpdateMemoRequest(
        @NotNull
        String userId,
        @NotNull
        String memo
    ) {
        Intrinsics.checkNotNullParameter(userId, "userId");
        Intrinsics.checkNotNullParameter(memo, "memo");
        this.userId = userId;
        this.memo = memo;
        setToken(UserPrefs.Companion.get().getToken());
        setApi("update_memo");
    }
}
