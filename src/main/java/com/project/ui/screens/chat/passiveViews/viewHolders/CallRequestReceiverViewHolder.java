/*
 * Binds an incoming call-request row in the chat list. It fills in the other user's name and the
 * formatted request time. It loads that user's avatar through a request built from the stored
 * session token. It sets a line saying whether the call is voice or video. The adapter passes the
 * user data, the inflated row view and an avatar click callback to the constructor, and fillData
 * then writes a ChatMessage into child views found by id. The click listener reads the mutable
 * onAvatarClick field when it fires, so setOnAvatarClick affects later clicks without rebinding.
 */
package com.project.ui.screens.chat.passiveViews.viewHolders;

import android.view.View;
import android.widget.TextView;

import com.base.utils.ImageUtil;
import com.project.CircleImageRequest;
import com.project.R;
import com.project.extensions.ViewExtensionsKt;
import com.project.prefers.UserPrefs;
import com.project.ui.screens.chat.models.ChatMessage;
import com.project.ui.screens.chat.models.UserDataHolder;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.Objects;

import org.jetbrains.annotations.NotNull;

import unnamed.TimeFormatter;
import kotlin.jvm.functions.Function0;
import kotlin.Unit;

public final class CallRequestReceiverViewHolder extends ChatViewHolder {
    @NotNull
    private final UserDataHolder userData;
    @NotNull
    private final View containerView;
    @NotNull
    private Function0<Unit> onAvatarClick;

    public CallRequestReceiverViewHolder(@NotNull UserDataHolder userData, @NotNull View containerView,
            @NotNull Function0<Unit> onAvatarClick) {
        super(containerView);
        this.userData = userData;
        this.containerView = containerView;
        this.onAvatarClick = onAvatarClick;
    }

    /**
     * Every call looks the child views up by id again and attaches a new avatar listener, which
     * replaces the one from the previous bind of this holder.
     */
    @Override
    public void fillData(@NotNull ChatMessage chatMessage) {
        ((TextView) containerView.findViewById(R.id.name)).setText(userData.getUserName());
        TimeFormatter timeFormatter = TimeFormatter.INSTANCE;
        // Objects.requireNonNull throws NullPointerException when the message has no timestamp,
        // unlike the sent row, which formats an empty string. Both patterns come from
        // TimeFormatter here.
        String time = timeFormatter.formatTime(
                Objects.requireNonNull(chatMessage.getTimeStamp()),
                timeFormatter.getInputPattern(),
                timeFormatter.getOutputPattern());
        ((TextView) containerView.findViewById(R.id.requestCallReceiveTime)).setText(time);
        // The avatar address pairs the stored session token with the other user's avatar id. The
        // gender from UserPrefs is passed through to loadAvatar.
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

        // A null content skips this block, so the message view keeps whatever text it already had,
        // possibly from a message bound earlier.
        String content = chatMessage.getContent();
        if (content != null) {
            String messageText;
            // Only the exact string voip_video picks the video wording, and any other non-null
            // content, even an empty one, gets the voice wording. Both fill the format argument
            // with the current user's name from UserPrefs.
            if ("voip_video".equals(content)) {
                messageText = ViewExtensionsKt.getAppContext()
                        .getString(R.string.message_video_call_request, UserPrefs.Companion.get().getUserName());
            } else {
                messageText = ViewExtensionsKt.getAppContext()
                        .getString(R.string.message_voice_call_request, UserPrefs.Companion.get().getUserName());
            }

            ((TextView) containerView.findViewById(R.id.message)).setText(messageText);
        }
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
    public final UserDataHolder getUserData() {
        return userData;
    }

    public final void setOnAvatarClick(@NotNull Function0<Unit> onAvatarClick) {
        this.onAvatarClick = onAvatarClick;
    }
}
