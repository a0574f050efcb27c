/*
 * Request to download one sticker category by id under api down_stk_cat, with the token read from
 * UserPrefs once, at construction.
 */
package com.project.ui.emoticon.models;

import com.base.api.BaseRequest;
import com.google.gson.annotations.SerializedName;
import com.project.prefers.UserPrefs;

import org.jetbrains.annotations.NotNull;

public final class RequestStickerCategory extends BaseRequest {

    @SerializedName("sticker_cat_id")
    @NotNull
    private String categoryId;

    @NotNull
    public final String getCategoryId() {
        return this.categoryId;
    }

    public final void setCategoryId(@NotNull String categoryId) {
        this.categoryId = categoryId;
    }

    public RequestStickerCategory(@NotNull String categoryId) {
        super();
        this.categoryId = categoryId;
        this.setApi("down_stk_cat");
        this.setToken(UserPrefs.Companion.get().getToken());
    }

    /**
     * Builds a query-style string such as api=down_stk_cat&token=T&sticker_cat_id=5 by plain
     * concatenation, so no value is encoded or escaped.
     */
    @Override
    @NotNull
    public String toString() {
        String result = "api=" + this.getApi() + "&token=" + this.getToken() + "&sticker_cat_id=" + this.categoryId;
        return result;
    }
}
