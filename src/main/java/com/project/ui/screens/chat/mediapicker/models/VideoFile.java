/*
 * Video entry that adds the duration read from the media store's duration column.
 */
package com.project.ui.screens.chat.mediapicker.models;

public final class VideoFile extends MediaFile {
    private long duration;

    public final long getDuration() {
        return duration;
    }

    public final void setDuration(long duration) {
        this.duration = duration;
    }
}
