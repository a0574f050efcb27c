/*
 * Builds a request for the update_appeal_comment API. It carries the comment under the JSON key
 * appeal_comment, plus the token stored in UserPrefs.
 */
package com.project.ui.screens.registerprofile.model;

import com.base.api.BaseRequest;
import com.google.gson.annotations.SerializedName;
import com.project.prefers.UserPrefs;

import org.jetbrains.annotations.NotNull;

import kotlin.jvm.internal.Intrinsics;

public final class UpdateAppealCommentRequest extends BaseRequest {
    @SerializedName("appeal_comment")
    @NotNull
    private final String appealComment;

    public UpdateAppealCommentRequest(@NotNull String appealComment) {
        Intrinsics.checkNotNullParameter(appealComment, "appealComment");
        setApi("update_appeal_comment");
        this.appealComment = appealComment;
        UserPrefs.Companion companion = UserPrefs.Companion;
        // The token is read once, at construction, so a token changed later does not reach a
        // request that already exists.
        setToken(companion.get().getToken());
    }
}
