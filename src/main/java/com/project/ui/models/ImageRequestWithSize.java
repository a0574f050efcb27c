/*
 * Describes a request to load an image at a given size. The constructor fixes the api name and
 * stores the token, image id and size, and toString joins them into a media URL query string.
 */
package com.project.ui.models;

import com.project.BuildConfig;

import com.base.api.BaseRequest;
import com.google.gson.annotations.SerializedName;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ImageRequestWithSize extends BaseRequest {
    @SerializedName("img_id")
    @Nullable
    private String imgId;

    @SerializedName("size")
    private int size;

    @NotNull
    @Override
    public String toString() {
        // The width goes out under width_size here, while JSON serialization of the field uses the
        // key size.
        return BuildConfig.MEDIA_API_URL + "/api=" + getApi() + "&token=" + getToken() + "&img_id=" + imgId + "&width_size=" + size;
    }

    public ImageRequestWithSize(@NotNull String token, @NotNull String imageId, int size) {
        super();
        setApi("load_img_with_size");
        setToken(token);
        this.size = size;
        this.imgId = imageId;
    }

    public final int getSize() {
        return this.size;
    }

    @Nullable
    public final String getImgId() {
        return this.imgId;
    }

    public final void setSize(int size) {
        this.size = size;
    }

    public final void setImgId(@Nullable String imgId) {
        this.imgId = imgId;
    }

    public ImageRequestWithSize() {
        // Builds a request with an empty token, an empty image id and size 0.
        this("", "", 0);
    }
}
