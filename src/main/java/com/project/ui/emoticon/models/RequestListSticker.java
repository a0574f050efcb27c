/*
 * API request for the list of default sticker categories, paged by skip and take and filtered by
 * language. Gson writes its fields under the annotated names, next to the api and token set on
 * BaseRequest.
 */
package com.project.ui.emoticon.models;

import com.base.api.BaseRequest;
import com.google.gson.annotations.SerializedName;

import org.jetbrains.annotations.NotNull;

public final class RequestListSticker extends BaseRequest {

    @SerializedName("language")
    @NotNull
    private String language;

    @SerializedName("skip")
    private int skip;

    @SerializedName("take")
    private int take;

    @NotNull
    public final String getLanguage() {
        return this.language;
    }

    public final void setLanguage(@NotNull String language) {
        this.language = language;
    }

    public final int getSkip() {
        return this.skip;
    }

    public final void setSkip(int skip) {
        this.skip = skip;
    }

    public final int getTake() {
        return this.take;
    }

    public final void setTake(int take) {
        this.take = take;
    }

    /**
     * The token comes from the caller rather than from UserPrefs as in the other requests here.
     * The empty-string assignment to language is overwritten a few steps later by the argument.
     */
    public RequestListSticker(@NotNull String token, @NotNull String language, int skip, int take) {
        this.language = "";
        this.setApi("list_default_sticker_category");
        this.setToken(token);
        this.language = language;
        this.skip = skip;
        this.take = take;
    }

}
