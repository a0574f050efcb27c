/*
 * Gson-mapped reply for an appeal comment update, holding the comment, its time, and a reviewed
 * flag. If a key is absent from the JSON, the strings stay null and isReviewed stays false.
 */
package com.project.ui.screens.registerprofile.model;

import com.google.gson.annotations.SerializedName;

import org.jetbrains.annotations.Nullable;

public final class UpdateAppealCommentResponse {
    @SerializedName("appeal_comment")
    @Nullable
    private String appealComment;
    @SerializedName("appeal_comment_time")
    @Nullable
    private String appealCommentTime;
    @SerializedName("is_reviewed")
    private boolean isReviewed;

    @Nullable
    public final String getAppealComment() {
        return this.appealComment;
    }

    @Nullable
    public final String getAppealCommentTime() {
        return this.appealCommentTime;
    }

    public final boolean isReviewed() {
        return this.isReviewed;
    }

    /**
     * This setter lets local code change the reviewed flag after parsing, without a new response.
     */
    public final void setReviewed(boolean isReviewed) {
        this.isReviewed = isReviewed;
    }
}
