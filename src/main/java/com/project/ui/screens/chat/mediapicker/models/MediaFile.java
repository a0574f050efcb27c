/*
 * Holds one media store entry for the picker: its content Uri, bucket name and date added, with
 * equality decided by the Uri alone.
 */
package com.project.ui.screens.chat.mediapicker.models;

import android.net.Uri;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.jvm.internal.Intrinsics;

public class MediaFile {

    /**
     * Date-added value from the media store, used to order files newest first.
     */
    private long lastAdded;
    @Nullable
    private Uri mediaUri;
    /**
     * Defaults to the empty string; the setter rejects null.
     */
    @NotNull
    private String bucketName = "";

    @NotNull
    public final String getBucketName() {
        return bucketName;
    }

    public final long getLastAdded() {
        return lastAdded;
    }

    @Nullable
    public final Uri getMediaUri() {
        return mediaUri;
    }

    /**
     * Matches equals: files with the same Uri hash alike, and a null Uri hashes to 0.
     */
    @Override
    public int hashCode() {
        return this.mediaUri != null ? this.mediaUri.hashCode() : 0;
    }

    public final void setBucketName(@NotNull String bucketName) {
        Intrinsics.checkParameterIsNotNull(bucketName, (String) "<set-?>");
        this.bucketName = bucketName;
    }

    public final void setLastAdded(long lastAdded) {
        this.lastAdded = lastAdded;
    }

    public final void setMediaUri(@Nullable Uri mediaUri) {
        this.mediaUri = mediaUri;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        // Equal when both Uris match, including both null; any other object type is compared by
        // identity.
        if (other instanceof MediaFile) {
            return Intrinsics.areEqual((Object) this.mediaUri, (Object) ((MediaFile) other).mediaUri);
        } else {
            return super.equals(other);
        }
    }
}
