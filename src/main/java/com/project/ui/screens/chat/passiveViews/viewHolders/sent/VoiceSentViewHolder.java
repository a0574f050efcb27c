/*
 * Shows a sent call-record message: the message text is parsed by ChatUtils into call info, whose
 * VoIP type picks the icon and whose duration becomes the title text.
 */
package com.project.ui.screens.chat.passiveViews.viewHolders.sent;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.project.R;
import com.project.extensions.ViewExtensionsKt;
import com.project.ui.screens.chat.ChatUtils;
import com.project.ui.screens.chat.models.CallInfo;
import com.project.ui.screens.chat.models.ChatMessage;

import org.jetbrains.annotations.NotNull;

public final class VoiceSentViewHolder extends BaseSentChat {
    public VoiceSentViewHolder(@NotNull View containerView) {
        super(containerView, null, 2, null);
    }

    @Override
    public void fillData(@NotNull ChatMessage chatMessage) {
        // The base class binds the shared sent-message views first, and then this method fills the
        // call-specific icon and title.
        super.fillData(chatMessage);
        String content = chatMessage.getContent();
        // A null content becomes an empty string, so getCallInfo is always given a non-null
        // string.
        if (content == null) {
            content = "";
        }
        ChatUtils chatUtils = ChatUtils.INSTANCE;
        CallInfo callInfo = chatUtils.getCallInfo(content);
        ((ImageView) getContainerView().findViewById(R.id.image)).setImageResource(chatUtils.getVoipIcon(callInfo.getVoipType(), true));
        TextView textView = (TextView) getContainerView().findViewById(R.id.title);
        textView.setText(chatUtils.getCallDuration(ViewExtensionsKt.getAppContext(), callInfo, true));
    }
}
