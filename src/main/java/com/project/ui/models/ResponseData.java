/*
 * Wraps a reply with a numeric code and an optional upload payload. The payload uses the chat
 * model's UploadResponse type, not the one in this package.
 */
package com.project.ui.models;

import com.google.gson.annotations.SerializedName;

import org.jetbrains.annotations.Nullable;

public final class ResponseData {
    @SerializedName("code")
    private int code = -1;

    @SerializedName("data")
    @Nullable
    private com.project.ui.screens.chat.model.UploadResponse data;

    public final int getCode() {
        return this.code;
    }

    @Nullable
    public final com.project.ui.screens.chat.model.UploadResponse getData() {
        return this.data;
    }

    public final void setCode(int code) {
        this.code = code;
    }

    public final void setData(@Nullable com.project.ui.screens.chat.model.UploadResponse data) {
        this.data = data;
    }
}
