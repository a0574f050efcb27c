/*
 * Binds an incoming audio message row. It shows the clip length and a play or pause icon chosen
 * from the file message's play flag. It also shows the sender's name, time and avatar, and makes
 * the row a tap target that toggles playback. The holder plays nothing itself: a tap calls
 * onPlayAudio or onStopAudio with the message, and the icon changes only when the list rebinds the
 * row after the caller updates the play flag. All three callbacks are mutable fields read at click
 * time, so the setters affect later clicks without rebinding.
 */
package com.project.ui.screens.chat.passiveViews.viewHolders.receive;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.base.utils.ImageUtil;
import com.project.CircleImageRequest;
import com.project.R;
import com.project.chat.message.FileMessage;
import com.project.chat.message.TimeAudioHold;
import com.project.prefers.UserPrefs;
import com.project.ui.screens.chat.models.ChatMessage;
import com.project.ui.screens.chat.models.UserDataHolder;
import com.project.ui.screens.chat.passiveViews.viewHolders.ChatViewHolder;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.Objects;

import org.jetbrains.annotations.NotNull;

import unnamed.TimeFormatter;
import kotlin.jvm.functions.Function0;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class AudioReceiverViewHolder extends ChatViewHolder {
    @NotNull
    private final UserDataHolder userData;
    @NotNull
    private final View containerView;
    @NotNull
    private Function0<Unit> onAvatarClick;
    @NotNull
    private Function1<? super ChatMessage, Unit> onPlayAudio;
    @NotNull
    private Function1<? super ChatMessage, Unit> onStopAudio;

    public AudioReceiverViewHolder(@NotNull UserDataHolder userData, @NotNull View containerView,
            @NotNull Function0<Unit> onAvatarClick, @NotNull Function1<? super ChatMessage, Unit> onPlayAudio,
            @NotNull Function1<? super ChatMessage, Unit> onStopAudio) {
        super(containerView);
        this.userData = userData;
        this.containerView = containerView;
        this.onAvatarClick = onAvatarClick;
        this.onPlayAudio = onPlayAudio;
        this.onStopAudio = onStopAudio;
    }

    @Override
    public void fillData(@NotNull ChatMessage chatMessage) {
        // Without a file message, the duration and icon are left as they were. The row's click
        // handler still reads the file message through Objects.requireNonNull when tapped, so it
        // must be present by then.
        FileMessage fileMessage = chatMessage.getFileMessage();
        if (fileMessage != null) {
            TextView audioTime = (TextView) containerView.findViewById(R.id.audioTime);
            TimeAudioHold timeAudioHold = fileMessage.getTimeAudioHold();
            // A missing TimeAudioHold clears the duration text by setting null.
            audioTime.setText(timeAudioHold != null ? timeAudioHold.getDisplay() : null);

            // A true play flag shows the pause icon and a false flag shows the play icon, so the
            // icon matches the action the next tap triggers.
            int image = fileMessage.isPlay()
                    ? R.mipmap.ic_btn_pause_audio_chat
                    : R.mipmap.ic_btn_play_audio_chat;

            ((ImageView) containerView.findViewById(R.id.image)).setImageResource(image);
        }

        ((TextView) containerView.findViewById(R.id.name)).setText(userData.getUserName());

        String time = chatMessage.getTimeStamp();
        if (time == null) {
            time = "";
        }
        // A null or empty timestamp skips formatting and shows an empty time. Otherwise the
        // timestamp is converted from TimeFormatter's input pattern to HH:mm.
        if (!time.isEmpty()) {
            TimeFormatter timeFormatter = TimeFormatter.INSTANCE;
            time = timeFormatter.formatTime(
                    time,
                    timeFormatter.getInputPattern(),
                    "HH:mm");
        }

        ((TextView) containerView.findViewById(R.id.timeReceive)).setText(time);

        // The avatar request pairs the stored session token with the sender's avatar id. The
        // gender passed below comes from the current user's prefs.
        CircleImageRequest imageRequest = new CircleImageRequest(UserPrefs.Companion.get().getToken(),
                userData.getAvatarId());

        // 48 marks the two trailing size arguments as defaults
        ImageUtil.loadAvatar$default(
                ImageUtil.INSTANCE,
                containerView.getContext(),
                imageRequest.toURL(),
                (CircleImageView) containerView.findViewById(R.id.avatar),
                UserPrefs.Companion.get().getGender(),
                0,
                0,
                48,
                null);
        ((CircleImageView) containerView.findViewById(R.id.avatar)).setOnClickListener(view -> onAvatarClick.invoke());

        ((LinearLayout) containerView.findViewById(R.id.layoutReceiverAudio)).setOnClickListener(view -> {
            // The play flag is read at tap time, not at bind time, so its current value picks the
            // callback: true stops and false plays.
            FileMessage fileMess = Objects.requireNonNull(chatMessage.getFileMessage());
            if (fileMess.isPlay()) {
                onStopAudio.invoke(chatMessage);
            } else {
                onPlayAudio.invoke(chatMessage);
            }
        });
    }

    @NotNull
    public View getContainerView() {
        return containerView;
    }

    @NotNull
    public final Function0<Unit> getOnAvatarClick() {
        return onAvatarClick;
    }

    @NotNull
    public final Function1<ChatMessage, Unit> getOnPlayAudio() {
        // The stored function accepts any supertype of ChatMessage, and this cast narrows its
        // declared type back to Function1<ChatMessage, Unit> for callers. The cast is unchecked,
        // but it is sound, because a function over a supertype also accepts ChatMessage.
        return (Function1<ChatMessage, Unit>) onPlayAudio;
    }

    @NotNull
    public final Function1<ChatMessage, Unit> getOnStopAudio() {
        return (Function1<ChatMessage, Unit>) onStopAudio;
    }

    @NotNull
    public final UserDataHolder getUserData() {
        return userData;
    }

    public final void setOnAvatarClick(@NotNull Function0<Unit> onAvatarClick) {
        this.onAvatarClick = onAvatarClick;
    }

    public final void setOnPlayAudio(@NotNull Function1<? super ChatMessage, Unit> onPlayAudio) {
        this.onPlayAudio = onPlayAudio;
    }

    public final void setOnStopAudio(@NotNull Function1<? super ChatMessage, Unit> onStopAudio) {
        this.onStopAudio = onStopAudio;
    }
}
