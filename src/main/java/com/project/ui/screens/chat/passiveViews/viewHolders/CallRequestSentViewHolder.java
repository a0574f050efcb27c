/*
 * Binds an outgoing call-request row. The message's status code decides whether the send time and
 * the read mark are shown, hidden or collapsed. The time is written as hours and minutes, and the
 * request text is filled with the other user's name. There is no avatar or click handling. The
 * only state is the user data and row view given at construction.
 */
package com.project.ui.screens.chat.passiveViews.viewHolders;

import android.view.View;
import android.widget.TextView;

import com.project.R;
import com.project.extensions.ViewExtensionsKt;
import com.project.ui.screens.chat.models.ChatMessage;
import com.project.ui.screens.chat.models.UserDataHolder;

import org.jetbrains.annotations.NotNull;

import unnamed.TimeFormatter;

public final class CallRequestSentViewHolder extends ChatViewHolder {
    @NotNull
    private final UserDataHolder userData;
    @NotNull
    private final View containerView;

    public CallRequestSentViewHolder(@NotNull UserDataHolder userData, @NotNull View containerView) {
        super(containerView);
        this.userData = userData;
        this.containerView = containerView;
    }

    @Override
    public void fillData(@NotNull ChatMessage chatMessage) {
        // The message status decides whether the send time and the read mark are shown
        switch (chatMessage.getStatusMessage()) {
            case 0:
            case 1:
                containerView.findViewById(R.id.timeSent).setVisibility(View.VISIBLE);
                containerView.findViewById(R.id.readStatus).setVisibility(View.INVISIBLE);
                break;
            // For status 3 the read mark follows the message's own not-read flag, while status 4
            // shows it without checking that flag.
            case 3:
                containerView.findViewById(R.id.timeSent).setVisibility(View.VISIBLE);
                if (!chatMessage.isNotRead())
                    containerView.findViewById(R.id.readStatus).setVisibility(View.VISIBLE);
                else
                    containerView.findViewById(R.id.readStatus).setVisibility(View.INVISIBLE);
                break;
            case 4:
                containerView.findViewById(R.id.timeSent).setVisibility(View.VISIBLE);
                containerView.findViewById(R.id.readStatus).setVisibility(View.VISIBLE);
                break;
            // Status 5 uses GONE instead of INVISIBLE, so both views stop taking up layout space.
            case 5:
                containerView.findViewById(R.id.timeSent).setVisibility(View.GONE);
                containerView.findViewById(R.id.readStatus).setVisibility(View.GONE);
                break;
            // Any status not listed, such as 2 or a negative value, keeps the time visible but
            // collapses the read mark.
            default:
                containerView.findViewById(R.id.timeSent).setVisibility(View.VISIBLE);
                containerView.findViewById(R.id.readStatus).setVisibility(View.GONE);
                break;
        }

        // A null timestamp becomes an empty string instead of throwing. The output pattern is
        // fixed at HH:mm, giving text like 14:05, in place of TimeFormatter's output pattern.
        String timeStamp = chatMessage.getTimeStamp();
        TimeFormatter timeFormatter = TimeFormatter.INSTANCE;
        String time = timeFormatter.formatTime(
                timeStamp == null ? "" : timeStamp,
                timeFormatter.getInputPattern(),
                "HH:mm");

        ((TextView) containerView.findViewById(R.id.timeSent)).setText(time);
        // A null content leaves the message text as already set on the row.
        String content = chatMessage.getContent();
        if (content != null) {
            String messageText;
            // Here the format argument is the other user's name from userData, whereas the
            // receiving row passes the current user's name.
            if ("voip_video".equals(content)) {
                messageText = ViewExtensionsKt.getAppContext()
                        .getString(R.string.message_video_call_request, userData.getUserName());
            } else {
                messageText = ViewExtensionsKt.getAppContext()
                        .getString(R.string.message_voice_call_request, userData.getUserName());
            }

            ((TextView) containerView.findViewById(R.id.message)).setText(messageText);
        }
    }

    @NotNull
    public View getContainerView() {
        return containerView;
    }

    @NotNull
    public final UserDataHolder getUserData() {
        return userData;
    }
}
