/*
 * Request body that deletes one template. The constructor sets the API name to delete_template,
 * stores the given id under template_id and copies the current user token from UserPrefs.
 */
package com.project.ui.screens.template.model.request;

import com.base.api.BaseRequest;
import com.google.gson.annotations.SerializedName;
import com.project.prefers.UserPrefs;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class DeleteTemplateRequest extends BaseRequest {
    @SerializedName("template_id")
    @Nullable
    private String templateId;

    public DeleteTemplateRequest(@NotNull String pTemplateID) {
        super(null, null, 3, null);
        this.setApi("delete_template");
        this.setToken(UserPrefs.Companion.get().getToken());
        this.templateId = pTemplateID;
    }
}
