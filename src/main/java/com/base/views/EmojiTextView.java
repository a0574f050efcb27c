/*
 * A TextView that shows a chat message. The text is first parsed by ChatUtils into a
 * MessageContent, whose type decides the output: stickers and locations get fixed strings, and
 * everything else is rendered as HTML. Image tags in that HTML are resolved by the inner getter as
 * drawable resources from the app package, shown at 80% of their intrinsic size.
 */
package com.base.views;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.project.R;
import com.project.ui.screens.chat.ChatUtils;

import java.util.LinkedHashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.jvm.internal.Intrinsics;
import unnamed.StringUtils;

public final class EmojiTextView extends TextView {
   @NotNull
   public final DrawableImageGetter imageGetter = new DrawableImageGetter();
   @NotNull
   public Map<Integer, View> viewMap = new LinkedHashMap<>();

   public final void renderMessage(@NotNull String text, boolean testNewLine) {
      Intrinsics.checkNotNullParameter(text, "text");
      MessageContent content = new MessageContent();
      // parseMessage fills content, and only its type is used here; the original text is what gets
      // rendered.
      ChatUtils.INSTANCE.parseMessage(text, content);
      MessageContent.MessageContentType type = content.type;
      if(type == MessageContent.MessageContentType.MSG_CONTENT_TYPE_STICKER) {
         this.setText(R.string.sticker);
      } else if(type == MessageContent.MessageContentType.MSG_CONTENT_TYPE_LOCATION) {
         this.setText(R.string.chat_item_share_a_location);
      } else {
         // HTML parsing collapses raw newlines into spaces, so they are turned into <br/> to keep
         // line breaks.
         if(testNewLine) {
            text = StringUtils.replace(text, "\n", "<br/>", false, 4, (Object)null);
         }

         // With no tag handler, unknown tags are dropped, and only img sources reach the image
         // getter.
         this.setText(Html.fromHtml(text, this.imageGetter, (Html.TagHandler)null));
      }

   }

   public final void setEmojiText(@NotNull String text) {
      Intrinsics.checkNotNullParameter(text, "text");
      // Newlines are not converted on this path, so a "\n" in the text is shown as a space.
      this.renderMessage(text, false);
   }

   public EmojiTextView(@NotNull Context context, @NotNull AttributeSet attrs) {
      super(context, attrs);
      Intrinsics.checkNotNullParameter(context, "context");
      Intrinsics.checkNotNullParameter(attrs, "attrs");
      // The padding is in pixels and applies between the text and any compound drawables; each
      // constructor sets the same value.
      this.setCompoundDrawablePadding(5);
   }

   public EmojiTextView(@NotNull Context context, @NotNull AttributeSet attrs, int defStyleAttr) {
      super(context, attrs, defStyleAttr);
      Intrinsics.checkNotNullParameter(context, "context");
      Intrinsics.checkNotNullParameter(attrs, "attrs");
      this.setCompoundDrawablePadding(5);
   }

   public EmojiTextView(@NotNull Context context) {
      super(context);
      Intrinsics.checkNotNullParameter(context, "context");
      this.setCompoundDrawablePadding(5);
   }

   // Resolves image sources as drawable resource names, scaled to 80%.
   private final class DrawableImageGetter implements Html.ImageGetter {
      @Override
      @NotNull
      public Drawable getDrawable(@Nullable String name) {
         Drawable empty;
         if(name == null) {
            empty = this.createEmptyDrawable();
         } else {
            // getIdentifier returns 0 when no drawable of that name exists in this package, and
            // that case falls through to the empty drawable.
            int resId = EmojiTextView.this.getResources().getIdentifier(name, "drawable", EmojiTextView.this.getContext().getPackageName());
            if(resId == 0) {
               empty = this.createEmptyDrawable();
            } else {
               empty = EmojiTextView.this.getResources().getDrawable(resId);
               if(empty != null) {
                  // Html sizes an image by its bounds, so a drawable of 40 x 40 becomes 32 x 32;
                  // the casts truncate fractions.
                  empty.setBounds(0, 0, (int)(empty.getIntrinsicWidth() * 0.8), (int)(empty.getIntrinsicHeight() * 0.8));
               } else {
                  empty = this.createEmptyDrawable();
               }
            }
         }

         return empty;
      }

      @NotNull
      public final Drawable createEmptyDrawable() {
         // A transparent drawable with empty bounds takes no room, so a missing image leaves no
         // visible gap.
         return (Drawable)(new ColorDrawable(0));
      }
   }
}
