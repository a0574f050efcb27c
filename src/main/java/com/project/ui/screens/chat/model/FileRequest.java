/*
 * Describes a load_file request for one file ID and turns it into the URL used to fetch that file.
 */
package com.project.ui.screens.chat.model;

import com.project.BuildConfig;

import com.base.api.BaseRequest;
import com.google.gson.annotations.SerializedName;
import com.project.prefers.UserPrefs;

import org.jetbrains.annotations.NotNull;

public final class FileRequest extends BaseRequest {

    @SerializedName(value = "file_id")
    @NotNull
    private String fileId;

    public FileRequest(@NotNull String fileId) {
        super();
        this.fileId = fileId;
        setApi("load_file");
        setToken(UserPrefs.Companion.get().getToken());
    }

    @NotNull
    public final String getFileId() {
        return fileId;
    }

    public final void setFileId(@NotNull String fileId) {
        this.fileId = fileId;
    }

    /**
     * Appends the api, token and file_id to MEDIA_FILES_URL after a "/api=" segment. For file ID
     * abc123 the result ends in /api=load_file&token=<token>&file_id=abc123.
     */
    @NotNull
    public final String toUrl() {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(BuildConfig.MEDIA_FILES_URL);
        stringBuilder.append("/api=");
        stringBuilder.append(getApi());
        stringBuilder.append("&token=");
        stringBuilder.append(getToken());
        stringBuilder.append("&file_id=");
        stringBuilder.append(fileId);
        String str = stringBuilder.toString();
        return str;
    }
}
