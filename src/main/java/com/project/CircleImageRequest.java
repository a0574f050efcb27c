package com.project;

import com.project.ui.models.ImageRequest;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Address of a user's avatar on the media server, for the round avatar views: the avatar kind (1)
 * of ImageRequest.
 */
public final class CircleImageRequest {
    public static final int AVATAR_KIND = 1;

    @NotNull
    private final ImageRequest imageRequest;

    public CircleImageRequest(@Nullable String token, @Nullable String avatarId) {
        this.imageRequest = new ImageRequest(token, AVATAR_KIND, avatarId);
    }

    @NotNull
    public String toURL() {
        return imageRequest.toString();
    }
}
