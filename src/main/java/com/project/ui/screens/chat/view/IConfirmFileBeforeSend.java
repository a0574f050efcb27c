/*
 * Declares the view side of a file confirmation screen driven by IConfirmFilePresenter: showing
 * picture or video media lists, setting a button image's status, moving to a file index and
 * reacting when audio completes.
 */
package com.project.ui.screens.chat.view;

import android.widget.ImageView;

import com.cyremex.model.MediaItem;
import com.project.ui.screens.IView;
import com.project.ui.screens.chat.presenter.IConfirmFilePresenter;

import java.util.ArrayList;

import org.jetbrains.annotations.Nullable;

public interface IConfirmFileBeforeSend extends IView<IConfirmFilePresenter> {
    void displayPicture(@Nullable ArrayList<MediaItem> mediaItemsVideo);

    void displayVideo(@Nullable ArrayList<MediaItem> mediaItemsVideo);

    void updateStatusButton(@Nullable ImageView imageView, boolean status);

    void updatePosition(int indexFile);

    void onCompleteAudioListener();


}
