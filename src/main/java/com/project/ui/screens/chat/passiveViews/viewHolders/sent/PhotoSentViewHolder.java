/*
 * Binds a sent photo message to its row. fillData first shows or hides the upload progress bar,
 * then picks one display state for the thumbnail and its tap target. A deleted image shows the
 * deleted marker. Otherwise a non-empty local path loads that file, and failing that a usable
 * server file id either loads the server copy (serverStatusFile 1) or shows the deleted marker.
 * The three callbacks live in mutable fields that the click handlers read at tap time, so the
 * setters also change rows that are already bound.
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

public final class PhotoSentViewHolder extends BaseSentChat {
    /**
     * Called with no arguments when the tile of a deleted image is tapped.
     */
    @NotNull
    private Function0<Unit> onClickDeletedFile;
    /**
     * Called when a server-backed photo whose serverStatusFile is -1 is tapped.
     */
    @NotNull
    private Function0<Unit> onDeniedClick;
    /**
     * Receives the message when a local photo is tapped, or a server photo whose serverStatusFile
     * is 1.
     */
    @NotNull
    private Function1<? super ChatMessage, Unit> onImageClick;
    /**
     * Thumbnail edge in pixels, read once from chat_thumb_size. The local load uses it as both
     * width and height, and the server request object is built with it.
     */
    private final int photoSize;

    public PhotoSentViewHolder(@NotNull View containerView, @NotNull Function1<? super ChatMessage, Unit> onResend, @NotNull Function0<Unit> onClickDeletedFile, @NotNull Function0<Unit> onDeniedClick, @NotNull Function1<? super ChatMessage, Unit> onImageClick) {
        super(containerView, onResend);
        Intrinsics.checkNotNullParameter(containerView, "containerView");
        Intrinsics.checkNotNullParameter(onResend, "onResend");
        Intrinsics.checkNotNullParameter(onClickDeletedFile, "onClickDeletedFile");
        Intrinsics.checkNotNullParameter(onDeniedClick, "onDeniedClick");
        Intrinsics.checkNotNullParameter(onImageClick, "onImageClick");
        this.onClickDeletedFile = onClickDeletedFile;
        this.onDeniedClick = onDeniedClick;
        this.onImageClick = onImageClick;
        this.photoSize = ViewExtensionsKt.getAppContext().getResources().getDimensionPixelSize(R.dimen.chat_thumb_size);
    }

    @Override // com.project.ui.screens.chat.passiveViews.viewHolders.sent.BaseSentChat
    public void fillData(@NotNull ChatMessage chatMessage) {
        Intrinsics.checkNotNullParameter(chatMessage, "chatMessage");
        // The base fill runs before the photo steps, so the timeSent visibility set below is the
        // value left on screen.
        super.fillData(chatMessage);
        // The bar hides once upload reaches 100, or when the status is 3, 4, 5 or 6 whatever the
        // percentage. For example, 40 with status 2 shows the bar at 40 and forces timeSent
        // visible, while 40 with status 4 hides the bar.
        if (chatMessage.getPercentUpload() == 100 || chatMessage.getStatusMessage() == 3 || chatMessage.getStatusMessage() == 4 || chatMessage.getStatusMessage() == 6 || 5 == chatMessage.getStatusMessage()) {
            ((ProgressBar) getContainerView().findViewById(R.id.progressUpload)).setVisibility(View.GONE);
        } else {
            ((TextView) getContainerView().findViewById(R.id.timeSent)).setVisibility(View.VISIBLE);
            ((ProgressBar) getContainerView().findViewById(R.id.progressUpload)).setVisibility(View.VISIBLE);
            ((ProgressBar) getContainerView().findViewById(R.id.progressUpload)).setProgress(chatMessage.getPercentUpload());
        }
        // A deleted image takes precedence over any file data: the thumbnail is cleared and a tap
        // reports the deleted file instead of opening it.
        if (chatMessage.getDeletedImage()) {
            ((ImageView) getContainerView().findViewById(R.id.imageFileDeleted)).setVisibility(View.VISIBLE);
            ((ProgressBar) getContainerView().findViewById(R.id.progressView)).setVisibility(View.GONE);
            ((ImageView) getContainerView().findViewById(R.id.image)).setImageResource(android.R.color.transparent);
            ((FrameLayout) getContainerView().findViewById(R.id.photoSentLayout)).setOnClickListener(new View.OnClickListener() {
                @Override // android.view.View.OnClickListener
                public final void onClick(View view) {
                    PhotoSentViewHolder.handleDeletedFileClick(PhotoSentViewHolder.this, view);
                }
            });
        } else {
            ((ImageView) getContainerView().findViewById(R.id.imageFileDeleted)).setVisibility(View.GONE);
            ((ProgressBar) getContainerView().findViewById(R.id.progressView)).setVisibility(View.GONE);
            ((ImageView) getContainerView().findViewById(R.id.image)).setImageResource(android.R.color.transparent);
            ((FrameLayout) getContainerView().findViewById(R.id.photoSentLayout)).setOnClickListener(null);
            // The lines above reset the marker, spinner, thumbnail and listener so nothing from an
            // earlier fill of these views remains. A null fileMessage leaves the row in that blank
            // state.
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
                // A local path wins over a server id: a message with both a path and a fileId
                // loads the local file.
                if (((filePath.length() > 0) ? 1 : 0) != 0) {
                    ImageUtil imageUtil = ImageUtil.INSTANCE;
                    MyApplication appContext = ViewExtensionsKt.getAppContext();
                    ImageView image = (ImageView) getContainerView().findViewById(R.id.image);
                    Intrinsics.checkNotNullExpressionValue(image, "image");
                    // Loaded at photoSize by photoSize.
                    imageUtil.loadImage(appContext, filePath, image, this.photoSize, this.photoSize);
                    ((FrameLayout) getContainerView().findViewById(R.id.photoSentLayout)).setOnClickListener(new View.OnClickListener() {
                        @Override // android.view.View.OnClickListener
                        public final void onClick(View view) {
                            PhotoSentViewHolder.handleLocalImageClick(PhotoSentViewHolder.this, chatMessage, view);
                        }
                    });
                } else if (((fileId.length() > 0 ? 1 : 0) == 0 || Intrinsics.areEqual(fileMessage.getFileId(), "null")) ? false : true) {
                    // Reached only when the id is non-empty and is not the literal text "null". An
                    // id of "null" falls to the last branch, which just blanks the thumbnail.
                    Integer serverStatusFile = chatMessage.getServerStatusFile();
                    // Any status other than 1, including null, shows the deleted marker instead of
                    // fetching. The tap listener below is still installed in that case.
                    if (serverStatusFile == null || serverStatusFile.intValue() != 1) {
                        ((ImageView) getContainerView().findViewById(R.id.imageFileDeleted)).setVisibility(View.VISIBLE);
                        ((ImageView) getContainerView().findViewById(R.id.image)).setImageResource(android.R.color.transparent);
                    } else {
                        // A missing token becomes an empty string; the request is still made.
                        String token = UserPrefs.Companion.get().getToken();
                        if (token == null) {
                            token = "";
                        }
                        ImageRequestWithSize imageRequestWithSize = new ImageRequestWithSize(token, fileId, this.photoSize);
                        ImageUtil imageUtil2 = ImageUtil.INSTANCE;
                        MyApplication appContext2 = ViewExtensionsKt.getAppContext();
                        // The image loader receives the request object in its string form.
                        String imageRequestWithSize2 = imageRequestWithSize.toString();
                        ImageView image2 = (ImageView) getContainerView().findViewById(R.id.image);
                        Intrinsics.checkNotNullExpressionValue(image2, "image");
                        // Unlike the local-path load, no width or height is passed here; photoSize
                        // goes only into the request object.
                        ImageUtil.loadImage$default(imageUtil2, appContext2, imageRequestWithSize2, image2, 0, 0, 24, null);
                    }
                    ((FrameLayout) getContainerView().findViewById(R.id.photoSentLayout)).setOnClickListener(new View.OnClickListener() {
                        @Override // android.view.View.OnClickListener
                        public final void onClick(View view) {
                            PhotoSentViewHolder.handleUploadedImageClick(chatMessage, PhotoSentViewHolder.this, view);
                        }
                    });
                } else {
                    ((ProgressBar) getContainerView().findViewById(R.id.progressView)).setVisibility(View.GONE);
                    ((ImageView) getContainerView().findViewById(R.id.image)).setImageResource(android.R.color.transparent);
                }
            }
        }
    }

    private static final void handleDeletedFileClick(PhotoSentViewHolder photoSentViewHolder, View view) {
        Intrinsics.checkNotNullParameter(photoSentViewHolder, "this$0");
        photoSentViewHolder.onClickDeletedFile.invoke();
    }

    private static final void handleLocalImageClick(PhotoSentViewHolder photoSentViewHolder, ChatMessage chatMessage, View view) {
        Intrinsics.checkNotNullParameter(photoSentViewHolder, "this$0");
        Intrinsics.checkNotNullParameter(chatMessage, "$chatMessage");
        photoSentViewHolder.onImageClick.invoke(chatMessage);
    }

    /**
     * Tap on a server-backed photo: status 1 opens it, -1 reports denial, and any other value or
     * null does nothing. For example, status 0 makes the tap a no-op.
     */
    private static final void handleUploadedImageClick(ChatMessage chatMessage, PhotoSentViewHolder photoSentViewHolder, View view) {
        Intrinsics.checkNotNullParameter(chatMessage, "$chatMessage");
        Intrinsics.checkNotNullParameter(photoSentViewHolder, "this$0");
        Integer serverStatusFile = chatMessage.getServerStatusFile();
        if (serverStatusFile != null && serverStatusFile.intValue() == 1) {
            photoSentViewHolder.onImageClick.invoke(chatMessage);
        } else if (serverStatusFile != null && serverStatusFile.intValue() == -1) {
            photoSentViewHolder.onDeniedClick.invoke();
        }
    }

    @NotNull
    public final Function0<Unit> getOnClickDeletedFile() {
        return this.onClickDeletedFile;
    }

    @NotNull
    public final Function0<Unit> getOnDeniedClick() {
        return this.onDeniedClick;
    }

    /**
     * The cast narrows the wildcard type of the stored function for callers. The field itself
     * accepts any function that takes a ChatMessage supertype.
     */
    @NotNull
    public final Function1<ChatMessage, Unit> getOnImageClick() {
        return (Function1<ChatMessage, Unit>) this.onImageClick;
    }

    public final void setOnClickDeletedFile(@NotNull Function0<Unit> onClickDeletedFile) {
        Intrinsics.checkNotNullParameter(onClickDeletedFile, "<set-?>");
        this.onClickDeletedFile = onClickDeletedFile;
    }

    public final void setOnDeniedClick(@NotNull Function0<Unit> onDeniedClick) {
        Intrinsics.checkNotNullParameter(onDeniedClick, "<set-?>");
        this.onDeniedClick = onDeniedClick;
    }

    public final void setOnImageClick(@NotNull Function1<? super ChatMessage, Unit> onImageClick) {
        Intrinsics.checkNotNullParameter(onImageClick, "<set-?>");
        this.onImageClick = onImageClick;
    }
}
