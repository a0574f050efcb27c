/*
 * Pairs a chat message ID with the upload request for its file, and exposes the file path and the
 * request through IUploadResource. Equality and hashing use the message ID alone.
 */
package com.project.ui.screens.chat.model;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ChatUploadResource implements IUploadResource{
    @NotNull
    private String msgId;
    @NotNull
    private UploadRequest uploadRequest;

    public ChatUploadResource(@NotNull final String msgId, @NotNull final UploadRequest uploadRequest) {
        this.msgId = msgId;
        this.uploadRequest = uploadRequest;
    }

    @Override
    public boolean equals(@Nullable final Object obj) {
        // Two resources with the same msgId are equal even when their upload requests differ, so a
        // set or map of them holds one entry per message.
        if (obj instanceof ChatUploadResource) {
            return this.msgId.equals(((ChatUploadResource) obj).msgId);
        }
        return false;
    }

    @Override
    public int hashCode() {
        // This must stay on msgId to agree with equals. Calling setMsgId while the object sits in
        // a hash set or map leaves it in the wrong bucket.
        return msgId.hashCode();
    }

    @NotNull
    @Override
    public String getFilePath() {
        return uploadRequest.file().getPath();
    }

    @NotNull
    public final String getMsgId() {
        return msgId;
    }

    @NotNull
    @Override
    public Object getResourceExtras() {
        return uploadRequest;
    }

    @NotNull
    public final UploadRequest getUploadRequest() {
        return uploadRequest;
    }

    public final void setMsgId(@NotNull final String msgId) {
        this.msgId = msgId;
    }

    public final void setUploadRequest(@NotNull final UploadRequest uploadRequest) {
        this.uploadRequest = uploadRequest;
    }
}
