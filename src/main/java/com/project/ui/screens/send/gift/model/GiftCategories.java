/*
 * Describes a gift category as read by Gson from cat_id, cat_name and cat_num, plus a type value.
 * Unlike Gift, the id and name may be null, so readers must check them. The no-argument
 * constructor gives Gson a way to build instances, so its values become the defaults for keys the
 * JSON leaves out.
 */
package com.project.ui.screens.send.gift.model;

import com.google.gson.annotations.SerializedName;

import org.jetbrains.annotations.Nullable;

public final class GiftCategories {

    @SerializedName("cat_id")
    @Nullable
    private String categoriesId;

    @SerializedName("cat_name")
    @Nullable
    private String categoriesName;

    @SerializedName("cat_num")
    private int categoriesNumber;

    /**
     * Has no SerializedName annotation, so Gson maps it from a JSON key named exactly "type", and
     * otherwise it keeps the constructor's value.
     */
    private int type;

    public GiftCategories(@Nullable String categoriesId, int categoriesNumber, @Nullable String categoriesName, int type) {
        this.categoriesId = categoriesId;
        this.categoriesNumber = categoriesNumber;
        this.categoriesName = categoriesName;
        this.type = type;
    }

    @Nullable
    public final String getCategoriesId() {
        return this.categoriesId;
    }

    @Nullable
    public final String getCategoriesName() {
        return this.categoriesName;
    }

    public final int getCategoriesNumber() {
        return this.categoriesNumber;
    }

    public final int getType() {
        return this.type;
    }

    public final void setCategoriesId(@Nullable String categoriesId) {
        this.categoriesId = categoriesId;
    }

    public final void setCategoriesName(@Nullable String categoriesName) {
        this.categoriesName = categoriesName;
    }

    public final void setCategoriesNumber(int categoriesNumber) {
        this.categoriesNumber = categoriesNumber;
    }

    public final void setType(int type) {
        this.type = type;
    }

    /**
     * Empty id and name, count 0 and type -1, so a category built with no data can be told apart
     * by its type of -1.
     */
    public GiftCategories() {
        this("", 0, "", -1);
    }
}
