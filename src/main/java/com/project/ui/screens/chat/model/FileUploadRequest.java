/*
 * Describes a file upload: the local file, its name, a type string, a hash sum and an optional
 * template file type, and turns them into the upload URL. The constructor fixes the api name and
 * the token, while size and time are filled in afterwards through setters. toUrl reads all of
 * these at call time, so it reflects every change made before it is called.
 */
package com.project.ui.screens.chat.model;

import com.project.BuildConfig;

import com.base.api.BaseRequest;
import com.project.prefers.UserPrefs;

import java.io.File;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class FileUploadRequest extends BaseRequest implements UploadRequest {
    public static final Companion Companion = new Companion();
    public static final int VIDEO = 1;
    public static final int AUDIO = 2;
    public static final int VIDEO_TEMPLATE = 3;

    @NotNull
    private File file;
    @NotNull
    private String fileName;
    @NotNull
    private String type;
    @NotNull
    private String hashSum;
    /**
     * Null means the upload carries no template type, and toUrl then leaves file_type out.
     */
    @Nullable
    private Integer fileType;

    /**
     * Both stay 0 unless setSize and setTime are called before toUrl, because neither constructor
     * sets them.
     */
    private long size;
    private long time;

    public FileUploadRequest(@NotNull File file, @NotNull String fileName, @NotNull String type, @Nullable String hashSum, @Nullable Integer fileTemplate) {
        super();
        this.file = file;
        this.fileName = fileName;
        this.type = type;
        this.hashSum = hashSum;
        this.fileType = fileTemplate;
        setApi("upl_file_version_2");
        setToken(UserPrefs.Companion.get().getToken());
    }

    /**
     * A request with no template file type, as the chat uploads make it.
     */
    public FileUploadRequest(@NotNull File file, @NotNull String fileName, @NotNull String type, @NotNull String hashSum) {
        this(file, fileName, type, hashSum, null);
    }

    /**
     * file() and getFile() return the same field; file() is the UploadRequest form that
     * ChatUploadResource.getFilePath reads.
     */
    @NotNull
    @Override
    public File file() {
        return file;
    }

    @NotNull
    public final File getFile() {
        return file;
    }

    @NotNull
    public final String getFileName() {
        return fileName;
    }

    @Nullable
    public final Integer getFileType() {
        return fileType;
    }

    @NotNull
    public final String getHashSum() {
        return hashSum;
    }

    public final long getSize() {
        return size;
    }

    public final long getTime() {
        return time;
    }

    @NotNull
    public final String getType() {
        return type;
    }

    public final void setFile(@NotNull File file) {
        this.file = file;
    }

    public final void setFileName(@NotNull String fileName) {
        this.fileName = fileName;
    }

    public final void setFileType(@Nullable Integer fileType) {
        this.fileType = fileType;
    }

    public final void setHashSum(@NotNull String hashSum) {
        this.hashSum = hashSum;
    }

    public final void setSize(long size) {
        this.size = size;
    }

    public final void setTime(long time) {
        this.time = time;
    }

    public final void setType(@NotNull String type) {
        this.type = type;
    }

    /**
     * For example, sum ab12, size 5000, time 30 and fileType 3 give
     * MEDIA_FILES_URL/api=upl_file_version_2&token=<token>&sum=ab12&size=5000&time=30&file_type=3.
     * When fileType is null, the last parameter is dropped.
     */
    @NotNull
    @Override
    public String toUrl() {
        if (fileType != null)
            return BuildConfig.MEDIA_FILES_URL + "/api=" + getApi() + "&token=" + getToken()
                    + "&sum=" + hashSum + "&size=" + size + "&time=" + time + "&file_type=" + fileType;

        return BuildConfig.MEDIA_FILES_URL + "/api=" + getApi() + "&token=" + getToken() + "&sum=" + hashSum
                + "&size=" + size + "&time=" + time;
    }

    /**
     * type() and getType() return the same string; type() is the UploadRequest form.
     */
    @NotNull
    @Override
    public String type() {
        return this.type;
    }

    public static final class Companion {
        private Companion() {
        }
    }
}
