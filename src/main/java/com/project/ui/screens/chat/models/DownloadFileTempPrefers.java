package com.project.ui.screens.chat.models;

import android.content.Context;
import android.content.SharedPreferences;

import com.project.MyApplication;

import org.jetbrains.annotations.NotNull;

/**
 * Remembers which chat message each system download belongs to, keyed by the download id, in the
 * "download.file.temp" preferences file, so the mapping survives the screen that started it.
 */
public final class DownloadFileTempPrefers {
    private static DownloadFileTempPrefers instance;
    private final SharedPreferences prefs;

    private DownloadFileTempPrefers(@NotNull Context context) {
        prefs = context.getSharedPreferences("download.file.temp", Context.MODE_PRIVATE);
    }

    @NotNull
    public static synchronized DownloadFileTempPrefers get() {
        if (instance == null) {
            instance = new DownloadFileTempPrefers(MyApplication.Companion.get());
        }
        return instance;
    }

    public void saveMessageId(@NotNull String downloadId, @NotNull String messageId) {
        prefs.edit().putString(downloadId, messageId).apply();
    }

    /**
     * Returns "" when no message is stored for the download id.
     */
    @NotNull
    public String getMessageId(@NotNull String downloadId) {
        String messageId = prefs.getString(downloadId, "");
        return messageId != null ? messageId : "";
    }
}
