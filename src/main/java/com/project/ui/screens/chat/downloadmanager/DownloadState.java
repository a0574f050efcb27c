package com.project.ui.screens.chat.downloadmanager;

/**
 * States of a download as IDownloadManager.getState reports them. The order follows UploadState,
 * so UNKNOW, used for an id the system does not know, is zero.
 */
public final class DownloadState {
    public static final int UNKNOW = 0;
    public static final int PENDING = 1;
    public static final int RUNNING = 2;
    public static final int SUCCESSFUL = 3;
    public static final int FAILED = 4;
    public static final int PAUSED = 5;

    private DownloadState() {
    }
}
