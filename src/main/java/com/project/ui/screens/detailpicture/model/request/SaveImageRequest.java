/*
 * Request body for the "save_img_version_2" endpoint, carrying a non-null image id under "img_id".
 * Both public constructors set the endpoint and copy the current UserPrefs token, so the token is
 * captured at construction time.
 */
package com.project.ui.screens.detailpicture.model.request;

import com.base.api.BaseRequest;
import com.google.gson.annotations.SerializedName;
import com.project.prefers.UserPrefs;

import org.jetbrains.annotations.NotNull;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.DefaultConstructorMarker;

public final class SaveImageRequest extends BaseRequest {
    @SerializedName("img_id")
    @NotNull
    private String imageId;

    public SaveImageRequest(@NotNull String imageId) {
        super(null, null, 3, null);
        // Throws before any field is assigned when imageId is null. setImageId enforces the same
        // rule.
        Intrinsics.checkNotNullParameter(imageId, "imageId");
        this.imageId = imageId;
        setApi("save_img_version_2");
        setToken(UserPrefs.Companion.get().getToken());
    }

    /**
     * Repeats the setup instead of delegating, and starts from an empty id so the non-null rule
     * holds.
     */
    public SaveImageRequest() {
        super(null, null, 3, null);
        this.imageId = "";
        setApi("save_img_version_2");
        setToken(UserPrefs.Companion.get().getToken());
    }

    @NotNull
    public final String getImageId() {
        return this.imageId;
    }

    public final void setImageId(@NotNull String imageId) {
        Intrinsics.checkNotNullParameter(imageId, "<set-?>");
        this.imageId = imageId;
    }

    /**
     * Bit 1 of mask replaces imageId with "". Otherwise the passed value must be non-null, or the
     * delegated constructor throws.
     */
    public SaveImageRequest(String imageId, int mask, DefaultConstructorMarker marker) {
        this((mask & 1) != 0 ? "" : imageId);
    }
}
