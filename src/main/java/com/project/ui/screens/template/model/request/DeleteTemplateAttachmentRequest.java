/*
 * Request body for delete_template_attachment. The constructor sets only the API name and the
 * token, so the caller fills template_id, file_id and file_type through the setters before
 * sending.
 */
package com.project.ui.screens.template.model.request;

import com.base.api.BaseRequest;
import com.google.gson.annotations.SerializedName;
import com.project.prefers.UserPrefs;

import org.jetbrains.annotations.Nullable;

public final class DeleteTemplateAttachmentRequest extends BaseRequest {
    @SerializedName("template_id")
    @Nullable
    private String templateId;
    @SerializedName("file_id")
    @Nullable
    private String fileId;
    @SerializedName("file_type")
    @Nullable
    private Integer fileType;

    /**
     * Reads the token from UserPrefs once, at construction. Template id, file id and file type all
     * start null.
     */
    public DeleteTemplateAttachmentRequest() {
        super(null, null, 3, null);
        this.setApi("delete_template_attachment");
        this.setToken(UserPrefs.Companion.get().getToken());
    }

    @Nullable
    public final String getTemplateId() {
        return this.templateId;
    }

    public final void setTemplateId(@Nullable String templateId) {
        this.templateId = templateId;
    }

    @Nullable
    public final String getFileId() {
        return this.fileId;
    }

    public final void setFileId(@Nullable String fileId) {
        this.fileId = fileId;
    }

    @Nullable
    public final Integer getFileType() {
        return this.fileType;
    }

    public final void setFileType(@Nullable Integer fileType) {
        this.fileType = fileType;
    }
}
