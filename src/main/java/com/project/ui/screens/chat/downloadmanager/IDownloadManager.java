/*
 * Declares what a chat download manager offers: tracking download ids, attaching progress
 * listeners, and querying state or progress per id.
 */
package com.project.ui.screens.chat.downloadmanager;

import org.jetbrains.annotations.NotNull;

public interface IDownloadManager {

    void appendDownloadId(long downloadId);

    void terminate();

    void removeDownloadId(long downloadId);

    void clearDownloadIds();

    void registerDownloadProgressChange(@NotNull IDownloadProgress listener);

    void unregisterDownloadProgressChange(@NotNull IDownloadProgress listener);

    int getState(long downloadId);

    int getProgress(long downloadId);
}
