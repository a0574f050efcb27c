/*
 * Binds a received sticker message into a row view. fillData writes the sender name, loads the
 * avatar, wires avatar taps to the onAvatarClick callback, shows the time as HH:mm, and then
 * resolves the message content to a local sticker file path. A readable file is drawn directly.
 * Otherwise a sticker id is taken from that path's URI and the image is fetched remotely with the
 * stored token. Any exception while showing the sticker hides the image and shows a not-found text
 * in the title view instead.
 */
package com.project.ui.screens.chat.passiveViews.viewHolders.receive;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.base.utils.ImageUtil;
import com.base.views.EmojiTextView;
import com.project.CircleImageRequest;
import com.project.MyApplication;
import com.project.R;
import com.project.extensions.ViewExtensionsKt;
import com.project.prefers.UserPrefs;
import com.project.ui.models.ImageRequest;
import com.project.ui.screens.chat.ChatUtils;
import com.project.ui.screens.chat.models.ChatMessage;
import com.project.ui.screens.chat.models.UserDataHolder;
import com.project.ui.screens.chat.passiveViews.viewHolders.ChatViewHolder;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;

import kotlin.text.StringsKt;

import org.jetbrains.annotations.NotNull;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.functions.Function0;
import kotlin.Unit;
import unnamed.TimeFormatter;

public final class StickerReceiverViewHolder extends ChatViewHolder {
   @NotNull
   private final UserDataHolder userData;
   @NotNull
   private final View containerView;
   /**
    * Not final: the avatar listener reads this field when tapped instead of capturing a copy, so a
    * value set later through setOnAvatarClick is the one invoked, even for rows already bound.
    */
   @NotNull
   private Function0<Unit> onAvatarClick;

   public StickerReceiverViewHolder(@NotNull UserDataHolder userData, @NotNull View containerView, @NotNull Function0<Unit> onAvatarClick) {
      super(containerView);
      Intrinsics.checkNotNullParameter(userData, "userData");
      Intrinsics.checkNotNullParameter(containerView, "containerView");
      Intrinsics.checkNotNullParameter(onAvatarClick, "onAvatarClick");
      this.userData = userData;
      this.containerView = containerView;
      this.onAvatarClick = onAvatarClick;
   }

   @Override
   public void fillData(@NotNull ChatMessage chatMessage) {
      Intrinsics.checkNotNullParameter(chatMessage, "chatMessage");
      ((TextView)this.getContainerView().findViewById(R.id.name)).setText(this.userData.getUserName());
      // The avatar URL combines the current session token from UserPrefs with the sender's avatar
      // id; the gender passed to loadAvatar also comes from UserPrefs, not from userData.
      String avatarUrl = (new CircleImageRequest(UserPrefs.Companion.get().getToken(), this.userData.getAvatarId())).toURL();
      ImageUtil imageUtil = ImageUtil.INSTANCE;
      Context context = this.getContainerView().getContext();
      Intrinsics.checkNotNullExpressionValue(context, "containerView.context");
      CircleImageView avatarView = (CircleImageView)this.getContainerView().findViewById(R.id.avatar);
      Intrinsics.checkNotNullExpressionValue(avatarView, "avatar");
      ImageUtil.loadAvatar$default(imageUtil, context, avatarUrl, avatarView, UserPrefs.Companion.get().getGender(), 0, 0, 48, (Object)null);
      ((CircleImageView)this.getContainerView().findViewById(R.id.avatar)).setOnClickListener((View.OnClickListener)(new View.OnClickListener() {
         public final void onClick(View it) {
            StickerReceiverViewHolder.this.onAvatarClick.invoke();
         }
      }));
      String timeStamp = chatMessage.getTimeStamp();
      String timeFormat = "";
      // A null timestamp becomes empty so the length check can run; an empty one is shown as blank
      // text, and only a non-empty one is reformatted to hour and minute in the formatter's
      // locale.
      if(!(timeStamp!=null)){
         timeStamp = "";
      }

      boolean hasTimeStamp;
      if(timeStamp.length() > 0) {
         hasTimeStamp = true;
      } else {
         hasTimeStamp = false;
      }

      if(hasTimeStamp) {
         TimeFormatter timeFormatter = TimeFormatter.INSTANCE;
         timeStamp = timeFormatter.formatTime(timeStamp, timeFormatter.getLocale(), "HH:mm");
      }

      String chatContent = chatMessage.getContent();

      ((TextView)this.getContainerView().findViewById(R.id.time)).setText(timeStamp);

      String format;
      // Content without the exact lowercase substring ".png" is treated as a bare id and gets the
      // extension appended, so "abc" resolves as "abc.png"; content already containing ".png" is
      // passed unchanged. The match is case-sensitive, so "abc.PNG" becomes "abc.PNG.png".
      if(chatContent != null && !StringsKt.contains(chatContent, ".png", false)) {
         format = ChatUtils.INSTANCE.getPathStickerByPackageAndId(ViewExtensionsKt.getAppContext(), chatMessage.getContent() + ".png");
      } else {
         ChatUtils utils = ChatUtils.INSTANCE;
         MyApplication appContext = ViewExtensionsKt.getAppContext();
         String content = chatMessage.getContent();
         // Null content reaches this branch and is replaced by the empty timeFormat value before
         // path resolution.
         if(content == null) {
            content = timeFormat;
         }

         format = utils.getPathStickerByPackageAndId(appContext, content);
      }

      // Visibility 0 is VISIBLE and 8 is GONE; the image is shown and the title hidden up front so
      // a row switched by the catch block on an earlier bind is reset.
      try {
         ((ImageView)this.getContainerView().findViewById(R.id.image)).setVisibility(0);
         ((EmojiTextView)this.getContainerView().findViewById(R.id.title)).setVisibility(8);
         // If the resolved path were null, the File constructor would throw NullPointerException,
         // which the catch below turns into the not-found text.
         File file = new File(format);
         if(file.canRead()) {
            MyApplication appContext = ViewExtensionsKt.getAppContext();
            ImageView imageView = (ImageView)this.getContainerView().findViewById(R.id.image);
            Intrinsics.checkNotNullExpressionValue(imageView, "image");
            ImageUtil.loadFileImage$default(imageUtil, appContext, file, imageView, 0, 0, 24, (Object)null);
            // Returning here skips the remote fallback when the sticker is already readable on
            // disk.
            return;
         }

         // A missing token is sent as an empty string rather than stopping the fetch.
         String token = UserPrefs.Companion.get().getToken();
         if(token == null) {
            token = "";
         }

         ChatUtils chatUtils = ChatUtils.INSTANCE;
         Uri uri = Uri.fromFile(file);
         Intrinsics.checkNotNullExpressionValue(uri, "fromFile(file)");
         // The remote id is derived from the same local path through its file URI, so the fallback
         // depends on the path format that getPathStickerByPackageAndId produces.
         String stickerId = chatUtils.getStickerIdFromUri(uri);
         ImageRequest stickerRequest = new ImageRequest(token, 3, stickerId);
         MyApplication appContext = ViewExtensionsKt.getAppContext();
         String stickerUrl = stickerRequest.toString();
         ImageView imageView = (ImageView)this.getContainerView().findViewById(R.id.image);
         Intrinsics.checkNotNullExpressionValue(imageView, "image");
         ImageUtil.loadRemoteImage$default(imageUtil, appContext, stickerUrl, 0, imageView, 0, 0, 52, (Object)null);
      } catch (Exception e) {
         ((ImageView)this.getContainerView().findViewById(R.id.image)).setVisibility(8);
         ((EmojiTextView)this.getContainerView().findViewById(R.id.title)).setVisibility(0);
         EmojiTextView titleView = (EmojiTextView)this.getContainerView().findViewById(R.id.title);
         String notFoundText = ViewExtensionsKt.getAppContext().getString(R.string.not_found_sticker);
         Intrinsics.checkNotNullExpressionValue(notFoundText, "AppContext.getString(R.string.not_found_sticker)");
         titleView.setEmojiText(notFoundText);
      }
   }

   @NotNull
   public View getContainerView() {
      return this.containerView;
   }

   @NotNull
   public final Function0<Unit> getOnAvatarClick() {
      return this.onAvatarClick;
   }

   @NotNull
   public final UserDataHolder getUserData() {
      return this.userData;
   }

   public final void setOnAvatarClick(@NotNull Function0<Unit> onAvatarClick) {
      Intrinsics.checkNotNullParameter(onAvatarClick, "<set-?>");
      this.onAvatarClick = onAvatarClick;
   }
}
