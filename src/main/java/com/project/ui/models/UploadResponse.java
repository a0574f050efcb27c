/*
 * Holds an upload result's code and id, which start at -1 and an empty string until they are set.
 */
package com.project.ui.models;

import org.jetbrains.annotations.Nullable;

public final class UploadResponse {
    private int code = -1;
    @Nullable
    private String id = "";

    public final int getCode() {
        return code;
    }

    @Nullable
    public final String getId() {
        return id;
    }

    public final void setCode(int code) {
        this.code = code;
    }

    public final void setId(@Nullable String id) {
        this.id = id;
    }
}
