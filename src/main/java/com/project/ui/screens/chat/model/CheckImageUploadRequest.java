/*
 * Reuses the file-existence check for images by switching the api name to check_image_existed
 * after the parent constructor runs.
 */
package com.project.ui.screens.chat.model;

import com.project.prefers.UserPrefs;

public final class CheckImageUploadRequest extends CheckFileUploadRequest {
    public CheckImageUploadRequest(long size, long time) {
        super(size, time);
        setApi("check_image_existed");
        setToken(UserPrefs.Companion.get().getToken());
    }
}
