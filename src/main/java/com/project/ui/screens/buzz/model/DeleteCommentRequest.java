/*
 * Names one comment under one buzz for a "del_cmt" call, with the saved token attached.
 */
package com.project.ui.screens.buzz.model;

import com.base.api.BaseRequest;
import com.google.gson.annotations.SerializedName;
import com.project.prefers.UserPrefs;

import org.jetbrains.annotations.NotNull;

public final class DeleteCommentRequest extends BaseRequest {
    @SerializedName("buzz_id")
    @NotNull
    private final String buzzId;

    @SerializedName("cmt_id")
    @NotNull
    private final String commentId;

    /**
     * Both ids are final, so deleting a different comment needs a new request. The token is read
     * only once, here.
     */
    public DeleteCommentRequest(@NotNull String buzzId, @NotNull String commentId) {
        super();
        this.buzzId = buzzId;
        this.commentId = commentId;
        setApi("del_cmt");
        setToken(UserPrefs.Companion.get().getToken());
    }
}
