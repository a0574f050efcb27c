package com.project.ui.screens.chat.listener;

import com.project.ui.screens.chat.models.ChatMessage;

import org.jetbrains.annotations.NotNull;

/**
 * Taps on chat items. Media callbacks get the tapped message, but the deleted-file and denied
 * callbacks get none, so they cannot tell which item was tapped.
 */
public interface OnClickChatItemListener {

    /**
     * REFERENCE ON CLICK PHOTO DETAIL
     */
    void onClickImage(@NotNull ChatMessage message);

    /**
     * REFERENCE ON CLICK VIDEO DETAIL
     */
    void onPlayVideo(@NotNull ChatMessage message);

    /**
     * ON PLAY AUDIO
     */
    void onPlayAudio(@NotNull ChatMessage message);

    /**
     * ON STOP AUDIO
     */
    void onStopAudio(@NotNull ChatMessage message);

    /**
     * ON CLICK PHOTO WITH DELETED FILE
     */
    void onClickImageDeletedFile();

    /**
     * ON CLICK VIDEO WITH DELETED FILE
     */
    void onClickVideoDeletedFile();

    /**
     * ON IMAGE / VIDEO RESTRICT
     */
    void onClickImageVideoDenied();

    /**
     * Asks for the given message to be sent again.
     */
    void onResend(@NotNull ChatMessage message);

    /**
     * GO TO USER PROFILE
     */
    void goToUserProfile();


    /**
     * ON CLICK HYPERLINK
     */
    void onHyperLinkClick(@NotNull String hyperLink);
}
