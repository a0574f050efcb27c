/*
 * Declares a video screen presenter for IVideoView: it starts from a nullable Intent, receives
 * MediaPlayer error codes through onPlayError, and offers retry and start actions.
 */
package com.project.ui.screens.chat.presenter;

import android.content.Intent;
import android.media.MediaPlayer;

import com.project.ui.screens.IPresenter;
import com.project.ui.screens.chat.view.IVideoView;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface IVideoPresenter extends IPresenter<IVideoView> {
    void onCreate(@Nullable Intent intent);

    void onPlayError(@NotNull MediaPlayer mediaPlayer, int what, int extra);

    void onRetry();

    void startVideo();
}
