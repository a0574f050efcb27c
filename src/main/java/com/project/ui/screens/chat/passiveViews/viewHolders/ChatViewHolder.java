/*
 * Base type for the chat row holders: it hands the row view to RecyclerView.ViewHolder and makes
 * each subclass bind a ChatMessage through fillData.
 */
package com.project.ui.screens.chat.passiveViews.viewHolders;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.project.ui.screens.chat.models.ChatMessage;

import org.jetbrains.annotations.NotNull;

public abstract class ChatViewHolder extends RecyclerView.ViewHolder {
    public ChatViewHolder(@NotNull View itemView) {
        super(itemView);
    }

    public abstract void fillData(@NotNull ChatMessage chatMessage);
}
