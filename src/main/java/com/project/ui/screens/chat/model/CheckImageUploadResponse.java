/*
 * Holds the answer to an image-existence check, which Gson maps from image_id and is_existed.
 * imgId starts as an empty string, so an object built without image_id reports empty text.
 */
package com.project.ui.screens.chat.model;

import com.google.gson.annotations.SerializedName;

import org.jetbrains.annotations.NotNull;

public final class CheckImageUploadResponse {
    @SerializedName(value = "image_id")
    @NotNull
    private String imgId = "";

    @SerializedName(value = "is_existed")
    private boolean isExist;

    @NotNull
    public final String getImgId() {
        return imgId;
    }

    public final boolean isExist() {
        return isExist;
    }

    public final void setExist(boolean exist) {
        isExist = exist;
    }

    public final void setImgId(@NotNull final String imgId) {
        this.imgId = imgId;
    }
}
