package com.project.ui.screens.chat.models;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;

import org.jetbrains.annotations.NotNull;

/**
 * Hands one chat file to the system DownloadManager. The file goes into the app's external files
 * folder for its type, named after the message id, and the download id is mapped to the message
 * in DownloadFileTempPrefers.
 */
public final class DownloadFile {

    public enum FILETYPE {
        AUDIO(Environment.DIRECTORY_MUSIC, ".mp3");

        final String directory;
        final String extension;

        FILETYPE(String directory, String extension) {
            this.directory = directory;
            this.extension = extension;
        }
    }

    @NotNull
    private final Context context;
    @NotNull
    private final String url;
    @NotNull
    private final ChatMessage message;
    @NotNull
    private final FILETYPE fileType;

    public DownloadFile(@NotNull Context context, @NotNull String url, @NotNull ChatMessage message, @NotNull FILETYPE fileType) {
        this.context = context;
        this.url = url;
        this.message = message;
        this.fileType = fileType;
    }

    /**
     * Returns the download id, or -1 when the system refuses the request.
     */
    public long startDownload() {
        DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        if (manager == null) return -1;
        // Message ids hold '&', which is kept out of the file name.
        String fileName = message.getMsgId().replaceAll("[^A-Za-z0-9_-]", "_") + fileType.extension;
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url))
                .setNotificationVisibility(DownloadManager.Request.VISIBILITY_HIDDEN)
                .setDestinationInExternalFilesDir(context, fileType.directory, fileName);
        try {
            long downloadId = manager.enqueue(request);
            DownloadFileTempPrefers.get().saveMessageId(String.valueOf(downloadId), message.getMsgId());
            return downloadId;
        } catch (IllegalArgumentException | SecurityException e) {
            e.printStackTrace();
            return -1;
        }
    }
}
