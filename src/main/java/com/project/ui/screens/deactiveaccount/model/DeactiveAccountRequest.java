/*
 * Request for the "de_act" API that sets the token on the base request and carries the user's
 * comment, which Gson serializes under the key "cmt".
 */
package com.project.ui.screens.deactiveaccount.model;

import com.base.api.BaseRequest;
import com.google.gson.annotations.SerializedName;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.jvm.internal.Intrinsics;

public final class DeactiveAccountRequest extends BaseRequest {
    @SerializedName("cmt")
    @NotNull
    private String comment;

    public DeactiveAccountRequest(@Nullable String token, @NotNull String comment) {
        super(null, null, 3, null);
        Intrinsics.checkNotNullParameter(comment, "comment");
        this.setApi("de_act");
        this.setToken(token);
        this.comment = comment;
    }
}
