/*
 * Shows a full-screen, non-cancelable age confirmation dialog whose title is built from
 * caller-supplied text, and routes its three buttons to three caller-supplied callbacks. All setup
 * happens in the constructor, so the dialog is ready to show as soon as it is built. The setters
 * swap callbacks after construction, and onClick reads the fields at click time, so a swap applies
 * from the next click.
 */
package com.project.ui.screens.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.project.R;

import org.jetbrains.annotations.NotNull;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Using for show dialog
 * Confirmation age
 */
public final class AgeConfirmationDialog extends Dialog implements View.OnClickListener {
    @NotNull
    private Function0<Unit> onVerifiedAge;
    @NotNull
    private Function0<Unit> onCancel;
    @NotNull
    private Function0<Unit> onChooseImage;
    @NotNull
    private final String messageTypeConfirm;

    public AgeConfirmationDialog(@NotNull Context context, @NotNull Function0<Unit> onVerifiedAge,
            @NotNull Function0<Unit> onCancel, @NotNull Function0<Unit> onChooseImage,
            @NotNull String messageTypeConfirm) {
        super(context, R.style.full_screen_dialog);
        this.onVerifiedAge = onVerifiedAge;
        this.onCancel = onCancel;
        this.onChooseImage = onChooseImage;
        this.messageTypeConfirm = messageTypeConfirm;

        // The no-title request has to come before setContentView below, because Android rejects
        // window feature requests once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawableResource(android.R.color.transparent);
        }
        Window layoutWindow = getWindow();
        if (layoutWindow != null) {
            layoutWindow.setLayout(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        }
        // With both flags off, back presses and outside touches do nothing, so the three buttons
        // are the only way to act on the dialog.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        setContentView(R.layout.dialog_age_confirmation);
        // The title is the caller's messageTypeConfirm followed by a fixed suffix, with a space
        // between them.
        String title = messageTypeConfirm + " を撮影してください";
        ((TextView) findViewById(R.id.titlePopupConfimVeryfyAge)).setText(title);

        ((TextView) findViewById(R.id.btnVerifyAge)).setOnClickListener(this);
        ((TextView) findViewById(R.id.btnCancel)).setOnClickListener(this);
        ((TextView) findViewById(R.id.btnChooseFromFolder)).setOnClickListener(this);
    }

    @NotNull
    public final String getMessageTypeConfirm() {
        return messageTypeConfirm;
    }

    @NotNull
    public final Function0<Unit> getOnCancel() {
        return onCancel;
    }

    @NotNull
    public final Function0<Unit> getOnChooseImage() {
        return onChooseImage;
    }

    @NotNull
    public final Function0<Unit> getOnVerifiedAge() {
        return onVerifiedAge;
    }

    @Override
    public void onClick(@NotNull View view) {
        int id = view.getId();
        if (id == com.popo.popo.R.id.btnVerifyAge) {
            // Dismissal comes before the callback, so the callback runs with the dialog already
            // being closed.
            dismiss();
            onVerifiedAge.invoke();
        } else if (id == com.popo.popo.R.id.btnCancel) {
            dismiss();
            onCancel.invoke();
        } else if (id == com.popo.popo.R.id.btnChooseFromFolder) {
            // Unlike the other two buttons, choose-from-folder does not dismiss, so the dialog is
            // still showing after onChooseImage runs.
            onChooseImage.invoke();
        }
    }

    public final void setOnCancel(@NotNull Function0<Unit> onCancel) {
        this.onCancel = onCancel;
    }

    public final void setOnChooseImage(@NotNull Function0<Unit> onChooseImage) {
        this.onChooseImage = onChooseImage;
    }

    public final void setOnVerifiedAge(@NotNull Function0<Unit> onVerifiedAge) {
        this.onVerifiedAge = onVerifiedAge;
    }
}
