/*
 * Defines the two sides of the template media detail screen. The Presenter receives a Template
 * through initData, then handles change, delete, retry, the media-pick result Intent and playback
 * errors. It drives the View to show an image path or a video Uri, switch loading states, open
 * photo or video pickers and close the screen.
 */
package com.project.ui.screens.template.detail;

import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;

import com.project.ui.screens.IPresenter;
import com.project.ui.screens.IView;
import com.project.ui.screens.template.model.response.Template;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface TemplateMediaDetailContract {
    interface View extends IView<Presenter> {
        void showImage(@NotNull String path);

        void showVideo(@NotNull Uri path);

        void showUploadFailedMessage();

        void onErrorWithoutRetriable();

        void showLoadingMedia();

        void showDialogLoading();

        void hideDialogLoading();

        void choosePhoto();

        void chooseVideo();

        void goBack();

        void showDialogFileDeleted();

        void finishWhenDelete();

        void finishWhenChangeMedia(@Nullable String uri);

        void onErrorWithRetriable();
    }

    interface Presenter extends IPresenter<View> {
        void initData(@Nullable Template template);

        void changeMedia();

        void deleteMedia();

        void onRetry();

        void handleSelectMedia(@Nullable Intent data);

        /**
         * The parameters mirror MediaPlayer's error callback (player, what, extra), but the player
         * may be null and nothing is returned.
         */
        void onPlayError(@Nullable MediaPlayer mp, int what, int extra);
    }
}
