package com.base.views;

/**
 * What a chat message holds, as told by ChatUtils.parseMessage: plain text, a sticker or a shared
 * location.
 */
public final class MessageContent {

    public enum MessageContentType {
        MSG_CONTENT_TYPE_TEXT,
        MSG_CONTENT_TYPE_STICKER,
        MSG_CONTENT_TYPE_LOCATION
    }

    public MessageContentType type = MessageContentType.MSG_CONTENT_TYPE_TEXT;
}
