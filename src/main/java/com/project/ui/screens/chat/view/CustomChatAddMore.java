/*
 * Inflates the add-more panel of the chat bar and turns taps on its template and previous-photo
 * entries into calls on a listener interface. Each of the three constructors inflates the same
 * layout into this view and registers the same two click handlers. The listener field must be set
 * before either entry is tapped; the view keeps no other state.
 */
package com.project.ui.screens.chat.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.project.R;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class CustomChatAddMore extends RelativeLayout {
   /**
    * Public and assigned from outside; both click handlers read it through the getter without a
    * check, so it must be set before the first tap.
    */
   public ListenerCustomChatAddMore mListenerListenerCustomChatAddMore;

   public CustomChatAddMore(@Nullable Context context) {
      super(context);
      // Inflating with attachToRoot true makes the layout's children children of this view, which
      // is what lets findViewById find the two entries.
      LayoutInflater.from(this.getContext()).inflate(R.layout.layout_add_chat_more, this, true);
      ((TextView)this.findViewById(com.project.R.id.chatBottomTemplate)).setOnClickListener(new OnClickListener() {
         public final void onClick(View view) {
            // Looks the listener up at tap time, so a listener assigned after construction is
            // still the one called.
            CustomChatAddMore.this.getMListenerListenerCustomChatAddMore().clickTemplate();
         }
      });
      ((TextView)this.findViewById(com.project.R.id.chatBottomPreviousPhoto)).setOnClickListener(new OnClickListener() {
         public final void onClick(View view) {
            // The previous-photo entry is reported as clickGallery; there is no separate photo
            // callback.
            CustomChatAddMore.this.getMListenerListenerCustomChatAddMore().clickGallery();
         }
      });
   }

   /**
    * Behaves exactly like the one-argument form, with attrs passed on to RelativeLayout.
    */
   public CustomChatAddMore(@Nullable Context context, @Nullable AttributeSet attrs) {
      super(context, attrs);
      LayoutInflater.from(this.getContext()).inflate(R.layout.layout_add_chat_more, this, true);
      ((TextView)this.findViewById(com.project.R.id.chatBottomTemplate)).setOnClickListener(new OnClickListener() {
         public final void onClick(View view) {
            CustomChatAddMore.this.getMListenerListenerCustomChatAddMore().clickTemplate();
         }
      });
      ((TextView)this.findViewById(com.project.R.id.chatBottomPreviousPhoto)).setOnClickListener(new OnClickListener() {
         public final void onClick(View view) {
            CustomChatAddMore.this.getMListenerListenerCustomChatAddMore().clickGallery();
         }
      });
   }

   /**
    * Same layout and handlers again, with the default style attribute passed on to RelativeLayout;
    * a change to the handlers has to be repeated in all three constructors.
    */
   public CustomChatAddMore(@Nullable Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
      super(context, attrs, defStyleAttr);
      LayoutInflater.from(this.getContext()).inflate(R.layout.layout_add_chat_more, this, true);
      ((TextView)this.findViewById(com.project.R.id.chatBottomTemplate)).setOnClickListener(new OnClickListener() {
         public final void onClick(View view) {
            CustomChatAddMore.this.getMListenerListenerCustomChatAddMore().clickTemplate();
         }
      });
      ((TextView)this.findViewById(com.project.R.id.chatBottomPreviousPhoto)).setOnClickListener(new OnClickListener() {
         public final void onClick(View view) {
            CustomChatAddMore.this.getMListenerListenerCustomChatAddMore().clickGallery();
         }
      });
   }

   @NotNull
   public final ListenerCustomChatAddMore getMListenerListenerCustomChatAddMore() {
      return this.mListenerListenerCustomChatAddMore;
   }

   public final void setMListenerListenerCustomChatAddMore(@NotNull ListenerCustomChatAddMore mListenerListenerCustomChatAddMore) {
      this.mListenerListenerCustomChatAddMore = mListenerListenerCustomChatAddMore;
   }

   /**
    * Tap callbacks; each is called on the UI thread from the click handlers, once per tap.
    */
   public static interface ListenerCustomChatAddMore {
      void clickTemplate();

      void clickGallery();
   }
}
