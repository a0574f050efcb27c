/*
 * Polls the system DownloadManager for a set of download ids and turns each id's row into a
 * callback on the registered IDownloadProgress listeners. appendDownloadId and
 * registerDownloadProgressChange both call schedulePoll, which posts pollTask on the handler only
 * when no run is pending and there is at least one id and one listener. Each run reports every
 * watched id, drops finished or vanished ones and schedules the next run. getState and getProgress
 * answer one id from a fresh query without touching the polling state, and terminate cancels the
 * pending run and forgets all ids and listeners.
 */
package com.project.ui.screens.chat.downloadmanager;

import android.app.DownloadManager;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;

import com.project.MyApplication;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

/**
 * Watches the system DownloadManager for the appended download ids. While an id is watched and a
 * listener is registered, it polls every POLL_INTERVAL ms on the given handler and reports each
 * id's state to the listeners. An id stops being watched once it has succeeded or failed.
 */
public final class AppDownloadManager implements IDownloadManager {
    private static final long POLL_INTERVAL = 500;

    @NotNull
    private final Handler handler;
    @NotNull
    private final DownloadManager downloadManager;
    private final Set<Long> downloadIds = new LinkedHashSet<>();
    private final List<IDownloadProgress> listeners = new ArrayList<>();
    /**
     * True from posting pollTask until it starts running; it stops a second post while one is
     * pending.
     */
    private boolean polling;

    private final Runnable pollTask = new Runnable() {
        @Override
        public void run() {
            // Cleared first so that schedulePoll at the end can post the next run. If report has
            // emptied the set, no run is posted and polling stays false, so a later
            // appendDownloadId starts it again.
            polling = false;
            // Iterates over a copy because report removes finished ids from downloadIds, which
            // would otherwise end the loop with a ConcurrentModificationException.
            for (Long downloadId : new ArrayList<>(downloadIds)) {
                report(downloadId);
            }
            schedulePoll();
        }
    };

    private AppDownloadManager(@NotNull Handler handler, @NotNull Context context) {
        this.handler = handler;
        this.downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
    }

    @NotNull
    public static AppDownloadManager newInstance(@NotNull Handler handler) {
        return new AppDownloadManager(handler, MyApplication.Companion.get());
    }

    @Override
    public void appendDownloadId(long downloadId) {
        downloadIds.add(downloadId);
        schedulePoll();
    }

    @Override
    public void terminate() {
        // Cancels a posted run and resets the flag, so a later append and register can start
        // polling again.
        handler.removeCallbacks(pollTask);
        polling = false;
        listeners.clear();
        downloadIds.clear();
    }

    @Override
    public void removeDownloadId(long downloadId) {
        downloadIds.remove(downloadId);
    }

    @Override
    public void clearDownloadIds() {
        downloadIds.clear();
    }

    @Override
    public void registerDownloadProgressChange(@NotNull IDownloadProgress listener) {
        // A listener added twice would otherwise get every callback twice.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
        schedulePoll();
    }

    @Override
    public void unregisterDownloadProgressChange(@NotNull IDownloadProgress listener) {
        // A run already posted still happens and still drops finished ids; its schedulePoll then
        // finds no listener and polling stops.
        listeners.remove(listener);
    }

    @Override
    public int getState(long downloadId) {
        // try-with-resources closes the cursor and skips the close for a null one; a missing row
        // gives UNKNOW.
        try (Cursor cursor = query(downloadId)) {
            if (cursor == null || !cursor.moveToFirst()) return DownloadState.UNKNOW;
            return toState(cursor.getInt(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_STATUS)));
        }
    }

    @Override
    public int getProgress(long downloadId) {
        try (Cursor cursor = query(downloadId)) {
            if (cursor == null || !cursor.moveToFirst()) return 0;
            return progressOf(cursor);
        }
    }

    private void schedulePoll() {
        if (polling || downloadIds.isEmpty() || listeners.isEmpty()) return;
        polling = true;
        handler.postDelayed(pollTask, POLL_INTERVAL);
    }

    private void report(long downloadId) {
        int state;
        int progress;
        // reason and localUri keep these defaults when the id has no row; reason is passed on only
        // for FAILED, and the URI only for SUCCESSFUL.
        int reason = 0;
        Uri localUri = null;
        try (Cursor cursor = query(downloadId)) {
            if (cursor == null || !cursor.moveToFirst()) {
                state = DownloadState.UNKNOW;
                progress = 0;
            } else {
                state = toState(cursor.getInt(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_STATUS)));
                progress = progressOf(cursor);
                reason = cursor.getInt(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_REASON));
                String uri = cursor.getString(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_LOCAL_URI));
                if (uri != null) localUri = Uri.parse(uri);
            }
        }
        // Removed before the callbacks, so a listener that appends the same id again keeps it
        // watched. Pending, running and paused ids stay and are reported again on the next run.
        if (state == DownloadState.SUCCESSFUL || state == DownloadState.FAILED || state == DownloadState.UNKNOW) {
            downloadIds.remove(downloadId);
        }
        // Iterates over a copy so that a listener may unregister itself from inside its callback.
        for (IDownloadProgress listener : new ArrayList<>(listeners)) {
            switch (state) {
                case DownloadState.PENDING:
                    listener.onDownloadPending(downloadId, progress);
                    break;
                case DownloadState.RUNNING:
                    listener.onDownloadRunning(downloadId, progress);
                    break;
                case DownloadState.PAUSED:
                    listener.onDownloadPaused(downloadId, progress);
                    break;
                case DownloadState.SUCCESSFUL:
                    listener.onDownloadSuccessful(downloadId, localUri != null ? localUri : Uri.EMPTY);
                    break;
                case DownloadState.FAILED:
                    listener.onDownloadFailed(downloadId, progress, reason);
                    break;
                default:
                    // An id the system no longer knows is dropped without a callback.
                    break;
            }
        }
    }

    private Cursor query(long downloadId) {
        return downloadManager.query(new DownloadManager.Query().setFilterById(downloadId));
    }

    private static int progressOf(@NotNull Cursor cursor) {
        long total = cursor.getLong(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
        long done = cursor.getLong(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
        // Whole percent, rounded down: 500,000 of 2,000,000 bytes gives 25. A total of zero or
        // below gives 0 instead of dividing by it.
        return total > 0 ? (int) (done * 100 / total) : 0;
    }

    /**
     * Any status outside the five DownloadManager values maps to UNKNOW, which report treats like
     * a vanished id.
     */
    private static int toState(int status) {
        switch (status) {
            case DownloadManager.STATUS_PENDING:
                return DownloadState.PENDING;
            case DownloadManager.STATUS_RUNNING:
                return DownloadState.RUNNING;
            case DownloadManager.STATUS_PAUSED:
                return DownloadState.PAUSED;
            case DownloadManager.STATUS_SUCCESSFUL:
                return DownloadState.SUCCESSFUL;
            case DownloadManager.STATUS_FAILED:
                return DownloadState.FAILED;
            default:
                return DownloadState.UNKNOW;
        }
    }
}
