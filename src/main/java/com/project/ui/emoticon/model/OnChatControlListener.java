/*
 * Callbacks for chat input controls: templates, previous photos, choosing or taking photos and
 * videos, and recording.
 */
package com.project.ui.emoticon.model;

public interface OnChatControlListener {
    void onTemplate();

    void onPreviousPhoto();

    void onChoosePhoto();

    void onChooseVideo();

    void onTakePhoto();

    void onTakeVideo();

    void onRecord();
}
