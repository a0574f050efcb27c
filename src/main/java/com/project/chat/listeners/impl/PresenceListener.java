/*
 * Routes presence messages. A value of exactly "wt" or "sw" is broadcast as typing, and any other
 * value, null included, is broadcast as presence. The broadcast result is ignored, so no
 * notification follows.
 */
package com.project.chat.listeners.impl;

import com.project.chat.listeners.IPresenceListener;
import com.project.chat.message.Message;
import com.project.chat.notify.ChatNotify;

import org.jetbrains.annotations.NotNull;

import unnamed.AppLogger;
import kotlin.jvm.internal.Intrinsics;

public final class PresenceListener implements IPresenceListener {

    @Override
    public void handle(@NotNull Message message) {
        Intrinsics.checkNotNullParameter(message, "message");
        AppLogger.logger.d("Value when PresenceListener =" + message.getValue() + ",type" +
                message.getMsgType());
        if (Intrinsics.areEqual(message.getValue(), "wt") || Intrinsics.areEqual(message.getValue(), "sw")) {
            ChatNotify.Companion.get().sendBroadcastMessage("action.chat.typing", message);
        } else
            ChatNotify.Companion.get().sendBroadcastMessage("action.chat.presentation", message);
    }
}
