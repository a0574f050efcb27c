/*
 * Shared binding for sent chat rows. It shows the send time as hours and minutes and maps the
 * numeric message status to the status icon, the read label and the time's visibility. Statuses 0
 * and 1 show the sending icon, 3 and 4 hide the icon and set the read label, 5 and 6 show the
 * error icon and hide the time, and any other value hides both indicators. A tap on the status
 * icon hands the message to the optional resend callback.
 */
package com.project.ui.screens.chat.passiveViews.viewHolders.sent;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.project.R;
import com.project.ui.screens.chat.models.ChatMessage;
import com.project.ui.screens.chat.passiveViews.viewHolders.ChatViewHolder;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.functions.Function1;
import unnamed.TimeFormatter;
import kotlin.Unit;

public class BaseSentChat extends ChatViewHolder {
    @NotNull
    private View containerView;
    /**
     * When null, taps on the status icon do nothing.
     */
    @Nullable
    private Function1<? super ChatMessage, Unit> onResend;

    public BaseSentChat(@NotNull View containerView, @Nullable Function1<? super ChatMessage, Unit> onResend) {
        super(containerView);
        this.containerView = containerView;
        this.onResend = onResend;
    }

    // Default-argument form: when bit 2 of the mask is set, onResend is left null.
    public BaseSentChat(View containerView, Function1 onResend, int mask, DefaultConstructorMarker marker) {
        // GiftSentViewHolder passes mask 2, so it always gets a null onResend whatever second
        // argument it gives.
        this(containerView, (mask & 2) != 0 ? null : onResend);
    }

    @Override
    public void fillData(@NotNull ChatMessage chatMessage) {
        String createdTime = chatMessage.getTimeStamp();
        TimeFormatter formatter = TimeFormatter.INSTANCE;
        // A null timestamp is formatted as an empty string instead of throwing.
        String displayTime = formatter.format(createdTime == null ? "" : createdTime, formatter.getDateFormat(),
                "HH:mm");
        // The status icon may be absent from a layout, so each use is null-checked; the read label
        // and the time view are used without checks and must exist.
        ImageView statusView = (ImageView) containerView.findViewById(R.id.statusSent);
        TextView statusRead = (TextView) containerView.findViewById(R.id.statusRead);
        TextView timeView = (TextView) containerView.findViewById(com.popo.popo.R.id.timeSent);
        timeView.setText(displayTime);
        // The time is made visible on every bind because statuses 5 and 6 hide it, and a reused
        // row would otherwise keep it hidden.
        timeView.setVisibility(View.VISIBLE);
        switch (chatMessage.getStatusMessage()) {
            case 4:
                if (statusView != null) {
                    statusView.setVisibility(View.GONE);
                }
                // Status 4 always shows the read label, while status 3 shows it only when
                // isNotRead is false.
                statusRead.setVisibility(View.VISIBLE);
                break;

            case 3:
                if (statusView != null) {
                    statusView.setVisibility(View.GONE);
                }
                if (!chatMessage.isNotRead()) {
                    statusRead.setVisibility(View.VISIBLE);
                } else {
                    statusRead.setVisibility(View.INVISIBLE);
                }
                break;

            case 0:
            case 1:
                if (statusView != null) {
                    statusView.setImageResource(R.drawable.ic_chat_status_sending);
                    statusView.setVisibility(View.VISIBLE);
                }
                statusRead.setVisibility(View.INVISIBLE);
                break;

            case 5:
            case 6:
                if (statusView != null) {
                    statusView.setImageResource(R.drawable.ic_chat_status_error);
                    statusView.setVisibility(View.VISIBLE);
                }
                statusRead.setVisibility(View.INVISIBLE);
                timeView.setVisibility(View.GONE);
                break;

            default:
                // Unlisted statuses use GONE for the read label, unlike the INVISIBLE used for 0,
                // 1, 5 and 6, which keeps the label's space.
                statusRead.setVisibility(View.GONE);
                if (statusView != null) {
                    statusView.setVisibility(View.GONE);
                }
                break;
        }
        if (statusView != null) {
            // The lambda reads the field on each tap, so a later setOnResend takes effect without
            // rebinding.
            statusView.setOnClickListener(view -> {
                Function1<? super ChatMessage, Unit> resend = onResend;
                if (resend != null) {
                    resend.invoke(chatMessage);
                }
            });
        }
    }

    @NotNull
    public final View getContainerView() {
        return containerView;
    }

    @Nullable
    public final Function1<ChatMessage, Unit> getOnResend() {
        return (Function1<ChatMessage, Unit>) onResend;
    }

    /**
     * fillData looks views up through this field, so replacing it redirects later binds.
     */
    public final void setContainerView(@NotNull View containerView) {
        this.containerView = containerView;
    }

    public final void setOnResend(@Nullable Function1<? super ChatMessage, Unit> onResend) {
        this.onResend = onResend;
    }
}
