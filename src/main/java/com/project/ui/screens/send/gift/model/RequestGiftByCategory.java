/*
 * Builds the request body that asks for the gifts of one category, sending cat_id and language.
 * The constructor hands the API name get_gift_cat and the stored user token to BaseRequest's
 * setters, so a new instance is ready to send without further calls.
 */
package com.project.ui.screens.send.gift.model;

import com.base.api.BaseRequest;
import com.google.gson.annotations.SerializedName;
import com.project.prefers.UserPrefs;

import org.jetbrains.annotations.NotNull;

import kotlin.jvm.internal.Intrinsics;

public final class RequestGiftByCategory extends BaseRequest {

    @SerializedName("cat_id")
    @NotNull
    private String categoryId;

    @SerializedName("language")
    @NotNull
    private String language;

    public RequestGiftByCategory(@NotNull String categoryId, @NotNull String language) {
        Intrinsics.checkNotNullParameter(categoryId, "categoryId");
        Intrinsics.checkNotNullParameter(language, "language");
        this.categoryId = categoryId;
        this.language = language;
        // The token is read from UserPrefs once, here, when the request is built, so a later token
        // change is not seen by an existing instance.
        setApi("get_gift_cat");
        setToken(UserPrefs.Companion.get().getToken());
    }

    @NotNull
    public final String getCategoryId() {
        return this.categoryId;
    }

    @NotNull
    public final String getLanguage() {
        return this.language;
    }

    public final void setCategoryId(@NotNull String categoryId) {
        Intrinsics.checkNotNullParameter(categoryId, "<set-?>");
        this.categoryId = categoryId;
    }

    public final void setLanguage(@NotNull String language) {
        Intrinsics.checkNotNullParameter(language, "<set-?>");
        this.language = language;
    }
}
