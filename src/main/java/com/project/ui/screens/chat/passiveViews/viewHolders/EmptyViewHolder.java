/*
 * Row holder whose fillData writes nothing, so the row shows its inflated layout unchanged
 * whatever message it receives.
 */
package com.project.ui.screens.chat.passiveViews.viewHolders;

import android.view.View;

import com.project.ui.screens.chat.models.ChatMessage;

import org.jetbrains.annotations.NotNull;

public final class EmptyViewHolder extends ChatViewHolder {
    public EmptyViewHolder(@NotNull View itemView) {
        super(itemView);
    }

    @Override
    public void fillData(@NotNull ChatMessage chatMessage) {
    }
}
