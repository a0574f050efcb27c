/*
 * Broadcasts each incoming chat text message and, only when the broadcast reports success,
 * requests a new-text-message notification for the sender.
 */
package com.project.chat.listeners.impl;

import com.project.chat.listeners.IChatListener;
import com.project.chat.message.Message;
import com.project.chat.notify.ChatNotify;

import org.jetbrains.annotations.NotNull;

import unnamed.AppLogger;
import kotlin.jvm.internal.Intrinsics;

public final class ChatListener implements IChatListener {

    @Override
    public void handle(@NotNull Message message) {
        Intrinsics.checkNotNullParameter(message, "message");
        AppLogger.logger.d("Value when ChatListener =" + message.getValue() + ",type" +
                message.getMsgType());
        ChatNotify.Companion companion = ChatNotify.Companion;
        // A false result from sendBroadcastMessage means no notification is requested.
        if (companion.get().sendBroadcastMessage("action.chat.message", message)) {
            companion.get().checkUserInfoBeforeNotify(message.getFrom(), "noti_new_chat_msg_text");
        }
    }
}
