/*
 * Row holder that puts a message's content straight into the headerChat text view. The content
 * itself is the header, with no time, sender or formatting applied.
 */
package com.project.ui.screens.chat.passiveViews.viewHolders;

import android.view.View;
import android.widget.TextView;

import com.project.R;
import com.project.ui.screens.chat.models.ChatMessage;

import org.jetbrains.annotations.NotNull;

public final class HeaderViewHolder extends ChatViewHolder {
    public HeaderViewHolder(@NotNull View itemView) {
        super(itemView);
    }

    @Override
    public void fillData(@NotNull ChatMessage chatMessage) {
        ((TextView) itemView.findViewById(R.id.headerChat)).setText(chatMessage.getContent());
    }
}
