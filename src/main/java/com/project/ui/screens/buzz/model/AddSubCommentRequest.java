/*
 * Builds the body of one add_sub_comment call: the three constructor values are stored under the
 * keys buzz_id, cmt_id and value, and the constructor also sets the api name and the user token
 * inherited from BaseRequest.
 */
package com.project.ui.screens.buzz.model;

import com.base.api.BaseRequest;
import com.google.gson.annotations.SerializedName;
import com.project.prefers.UserPrefs;

import org.jetbrains.annotations.NotNull;

/**
 * Request for "add_sub_comment": a reply to the comment cmt_id of the buzz buzz_id.
 */
public final class AddSubCommentRequest extends BaseRequest {
    @SerializedName("buzz_id")
    @NotNull
    private final String buzzId;

    @SerializedName("cmt_id")
    @NotNull
    private final String commentId;

    @SerializedName("value")
    @NotNull
    private final String value;

    public AddSubCommentRequest(@NotNull String buzzId, @NotNull String commentId, @NotNull String value) {
        super();
        this.buzzId = buzzId;
        this.commentId = commentId;
        this.value = value;
        // The api name and token are set in the constructor after the fields, so every instance
        // carries them without the caller setting anything more.
        setApi("add_sub_comment");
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
    public final String getValue() {
        return value;
    }
}
