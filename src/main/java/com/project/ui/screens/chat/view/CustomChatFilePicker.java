/*
 * Container that inflates the chat file-picker layout into itself and nothing more: it adds no
 * listeners, fields or logic in any of its three constructors, so handling for the picker's
 * children must be attached from outside after construction.
 */
package com.project.ui.screens.chat.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.project.R;

import org.jetbrains.annotations.Nullable;

public final class CustomChatFilePicker extends RelativeLayout {
   public CustomChatFilePicker(@Nullable Context context) {
      super(context);
      LayoutInflater.from(this.getContext()).inflate(R.layout.layout_file_picker_chat, this, true);
   }

   public CustomChatFilePicker(@Nullable Context context, @Nullable AttributeSet attrs) {
      super(context, attrs);
      LayoutInflater.from(this.getContext()).inflate(R.layout.layout_file_picker_chat, this, true);
   }

   public CustomChatFilePicker(@Nullable Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
      super(context, attrs, defStyleAttr);
      LayoutInflater.from(this.getContext()).inflate(R.layout.layout_file_picker_chat, this, true);
   }
}
