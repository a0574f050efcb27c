/*
 * Builds a get_video_url request for one file ID, using the token read from UserPrefs at
 * construction. Unlike the other requests here, fileId carries no SerializedName annotation.
 */
package com.project.ui.screens.chat.model;

import com.base.api.BaseRequest;
import com.project.prefers.UserPrefs;

import org.jetbrains.annotations.NotNull;

public final class GetVideoUrlRequest extends BaseRequest {
    @NotNull
    private String fileId;

    public GetVideoUrlRequest(@NotNull String fileId) {
        super();
        this.fileId = fileId;
        setApi("get_video_url");
        setToken(UserPrefs.Companion.get().getToken());
    }

    @NotNull
    public final String getFileId() {
        return fileId;
    }

    public final void setFileId(@NotNull String fileId) {
        this.fileId = fileId;
    }

}
