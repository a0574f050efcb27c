/*
 * Bottom chat input bar that inflates its own layout and turns its button clicks into calls on a
 * ListenerCustomChatSendMessageView set by the owner. setStateChatMsg switches the bar between
 * three layouts (normal, text editing and file picking) by toggling the visibility of its inflated
 * children and of panels reached through an optional ButtomChatModelWrapper.
 * updateCountSelectedFile, cancelFilePicker and the cancel button keep the selected-file badge and
 * the bar state in step, returning to the normal layout when the count falls to zero.
 */
package com.project.ui.screens.chat.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.caij.badge.BadgeTextView;
import com.project.R;
import com.project.prefers.UserPrefs;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class CustomChatSendMessageView extends RelativeLayout {
    /**
     * Click handlers call this without a null check, so it must be assigned before any button in
     * the bar can be clicked.
     */
    public ListenerCustomChatSendMessageView mListenerCustomChatSendMessageView;

    /**
     * Gives access to the audio, more, emoji sticker and file picker panels outside this view;
     * when it is null, setStateChatMsg skips those panels.
     */
    @Nullable
    private ButtomChatModelWrapper mbottomChatModelWrap;

    // States of the bottom chat bar, see setStateChatMsg
    public final int NORMAL = 1;
    public final int FOCUS_EDIT_TEXT = 2;
    /**
     * Private, but readable through getWHEN_PICK_FILE so callers can request the file-picking
     * layout.
     */
    private final int WHEN_PICK_FILE = 3;

    public CustomChatSendMessageView(@NotNull Context context) {
        this(context, null, 0);
    }

    public CustomChatSendMessageView(@NotNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomChatSendMessageView(@NotNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Attaches the inflated layout to this view, which registerListener and the emoticon
        // lookup below need because they find their controls by id.
        LayoutInflater.from(context).inflate(R.layout.chat_bottom_layout, this, true);
        // The emoticon button is hidden only when the prefs flag is Boolean.TRUE; a false or null
        // flag leaves it visible.
        registerListener();
        ((ImageView) findViewById(R.id.btnChatEmoticon)).setVisibility(
                Boolean.TRUE.equals(UserPrefs.Companion.get().isTurnOffVirtualGift()) ? View.GONE : View.VISIBLE);
    }

    @NotNull
    public final ListenerCustomChatSendMessageView getMListenerCustomChatSendMessageView() {
        return mListenerCustomChatSendMessageView;
    }

    public final void setMListenerCustomChatSendMessageView(@NotNull ListenerCustomChatSendMessageView mListenerCustomChatSendMessageView) {
        this.mListenerCustomChatSendMessageView = mListenerCustomChatSendMessageView;
    }

    @Nullable
    public final ButtomChatModelWrapper getMbottomChatModelWrap() {
        return mbottomChatModelWrap;
    }

    public final void setMbottomChatModelWrap(@Nullable ButtomChatModelWrapper mbottomChatModelWrap) {
        this.mbottomChatModelWrap = mbottomChatModelWrap;
    }

    public final int getNORMAL() {
        return NORMAL;
    }

    public final int getFOCUS_EDIT_TEXT() {
        return FOCUS_EDIT_TEXT;
    }

    public final int getWHEN_PICK_FILE() {
        return WHEN_PICK_FILE;
    }

    /**
     * Wires each control to one listener method; the handlers fetch the listener at click time, so
     * replacing it later redirects clicks.
     */
    private void registerListener() {
        ((ImageView) findViewById(R.id.btnChatAdd)).setOnClickListener(v ->
                getMListenerCustomChatSendMessageView().chatAdd());
        ((ImageView) findViewById(R.id.btnChatPicture)).setOnClickListener(v ->
                getMListenerCustomChatSendMessageView().picturePicker());
        ((ImageView) findViewById(R.id.btnChatMovie)).setOnClickListener(v ->
                getMListenerCustomChatSendMessageView().moviePicker());
        ((ImageView) findViewById(R.id.btnChatEmoticon)).setOnClickListener(v ->
                getMListenerCustomChatSendMessageView().giftPicker());

        ((ImageView) findViewById(R.id.btnAddEmoji)).setOnClickListener(v ->
                getMListenerCustomChatSendMessageView().emojiChat());

        ((ImageView) findViewById(R.id.btnHideKeyBroad)).setOnClickListener(v ->
                getMListenerCustomChatSendMessageView().hideKeyBroad());

        ((ImageView) findViewById(R.id.btnChatVoiceCall)).setOnClickListener(v ->
                getMListenerCustomChatSendMessageView().voidChat());

        ((Button) findViewById(R.id.btnSendChat)).setOnClickListener(v -> {
            EditText edtChatPopo = (EditText) findViewById(R.id.edtChatPopo);
            // Only an empty field is ignored; text of spaces alone, such as "  ", still reaches
            // sendChat.
            if (edtChatPopo.getText().toString().length() == 0) return;

            // Passes the EditText itself, leaving reading and clearing the text to the listener.
            getMListenerCustomChatSendMessageView().sendChat((EditText) findViewById(R.id.edtChatPopo));
        });

        ((ImageView) findViewById(R.id.imgCancelPicker)).setOnClickListener(v -> {
            ((BadgeTextView) findViewById(R.id.tvCountSelectFile)).setText("0");
            // Resets the badge and layout before telling the listener, the same steps as
            // cancelFilePicker followed by clearAllSelected.
            setStateChatMsg(NORMAL);
            getMListenerCustomChatSendMessageView().clearAllSelected();
        });

        ((LinearLayout) findViewById(R.id.llSendFile)).setOnClickListener(v ->
                getMListenerCustomChatSendMessageView().sendMutipleFile());
    }

    /**
     * Callbacks for the bar's controls; each click handler in registerListener calls one of these,
     * and sendChat is called only with non-empty text.
     */
    public interface ListenerCustomChatSendMessageView {
        void chatAdd();

        void picturePicker();

        void moviePicker();

        void giftPicker();

        void emojiChat();

        void hideKeyBroad();

        void showMoreInput();

        void voidChat();

        void sendChat(@NotNull EditText view);

        void sendMutipleFile();

        void clearAllSelected();
    }

    /**
     * A count of 0 falls back to the normal layout; any other value, such as 3, shows the picker
     * bar with the badge reading "3" and hides the text rows and the send button.
     */
    public final void updateCountSelectedFile(int count) {
        if (count == 0) {
            setStateChatMsg(NORMAL);
        } else {
            ((RelativeLayout) findViewById(R.id.rlPickFile)).setVisibility(View.VISIBLE);
            ((LinearLayout) findViewById(R.id.llFocusChat)).setVisibility(View.GONE);
            ((LinearLayout) findViewById(R.id.llLoseFocusChat)).setVisibility(View.GONE);
            ((LinearLayout) findViewById(R.id.handleChat)).setVisibility(View.GONE);
            ((Button) findViewById(R.id.btnSendChat)).setVisibility(View.GONE);
            ((BadgeTextView) findViewById(R.id.tvCountSelectFile)).setText(String.valueOf(count));
        }
    }

    /**
     * Unlike clearFilePicker, this also returns the bar to the normal layout; it does not notify
     * the listener.
     */
    public final void cancelFilePicker() {
        ((BadgeTextView) findViewById(R.id.tvCountSelectFile)).setText("0");
        setStateChatMsg(NORMAL);
    }

    /**
     * Resets only the badge text, leaving every visibility unchanged.
     */
    public final void clearFilePicker() {
        ((BadgeTextView) findViewById(R.id.tvCountSelectFile)).setText("0");
    }

    /**
     * Values other than the three state constants change nothing.
     */
    public final void setStateChatMsg(int state) {
        if (state == NORMAL) {
            ((LinearLayout) findViewById(R.id.llFocusChat)).setVisibility(View.GONE);
            ((LinearLayout) findViewById(R.id.llLoseFocusChat)).setVisibility(View.VISIBLE);
            CharSequence text = ((EditText) findViewById(R.id.edtChatPopo)).getText();
            // With an empty field the voice call button takes the send button's place; if the
            // field holds "hi", the send button shows and voice call is hidden.
            if (text.length() == 0) {
                ((Button) findViewById(R.id.btnSendChat)).setVisibility(View.GONE);
                ((ImageView) findViewById(R.id.btnChatVoiceCall)).setVisibility(View.VISIBLE);
            } else {
                ((Button) findViewById(R.id.btnSendChat)).setVisibility(View.VISIBLE);
                ((ImageView) findViewById(R.id.btnChatVoiceCall)).setVisibility(View.GONE);
            }
            ((RelativeLayout) findViewById(R.id.rlPickFile)).setVisibility(View.GONE);
            ((LinearLayout) findViewById(R.id.handleChat)).setVisibility(View.VISIBLE);
        } else if (state == FOCUS_EDIT_TEXT) {
            ((LinearLayout) findViewById(R.id.llFocusChat)).setVisibility(View.VISIBLE);
            ((LinearLayout) findViewById(R.id.llLoseFocusChat)).setVisibility(View.GONE);
            ((Button) findViewById(R.id.btnSendChat)).setVisibility(View.VISIBLE);
            ((ImageView) findViewById(R.id.btnChatVoiceCall)).setVisibility(View.INVISIBLE);
            ((RelativeLayout) findViewById(R.id.rlPickFile)).setVisibility(View.GONE);
            // The voice call button above is made INVISIBLE rather than GONE, so it keeps its
            // space while editing; the audio panel from the wrapper is hidden if present.
            CustomChatSendAudioView audioView = mbottomChatModelWrap != null
                    ? mbottomChatModelWrap.getMCustomChatSendAudioView() : null;
            if (audioView != null) {
                audioView.setVisibility(View.GONE);
            }
            ((LinearLayout) findViewById(R.id.handleChat)).setVisibility(View.VISIBLE);
        } else if (state == WHEN_PICK_FILE) {
            // This state leaves rlPickFile, handleChat and the send button as they were; it hides
            // the more and emoji sticker panels and shows the file picker.
            RelativeLayout chatMore = mbottomChatModelWrap != null
                    ? mbottomChatModelWrap.getMCustomChatmore() : null;
            if (chatMore != null) {
                chatMore.setVisibility(View.GONE);
            }
            ((LinearLayout) findViewById(R.id.llFocusChat)).setVisibility(View.GONE);
            ((LinearLayout) findViewById(R.id.llLoseFocusChat)).setVisibility(View.VISIBLE);
            RelativeLayout emojiStickerView = mbottomChatModelWrap != null
                    ? mbottomChatModelWrap.getMCustomEmoijStickerChatView() : null;
            if (emojiStickerView != null) {
                emojiStickerView.setVisibility(View.GONE);
            }
            View filePicker = mbottomChatModelWrap != null
                    ? mbottomChatModelWrap.getMCustomChatFilePicker() : null;
            if (filePicker != null) {
                filePicker.setVisibility(View.VISIBLE);
            }
        }
    }
}
