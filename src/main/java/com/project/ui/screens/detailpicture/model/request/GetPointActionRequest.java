/*
 * Request body for the "get_connection_point_action" endpoint, carrying one image id under
 * "img_id". Each constructor ends in the full one, which sets the endpoint and copies the
 * UserPrefs token at construction.
 */
package com.project.ui.screens.detailpicture.model.request;

import com.base.api.BaseRequest;
import com.google.gson.annotations.SerializedName;
import com.project.prefers.UserPrefs;

import org.jetbrains.annotations.Nullable;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class GetPointActionRequest extends BaseRequest {
    @SerializedName("img_id")
    @Nullable
    private String imageId;

    public GetPointActionRequest(@Nullable String imageId) {
        super(null, null, 3, null);
        this.imageId = imageId;
        setApi("get_connection_point_action");
        setToken(UserPrefs.Companion.get().getToken());
    }

    /**
     * Passes mask 1, so imageId starts as "" rather than null.
     */
    public GetPointActionRequest() {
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
    public GetPointActionRequest(String imageId, int mask, DefaultConstructorMarker marker) {
        this((mask & 1) != 0 ? "" : imageId);
    }
}
