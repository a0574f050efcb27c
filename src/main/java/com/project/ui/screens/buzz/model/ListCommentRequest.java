/*
 * Asks for a page of comments on one buzz through "lst_cmt", with skip and take choosing the
 * window. The setters let one object be reused for later pages, while the token stays as it was
 * read at construction.
 */
package com.project.ui.screens.buzz.model;

import com.base.api.BaseRequest;
import com.google.gson.annotations.SerializedName;
import com.project.prefers.UserPrefs;

import org.jetbrains.annotations.NotNull;

public final class ListCommentRequest extends BaseRequest {
    @SerializedName("buzz_id")
    @NotNull
    private String buzzId;
    @SerializedName("skip")
    private int skip;
    @SerializedName("take")
    private int take;

    public ListCommentRequest(@NotNull String buzzId, int skip, int take) {
        super();
        this.buzzId = buzzId;
        this.skip = skip;
        this.take = take;
        setToken(UserPrefs.Companion.get().getToken());
        setApi("lst_cmt");
    }

    @NotNull
    public final String getBuzzId() {
        return buzzId;
    }

    public final int getSkip() {
        return skip;
    }

    public final int getTake() {
        return take;
    }

    public final void setBuzzId(@NotNull String buzzId) {
        this.buzzId = buzzId;
    }

    /**
     * There is no range check. For example, skip 20 with take 10 asks for the ten comments after
     * the first twenty.
     */
    public final void setSkip(int skip) {
        this.skip = skip;
    }

    public final void setTake(int take) {
        this.take = take;
    }
}
