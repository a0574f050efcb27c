/*
 * Broadcasts each incoming sticker message and, only when the broadcast reports success, requests
 * a new-sticker notification for the sender.
 */
package com.project.chat.listeners.impl;

import com.project.chat.listeners.IStickerListener;
import com.project.chat.message.Message;
import com.project.chat.notify.ChatNotify;

import org.jetbrains.annotations.NotNull;

import unnamed.AppLogger;
import kotlin.jvm.internal.Intrinsics;

public final class StickerListener implements IStickerListener {

    @Override
    public void handle(@NotNull Message message) {
        Intrinsics.checkNotNullParameter(message, "message");
        AppLogger.logger.d("Value when StickerListener =" + message.getValue() + ",type" +
                message.getMsgType());
        ChatNotify.Companion companion = ChatNotify.Companion;
        // A false result from the broadcast skips the notification.
        if (companion.get().sendBroadcastMessage("action.chat.sticker", message)) {
            companion.get().checkUserInfoBeforeNotify(message.getFrom(), "noti_new_chat_msg_sticker");
        }
    }
}
