/*
 * Defines the two sides of the media picker's view–presenter pair. The presenter is given a view,
 * loads media by type or by album name, and pushes the loaded media and album lists into that
 * view.
 */
package com.project.ui.screens.chat.mediapicker.view;

import com.project.ui.screens.chat.mediapicker.models.MediaAlbum;
import com.project.ui.screens.chat.mediapicker.models.MediaFile;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface MediaPickerContract {
    public interface View {
        void updateListMedia(@NotNull final List<? extends MediaFile> mediaFile);

        void updateListAlbum(@NotNull final List<MediaAlbum> albumList);
    }

    public interface Presenter {
        void attachView(@NotNull final View mView);

        void detachView();

        void loadMedia(final int mediaType);

        void loadMediaInAlbum(@Nullable final String albumName);
    }
}
