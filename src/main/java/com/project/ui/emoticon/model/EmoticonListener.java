/*
 * Callbacks a picker uses to report a chosen emoticon or sticker, and that its sticker panel was
 * hidden.
 */
package com.project.ui.emoticon.model;

import android.net.Uri;

import org.jetbrains.annotations.NotNull;

public interface EmoticonListener {
    void onEmoticonSelected(int resourceId, @NotNull String name);

    void onStickerSelected(@NotNull Uri stickerFileName, @NotNull String category);

    void onStickerPanelHide();
}
