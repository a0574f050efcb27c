/*
 * Binds a received video message into a chat row. It fills in the sender's name, a formatted
 * timestamp and a circular avatar, then picks one of three states for the video tile. A deleted
 * file and a server status of -1 both show the delete icon over a blank thumbnail, but they send
 * taps to different callbacks. Otherwise a thumbnail is loaded from a local path or by file id,
 * and a tap plays the video only when the server status is 1 at the moment of the tap. The
 * callbacks live in mutable fields and the click lambdas read those fields when invoked, so a
 * setter called after binding changes what a tap does.
 */
package com.project.ui.screens.chat.passiveViews.viewHolders.receive;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.base.utils.ImageUtil;
import com.project.CircleImageRequest;
import com.project.R;
import com.project.chat.message.FileMessage;
import com.project.extensions.ViewExtensionsKt;
import com.project.prefers.UserPrefs;
import com.project.ui.models.ImageRequestWithSize;
import com.project.ui.screens.chat.models.ChatMessage;
import com.project.ui.screens.chat.models.UserDataHolder;
import com.project.ui.screens.chat.passiveViews.viewHolders.ChatViewHolder;

import de.hdodenhof.circleimageview.CircleImageView;

import org.jetbrains.annotations.NotNull;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.functions.Function0;
import unnamed.TimeFormatter;
import kotlin.Unit;

public final class VideoReceiverViewHolder extends ChatViewHolder {
    @NotNull
    private final UserDataHolder userData;
    @NotNull
    private final View containerView;
    @NotNull
    private Function0<Unit> onAvatarClick;
    @NotNull
    private Function0<Unit> onClickDeletedFile;
    @NotNull
    private Function0<Unit> onDenied;
    @NotNull
    private Function1<? super ChatMessage, Unit> onPlayVideo;
    /**
     * Side length in pixels of the square thumbnail, read once from the chat_thumb_size dimension
     * and passed as both width and height to every thumbnail load.
     */
    private final int videoPhotoSize;

    public VideoReceiverViewHolder(@NotNull UserDataHolder userData, @NotNull View containerView,
            @NotNull Function0<Unit> onAvatarClick, @NotNull Function0<Unit> onClickDeletedFile,
            @NotNull Function0<Unit> onDenied, @NotNull Function1<? super ChatMessage, Unit> onPlayVideo) {
        super(containerView);
        this.userData = userData;
        this.containerView = containerView;
        this.onAvatarClick = onAvatarClick;
        this.onClickDeletedFile = onClickDeletedFile;
        this.onDenied = onDenied;
        this.onPlayVideo = onPlayVideo;
        videoPhotoSize = ViewExtensionsKt.getAppContext().getResources().getDimensionPixelSize(R.dimen.chat_thumb_size);
    }

    /**
     * Sets the rows views from the message alone, so a recycled row has its name, time, avatar,
     * tile icon and tap handler replaced on each bind.
     */
    @Override
    public void fillData(@NotNull ChatMessage chatMessage) {
        ((TextView) getContainerView().findViewById(R.id.name)).setText(userData.getUserName());
        String createdTime = chatMessage.getTimeStamp();
        TimeFormatter formatter = TimeFormatter.INSTANCE;
        // The timestamp must be non-null; a null value throws here, after the name is set but
        // before the time, avatar or tile are touched.
        Intrinsics.checkNotNull(createdTime);
        ((TextView) getContainerView().findViewById(R.id.videoReceiveTime)).setText(
                formatter.format(createdTime, formatter.getDateFormat(), formatter.getTimeFormat()));

        String avatarId = userData.getAvatarId();
        CircleImageRequest request = new CircleImageRequest(UserPrefs.Companion.get().getToken(), avatarId);
        Context context = getContainerView().getContext();
        CircleImageView avatar = (CircleImageView) getContainerView().findViewById(R.id.avatar);
        // mask 48 leaves the two trailing size parameters at their defaults
        ImageUtil.loadAvatar$default(ImageUtil.INSTANCE, context, request.toURL(), avatar,
                UserPrefs.Companion.get().getGender(), 0, 0, 48, null);
        ((CircleImageView) getContainerView().findViewById(R.id.avatar))
                .setOnClickListener(view -> onAvatarClick.invoke());

        // A deleted file takes precedence over any server status: the progress bar is hidden, the
        // thumbnail blanked, and a tap only reports the deletion.
        if (chatMessage.getDeletedFile()) {
            ((ProgressBar) getContainerView().findViewById(R.id.progressView)).setVisibility(View.GONE);
            ((ImageView) getContainerView().findViewById(R.id.image)).setImageResource(android.R.color.transparent);
            ((ImageView) getContainerView().findViewById(R.id.playVideo))
                    .setImageResource(R.drawable.ic_chat_file_delete);
            ((FrameLayout) getContainerView().findViewById(R.id.videoReceiveLayout))
                    .setOnClickListener(view -> onClickDeletedFile.invoke());
        } else {
            Integer serverStatusFile = chatMessage.getServerStatusFile();
            // Status -1 looks identical to a deleted file but routes taps to onDenied; a null
            // status falls through to the playable branch.
            if (serverStatusFile != null && serverStatusFile.intValue() == -1) {
                ((ProgressBar) getContainerView().findViewById(R.id.progressView)).setVisibility(View.GONE);
                ((ImageView) getContainerView().findViewById(R.id.image))
                        .setImageResource(android.R.color.transparent);
                ((ImageView) getContainerView().findViewById(R.id.playVideo))
                        .setImageResource(R.drawable.ic_chat_file_delete);
                ((FrameLayout) getContainerView().findViewById(R.id.videoReceiveLayout))
                        .setOnClickListener(view -> onDenied.invoke());
            } else {
                ((ImageView) getContainerView().findViewById(R.id.playVideo))
                        .setImageResource(R.mipmap.ic_btn_play_audio_chat);
                // With no file message, the thumbnail and progress bar keep whatever state the row
                // already had, and only the play icon and tap handler are set.
                FileMessage fileMessage = chatMessage.getFileMessage();
                if (fileMessage != null) {
                    CharSequence filePath = fileMessage.getFilePath();
                    // Null path and id become empty strings, so the length checks below treat null
                    // and empty the same way.
                    if (filePath == null) {
                        filePath = "";
                    }
                    String fileId = fileMessage.getFileId();
                    if (fileId == null) {
                        fileId = "";
                    }

                    // A local path wins over the server id: a message carrying both a path and an
                    // id loads only the path, and one with neither falls to the delete-icon
                    // branch.
                    if (filePath.length() > 0) {
                        ((ProgressBar) getContainerView().findViewById(R.id.progressView)).setVisibility(View.GONE);
                        ImageView image = (ImageView) getContainerView().findViewById(R.id.image);
                        ImageUtil.INSTANCE.loadImage(ViewExtensionsKt.getAppContext(), filePath, image,
                                videoPhotoSize, videoPhotoSize);
                    } else if (fileId.length() > 0) {
                        ((ProgressBar) getContainerView().findViewById(R.id.progressView)).setVisibility(View.GONE);
                        String token = UserPrefs.Companion.get().getToken();
                        // A missing token is sent as an empty string, and the requests string form
                        // becomes the image source, with the thumbnail size given both in the
                        // request and as the target size.
                        ImageRequestWithSize imageRequest = new ImageRequestWithSize(token != null ? token : "",
                                fileId, videoPhotoSize);
                        ImageView image = (ImageView) getContainerView().findViewById(R.id.image);
                        ImageUtil.INSTANCE.loadImage(ViewExtensionsKt.getAppContext(), imageRequest.toString(), image,
                                videoPhotoSize, videoPhotoSize);
                    } else {
                        ((ProgressBar) getContainerView().findViewById(R.id.progressView)).setVisibility(View.GONE);
                        ((ImageView) getContainerView().findViewById(R.id.image))
                                .setImageResource(android.R.color.transparent);
                        ((ImageView) getContainerView().findViewById(R.id.playVideo))
                                .setImageResource(R.drawable.ic_chat_file_delete);
                    }
                }
                ((FrameLayout) getContainerView().findViewById(R.id.videoReceiveLayout)).setOnClickListener(view -> {
                    // The status is read when the tile is tapped, from the same message object, so
                    // only a value of exactly 1 plays; null or any other value, such as 0, calls
                    // onDenied.
                    Integer status = chatMessage.getServerStatusFile();
                    if (status == null || status.intValue() != 1) {
                        onDenied.invoke();
                    } else {
                        onPlayVideo.invoke(chatMessage);
                    }
                });
            }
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
    public final Function0<Unit> getOnClickDeletedFile() {
        return onClickDeletedFile;
    }

    @NotNull
    public final Function0<Unit> getOnDenied() {
        return onDenied;
    }

    @NotNull
    public final Function1<ChatMessage, Unit> getOnPlayVideo() {
        // The cast only narrows the stored wildcard type for callers; the setter accepts any
        // function that takes a ChatMessage supertype.
        return (Function1<ChatMessage, Unit>) onPlayVideo;
    }

    @NotNull
    public final UserDataHolder getUserData() {
        return userData;
    }

    public final void setOnAvatarClick(@NotNull Function0<Unit> onAvatarClick) {
        this.onAvatarClick = onAvatarClick;
    }

    public final void setOnClickDeletedFile(@NotNull Function0<Unit> onClickDeletedFile) {
        this.onClickDeletedFile = onClickDeletedFile;
    }

    public final void setOnDenied(@NotNull Function0<Unit> onDenied) {
        this.onDenied = onDenied;
    }

    public final void setOnPlayVideo(@NotNull Function1<? super ChatMessage, Unit> onPlayVideo) {
        this.onPlayVideo = onPlayVideo;
    }
}
