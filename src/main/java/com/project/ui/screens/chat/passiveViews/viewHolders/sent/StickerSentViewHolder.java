/*
 * Shows a sent sticker by looking for its file on local storage and falling back to a server
 * request when that file can't be read. The sticker name is the message content with ".png"
 * appended when absent, and ChatUtils turns that name into a path. Any exception during these
 * steps swaps the image for a not-found text in the title view.
 */
package com.project.ui.screens.chat.passiveViews.viewHolders.sent;

import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import com.base.utils.ImageUtil;
import com.base.views.EmojiTextView;
import com.project.MyApplication;
import com.project.R;
import com.project.extensions.ViewExtensionsKt;
import com.project.prefers.UserPrefs;
import com.project.ui.models.ImageRequest;
import com.project.ui.screens.chat.ChatUtils;
import com.project.ui.screens.chat.models.ChatMessage;

import java.io.File;

import kotlin.text.StringsKt;

import org.jetbrains.annotations.NotNull;

import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class StickerSentViewHolder extends BaseSentChat {
    public StickerSentViewHolder(@NotNull View containerView, @NotNull Function1<? super ChatMessage, Unit> onResend) {
        super(containerView, onResend);
        Intrinsics.checkNotNullParameter(containerView, "containerView");
        Intrinsics.checkNotNullParameter(onResend, "onResend");
    }

    @Override // com.project.ui.screens.chat.passiveViews.viewHolders.sent.BaseSentChat
    public void fillData(@NotNull ChatMessage chatMessage) {
        Intrinsics.checkNotNullParameter(chatMessage, "chatMessage");
        super.fillData(chatMessage);
        String content = chatMessage.getContent();
        // The check is case-sensitive and matches ".png" anywhere in the content. For example,
        // "cat" becomes "cat.png" and "cat.png" is used as is. A null content gets no suffix and
        // is looked up as an empty name.
        boolean needsPngSuffix = false;
        if (content != null && !StringsKt.contains(content, ".png", false)) {
            needsPngSuffix = true;
        }
        // Showing the image and hiding the title first restores a row last used for the not-found
        // text; the catch block reverses both.
        try {
            ((ImageView) getContainerView().findViewById(R.id.image)).setVisibility(View.VISIBLE);
            ((EmojiTextView) getContainerView().findViewById(R.id.title)).setVisibility(View.GONE);
            String pathStickerByPackageAndId = needsPngSuffix ? ChatUtils.INSTANCE.getPathStickerByPackageAndId(ViewExtensionsKt.getAppContext(), chatMessage.getContent() + ".png") : ChatUtils.INSTANCE.getPathStickerByPackageAndId(ViewExtensionsKt.getAppContext(), chatMessage.getContent() == null ? "" : chatMessage.getContent());
            File file = new File(pathStickerByPackageAndId);
            // A readable local file is loaded directly, and the return skips the server request.
            if (file.canRead()) {
                ImageUtil imageUtil = ImageUtil.INSTANCE;
                MyApplication appContext = ViewExtensionsKt.getAppContext();
                ImageView image = (ImageView) getContainerView().findViewById(R.id.image);
                Intrinsics.checkNotNullExpressionValue(image, "image");
                ImageUtil.loadFileImage$default(imageUtil, appContext, file, image, 0, 0, 24, null);
                return;
            }
            String token = UserPrefs.Companion.get().getToken();
            if (token == null) {
                token = "";
            }
            // The sticker id for the server request is parsed back from the Uri of the same path
            // that failed locally.
            Uri fromFile = Uri.fromFile(file);
            Intrinsics.checkNotNullExpressionValue(fromFile, "fromFile(file)");
            ImageRequest imageRequest = new ImageRequest(token, 3, ChatUtils.INSTANCE.getStickerIdFromUri(fromFile));
            ImageUtil imageUtil2 = ImageUtil.INSTANCE;
            MyApplication appContext2 = ViewExtensionsKt.getAppContext();
            String imageRequest2 = imageRequest.toString();
            ImageView image2 = (ImageView) getContainerView().findViewById(R.id.image);
            Intrinsics.checkNotNullExpressionValue(image2, "image");
            ImageUtil.loadRemoteImage$default(imageUtil2, appContext2, imageRequest2, 0, image2, 0, 0, 52, null);
        } catch (Exception unused) {
            ((ImageView) getContainerView().findViewById(R.id.image)).setVisibility(View.GONE);
            ((EmojiTextView) getContainerView().findViewById(R.id.title)).setVisibility(View.VISIBLE);
            // Reached on any exception thrown inside the try: path lookup, file check, request
            // building or loading, not only a missing sticker.
            EmojiTextView emojiTextView = (EmojiTextView) getContainerView().findViewById(R.id.title);
            String string = ViewExtensionsKt.getAppContext().getString(R.string.not_found_sticker);
            Intrinsics.checkNotNullExpressionValue(string, "AppContext.getString(R.string.not_found_sticker)");
            emojiTextView.setEmojiText(string);
        }
    }
}
