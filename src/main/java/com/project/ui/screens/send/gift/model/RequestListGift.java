/*
 * Builds the paged request for the full gift list, sending skip, take and language under the API
 * name get_all_gift. The constructor stores the values as given, with no check for negative or
 * zero counts, so the caller alone decides the page window.
 */
package com.project.ui.screens.send.gift.model;

import com.base.api.BaseRequest;
import com.google.gson.annotations.SerializedName;
import com.project.prefers.UserPrefs;

import org.jetbrains.annotations.NotNull;

import kotlin.jvm.internal.Intrinsics;

public final class RequestListGift extends BaseRequest {

    @SerializedName("skip")
    private int skip;

    @SerializedName("take")
    private int take;

    @SerializedName("language")
    @NotNull
    private String language;

    /**
     * Language must be non-null, and the token is copied from UserPrefs at this moment rather than
     * when the request is sent.
     */
    public RequestListGift(int skip, int take, @NotNull String language) {
        Intrinsics.checkNotNullParameter(language, "language");
        this.skip = skip;
        this.take = take;
        this.language = language;
        setApi("get_all_gift");
        setToken(UserPrefs.Companion.get().getToken());
    }

    @NotNull
    public final String getLanguage() {
        return this.language;
    }

    public final int getSkip() {
        return this.skip;
    }

    public final int getTake() {
        return this.take;
    }

    public final void setLanguage(@NotNull String language) {
        Intrinsics.checkNotNullParameter(language, "<set-?>");
        this.language = language;
    }

    public final void setSkip(int skip) {
        this.skip = skip;
    }

    public final void setTake(int take) {
        this.take = take;
    }
}
