/*
 * Broadcasts each incoming gift message and, only when the broadcast reports success, requests a
 * gave-gift notification for the sender.
 */
package com.project.chat.listeners.impl;

import com.project.chat.listeners.IGiftMessageListener;
import com.project.chat.message.Message;
import com.project.chat.notify.ChatNotify;

import org.jetbrains.annotations.NotNull;

import unnamed.AppLogger;
import kotlin.jvm.internal.Intrinsics;

public final class GiftListener implements IGiftMessageListener {

    @Override
    public void handle(@NotNull Message message) {
        Intrinsics.checkNotNullParameter(message, "message");
        AppLogger.logger.d("Value when GiftListener =" + message.getValue() + ",type" +
                message.getMsgType());
        ChatNotify.Companion companion = ChatNotify.Companion;
        // A false result from the broadcast skips the notification.
        if (companion.get().sendBroadcastMessage("action.chat.gift", message)) {
            companion.get().checkUserInfoBeforeNotify(message.getFrom(), "noti_gave_gift");
        }
    }
}
