/*
 * Request body for posting a comment on a buzz. Gson sends the buzz id and the comment text under
 * the buzz_id and cmt_val keys. The constructor fills in the base request's api name and the
 * current user token, so an instance is ready to send as soon as it is built.
 */
package com.project.ui.screens.buzz.model;

import com.base.api.BaseRequest;
import com.google.gson.annotations.SerializedName;
import com.project.prefers.UserPrefs;

import org.jetbrains.annotations.NotNull;

public final class AddCommentRequest extends BaseRequest {

    @SerializedName("buzz_id")
    @NotNull
    private String buzzId;
    @SerializedName("cmt_val")
    @NotNull
    private String commentValue;

    public AddCommentRequest(@NotNull String buzzId, @NotNull String commentValue) {
        this.buzzId = buzzId;
        this.commentValue = commentValue;
        setApi("add_cmt_version_2");
        // The token is read from UserPrefs once, when the request is constructed, not when it is
        // sent.
        setToken(UserPrefs.Companion.get().getToken());
    }

    @NotNull
    public final String getBuzzId() {
        return this.buzzId;
    }

    public final void setBuzzId(@NotNull String buzzId) {
        this.buzzId = buzzId;
    }

    @NotNull
    public final String getCommentValue() {
        return this.commentValue;
    }

    public final void setCommentValue(@NotNull String commentValue) {
        this.commentValue = commentValue;
    }
}
