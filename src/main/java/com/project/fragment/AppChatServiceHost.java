/*
 * Lets a caller get the ChatService from its host, which may return null.
 */
package com.project.fragment;

import com.project.services.ChatService;

import org.jetbrains.annotations.Nullable;

public interface AppChatServiceHost {

    @Nullable
    ChatService getChatService();
}
