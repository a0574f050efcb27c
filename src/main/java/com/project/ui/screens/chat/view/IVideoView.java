/*
 * Declares what an IVideoPresenter can ask its view to do: play a video from a Uri, report a
 * deleted file, and report errors that can or cannot be retried.
 */
package com.project.ui.screens.chat.view;

import android.net.Uri;

import com.project.ui.screens.IView;
import com.project.ui.screens.chat.presenter.IVideoPresenter;

import org.jetbrains.annotations.NotNull;

public interface IVideoView extends IView<IVideoPresenter> {
    void playVideo(@NotNull Uri uri);

    void showDialogFileDeleted();

    void onErrorWithoutRetriable();

    void onErrorWithRetriable();
}
