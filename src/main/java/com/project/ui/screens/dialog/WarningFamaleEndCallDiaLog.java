/*
 * Shows a non-cancelable warning with a title, a body text and a confirmation checkbox, and closes
 * only when its close button is pressed with the checkbox ticked. onCreateView drops the title
 * bar, blocks cancelling and inflates the layout. onViewCreated then makes the window background
 * transparent and calls initView to fill in the texts and wire the button. An optional
 * ListenerClose is notified just before dismissal, and the Companion supplies the no-argument
 * factory and a tag constant.
 */
package com.project.ui.screens.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.project.R;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import androidx.fragment.app.DialogFragment;

public final class WarningFamaleEndCallDiaLog extends DialogFragment {
    @NotNull
    public static final Companion Companion = new Companion();
    @NotNull
    public static final String TAG_DIALOG_WARNING_FAMALE_END_CALL = "TAG_DIALOG_WARNING_FAMALE_END_CALL";
    @Nullable
    private ListenerClose listenner;

    public WarningFamaleEndCallDiaLog() {
        super();
    }

    /**
     * initView looks views up through getView() rather than its parameter, so it depends on the
     * fragment's view already being set, as it is when called from onViewCreated.
     */
    public final void initView(@NotNull View view) {
        ((TextView) getView().findViewById(R.id.tvTitleWarningFemale))
                .setText(getResources().getText(R.string.title_dialog_warning_famale_end_call));
        ((CheckBox) getView().findViewById(R.id.chbConfirmFemale))
                .setText(getResources().getText(R.string.checkbox_confirm_dialog_warning_famale_end_call));
        ((TextView) getView().findViewById(R.id.tvContentWarningFemale))
                .setText(getResources().getText(R.string.content_dialog_warning_famale_end_call));
        ((CheckBox) getView().findViewById(R.id.chbConfirmFemale)).setChecked(false);
        ((Button) getView().findViewById(R.id.btnCloseFemale)).setOnClickListener(clicked -> {
            // Clicks while the box is unchecked are ignored, and the box is reset to unchecked
            // each time initView runs.
            if (((CheckBox) getView().findViewById(R.id.chbConfirmFemale)).isChecked()) {
                // The listener is optional; with none set, a valid press only dismisses the
                // dialog.
                ListenerClose listener = listenner;
                if (listener != null) {
                    listener.closeDialog();
                }
                dismiss();
            }
        });
    }

    /**
     * Returns true only while a dialog exists, is on screen, and the fragment is not being
     * removed, so a dialog in the middle of removal counts as not showing.
     */
    public final boolean isShowing() {
        Dialog dialog = getDialog();
        return dialog != null && dialog.isShowing() && !isRemoving();
    }

    @Override
    @Nullable
    public View onCreateView(@NotNull LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        Dialog dialog = getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();
            if (window != null) {
                window.requestFeature(Window.FEATURE_NO_TITLE);
            }
        }
        // The dialog is non-cancelable, so back presses and outside touches cannot close it; only
        // the close button with the box ticked can.
        setCancelable(false);
        View view = inflater.inflate(R.layout.dialog_warning_female_end_call, container, false);
        return view;
    }

    @Override
    public void onViewCreated(@NotNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Dialog dialog = getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();
            if (window != null) {
                window.setBackgroundDrawableResource(R.color.transparent);
            }
        }
        initView(view);
    }

    public final void setListenner(@NotNull ListenerClose listenner) {
        this.listenner = listenner;
    }

    public interface ListenerClose {
        void closeDialog();
    }

    @NotNull
    public static WarningFamaleEndCallDiaLog newInstance() {
        return Companion.newInstance();
    }

    public static final class Companion {
        private Companion() {
        }

        @NotNull
        public final String getTAG_DIALOG_WARNING_FAMALE_END_CALL() {
            return TAG_DIALOG_WARNING_FAMALE_END_CALL;
        }

        @NotNull
        public final WarningFamaleEndCallDiaLog newInstance() {
            return new WarningFamaleEndCallDiaLog();
        }
    }
}
