/*
 * Request body for update_template that carries a template's id, title and content. All three
 * arrive through the constructor and the class has no setters, so its methods cannot change them
 * after the object is built.
 */
package com.project.ui.screens.template.model.request;

import com.base.api.BaseRequest;
import com.google.gson.annotations.SerializedName;
import com.project.prefers.UserPrefs;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class UpdateTemplateRequest extends BaseRequest {
    @SerializedName("template_id")
    @Nullable
    private String id;
    @SerializedName("template_title")
    @Nullable
    private String title;
    @SerializedName("template_content")
    @Nullable
    private String content;

    public UpdateTemplateRequest(@NotNull String pID, @NotNull String pTitle, @NotNull String pContent) {
        super(null, null, 3, null);
        this.setApi("update_template");
        this.setToken(UserPrefs.Companion.get().getToken());
        this.id = pID;
        this.title = pTitle;
        this.content = pContent;
    }
}
