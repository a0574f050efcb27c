/*
 * Carries the id of the buzz to remove in a "del_buzz" call, along with the token read when the
 * object is built.
 */
package com.project.ui.screens.buzz.model;

import com.base.api.BaseRequest;
import com.google.gson.annotations.SerializedName;
import com.project.prefers.UserPrefs;

import org.jetbrains.annotations.NotNull;

public final class DeleteBuzzRequest extends BaseRequest {
    @SerializedName("buzz_id")
    @NotNull
    private String buzzId;

    public DeleteBuzzRequest(@NotNull String buzzId) {
        super();
        this.buzzId = buzzId;
        setToken(UserPrefs.Companion.get().getToken());
        setApi("del_buzz");
    }

    @NotNull
    public final String getBuzzId() {
        return buzzId;
    }

    /**
     * Changes only the id. The token and api name set in the constructor stay as they were.
     */
    public final void setBuzzId(@NotNull String buzzId) {
        this.buzzId = buzzId;
    }
}
