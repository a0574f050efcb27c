/*
 * Gson target for the attachment-copy answer: a new file id, a validity flag and a file path,
 * filled in by reflection.
 */
package com.project.ui.screens.template.model.response;

import com.google.gson.annotations.SerializedName;

import org.jetbrains.annotations.Nullable;

public final class GetTemplateAttachmentCopyResponse {
    @SerializedName("new_file_id")
    @Nullable
    private String newFileId;
    /**
     * This is a primitive boolean, so a reply without is_valid reads as false instead of null.
     */
    @SerializedName("is_valid")
    private boolean isValid;

    /** Where the server put the copy of the attachment; the chat sends it from there. */
    @SerializedName("file_path")
    @Nullable
    private String filePath;

    /**
     * The path has no setter, so its value comes only from deserialization.
     */
    @Nullable
    public final String getFilePath() {
        return this.filePath;
    }

    @Nullable
    public final String getNewFileId() {
        return this.newFileId;
    }

    public final void setNewFileId(@Nullable String newFileId) {
        this.newFileId = newFileId;
    }

    public final boolean isValid() {
        return this.isValid;
    }

    public final void setValid(boolean isValid) {
        this.isValid = isValid;
    }
}
