/*
 * Describes one image upload: the constructor hands the file, name, a fixed type code and hash to
 * FileUploadRequest, then sets the upl_img API name and the token saved in UserPrefs. Through the
 * UploadRequest methods, callers get the file, its type and a full upload URL built from these
 * values plus an image category.
 */
package com.project.ui.screens.chat.model;

import com.project.BuildConfig;

import com.google.gson.annotations.SerializedName;
import com.project.prefers.UserPrefs;

import java.io.File;

import org.jetbrains.annotations.NotNull;

import kotlin.jvm.internal.Intrinsics;

public final class ImageUploadRequest extends FileUploadRequest implements UploadRequest {

    @SerializedName("img_cat")
    private int imgCategory;

    public ImageUploadRequest(
        @NotNull
        final File file,
        @NotNull
        final String fileName,
        int imgCategory,
        @NotNull
        final String hashSum
    ) {
        super(file, fileName, "p", hashSum);
        Intrinsics.checkNotNullParameter(file, "file");
        Intrinsics.checkNotNullParameter(fileName, "fileName");
        Intrinsics.checkNotNullParameter(hashSum, "hashSum");
        this.imgCategory = imgCategory;
        setApi("upl_img");
        setToken(UserPrefs.Companion.get().getToken());
    }


    public final int getImgCategory() {
        return this.imgCategory;
    }

    public final void setImgCategory(int imgCategory) {
        this.imgCategory = imgCategory;
    }

    @Override
    @NotNull
    public File file() {
        return getFile();
    }

    @Override
    @NotNull
    public String type() {
        return getType();
    }

    @Override
    @NotNull
    public String toUrl() {
        // Built fresh on each call from the current getters and imgCategory, so a setImgCategory
        // call or token change after construction shows up in the next URL.
        return BuildConfig.MEDIA_UPLOAD_URL + "/api=" + getApi() + "&token=" + getToken() + "&sum=" + getHashSum() + "&size=" + getSize() + "&time=" + getTime() + "&img_cat=" + this.imgCategory;
    }
}
