/*
 * Maps one outgoing chat message to a Room row and back to the model the chat screens draw. A row
 * is built from a Message, optionally with local file details, and is inserted with key 0 so Room
 * assigns the real key. Its setters let status, upload progress and file ids change on the stored
 * row. makeChatMessage turns a row into a ChatMessage, and copies the file fields onto its file
 * part only when that model creates one. The sixteen-argument constructor is the one Room can use;
 * the two @Ignore constructors are for code.
 */
package com.project.database.entities;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

import com.project.chat.message.FileMessage;
import com.project.chat.message.Message;
import com.project.prefers.UserPrefs;
import com.project.ui.screens.chat.models.ChatMessage;

import java.util.Date;

import unnamed.TimeFormatter;

/**
 * A chat message kept on the device (tblChatMessage) while it is being sent, and afterwards for
 * the sending state shown in the chat. time_stamp is the client time in milliseconds; status is
 * 0 stored, 1 sending, 2 sent, 3 confirmed by the server, 5 failed.
 */
@Entity(tableName = "tblChatMessage")
public final class DbMessage {
    /**
     * Local row key, separate from messageId; a row holding 0 at insert time gets the next
     * generated key, because autoGenerate treats 0 as unset.
     */
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "id")
    private long id;

    /**
     * The id taken from Message.getId(); makeChatMessage gives this id, not the row key, to the
     * ChatMessage it builds.
     */
    @NonNull
    @ColumnInfo(name = "message_id")
    private String messageId;

    /**
     * Filled by timeOf from the message's origin time, or from the device clock when the message
     * has none.
     */
    @ColumnInfo(name = "time_stamp")
    private long timeStamp;

    @NonNull
    @ColumnInfo(name = "fromId")
    private String senderId;

    @NonNull
    @ColumnInfo(name = "toId")
    private String receiverId;

    @NonNull
    @ColumnInfo(name = "type")
    private String type;

    @Nullable
    @ColumnInfo(name = "value")
    private String value;

    @ColumnInfo(name = "status")
    private int status;

    /**
     * A flag despite the id in its name; every row built by the Message constructors starts with
     * false.
     */
    @ColumnInfo(name = "upload_id")
    private boolean uploadId;

    @ColumnInfo(name = "is_unlock")
    private boolean isUnlock;

    @Nullable
    @ColumnInfo(name = "file_id")
    private String fileId;

    @Nullable
    @ColumnInfo(name = "file_type")
    private String fileType;

    @Nullable
    @ColumnInfo(name = "file_path")
    private String filePath;

    @ColumnInfo(name = "audio_time")
    private long audioTime;

    @Nullable
    @ColumnInfo(name = "template_id")
    private String templateId;

    @Nullable
    @ColumnInfo(name = "template_file_id")
    private String templateFileId;

    /**
     * Not a parameter of the Room constructor, so Room fills it after construction and new rows
     * start at 0. makeChatMessage passes it both to the ChatMessage constructor and to the file
     * part's upload progress.
     */
    @ColumnInfo(name = "upload_percent")
    private int percent;

    /**
     * Also outside the constructor, so it starts false; makeChatMessage does not copy it into the
     * ChatMessage.
     */
    @ColumnInfo(name = "is_uploading")
    private boolean isUploading;

    /**
     * Takes every stored column except upload_percent and is_uploading; its parameter order
     * follows the fields, not the column order of the table.
     */
    public DbMessage(long id, String messageId, long timeStamp, String senderId, String receiverId, String type,
            @Nullable String value, int status, boolean uploadId, boolean isUnlock, @Nullable String fileId,
            @Nullable String fileType, @Nullable String filePath, long audioTime, @Nullable String templateId,
            @Nullable String templateFileId) {
        this.id = id;
        this.messageId = messageId;
        this.timeStamp = timeStamp;
        this.senderId = senderId;
        this.receiverId = receiverId;
        this.type = type;
        this.value = value;
        this.status = status;
        this.uploadId = uploadId;
        this.isUnlock = isUnlock;
        this.fileId = fileId;
        this.fileType = fileType;
        this.filePath = filePath;
        this.audioTime = audioTime;
        this.templateId = templateId;
        this.templateFileId = templateFileId;
    }

    /** A row for a message about to be sent; the id is given by the insert. */
    @Ignore
    public DbMessage(@NonNull Message message) {
        // Key 0 lets the insert assign one, status 0 marks the row as stored, and the flags and
        // file fields start empty. type keeps the enum constant's name(), so renaming a constant
        // changes the text that new rows store.
        this(0L, message.getId(), timeOf(message), message.getFrom(), message.getTo(), message.getMsgType().name(),
                message.getValue(), 0, false, false, null, null, null, 0L, null, null);
    }

    /** A row for a file message, with the local file, its kind (p, v, a) and audio length. */
    @Ignore
    public DbMessage(@NonNull Message message, @Nullable String filePath, @Nullable String fileType, long audioTime) {
        // Delegates first, then sets the file fields on top of the plain row; fileId and the two
        // template ids stay null here.
        this(message);
        this.filePath = filePath;
        this.fileType = fileType;
        this.audioTime = audioTime;
    }

    private static long timeOf(Message message) {
        Date time = message.getOriginTime();
        // Example: an origin time of 1000 ms gives 1000, while a null origin time gives the
        // current clock, so every row has a time.
        return time != null ? time.getTime() : System.currentTimeMillis();
    }

    /** The row as the chat screens show it. */
    @NonNull
    public ChatMessage makeChatMessage() {
        // The ChatMessage is keyed by messageId and starts with the stored upload percent.
        ChatMessage chatMessage = new ChatMessage(messageId, percent);
        chatMessage.setContent(value);
        // The display text and the raw millisecond value on the next line come from the same
        // timeStamp, so they always agree.
        chatMessage.setTimeStamp(TimeFormatter.INSTANCE.format(new Date(timeStamp)));
        chatMessage.setTimeInMillisecond(timeStamp);
        // Ownership is checked against whoever is logged in when this runs, so a row read after
        // another user logs in shows as not own.
        chatMessage.setOwn(UserPrefs.get().isMe(senderId));
        chatMessage.setMsgType(type);
        chatMessage.setUnlock(isUnlock);
        chatMessage.setStatusMessage(status);
        chatMessage.setChatUserId(receiverId);
        // createFileMsg decides whether a file part exists; when it returns none, as for plain
        // text, the file fields below are not used.
        chatMessage.createFileMsg();
        FileMessage fileMessage = chatMessage.getFileMessage();
        if (fileMessage != null) {
            fileMessage.setFilePath(filePath);
            // A null file type or file id keeps what createFileMsg set, unlike the path and
            // template ids, which are copied even when null.
            if (fileType != null) {
                fileMessage.setFileType(fileType);
            }
            if (fileId != null) {
                fileMessage.setFileId(fileId);
            }
            fileMessage.setTemplateId(templateId);
            fileMessage.setTemplateFileId(templateFileId);
            fileMessage.setTimeAudio(audioTime);
            fileMessage.setUploadProgress(percent);
        }
        return chatMessage;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    @NonNull
    public String getMessageId() {
        return messageId;
    }

    public void setMessageId(@NonNull String messageId) {
        this.messageId = messageId;
    }

    public long getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }

    @NonNull
    public String getSenderId() {
        return senderId;
    }

    public void setSenderId(@NonNull String senderId) {
        this.senderId = senderId;
    }

    @NonNull
    public String getReceiverId() {
        return receiverId;
    }

    public void setReceiverId(@NonNull String receiverId) {
        this.receiverId = receiverId;
    }

    @NonNull
    public String getType() {
        return type;
    }

    public void setType(@NonNull String type) {
        this.type = type;
    }

    @Nullable
    public String getValue() {
        return value;
    }

    public void setValue(@Nullable String value) {
        this.value = value;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public boolean getUploadId() {
        return uploadId;
    }

    public void setUploadId(boolean uploadId) {
        this.uploadId = uploadId;
    }

    public boolean isUnlock() {
        return isUnlock;
    }

    public void setUnlock(boolean unlock) {
        isUnlock = unlock;
    }

    @Nullable
    public String getFileId() {
        return fileId;
    }

    public void setFileId(@Nullable String fileId) {
        this.fileId = fileId;
    }

    @Nullable
    public String getFileType() {
        return fileType;
    }

    public void setFileType(@Nullable String fileType) {
        this.fileType = fileType;
    }

    @Nullable
    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(@Nullable String filePath) {
        this.filePath = filePath;
    }

    public long getAudioTime() {
        return audioTime;
    }

    public void setAudioTime(long audioTime) {
        this.audioTime = audioTime;
    }

    @Nullable
    public String getTemplateId() {
        return templateId;
    }

    public void setTemplateId(@Nullable String templateId) {
        this.templateId = templateId;
    }

    @Nullable
    public String getTemplateFileId() {
        return templateFileId;
    }

    public void setTemplateFileId(@Nullable String templateFileId) {
        this.templateFileId = templateFileId;
    }

    public int getPercent() {
        return percent;
    }

    public void setPercent(int percent) {
        this.percent = percent;
    }

    public boolean isUploading() {
        return isUploading;
    }

    public void setUploading(boolean uploading) {
        isUploading = uploading;
    }
}
