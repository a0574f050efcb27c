/*
 * Binds a sent video message to its row. fillData first sets the thumbnail, the play or delete
 * icon and the tap target, then shows or hides the upload progress bar. A deleted file shows the
 * delete icon and reports taps. Otherwise a non-empty local path loads the thumbnail from that
 * path, and a non-empty server id loads it from the server when serverStatusFile is 1 or shows the
 * delete icon when it is not. Taps on a playable video pass the message to onPlayVideo, and other
 * server taps go to onDenied; all callbacks are read from mutable fields at tap time.
 */
package com.project.ui.screens.chat.passiveViews.viewHolders.sent;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.base.utils.ImageUtil;
import com.project.MyApplication;
import com.project.R;
import com.project.chat.message.FileMessage;
import com.project.extensions.ViewExtensionsKt;
import com.project.prefers.UserPrefs;
import com.project.ui.models.ImageRequestWithSize;
import com.project.ui.screens.chat.models.ChatMessage;

import org.jetbrains.annotations.NotNull;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.functions.Function0;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class VideoSentViewHolder extends BaseSentChat {
    @NotNull
    private Function0<Unit> onClickDeletedFile;
    /**
     * Called for a tap on a server-backed video whose serverStatusFile is anything but 1, null
     * included.
     */
    @NotNull
    private Function0<Unit> onDenied;
    @NotNull
    private Function1<? super ChatMessage, Unit> onPlayVideo;
    /**
     * Thumbnail edge in pixels from chat_thumb_size, used as both width and height for local and
     * server thumbnail loads.
     */
    private final int videoPhotoSize;

    public VideoSentViewHolder(@NotNull View containerView, @NotNull Function1<? super ChatMessage, Unit> onResend, @NotNull Function0<Unit> onClickDeletedFile, @NotNull Function0<Unit> onDenied, @NotNull Function1<? super ChatMessage, Unit> onPlayVideo) {
        super(containerView, onResend);
        Intrinsics.checkNotNullParameter(containerView, "containerView");
        Intrinsics.checkNotNullParameter(onResend, "onResend");
        Intrinsics.checkNotNullParameter(onClickDeletedFile, "onClickDeletedFile");
        Intrinsics.checkNotNullParameter(onDenied, "onDenied");
        Intrinsics.checkNotNullParameter(onPlayVideo, "onPlayVideo");
        this.onClickDeletedFile = onClickDeletedFile;
        this.onDenied = onDenied;
        this.onPlayVideo = onPlayVideo;
        this.videoPhotoSize = ViewExtensionsKt.getAppContext().getResources().getDimensionPixelSize(R.dimen.chat_thumb_size);
    }

    @Override // com.project.ui.screens.chat.passiveViews.viewHolders.sent.BaseSentChat
    public void fillData(@NotNull ChatMessage chatMessage) {
        Intrinsics.checkNotNullParameter(chatMessage, "chatMessage");
        // The base fill runs first, so the timeSent visibility set at the end of this method wins
        // over it.
        super.fillData(chatMessage);
        // The deleted case sets its own listener and replaces the play icon with the delete icon,
        // so no earlier click target or icon survives.
        if (chatMessage.getDeletedFile()) {
            ((ProgressBar) getContainerView().findViewById(R.id.progressView)).setVisibility(View.GONE);
            ((ImageView) getContainerView().findViewById(R.id.sendVideoImage)).setImageResource(android.R.color.transparent);
            ((ImageView) getContainerView().findViewById(R.id.playVideo)).setImageResource(R.drawable.ic_chat_file_delete);
            ((FrameLayout) getContainerView().findViewById(R.id.videoSendLayout)).setOnClickListener(new View.OnClickListener() {
                @Override // android.view.View.OnClickListener
                public final void onClick(View view) {
                    VideoSentViewHolder.handleDeletedFileClick(VideoSentViewHolder.this, view);
                }
            });
        } else {
            ((ImageView) getContainerView().findViewById(R.id.playVideo)).setImageResource(R.mipmap.ic_btn_play_audio_chat);
            // The play icon was set just above to undo a delete icon left by an earlier fill. A
            // null fileMessage leaves the thumbnail, spinner and listener as they were.
            FileMessage fileMessage = chatMessage.getFileMessage();
            if (fileMessage != null) {
                CharSequence filePath = fileMessage.getFilePath();
                // Null path and null id become empty strings, so the branches below only test
                // length.
                if (filePath == null) {
                    filePath = "";
                }
                String fileId = fileMessage.getFileId();
                if (fileId == null) {
                    fileId = "";
                }
                // The local path wins when both a path and an id are present.
                if (((filePath.length() > 0) ? 1 : 0) != 0) {
                    ((ProgressBar) getContainerView().findViewById(R.id.progressView)).setVisibility(View.GONE);
                    ImageUtil imageUtil = ImageUtil.INSTANCE;
                    MyApplication appContext = ViewExtensionsKt.getAppContext();
                    ImageView sendVideoImage = (ImageView) getContainerView().findViewById(R.id.sendVideoImage);
                    Intrinsics.checkNotNullExpressionValue(sendVideoImage, "sendVideoImage");
                    imageUtil.loadImage(appContext, filePath, sendVideoImage, this.videoPhotoSize, this.videoPhotoSize);
                    ((FrameLayout) getContainerView().findViewById(R.id.videoSendLayout)).setOnClickListener(new View.OnClickListener() {
                        @Override // android.view.View.OnClickListener
                        public final void onClick(View view) {
                            VideoSentViewHolder.handleLocalVideoClick(VideoSentViewHolder.this, chatMessage, view);
                        }
                    });
                } else if (((fileId.length() > 0) ? 1 : 0) != 0) {
                    // Any non-empty id reaches this branch, including the text "null".
                    Integer serverStatusFile = chatMessage.getServerStatusFile();
                    // A status other than 1, or none, shows the delete icon and a blank thumbnail.
                    // The listener below is still set, so a tap then goes to onDenied.
                    if (serverStatusFile == null || serverStatusFile.intValue() != 1) {
                        ((ImageView) getContainerView().findViewById(R.id.playVideo)).setImageResource(R.drawable.ic_chat_file_delete);
                        ((ProgressBar) getContainerView().findViewById(R.id.progressView)).setVisibility(View.GONE);
                        ((ImageView) getContainerView().findViewById(R.id.sendVideoImage)).setImageResource(android.R.color.transparent);
                    } else {
                        ((ProgressBar) getContainerView().findViewById(R.id.progressView)).setVisibility(View.GONE);
                        // A missing token becomes an empty string; the request is still made.
                        String token = UserPrefs.Companion.get().getToken();
                        if (token == null) {
                            token = "";
                        }
                        ImageRequestWithSize imageRequestWithSize = new ImageRequestWithSize(token, fileId, this.videoPhotoSize);
                        ImageUtil imageUtil2 = ImageUtil.INSTANCE;
                        MyApplication appContext2 = ViewExtensionsKt.getAppContext();
                        String imageRequestWithSize2 = imageRequestWithSize.toString();
                        ImageView sendVideoImage2 = (ImageView) getContainerView().findViewById(R.id.sendVideoImage);
                        Intrinsics.checkNotNullExpressionValue(sendVideoImage2, "sendVideoImage");
                        int i = this.videoPhotoSize;
                        // The server thumbnail is requested through the string form of the request
                        // object and loaded at videoPhotoSize by videoPhotoSize.
                        imageUtil2.loadImage(appContext2, imageRequestWithSize2, sendVideoImage2, i, i);
                    }
                    ((FrameLayout) getContainerView().findViewById(R.id.videoSendLayout)).setOnClickListener(new View.OnClickListener() {
                        @Override // android.view.View.OnClickListener
                        public final void onClick(View view) {
                            VideoSentViewHolder.handleUploadedVideoClick(chatMessage, VideoSentViewHolder.this, view);
                        }
                    });
                } else {
                    ((ProgressBar) getContainerView().findViewById(R.id.progressView)).setVisibility(View.GONE);
                    ((ImageView) getContainerView().findViewById(R.id.sendVideoImage)).setImageResource(android.R.color.transparent);
                    ((FrameLayout) getContainerView().findViewById(R.id.videoSendLayout)).setOnClickListener(null);
                }
            }
        }
        // Runs after the file branches on every fill. The bar hides at 100 or with status 3, 4, 5
        // or 6. For example, 70 with status 2 shows the bar at 70 and forces timeSent visible,
        // while 70 with status 5 hides it.
        if (chatMessage.getPercentUpload() == 100 || chatMessage.getStatusMessage() == 3 || chatMessage.getStatusMessage() == 4 || chatMessage.getStatusMessage() == 5 || chatMessage.getStatusMessage() == 6) {
            ((ProgressBar) getContainerView().findViewById(R.id.progressUpload)).setVisibility(View.GONE);
            return;
        }
        ((TextView) getContainerView().findViewById(R.id.timeSent)).setVisibility(View.VISIBLE);
        ((ProgressBar) getContainerView().findViewById(R.id.progressUpload)).setVisibility(View.VISIBLE);
        ((ProgressBar) getContainerView().findViewById(R.id.progressUpload)).setProgress(chatMessage.getPercentUpload());
    }

    private static final void handleDeletedFileClick(VideoSentViewHolder videoSentViewHolder, View view) {
        Intrinsics.checkNotNullParameter(videoSentViewHolder, "this$0");
        videoSentViewHolder.onClickDeletedFile.invoke();
    }

    /**
     * A local video plays on tap with no server status check.
     */
    private static final void handleLocalVideoClick(VideoSentViewHolder videoSentViewHolder, ChatMessage chatMessage, View view) {
        Intrinsics.checkNotNullParameter(videoSentViewHolder, "this$0");
        Intrinsics.checkNotNullParameter(chatMessage, "$chatMessage");
        videoSentViewHolder.onPlayVideo.invoke(chatMessage);
    }

    /**
     * Any status but 1, null included, reports denial. For example, 0 and -1 both call onDenied,
     * whereas 1 plays the video.
     */
    private static final void handleUploadedVideoClick(ChatMessage chatMessage, VideoSentViewHolder videoSentViewHolder, View view) {
        Intrinsics.checkNotNullParameter(chatMessage, "$chatMessage");
        Intrinsics.checkNotNullParameter(videoSentViewHolder, "this$0");
        Integer serverStatusFile = chatMessage.getServerStatusFile();
        if (serverStatusFile == null || serverStatusFile.intValue() != 1) {
            videoSentViewHolder.onDenied.invoke();
        } else {
            videoSentViewHolder.onPlayVideo.invoke(chatMessage);
        }
    }

    @NotNull
    public final Function0<Unit> getOnClickDeletedFile() {
        return this.onClickDeletedFile;
    }

    @NotNull
    public final Function0<Unit> getOnDenied() {
        return this.onDenied;
    }

    /**
     * The cast narrows the wildcard type of the stored function for callers.
     */
    @NotNull
    public final Function1<ChatMessage, Unit> getOnPlayVideo() {
        return (Function1<ChatMessage, Unit>) this.onPlayVideo;
    }

    public final void setOnClickDeletedFile(@NotNull Function0<Unit> onClickDeletedFile) {
        Intrinsics.checkNotNullParameter(onClickDeletedFile, "<set-?>");
        this.onClickDeletedFile = onClickDeletedFile;
    }

    public final void setOnDenied(@NotNull Function0<Unit> onDenied) {
        Intrinsics.checkNotNullParameter(onDenied, "<set-?>");
        this.onDenied = onDenied;
    }

    public final void setOnPlayVideo(@NotNull Function1<? super ChatMessage, Unit> onPlayVideo) {
        Intrinsics.checkNotNullParameter(onPlayVideo, "<set-?>");
        this.onPlayVideo = onPlayVideo;
    }
}
