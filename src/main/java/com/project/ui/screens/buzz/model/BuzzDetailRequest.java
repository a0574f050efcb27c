/*
 * Immutable request for the detail of one buzz. The buzz id, which may be null, is sent as
 * buzz_id, and take is sent as cmt_take. The constructor sets the get_buzz_detail api name and the
 * current user token.
 */
package com.project.ui.screens.buzz.model;

import com.base.api.BaseRequest;
import com.google.gson.annotations.SerializedName;
import com.project.prefers.UserPrefs;

import org.jetbrains.annotations.Nullable;

public final class BuzzDetailRequest extends BaseRequest {

    @SerializedName("buzz_id")
    @Nullable
    private final String buzzId;
    @SerializedName("cmt_take")
    private final int take;

    public BuzzDetailRequest(@Nullable String buzzId, int take) {
        this.buzzId = buzzId;
        this.take = take;
        setApi("get_buzz_detail");
        setToken(UserPrefs.Companion.get().getToken());
    }

    @Nullable
    public final String getBuzzId() {
        return this.buzzId;
    }

    public final int getTake() {
        return this.take;
    }
}
