/*
 * Builds a Gson request body under the prepare_send_message_file API name. Sender, receiver, file
 * type, template id and message id go out under snake_case JSON keys, along with the token read
 * from UserPrefs at construction.
 */
package com.project.ui.screens.chat.models;

import com.base.api.BaseRequest;
import com.google.gson.annotations.SerializedName;
import com.project.prefers.UserPrefs;

import org.jetbrains.annotations.NotNull;

import kotlin.jvm.internal.Intrinsics;

/**
 * All five fields are final and have getters only, so changing a value means building a new
 * request.
 */
public final class PrepareSendMessageFileRequest extends BaseRequest {
    @SerializedName("sender_id")
    @NotNull
    private final String senderId;

    @SerializedName("receiver_id")
    @NotNull
    private final String receiverId;

    @SerializedName("file_type")
    @NotNull
    private final String fileType;

    @SerializedName("template_id")
    @NotNull
    private final String templateId;

    @SerializedName("message_id")
    @NotNull
    private final String messageId;

    public PrepareSendMessageFileRequest(
        @NotNull
        String senderId,
        @NotNull
        String receiverId,
        @NotNull
        String fileType,
        @NotNull
        String templateId,
        @NotNull
        String messageId
    ) {
        // Each check throws on a null argument before any field, the API name or the token is set,
        // so no half-built request is ever returned.
        Intrinsics.checkNotNullParameter(senderId, "senderId");
        Intrinsics.checkNotNullParameter(receiverId, "receiverId");
        Intrinsics.checkNotNullParameter(fileType, "fileType");
        Intrinsics.checkNotNullParameter(templateId, "templateId");
        Intrinsics.checkNotNullParameter(messageId, "messageId");
        this.senderId = senderId;
        this.receiverId = receiverId;
        this.fileType = fileType;
        this.templateId = templateId;
        this.messageId = messageId;
        setApi("prepare_send_message_file");
        // Token snapshot: a request built before the token changes still sends the old token.
        setToken(UserPrefs.Companion.get().getToken());
    }

    @NotNull
    public final String getFileType() {
        return this.fileType;
    }

    @NotNull
    public final String getMessageId() {
        return this.messageId;
    }

    @NotNull
    public final String getReceiverId() {
        return this.receiverId;
    }

    @NotNull
    public final String getSenderId() {
        return this.senderId;
    }

    @NotNull
    public final String getTemplateId() {
        return this.templateId;
    }
}
