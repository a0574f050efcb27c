/*
 * Holds one outgoing chat file: message id, receiver, local path, name, type and audio length,
 * plus a file id that is stored later. Identity rests only on msgId, since equals and hashCode
 * both use it, so lists and sets treat two items for the same message as one no matter which file
 * they hold. Every string field is checked for null in the constructor and setters, which throw
 * before any field is written.
 */
package com.project.ui.screens.chat.model;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.jvm.internal.Intrinsics;

public final class ItemSendFile {

    /**
     * Not a constructor argument: it starts empty and only changes when setFileId is called.
     */
    @NotNull private String fileId = "";
    @NotNull
    private String msgId;
    @NotNull
    private String receiverId;
    @NotNull
    private String filePath;
    @NotNull
    private String fileName;
    @NotNull
    private String fileType;
    /**
     * The constructor and setter accept any long here, including zero or negative values.
     */
    private long audioTime;

    public ItemSendFile(
        @NotNull
        final String msgId,
        @NotNull
        final String receiverId,
        @NotNull
        final String filePath,
        @NotNull
        final String fileName,
        @NotNull
        final String fileType,
        final long audioTime
    ) {
        Intrinsics.checkNotNullParameter(msgId, "msgId");
        Intrinsics.checkNotNullParameter(receiverId, "receiverId");
        Intrinsics.checkNotNullParameter(filePath, "filePath");
        Intrinsics.checkNotNullParameter(fileName, "fileName");
        Intrinsics.checkNotNullParameter(fileType, "fileType");
        this.msgId = msgId;
        this.receiverId = receiverId;
        this.filePath = filePath;
        this.fileName = fileName;
        this.fileType = fileType;
        this.audioTime = audioTime;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        // Another ItemSendFile is equal when its msgId matches; for example, two items with msgId
        // "m1" but different paths compare equal. For null or any other type, Object.equals
        // applies, which returns false here.
        return other instanceof ItemSendFile ? Intrinsics.areEqual(((ItemSendFile)other).msgId, this.msgId) : super.equals(other);
    }

    @Override
    public int hashCode() {
        return this.msgId.hashCode();
    }


    @NotNull
    public final String getMsgId() {
        return this.msgId;
    }

    /**
     * Changing msgId changes hashCode, so an item already held in a HashSet or as a HashMap key
     * must be removed before this call and added again after it.
     */
    public final void setMsgId(@NotNull String msgId) {
        Intrinsics.checkNotNullParameter(msgId, "<set-?>");
        this.msgId = msgId;
    }

    @NotNull
    public final String getReceiverId() {
        return this.receiverId;
    }

    public final void setReceiverId(@NotNull String receiverId) {
        Intrinsics.checkNotNullParameter(receiverId, "<set-?>");
        this.receiverId = receiverId;
    }

    @NotNull
    public final String getFilePath() {
        return this.filePath;
    }

    public final void setFilePath(@NotNull String filePath) {
        Intrinsics.checkNotNullParameter(filePath, "<set-?>");
        this.filePath = filePath;
    }

    @NotNull
    public final String getFileName() {
        return this.fileName;
    }

    public final void setFileName(@NotNull String fileName) {
        Intrinsics.checkNotNullParameter(fileName, "<set-?>");
        this.fileName = fileName;
    }

    @NotNull
    public final String getFileType() {
        return this.fileType;
    }

    public final void setFileType(@NotNull String fileType) {
        Intrinsics.checkNotNullParameter(fileType, "<set-?>");
        this.fileType = fileType;
    }

    public final long getAudioTime() {
        return this.audioTime;
    }

    public final void setAudioTime(long audioTime) {
        this.audioTime = audioTime;
    }


    @NotNull
    public final String getFileId() {
        return this.fileId;
    }

    public final void setFileId(@NotNull String fileId) {
        Intrinsics.checkNotNullParameter(fileId, "<set-?>");
        this.fileId = fileId;
    }
}
