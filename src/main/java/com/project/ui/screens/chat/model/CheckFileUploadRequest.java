/*
 * Builds a check_video_existed request that carries a file's size and time along with the token
 * read from UserPrefs, and renders it as a query string.
 */
package com.project.ui.screens.chat.model;

import com.base.api.BaseRequest;
import com.google.gson.annotations.SerializedName;
import com.project.prefers.UserPrefs;

import org.jetbrains.annotations.NotNull;

public class CheckFileUploadRequest extends BaseRequest {
    @SerializedName(value = "size")
    private final long size;

    @SerializedName(value = "time")
    private final long time;

    public CheckFileUploadRequest(long size, long time) {
        super();
        this.size = size;
        this.time = time;
        setApi("check_video_existed");
        setToken(UserPrefs.Companion.get().getToken());
    }

    public final long getSize() {
        return size;
    }

    public final long getTime() {
        return time;
    }

    @NotNull
    @Override
    public String toString() {
        // For size 2048 and time 15 this gives
        // api=check_video_existed&token=<token>&size=2048&time=15; a subclass that changes the api
        // name changes the first field.
        String mQueryString = "api=" + getApi() + "&token=" + getToken() + "&size=" + size + "&time=" + time;
        return mQueryString;
    }
}
