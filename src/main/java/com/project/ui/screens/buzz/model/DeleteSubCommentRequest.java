/*
 * Carries the three ids that locate one reply (the buzz, its comment and the reply itself) under
 * buzz_id, cmt_id and sub_comment_id. The fields are final, so one instance describes exactly one
 * deletion.
 */
package com.project.ui.screens.buzz.model;

import com.base.api.BaseRequest;
import com.google.gson.annotations.SerializedName;
import com.project.prefers.UserPrefs;

import org.jetbrains.annotations.NotNull;

/**
 * Request for "delete_sub_comment": removes the reply sub_comment_id of the comment cmt_id.
 */
public final class DeleteSubCommentRequest extends BaseRequest {
    @SerializedName("buzz_id")
    @NotNull
    private final String buzzId;

    @SerializedName("cmt_id")
    @NotNull
    private final String commentId;

    @SerializedName("sub_comment_id")
    @NotNull
    private final String subCommentId;

    public DeleteSubCommentRequest(@NotNull String buzzId, @NotNull String commentId, @NotNull String subCommentId) {
        super();
        this.buzzId = buzzId;
        this.commentId = commentId;
        this.subCommentId = subCommentId;
        // The token is read from UserPrefs when the request is built, so the request keeps
        // whatever token was stored at that moment.
        setApi("delete_sub_comment");
        setToken(UserPrefs.Companion.get().getToken());
    }

    @NotNull
    public final String getBuzzId() {
        return buzzId;
    }

    @NotNull
    public final String getCommentId() {
        return commentId;
    }

    @NotNull
    public final String getSubCommentId() {
        return subCommentId;
    }
}
