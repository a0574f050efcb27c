package com.project.ui.models;

import com.project.BuildConfig;

import com.base.api.BaseRequest;
import com.google.gson.annotations.SerializedName;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Address of one image on the media server ("load_img"). img_kind says which store the id belongs
 * to: 1 avatar or gallery thumbnail, 2 full picture, 3 sticker, 4 gift, 6 banner. toString() gives
 * the URL that Glide and RetrofitImageApi.downloadImage load.
 */
public class ImageRequest extends BaseRequest {
    @SerializedName("img_kind")
    private final int imageKind;

    @SerializedName("img_id")
    @Nullable
    private final String imageId;

    public ImageRequest(@Nullable String token, int imageKind, @Nullable String imageId) {
        super();
        setApi("load_img");
        setToken(token);
        this.imageKind = imageKind;
        this.imageId = imageId;
    }

    public final int getImageKind() {
        return imageKind;
    }

    @Nullable
    public final String getImageId() {
        return imageId;
    }

    @NotNull
    @Override
    public String toString() {
        String base = BuildConfig.MEDIA_IMAGE_URL;
        if (base.endsWith("/")) {
            base = base.substring(0, base.length() - 1);
        }
        return base + "/api=" + getApi() + "&token=" + getToken() + "&img_kind=" + imageKind + "&img_id=" + imageId;
    }
}
