/*
 * Enumerates the states an upload can be in; constants only.
 */
package com.project.chat.message.messagetype;

public enum UploadState {
    UNKNOWN, PENDING, RUNNING, SUCCESSFUL, FAILED, PAUSED, INITIAL, CANCEL
}
