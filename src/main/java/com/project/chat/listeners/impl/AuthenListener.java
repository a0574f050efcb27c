/*
 * Logs each incoming authentication message, wraps it in an AuthenticationMessage and broadcasts
 * it under the authentication action; no user notification follows.
 */
package com.project.chat.listeners.impl;

import com.project.chat.listeners.IAuthenListener;
import com.project.chat.message.AuthenticationMessage;
import com.project.chat.message.Message;
import com.project.chat.notify.ChatNotify;

import org.jetbrains.annotations.NotNull;

import unnamed.AppLogger;
import kotlin.jvm.internal.Intrinsics;

public final class AuthenListener implements IAuthenListener {

    @Override
    public void handle(@NotNull Message message) {
        Intrinsics.checkNotNullParameter(message, "message");
        AppLogger.logger.d("Value when AuthenListener =" + message.getValue() + ",type" +
                message.getMsgType());
        // The boolean result of the broadcast is ignored here, unlike the chat listeners that use
        // it to decide whether to notify.
        ChatNotify.Companion.get().sendBroadcastMessage("action.chat.authentication", new AuthenticationMessage(message));
    }
}
