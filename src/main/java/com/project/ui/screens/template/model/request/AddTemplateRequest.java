/*
 * Request body for creating a template. The constructor fixes the API name to add_template, takes
 * the title and content, and reads the user token from UserPrefs. An attachment is added
 * afterwards through setFileId and setFileType.
 */
package com.project.ui.screens.template.model.request;

import com.base.api.BaseRequest;
import com.google.gson.annotations.SerializedName;
import com.project.prefers.UserPrefs;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class AddTemplateRequest extends BaseRequest {
    @SerializedName("template_title")
    @Nullable
    private String title;
    @SerializedName("template_content")
    @Nullable
    private String content;
    @SerializedName("file_id")
    @Nullable
    private String fileId;
    @SerializedName("file_type")
    @Nullable
    private Integer fileType;

    public AddTemplateRequest(@NotNull String pTitle, @NotNull String pContent) {
        super(null, null, 3, null);
        this.setApi("add_template");
        // The token is copied once here, so a request built before the stored token changes keeps
        // the older value.
        this.setToken(UserPrefs.Companion.get().getToken());
        this.title = pTitle;
        this.content = pContent;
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
