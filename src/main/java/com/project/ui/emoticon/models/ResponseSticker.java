/*
 * Gson-mapped reply for one sticker category: a zip file reference, the category id, and an
 * optional ordered list of strings.
 */
package com.project.ui.emoticon.models;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ResponseSticker {

    @SerializedName("zip_file")
    @NotNull
    private String zipFile;

    @SerializedName("order")
    @Nullable
    private ArrayList<String> order;

    @SerializedName("cat_id")
    @NotNull
    private String categoryId;

    @NotNull
    public final String getZipFile() {
        return this.zipFile;
    }

    public final void setZipFile(@NotNull String zipFile) {
        this.zipFile = zipFile;
    }

    @Nullable
    public final ArrayList<String> getOrder() {
        return this.order;
    }

    public final void setOrder(@Nullable ArrayList<String> order) {
        this.order = order;
    }

    @NotNull
    public final String getCategoryId() {
        return this.categoryId;
    }

    public final void setCategoryId(@NotNull String categoryId) {
        this.categoryId = categoryId;
    }

    /**
     * Seeds zipFile and categoryId with empty strings, so they stay non-null when the JSON omits
     * those keys. Gson still writes null if a key is present with an explicit null, and order
     * stays null when absent.
     */
    public ResponseSticker() {
        this.zipFile = "";
        this.categoryId = "";
    }

}
