/*
 * Binds a received text message into a row view. fillData sets the sender name, a formatted
 * receive time, and the sender avatar with its tap callback, then chooses how to show the body
 * from the message type. Content is decrypted and its emoticon tags are converted. "WINK" messages
 * show that text, or a localized wink line naming the sender when it is empty. "TEMPLATE" messages
 * show the decrypted raw content as plain text, and every other type renders the converted text.
 * For the template, default and empty-wink cases, a movement method then routes tapped links to
 * the onClickHyperLink callback.
 */
package com.project.ui.screens.chat.passiveViews.viewHolders.receive;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.base.utils.ImageUtil;
import com.base.views.EmojiTextView;
import com.project.CircleImageRequest;
import com.project.R;
import com.project.extensions.ViewExtensionsKt;
import com.project.prefers.UserPrefs;
import com.project.ui.emoticon.util.EmoticonUtils;
import com.project.ui.screens.chat.ChatUtils;
import com.project.ui.screens.chat.models.ChatMessage;
import com.project.ui.screens.chat.models.UserDataHolder;
import com.project.ui.screens.chat.passiveViews.viewHolders.ChatViewHolder;

import de.hdodenhof.circleimageview.CircleImageView;

import org.jetbrains.annotations.NotNull;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import unnamed.LinkClickMovementMethod;
import kotlin.jvm.functions.Function0;
import unnamed.TimeFormatter;
import kotlin.Unit;

public final class TextReceiverViewHolder extends ChatViewHolder {
   @NotNull
   private final UserDataHolder userData;
   @NotNull
   private final View containerView;
   @NotNull
   private Function0<Unit> onAvatarClick;
   /**
    * Receives the tapped URL; it can be replaced through setOnClickHyperLink, and the movement
    * method reads it through the getter at tap time.
    */
   @NotNull
   private Function1<? super String, Unit> onClickHyperLink;

   public TextReceiverViewHolder(@NotNull UserDataHolder userData, @NotNull View containerView, @NotNull Function0<Unit> onAvatarClick, @NotNull Function1<? super String, Unit> onClickHyperLink) {
      super(containerView);
      Intrinsics.checkNotNullParameter(userData, "userData");
      Intrinsics.checkNotNullParameter(containerView, "containerView");
      Intrinsics.checkNotNullParameter(onAvatarClick, "onAvatarClick");
      Intrinsics.checkNotNullParameter(onClickHyperLink, "onClickHyperLink");
      this.userData = userData;
      this.containerView = containerView;
      this.onAvatarClick = onAvatarClick;
      this.onClickHyperLink = onClickHyperLink;
   }

   @Override
   public void fillData(@NotNull final ChatMessage chatMessage) {
      Intrinsics.checkNotNullParameter(chatMessage, "chatMessage");
      ((TextView)this.getContainerView().findViewById(R.id.name)).setText(this.userData.getUserName());
      String timeStamp = chatMessage.getTimeStamp();
      TimeFormatter timeFormat = TimeFormatter.INSTANCE;
      // A null timestamp is not defaulted here: this check throws NullPointerException, so every
      // text message bound by this holder must carry one.
      Intrinsics.checkNotNull(timeStamp);
      String formatDate = timeFormat.formatTime(timeStamp, timeFormat.getLocale(), timeFormat.getTimePattern());
      ((TextView)this.getContainerView().findViewById(R.id.msgReceiveStatus)).setText(formatDate);
      String avatarUrl = (new CircleImageRequest(UserPrefs.Companion.get().getToken(), this.userData.getAvatarId())).toURL();
      ImageUtil imageUtil = ImageUtil.INSTANCE;
      Context context = this.getContainerView().getContext();
      Intrinsics.checkNotNullExpressionValue(context, "containerView.context");
      CircleImageView avatarView = (CircleImageView)this.getContainerView().findViewById(R.id.avatar);
      Intrinsics.checkNotNullExpressionValue(avatarView, "avatar");
      ImageUtil.loadAvatar$default(imageUtil, context, avatarUrl, avatarView, UserPrefs.Companion.get().getGender(), 0, 0, 48, (Object)null);
      ((CircleImageView)this.getContainerView().findViewById(R.id.avatar)).setOnClickListener((View.OnClickListener)(new View.OnClickListener() {
         public final void onClick(View it) {
            TextReceiverViewHolder.this.onAvatarClick.invoke();
         }
      }));
      ChatUtils utils = ChatUtils.INSTANCE;
      String content = chatMessage.getContent();
      if(content == null){
         content = "";
      }
      // Decryption comes first and emoticon conversion second, so tags are matched in the plain
      // text; null content and a null conversion result both become empty strings.
      String decryptedMessage = utils.decryptMessageReceived(content);
      String message = EmoticonUtils.Companion.convertTag(decryptedMessage);
      if(message == null){
         message = "";
      }


      String msgToRender;
      // The literal is the receiver of the comparison, so a null message type is simply unequal
      // and falls through to the default branch.
      if(Intrinsics.areEqual("WINK", chatMessage.getMsgType())) {
         boolean contentIsNotEmpty;
         if(message.length() > 0) {
            contentIsNotEmpty = true;
         } else {
            contentIsNotEmpty = false;
         }

         // Non-empty wink content is rendered, and the method returns at once without reaching the
         // movement method set at the end.
         if(contentIsNotEmpty) {
            msgToRender = message;
            ((EmojiTextView)this.getContainerView().findViewById(R.id.message)).renderMessage(msgToRender, true);
            return;
         } else {
            // An empty wink, judged after decryption and conversion, is replaced by the
            // message_wink string formatted with the sender's name.
            Context appContext = ViewExtensionsKt.getAppContext();
            msgToRender = this.userData.getUserName();
            String winkMessage = appContext.getString(R.string.message_wink, msgToRender);
            Intrinsics.checkNotNullExpressionValue(winkMessage, "AppContext.getString(R.s…_wink, userData.userName)");
            ((EmojiTextView)this.getContainerView().findViewById(R.id.message)).renderMessage(winkMessage, true);
         }
      } else if(Intrinsics.areEqual("TEMPLATE", chatMessage.getMsgType())) {
         // Templates skip emoticon conversion: the raw content is decrypted again on its own and
         // set with setText instead of renderMessage.
         String templateContent = chatMessage.getContent();
         if(templateContent == null){
            templateContent = "";
         }
         ((EmojiTextView)this.getContainerView().findViewById(R.id.message)).setText(ChatUtils.INSTANCE.decryptMessageReceived(templateContent));
      } else {
         // Any other type, including a null one, renders the decrypted and converted text.
         msgToRender = message;
         ((EmojiTextView)this.getContainerView().findViewById(R.id.message)).renderMessage(msgToRender, true);
      }

      ((EmojiTextView)this.getContainerView().findViewById(R.id.message)).setMovementMethod(new LinkClickMovementMethod() {
         // Calls the getter on every tap, so a callback set after binding is the one used.
         @Override
         public void onLinkClick(@NotNull String url) {
            Intrinsics.checkNotNullParameter(url, "url");
            TextReceiverViewHolder.this.getOnClickHyperLink().invoke(url);
         }
      });
   }

   @NotNull
   public View getContainerView() {
      return this.containerView;
   }

   @NotNull
   public final Function0<Unit> getOnAvatarClick() {
      return this.onAvatarClick;
   }

   /**
    * Exposes the field, which accepts any supertype of String, as Function1<String, Unit>; callers
    * can then pass only String arguments, which any stored function accepts.
    */
   @NotNull
   public final Function1<String, Unit> getOnClickHyperLink() {
      return (Function1<String, Unit>) this.onClickHyperLink;
   }

   @NotNull
   public final UserDataHolder getUserData() {
      return this.userData;
   }

   public final void setOnAvatarClick(@NotNull Function0<Unit> onAvatarClick) {
      Intrinsics.checkNotNullParameter(onAvatarClick, "<set-?>");
      this.onAvatarClick = onAvatarClick;
   }

   public final void setOnClickHyperLink(@NotNull Function1<? super String, Unit> onClickHyperLink) {
      Intrinsics.checkNotNullParameter(onClickHyperLink, "<set-?>");
      this.onClickHyperLink = onClickHyperLink;
   }
}
