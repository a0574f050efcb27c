/*
 * Response holding a single template_id value, which Gson reads into tempId. The field stays null
 * when the key is absent.
 */
package com.project.ui.screens.template.model.response;

import com.google.gson.annotations.SerializedName;

import org.jetbrains.annotations.Nullable;

public final class AddTemplateResponse {
    @SerializedName("template_id")
    @Nullable
    private String tempId;

    @Nullable
    public final String getTempId() {
        return this.tempId;
    }

    public final void setTempId(@Nullable String tempId) {
        this.tempId = tempId;
    }
}
