/*
 * Drives the hold-to-record strip of the chat input. Pressing the record button resets and shows
 * the recording panel and hands the gesture to a listener, moves are forwarded, and releasing or
 * cancelling hides the panel, restores the labels and reports the release. The listener and the
 * bottom-bar wrapper are public fields that must be set before the user touches the strip, since
 * the handlers use them without checks. A per-gesture flag set on press lets a press rejected for
 * missing storage swallow the rest of that gesture. The side buttons switch back to the text view
 * or ask the listener to add audio or an emoticon.
 */
package com.project.ui.screens.chat.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.project.R;
import com.project.ui.screens.chat.audio.AudioRecordViewCustom;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.jvm.internal.Intrinsics;
import unnamed.KeyboardHelper;
import androidx.core.content.ContextCompat;

public final class CustomChatSendAudioView extends RelativeLayout {
   /**
    * Receives every recording and button event through the getter, so it must be assigned before
    * the first touch or tap.
    */
   public ListenerCustomChatSendAudio mListenerCustomChatSendAudio;
   /**
    * Only the cancel button uses it, to swap this audio strip for the text-message view.
    */
   public ButtomChatModelWrapper mbottomChatModelWrap;
   /**
    * Decided afresh on each press; stays false for the rest of a gesture whose press found no SD
    * card, so that gesture's move, release and cancel events are consumed without reaching the
    * listener.
    */
   private boolean isTouchRecordAllowed = true;

   /**
    * Resets the recording panel before a new take: shows the panel with the drag-to-delete hint,
    * sets the timer text to 0:0 and clears the waveform, invalidating it so the empty state is
    * redrawn, and only then asks the listener to start recording, so recording begins with the
    * panel already reset.
    */
   private final void showRecordView() {
      this.changeTextMove(true);
      ((CustomChatSendAudioView)this.findViewById(com.project.R.id.customSendAudio)).setVisibility(VISIBLE);
      ((RelativeLayout)this.findViewById(com.project.R.id.layoutRecord)).setVisibility(VISIBLE);
      ((TextView)this.findViewById(com.project.R.id.timeRecorded)).setText("0:0");
      ((AudioRecordViewCustom)this.findViewById(com.project.R.id.viewRecord)).clear();
      ((AudioRecordViewCustom)this.findViewById(com.project.R.id.viewRecord)).invalidate();
      this.getMListenerCustomChatSendAudio().startRecord();
   }

   /**
    * Sets hint text, icon and button label for the two recording states; both branches use the
    * same white text colour and dustbin icon and differ only in their strings. true gives the
    * drag-to-delete hint with a release-to-send button, false the release-to-delete hint and
    * label.
    */
   public final void changeTextMove(boolean showDragHint) {
      if (showDragHint) {
         ((TextView)this.findViewById(com.project.R.id.messageRecord)).setText(this.getContext().getString(R.string.recorder_drag_to_delete));
         TextView messageView = (TextView)this.findViewById(com.project.R.id.messageRecord);
         Context context = this.getContext();
         // ContextCompat resolves the colour resource in a way that works on older API levels as
         // well as newer ones.
         messageView.setTextColor(ContextCompat.getColor(context, R.color.white));
         ((ImageView)this.findViewById(com.project.R.id.imgRecycle)).setImageResource(R.mipmap.ic_dustbox);
         ((Button)this.findViewById(com.project.R.id.btnRecord)).setText(this.getContext().getString(R.string.recorder_release_to_send));
      } else {
         ((TextView)this.findViewById(com.project.R.id.messageRecord)).setText(this.getContext().getString(R.string.recorder_release_to_delete));
         TextView messageView = (TextView)this.findViewById(com.project.R.id.messageRecord);
         Context context = this.getContext();
         messageView.setTextColor(ContextCompat.getColor(context, R.color.white));
         ((ImageView)this.findViewById(com.project.R.id.imgRecycle)).setImageResource(R.mipmap.ic_dustbox);
         ((Button)this.findViewById(com.project.R.id.btnRecord)).setText(this.getContext().getString(R.string.recorder_release_to_delete));
      }

   }

   @NotNull
   public final ListenerCustomChatSendAudio getMListenerCustomChatSendAudio() {
      return this.mListenerCustomChatSendAudio;
   }

   @NotNull
   public final ButtomChatModelWrapper getMbottomChatModelWrap() {
      return this.mbottomChatModelWrap;
   }

   public final void setMListenerCustomChatSendAudio(@NotNull ListenerCustomChatSendAudio mListenerCustomChatSendAudio) {
      this.mListenerCustomChatSendAudio = mListenerCustomChatSendAudio;
   }

   public final void setMbottomChatModelWrap(@NotNull ButtomChatModelWrapper mbottomChatModelWrap) {
      this.mbottomChatModelWrap = mbottomChatModelWrap;
   }

   /**
    * Inflates the audio layout into this view and then looks its children up by id, so the layout
    * must contain the record, cancel, add-audio and emoticon controls or the lookups return null
    * and the registrations fail.
    */
   public CustomChatSendAudioView(@Nullable Context context) {
      super(context);
      LayoutInflater.from(this.getContext()).inflate(R.layout.layout_chat_audio, this, true);
      ((Button)this.findViewById(com.project.R.id.btnRecord)).setOnTouchListener(new OnTouchListener() {
         public final boolean onTouch(View view, MotionEvent event) {
            // Acts only when the touched view is the record button; any other view falls straight
            // through to return false.
            if (Intrinsics.areEqual(view, (Button)CustomChatSendAudioView.this.findViewById(com.project.R.id.btnRecord))) {
               event.getY();
               // Masking with 255 keeps the action code and drops the pointer index: 0 is down, 1
               // up, 2 move and 3 cancel.
               switch(event.getAction() & 255) {
               case 0:
                  // Reset on every press so one failed press does not block the presses that
                  // follow.
                  CustomChatSendAudioView.this.isTouchRecordAllowed = true;
                  if (!KeyboardHelper.Companion.sdCardAvailable()) {
                     CustomChatSendAudioView.this.isTouchRecordAllowed = false;
                     Toast.makeText(CustomChatSendAudioView.this.getContext(), R.string.must_have_sdcard_to_record, Toast.LENGTH_LONG).show();
                     // Returning true claims the gesture, so its later events still arrive here
                     // and are consumed by the flag checks below without reaching the listener.
                     return true;
                  }

                  // This down sequence runs only when recording is allowed. It stops
                  // playback, clears status and disables the other record UI, then starts the
                  // recorder, refreshes the list and finally calls touchDown.
                  CustomChatSendAudioView.this.getMListenerCustomChatSendAudio().onStopAudio();
                  CustomChatSendAudioView.this.getMListenerCustomChatSendAudio().clearStatusAudio();
                  CustomChatSendAudioView.this.getMListenerCustomChatSendAudio().enableUIRecordCustom(false);
                  CustomChatSendAudioView.this.showRecordView();
                  CustomChatSendAudioView.this.getMListenerCustomChatSendAudio().notifyDataSetChanged();
                  CustomChatSendAudioView.this.getMListenerCustomChatSendAudio().touchDown(view, event);
                  break;
               case 3:
               // Release and cancel take the same path; the list is refreshed before the panel
               // closes, and touchUp is the last call.
               case 1:
                  if (!CustomChatSendAudioView.this.isTouchRecordAllowed) {
                     return true;
                  }

                  // Runs for every allowed release, whether or not the panel is still showing.
                  CustomChatSendAudioView.this.getMListenerCustomChatSendAudio().enableUIRecordCustom(true);
                  CustomChatSendAudioView.this.getMListenerCustomChatSendAudio().notifyDataSetChanged();
                  // Hides the panel only if a press showed it, switching its hint back to the
                  // release-to-delete text.
                  if (((RelativeLayout)CustomChatSendAudioView.this.findViewById(com.project.R.id.layoutRecord)).getVisibility() == VISIBLE) {
                     ((RelativeLayout)CustomChatSendAudioView.this.findViewById(com.project.R.id.layoutRecord)).setVisibility(GONE);
                     // changeTextMove(false) sets the button to release-to-delete, but the next
                     // statement sets it back, so after any allowed release the button reads
                     // release-to-send.
                     CustomChatSendAudioView.this.changeTextMove(false);
                  }

                  ((Button)CustomChatSendAudioView.this.findViewById(com.project.R.id.btnRecord)).setText(CustomChatSendAudioView.this.getContext().getString(R.string.recorder_release_to_send));
                  // The scroll request comes before touchUp, so it is already recorded when the
                  // listener handles the release.
                  CustomChatSendAudioView.this.getMListenerCustomChatSendAudio().setNeedToScroll();
                  CustomChatSendAudioView.this.getMListenerCustomChatSendAudio().touchUp(view, event);
                  break;
               case 2:
                  if (!CustomChatSendAudioView.this.isTouchRecordAllowed) {
                     return true;
                  }

                  // Moves are forwarded raw; this view does nothing with the coordinates itself.
                  CustomChatSendAudioView.this.getMListenerCustomChatSendAudio().touchMove(view, event);
               }
            }

            // Not consuming the event lets the button's own touch handling run too, which keeps
            // its pressed state and delivery of the gesture's later events.
            return false;
         }
      });
      ((ImageView)this.findViewById(com.project.R.id.btnCancelRecord)).setOnClickListener(new OnClickListener() {
         public final void onClick(View view) {
            // Leaves audio mode by showing the text-message view and hiding the audio view held by
            // the wrapper; it calls nothing on the listener, so no recording callback is raised
            // here.
            CustomChatSendAudioView.this.getMbottomChatModelWrap().getMCustomChatSendMessageView().setVisibility(VISIBLE);
            CustomChatSendAudioView.this.getMbottomChatModelWrap().getMCustomChatSendAudioView().setVisibility(GONE);
         }
      });
      ((ImageView)this.findViewById(com.project.R.id.btnAddAudio)).setOnClickListener(new OnClickListener() {
         public final void onClick(View view) {
            // The add-audio and emoticon buttons only forward the tap; what gets added is decided
            // by the listener.
            CustomChatSendAudioView.this.getMListenerCustomChatSendAudio().addAudio();
         }
      });
      ((ImageView)this.findViewById(com.project.R.id.btnEmoticonAudio)).setOnClickListener(new OnClickListener() {
         public final void onClick(View view) {
            CustomChatSendAudioView.this.getMListenerCustomChatSendAudio().addMoticonAudio();
         }
      });
   }

   /**
    * Same inflation and handlers as the one-argument constructor, with attrs passed on to
    * RelativeLayout.
    */
   public CustomChatSendAudioView(@Nullable Context context, @Nullable AttributeSet attrs) {
      super(context, attrs);
      LayoutInflater.from(this.getContext()).inflate(R.layout.layout_chat_audio, this, true);
      ((Button)this.findViewById(com.project.R.id.btnRecord)).setOnTouchListener(new OnTouchListener() {
         public final boolean onTouch(View view, MotionEvent event) {
            if (Intrinsics.areEqual(view, (Button)CustomChatSendAudioView.this.findViewById(com.project.R.id.btnRecord))) {
               event.getY();
               switch(event.getAction() & 255) {
               case 0:
                  CustomChatSendAudioView.this.isTouchRecordAllowed = true;
                  // Same storage check as in the first constructor: a press without an SD card
                  // shows a long toast and marks the whole gesture as disallowed.
                  if (!KeyboardHelper.Companion.sdCardAvailable()) {
                     CustomChatSendAudioView.this.isTouchRecordAllowed = false;
                     Toast.makeText(CustomChatSendAudioView.this.getContext(), R.string.must_have_sdcard_to_record, Toast.LENGTH_LONG).show();
                     return true;
                  }

                  CustomChatSendAudioView.this.getMListenerCustomChatSendAudio().onStopAudio();
                  CustomChatSendAudioView.this.getMListenerCustomChatSendAudio().clearStatusAudio();
                  CustomChatSendAudioView.this.getMListenerCustomChatSendAudio().enableUIRecordCustom(false);
                  CustomChatSendAudioView.this.showRecordView();
                  CustomChatSendAudioView.this.getMListenerCustomChatSendAudio().notifyDataSetChanged();
                  CustomChatSendAudioView.this.getMListenerCustomChatSendAudio().touchDown(view, event);
                  break;
               case 3:
               case 1:
                  if (!CustomChatSendAudioView.this.isTouchRecordAllowed) {
                     return true;
                  }

                  CustomChatSendAudioView.this.getMListenerCustomChatSendAudio().enableUIRecordCustom(true);
                  CustomChatSendAudioView.this.getMListenerCustomChatSendAudio().notifyDataSetChanged();
                  if (((RelativeLayout)CustomChatSendAudioView.this.findViewById(com.project.R.id.layoutRecord)).getVisibility() == VISIBLE) {
                     ((RelativeLayout)CustomChatSendAudioView.this.findViewById(com.project.R.id.layoutRecord)).setVisibility(GONE);
                     CustomChatSendAudioView.this.changeTextMove(false);
                  }

                  ((Button)CustomChatSendAudioView.this.findViewById(com.project.R.id.btnRecord)).setText(CustomChatSendAudioView.this.getContext().getString(R.string.recorder_release_to_send));
                  CustomChatSendAudioView.this.getMListenerCustomChatSendAudio().setNeedToScroll();
                  CustomChatSendAudioView.this.getMListenerCustomChatSendAudio().touchUp(view, event);
                  break;
               case 2:
                  if (!CustomChatSendAudioView.this.isTouchRecordAllowed) {
                     return true;
                  }

                  CustomChatSendAudioView.this.getMListenerCustomChatSendAudio().touchMove(view, event);
               }
            }

            return false;
         }
      });
      ((ImageView)this.findViewById(com.project.R.id.btnCancelRecord)).setOnClickListener(new OnClickListener() {
         public final void onClick(View view) {
            CustomChatSendAudioView.this.getMbottomChatModelWrap().getMCustomChatSendMessageView().setVisibility(VISIBLE);
            CustomChatSendAudioView.this.getMbottomChatModelWrap().getMCustomChatSendAudioView().setVisibility(GONE);
         }
      });
      ((ImageView)this.findViewById(com.project.R.id.btnAddAudio)).setOnClickListener(new OnClickListener() {
         public final void onClick(View view) {
            CustomChatSendAudioView.this.getMListenerCustomChatSendAudio().addAudio();
         }
      });
      ((ImageView)this.findViewById(com.project.R.id.btnEmoticonAudio)).setOnClickListener(new OnClickListener() {
         public final void onClick(View view) {
            CustomChatSendAudioView.this.getMListenerCustomChatSendAudio().addMoticonAudio();
         }
      });
   }

   /**
    * Also identical in behaviour, with the default style attribute passed on; any change to the
    * touch or click handling has to be repeated in all three constructors.
    */
   public CustomChatSendAudioView(@Nullable Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
      super(context, attrs, defStyleAttr);
      LayoutInflater.from(this.getContext()).inflate(R.layout.layout_chat_audio, this, true);
      ((Button)this.findViewById(com.project.R.id.btnRecord)).setOnTouchListener(new OnTouchListener() {
         public final boolean onTouch(View view, MotionEvent event) {
            if (Intrinsics.areEqual(view, (Button)CustomChatSendAudioView.this.findViewById(com.project.R.id.btnRecord))) {
               event.getY();
               switch(event.getAction() & 255) {
               case 0:
                  CustomChatSendAudioView.this.isTouchRecordAllowed = true;
                  if (!KeyboardHelper.Companion.sdCardAvailable()) {
                     CustomChatSendAudioView.this.isTouchRecordAllowed = false;
                     Toast.makeText(CustomChatSendAudioView.this.getContext(), R.string.must_have_sdcard_to_record, Toast.LENGTH_LONG).show();
                     return true;
                  }

                  CustomChatSendAudioView.this.getMListenerCustomChatSendAudio().onStopAudio();
                  CustomChatSendAudioView.this.getMListenerCustomChatSendAudio().clearStatusAudio();
                  CustomChatSendAudioView.this.getMListenerCustomChatSendAudio().enableUIRecordCustom(false);
                  CustomChatSendAudioView.this.showRecordView();
                  CustomChatSendAudioView.this.getMListenerCustomChatSendAudio().notifyDataSetChanged();
                  CustomChatSendAudioView.this.getMListenerCustomChatSendAudio().touchDown(view, event);
                  break;
               case 3:
               case 1:
                  if (!CustomChatSendAudioView.this.isTouchRecordAllowed) {
                     return true;
                  }

                  CustomChatSendAudioView.this.getMListenerCustomChatSendAudio().enableUIRecordCustom(true);
                  CustomChatSendAudioView.this.getMListenerCustomChatSendAudio().notifyDataSetChanged();
                  if (((RelativeLayout)CustomChatSendAudioView.this.findViewById(com.project.R.id.layoutRecord)).getVisibility() == VISIBLE) {
                     ((RelativeLayout)CustomChatSendAudioView.this.findViewById(com.project.R.id.layoutRecord)).setVisibility(GONE);
                     CustomChatSendAudioView.this.changeTextMove(false);
                  }

                  ((Button)CustomChatSendAudioView.this.findViewById(com.project.R.id.btnRecord)).setText(CustomChatSendAudioView.this.getContext().getString(R.string.recorder_release_to_send));
                  CustomChatSendAudioView.this.getMListenerCustomChatSendAudio().setNeedToScroll();
                  CustomChatSendAudioView.this.getMListenerCustomChatSendAudio().touchUp(view, event);
                  break;
               case 2:
                  if (!CustomChatSendAudioView.this.isTouchRecordAllowed) {
                     return true;
                  }

                  CustomChatSendAudioView.this.getMListenerCustomChatSendAudio().touchMove(view, event);
               }
            }

            return false;
         }
      });
      ((ImageView)this.findViewById(com.project.R.id.btnCancelRecord)).setOnClickListener(new OnClickListener() {
         public final void onClick(View view) {
            CustomChatSendAudioView.this.getMbottomChatModelWrap().getMCustomChatSendMessageView().setVisibility(VISIBLE);
            CustomChatSendAudioView.this.getMbottomChatModelWrap().getMCustomChatSendAudioView().setVisibility(GONE);
         }
      });
      ((ImageView)this.findViewById(com.project.R.id.btnAddAudio)).setOnClickListener(new OnClickListener() {
         public final void onClick(View view) {
            CustomChatSendAudioView.this.getMListenerCustomChatSendAudio().addAudio();
         }
      });
      ((ImageView)this.findViewById(com.project.R.id.btnEmoticonAudio)).setOnClickListener(new OnClickListener() {
         public final void onClick(View view) {
            CustomChatSendAudioView.this.getMListenerCustomChatSendAudio().addMoticonAudio();
         }
      });
   }

   /**
    * Callbacks raised by this view in a fixed order per allowed gesture: on press touchDown comes
    * last, on release or cancel touchUp comes last, and moves arrive in between through touchMove.
    */
   public interface ListenerCustomChatSendAudio {
      /**
       * Gets the view and event exactly as received; this and touchMove and touchUp are never
       * called for a gesture rejected on press.
       */
      void touchDown(@NotNull View view, @NotNull MotionEvent event);

      void touchMove(@NotNull View view, @NotNull MotionEvent event);

      void touchUp(@NotNull View view, @NotNull MotionEvent event);

      /**
       * This and clearStatusAudio run at the start of every allowed press, before any record UI
       * changes.
       */
      void onStopAudio();

      void clearStatusAudio();

      /**
       * Called on every allowed release or cancel, just before touchUp.
       */
      void setNeedToScroll();

      /**
       * false while a press is recording and true again on release. A disallowed gesture gets
       * neither call from this view.
       */
      void enableUIRecordCustom(boolean enabled);

      /**
       * Called from within the press sequence, after the panel has been reset and before
       * notifyDataSetChanged and touchDown.
       */
      void startRecord();

      /**
       * Called twice per allowed gesture: on press after startRecord, and on release right after
       * the record UI is re-enabled.
       */
      void notifyDataSetChanged();

      void addAudio();

      /**
       * Raised only by the emoticon button beside the record control, never by the touch handling.
       */
      void addMoticonAudio();
   }
}
