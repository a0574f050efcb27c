/*
 * Gson target for a reply holding a video url. The field starts empty, but setUrl accepts null, so
 * callers must handle null.
 */
package com.project.ui.screens.chat.models;

import com.google.gson.annotations.SerializedName;

import org.jetbrains.annotations.Nullable;

public final class VideoUrlResponse {
    @SerializedName("url")
    @Nullable
    private String url = "";

    @Nullable
    public final String getUrl() {
        return url;
    }

    public final void setUrl(@Nullable String url) {
        this.url = url;
    }
}
