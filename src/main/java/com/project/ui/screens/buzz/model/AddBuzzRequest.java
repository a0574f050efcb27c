package com.project.ui.screens.buzz.model;

import com.base.api.BaseRequest;
import com.google.gson.annotations.SerializedName;
import com.project.prefers.UserPrefs;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Request for "add_buzz": a new timeline post. For a status (Const.BUZZ_TYPE_STATUS) buzz_val is
 * the text; for an image (Const.BUZZ_TYPE_IMAGE) it is the uploaded image id and buzz_caption the
 * optional text shown with it.
 */
public final class AddBuzzRequest extends BaseRequest {
    @SerializedName("buzz_val")
    @NotNull
    private final String buzzValue;

    @SerializedName("buzz_type")
    private final int buzzType;

    @SerializedName("buzz_caption")
    @Nullable
    private final String caption;

    public AddBuzzRequest(@NotNull String buzzValue, int buzzType, @Nullable String caption) {
        super();
        this.buzzValue = buzzValue;
        this.buzzType = buzzType;
        this.caption = caption;
        setApi("add_buzz");
        setToken(UserPrefs.Companion.get().getToken());
    }

    public AddBuzzRequest(@NotNull String buzzValue, int buzzType) {
        this(buzzValue, buzzType, null);
    }

    @NotNull
    public final String getBuzzValue() {
        return buzzValue;
    }

    public final int getBuzzType() {
        return buzzType;
    }

    @Nullable
    public final String getCaption() {
        return caption;
    }
}
