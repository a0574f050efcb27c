/*
 * Carries the answer to a file-existence check: whether the file is already stored, and its file
 * ID. Gson maps these from the JSON keys file_id and is_existed.
 */
package com.project.ui.screens.chat.model;

import com.google.gson.annotations.SerializedName;

import org.jetbrains.annotations.NotNull;

public final class CheckFileUploadResponse {
    @SerializedName(value = "file_id")
    @NotNull
    private String fileId;
    @SerializedName(value = "is_existed")
    private boolean isExisted;

    public CheckFileUploadResponse(@NotNull final String fileId, boolean isExist) {
        this.fileId = fileId;
        this.isExisted = isExist;
    }

    @NotNull
    public final String getFileId() {
        return fileId;
    }

    public final boolean isExisted() {
        return isExisted;
    }

    public final void setExisted(boolean existed) {
        isExisted = existed;
    }

    public final void setFileId(@NotNull final String fileId) {
        this.fileId = fileId;
    }
}
