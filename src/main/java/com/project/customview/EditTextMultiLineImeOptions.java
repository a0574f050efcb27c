/*
 * An EditText that rewrites the editor options it hands to the input method, so most action keys
 * read as "done" and the enter action is not suppressed. It also passes every key event it sees
 * before the input method to an optional listener, which runs before normal handling.
 */
package com.project.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.EditText;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class EditTextMultiLineImeOptions extends EditText {
    @Nullable
    private OnClickIme onClickIme;

    public EditTextMultiLineImeOptions(@NotNull Context context) {
        super(context);
    }

    @Nullable
    public final OnClickIme getOnClickIme() {
        return this.onClickIme;
    }

    @NotNull
    @Override
    public InputConnection onCreateInputConnection(@NotNull EditorInfo outAttrs)  {
        InputConnection connection = super.onCreateInputConnection(outAttrs);
        // Replace the current IME action with "done" so multi-line input still shows it
        int imeActions = outAttrs.imeOptions & 255;
        if ((imeActions & 6) != 0) {
            // XOR with the extracted bits clears only the low action byte and leaves the flags
            // above it untouched.
            outAttrs.imeOptions ^= imeActions;
            outAttrs.imeOptions |= 6;
        }

        // Clear the "no enter action" flag
        if ((outAttrs.imeOptions & 1073741824) != 0) {
            // The constant is the bitwise complement of that flag, so the AND clears just that
            // bit.
            outAttrs.imeOptions &= -1073741825;
        }

        return connection;
    }

    @Override
    public boolean onKeyPreIme(int keyCode, @NotNull KeyEvent event) {
        if (this.onClickIme != null) {
            OnClickIme listener = this.onClickIme;
            // The listener's work does not affect the outcome; super still decides whether the
            // event is consumed.
            listener.onClickKey(keyCode, event);
        }
        return super.onKeyPreIme(keyCode, event);
    }

    public final void setOnClickIme(@Nullable OnClickIme onClickIme) {
        this.onClickIme = onClickIme;
    }

    public EditTextMultiLineImeOptions(@NotNull Context context, @NotNull AttributeSet attrs) {
        super(context, attrs);
    }

    public EditTextMultiLineImeOptions(@NotNull Context context, @NotNull AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public interface OnClickIme {
        void onClickKey(int keyCode, @NotNull KeyEvent event);
    }

}
