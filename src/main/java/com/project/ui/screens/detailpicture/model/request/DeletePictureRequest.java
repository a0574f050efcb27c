/*
 * Builds the request body for a delete call whose endpoint name is passed in by the caller, and
 * the class offers two endpoint constants, API_BUZZ and API_BACKSTAGE. The constructor stores both
 * ids, then sets the endpoint and copies the current token from UserPrefs. The token is therefore
 * fixed when the object is created, and a later token change needs a new instance.
 */
package com.project.ui.screens.detailpicture.model.request;

import com.base.api.BaseRequest;
import com.google.gson.annotations.SerializedName;
import com.project.prefers.UserPrefs;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class DeletePictureRequest extends BaseRequest {
    @NotNull
    public static final String API_BUZZ = "del_buzz";
    @NotNull
    public static final String API_BACKSTAGE = "rmv_bckstg";
    @NotNull
    public static final Companion Companion = new Companion();

    /**
     * Serialized under "buzz_id". Either id may be null, and the constructor passes both through
     * unchanged.
     */
    @SerializedName("buzz_id")
    @Nullable
    private String buzzId;

    @SerializedName("img_id")
    @Nullable
    private String imageId;

    /**
     * Request model for deleting a buzz or a backstage picture
     *
     */
    public DeletePictureRequest(@NotNull String api, @Nullable String buzzId, @Nullable String imageId) {
        super(null, null, 3, null);
        this.buzzId = buzzId;
        this.imageId = imageId;
        setApi(api);
        // Reads the token once, here. It is not looked up again when the request is sent.
        setToken(UserPrefs.Companion.get().getToken());
    }

    @Nullable
    public final String getBuzzId() {
        return this.buzzId;
    }

    public final void setBuzzId(@Nullable String buzzId) {
        this.buzzId = buzzId;
    }

    @Nullable
    public final String getImageId() {
        return this.imageId;
    }

    public final void setImageId(@Nullable String imageId) {
        this.imageId = imageId;
    }

    /**
     * Each set bit of mask replaces one argument with "": bit 2 replaces buzzId and bit 4 replaces
     * imageId. api has no default and is always passed through, and marker is unused. For example,
     * mask 6 with ("del_buzz", "7", "9") yields ("del_buzz", "", "").
     */
    public DeletePictureRequest(String api, String buzzId, String imageId, int mask, DefaultConstructorMarker marker) {
        this(api, (mask & 2) != 0 ? "" : buzzId, (mask & 4) != 0 ? "" : imageId);
    }

    /**
     * Holds no members of its own. The endpoint constants are read as static fields of the outer
     * class.
     */
    public static final class Companion {
        private Companion() {}
    }
}
