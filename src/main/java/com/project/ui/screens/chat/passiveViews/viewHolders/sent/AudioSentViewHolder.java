/*
 * Binds a sent audio message. The base class first sets the shared time and status views. The
 * audio row then gets its duration text, a play or pause icon, and a tap handler that toggles
 * playback. An upload progress bar shows the upload percentage until the upload reaches 100 or the
 * message status becomes 3, 4, 5 or 6.
 */
package com.project.ui.screens.chat.passiveViews.viewHolders.sent;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.project.R;
import com.project.chat.message.FileMessage;
import com.project.chat.message.TimeAudioHold;
import com.project.ui.screens.chat.models.ChatMessage;

import org.jetbrains.annotations.NotNull;

import kotlin.jvm.functions.Function1;
import kotlin.Unit;

public final class AudioSentViewHolder extends BaseSentChat {
    @NotNull
    private Function1<? super ChatMessage, Unit> onPlayAudio;
    @NotNull
    private Function1<? super ChatMessage, Unit> onStopAudio;

    public AudioSentViewHolder(@NotNull View containerView, @NotNull Function1<? super ChatMessage, Unit> onResend,
            @NotNull Function1<? super ChatMessage, Unit> onPlayAudio,
            @NotNull Function1<? super ChatMessage, Unit> onStopAudio) {
        super(containerView, onResend);
        this.onPlayAudio = onPlayAudio;
        this.onStopAudio = onStopAudio;
    }

    @Override
    public void fillData(@NotNull ChatMessage chatMessage) {
        // The base binding runs first, so the time and status indicators are set before the
        // audio-specific views.
        super.fillData(chatMessage);
        FileMessage fileMessage = chatMessage.getFileMessage();
        if (fileMessage != null) {
            ((LinearLayout) getContainerView().findViewById(R.id.layoutAudioSent)).setOnClickListener(view -> {
                // The toggle rereads the file message on each tap, so it follows the current
                // isPlay flag rather than the one seen at bind time; if the file message is null
                // by then, the tap does nothing.
                FileMessage current = chatMessage.getFileMessage();
                if (current != null) {
                    if (current.isPlay()) {
                        onStopAudio.invoke(chatMessage);
                    } else {
                        onPlayAudio.invoke(chatMessage);
                    }
                }
            });
            TimeAudioHold timeAudioHold = fileMessage.getTimeAudioHold();
            ((TextView) getContainerView().findViewById(R.id.audioTime))
                    .setText(timeAudioHold != null ? timeAudioHold.getDisplay() : null);
            // The icon shows the next action: pause while isPlay is true, play otherwise.
            int image = fileMessage.isPlay() ? R.mipmap.ic_btn_pause_audio_chat : R.mipmap.ic_btn_play_audio_chat;
            ((ImageView) getContainerView().findViewById(R.id.image)).setImageResource(image);
        }

        // These are the statuses for which the base class hides the sending icon or shows the
        // error icon. Example: 40 percent with status 1 shows the bar at 40, while 40 percent with
        // status 5, or 100 percent with any status, hides it.
        if (chatMessage.getPercentUpload() != 100 && chatMessage.getStatusMessage() != 3
                && chatMessage.getStatusMessage() != 4
                && chatMessage.getStatusMessage() != 5
                && chatMessage.getStatusMessage() != 6) {
            ((ProgressBar) getContainerView().findViewById(R.id.progressUpload)).setVisibility(View.VISIBLE);
            ((ProgressBar) getContainerView().findViewById(R.id.progressUpload))
                    .setProgress(chatMessage.getPercentUpload());
        } else {
            ((ProgressBar) getContainerView().findViewById(R.id.progressUpload)).setVisibility(View.GONE);
        }
    }

    @NotNull
    public final Function1<ChatMessage, Unit> getOnPlayAudio() {
        return (Function1<ChatMessage, Unit>) onPlayAudio;
    }

    @NotNull
    public final Function1<ChatMessage, Unit> getOnStopAudio() {
        return (Function1<ChatMessage, Unit>) onStopAudio;
    }

    public final void setOnPlayAudio(@NotNull Function1<? super ChatMessage, Unit> onPlayAudio) {
        this.onPlayAudio = onPlayAudio;
    }

    public final void setOnStopAudio(@NotNull Function1<? super ChatMessage, Unit> onStopAudio) {
        this.onStopAudio = onStopAudio;
    }
}
