/*
 * Row holder for text messages whose fillData sets no views, so each row keeps whatever its layout
 * or an earlier bind left.
 */
package com.project.ui.screens.chat.passiveViews.viewHolders;

import android.view.View;

import com.project.ui.screens.chat.models.ChatMessage;

import org.jetbrains.annotations.NotNull;

public final class TextMessageChatHolder extends ChatViewHolder {
    public TextMessageChatHolder(@NotNull View itemView) {
        super(itemView);
    }

    @Override
    public void fillData(@NotNull ChatMessage chatMessage) {
    }
}
