package com.project.chat.listeners;

import com.project.chat.message.Message;

import org.jetbrains.annotations.NotNull;

/**
 * The one entry point all listener types here share; the message is never null.
 */
public interface IGenericMessagesListener {

    /**
     * Used to handle the incoming message.
     *
     * @param message The incoming message.
     */
    void handle(@NotNull Message message);
}
