/*
 * Gson target for the image list reply, mapping `list` to `images` and `total` to `total`.
 * `images` stays null when the reply has no `list`, while `total` starts at 0.
 */
package com.project.ui.screens.gallery.models;

import com.google.gson.annotations.SerializedName;
import com.project.ui.screens.backstage.models.Image;

import java.util.List;

import org.jetbrains.annotations.Nullable;

public final class SendImagesResponse {
    @Nullable
    @SerializedName("list")
    private List<Image> images;
    @Nullable
    @SerializedName("total")
    private final Integer total = 0;

    @Nullable
    public final List<Image> getImages() {
        return this.images;
    }

    @Nullable
    public final Integer getTotal() {
        return this.total;
    }

}
