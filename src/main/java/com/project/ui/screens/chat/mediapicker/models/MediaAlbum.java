package com.project.ui.screens.chat.mediapicker.models;

import android.net.Uri;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * A folder of the media picker: its bucket name ("" for all media) and the picture shown for it,
 * the newest file in it.
 */
public class MediaAlbum {
    @NotNull
    private final String name;

    @Nullable
    private Uri thumbUri;

    public MediaAlbum(@NotNull String name, @Nullable Uri thumbUri) {
        this.name = name;
        this.thumbUri = thumbUri;
    }

    // Applies the default arguments selected by the mask: bit 1 leaves the thumbnail unset.
    public MediaAlbum(@NotNull String name, @Nullable Uri thumbUri, int mask, DefaultConstructorMarker marker) {
        this(name, (mask & 2) != 0 ? null : thumbUri);
    }

    @NotNull
    public final String getName() {
        return name;
    }

    @Nullable
    public final Uri getThumbUri() {
        return thumbUri;
    }

    public final void setThumbUri(@Nullable Uri thumbUri) {
        this.thumbUri = thumbUri;
    }
}
