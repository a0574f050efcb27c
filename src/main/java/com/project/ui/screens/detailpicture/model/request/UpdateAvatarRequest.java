/*
 * Request body for the "upd_ava" endpoint, carrying one nullable image id under "img_id". The
 * UserPrefs token is copied when the object is built.
 */
package com.project.ui.screens.detailpicture.model.request;

import com.base.api.BaseRequest;
import com.google.gson.annotations.SerializedName;
import com.project.prefers.UserPrefs;

import org.jetbrains.annotations.Nullable;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class UpdateAvatarRequest extends BaseRequest {
    @SerializedName("img_id")
    @Nullable
    private String imageId;

    public UpdateAvatarRequest(@Nullable String imageId) {
        super(null, null, 3, null);
        this.imageId = imageId;
        setApi("upd_ava");
        setToken(UserPrefs.Companion.get().getToken());
    }

    /**
     * Mask 1 selects the default, so the id starts as "" and not null.
     */
    public UpdateAvatarRequest() {
        this(null, 1, null);
    }

    @Nullable
    public final String getImageId() {
        return this.imageId;
    }

    public final void setImageId(@Nullable String imageId) {
        this.imageId = imageId;
    }

    /**
     * Bit 1 of mask swaps imageId for "". marker is unused.
     */
    public UpdateAvatarRequest(String imageId, int mask, DefaultConstructorMarker marker) {
        this((mask & 1) != 0 ? "" : imageId);
    }
}
