/*
 * Callbacks a download manager fires per download id, one per state, passing progress, the
 * finished file's Uri or a failure reason.
 */
package com.project.ui.screens.chat.downloadmanager;

import android.net.Uri;

import org.jetbrains.annotations.NotNull;

public interface IDownloadProgress {

    void onDownloadPending(long downloadId, int progress);

    void onDownloadRunning(long downloadId, int progress);

    void onDownloadSuccessful(long downloadId, @NotNull Uri uri);

    void onDownloadFailed(long downloadId, int progress, int reason);

    void onDownloadPaused(long downloadId, int progress);
}
