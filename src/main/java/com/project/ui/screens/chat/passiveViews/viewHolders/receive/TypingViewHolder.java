/*
 * Binds the typing-indicator row for the user held in userData. fillData sets the name, loads that
 * user's avatar into the typingAvatar view, and forwards taps on it to the onAvatarClick callback.
 * The listener reads the callback field at tap time, so a change made through setOnAvatarClick
 * takes effect on rows already bound.
 */
package com.project.ui.screens.chat.passiveViews.viewHolders.receive;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.base.utils.ImageUtil;
import com.project.CircleImageRequest;
import com.project.R;
import com.project.prefers.UserPrefs;
import com.project.ui.screens.chat.models.ChatMessage;
import com.project.ui.screens.chat.models.UserDataHolder;
import com.project.ui.screens.chat.passiveViews.viewHolders.ChatViewHolder;

import de.hdodenhof.circleimageview.CircleImageView;

import org.jetbrains.annotations.NotNull;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.functions.Function0;
import kotlin.Unit;

public final class TypingViewHolder extends ChatViewHolder {
   @NotNull
   private final UserDataHolder userData;
   @NotNull
   private final View containerView;
   /**
    * Not final so it can be swapped through setOnAvatarClick; the listener below dereferences this
    * field on each tap.
    */
   @NotNull
   private Function0<Unit> onAvatarClick;

   public TypingViewHolder(@NotNull UserDataHolder userData, @NotNull View containerView, @NotNull Function0<Unit> onAvatarClick) {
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
      // The avatar URL uses the current session token with the avatar id from userData.
      String avatarUrl = (new CircleImageRequest(UserPrefs.Companion.get().getToken(), this.userData.getAvatarId())).toURL();
      // The gender argument is the opposite of the stored preference's zero test: a stored 0
      // passes 1, and any other stored value passes 0.
      int avatarGender = UserPrefs.Companion.get().getGender() == 0 ? 1 : 0;
      ImageUtil imageUtil = ImageUtil.INSTANCE;
      Context context = this.getContainerView().getContext();
      Intrinsics.checkNotNullExpressionValue(context, "containerView.context");
      CircleImageView typingAvatarView = (CircleImageView)this.getContainerView().findViewById(R.id.typingAvatar);
      Intrinsics.checkNotNullExpressionValue(typingAvatarView, "typingAvatar");
      // Unlike the sticker and text holders, this uses loadCircleInActivity, whose argument order
      // puts the gender before the target view.
      ImageUtil.loadCircleInActivity$default(imageUtil, context, avatarUrl, avatarGender, typingAvatarView, 0, 0, 48, (Object)null);
      ((CircleImageView)this.getContainerView().findViewById(R.id.typingAvatar)).setOnClickListener((View.OnClickListener)(new View.OnClickListener() {
         public final void onClick(View it) {
            TypingViewHolder.this.onAvatarClick.invoke();
         }
      }));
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
