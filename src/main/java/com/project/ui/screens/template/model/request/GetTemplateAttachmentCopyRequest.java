/*
 * Request body for get_template_attachment_copy. It names a template's attachment by template_id,
 * file_id and file_type, together with a receiver under rcv_id. The constructor sets only the API
 * name and the token, so the caller fills all four fields through the setters before sending.
 */
package com.project.ui.screens.template.model.request;

import com.base.api.BaseRequest;
import com.google.gson.annotations.SerializedName;
import com.project.prefers.UserPrefs;

import org.jetbrains.annotations.Nullable;

public final class GetTemplateAttachmentCopyRequest extends BaseRequest {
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
     * Serialized as rcv_id rather than the field name, so renaming the field keeps the wire key,
     * but changing the annotation changes it.
     */
    @SerializedName("rcv_id")
    @Nullable
    private String receiverId;

    public GetTemplateAttachmentCopyRequest() {
        super(null, null, 3, null);
        this.setApi("get_template_attachment_copy");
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

    @Nullable
    public final String getReceiverId() {
        return this.receiverId;
    }

    public final void setReceiverId(@Nullable String receiverId) {
        this.receiverId = receiverId;
    }
}
