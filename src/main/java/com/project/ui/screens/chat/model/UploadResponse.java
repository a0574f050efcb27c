/*
 * Gson target for an upload reply, mapping the JSON key image_id to fileId.
 */
package com.project.ui.screens.chat.model;

import com.google.gson.annotations.SerializedName;

import org.jetbrains.annotations.NotNull;

import kotlin.jvm.internal.Intrinsics;

public final class UploadResponse {

    @SerializedName("image_id")
    @NotNull
    private String fileId;

    public UploadResponse() {
        // Gson fills fields on an instance made by this constructor, so a reply without image_id
        // leaves an empty string, not null.
        this.fileId = "";
    }

    @NotNull
    public final String getFileId() {
        return this.fileId;
    }

    public final void setFileId(@NotNull String fileId) {
        Intrinsics.checkNotNullParameter(fileId, "<set-?>");
        this.fileId = fileId;
    }

}
