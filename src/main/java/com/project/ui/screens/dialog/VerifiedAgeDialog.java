/*
 * A two-button age verification dialog that sets up its window and content in onCreate rather than
 * in the constructor, so nothing is inflated until the dialog is first created for showing. Each
 * button dismisses the dialog and then runs its callback. The setters replace callbacks, and the
 * change takes effect on the next click.
 */
package com.project.ui.screens.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.popo.popo.R;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class VerifiedAgeDialog extends Dialog implements View.OnClickListener {
    @NotNull
    private Function0<Unit> onVerifiedAge;
    @NotNull
    private Function0<Unit> onCancel;

    public VerifiedAgeDialog(@NotNull Context context, @NotNull Function0<Unit> onVerifiedAge,
            @NotNull Function0<Unit> onCancel) {
        // Uses the context's default dialog theme and leaves the cancelable flags unchanged, so a
        // back press can still cancel the dialog without calling either callback.
        super(context);
        this.onVerifiedAge = onVerifiedAge;
        this.onCancel = onCancel;
    }

    @NotNull
    public final Function0<Unit> getOnCancel() {
        return onCancel;
    }

    @NotNull
    public final Function0<Unit> getOnVerifiedAge() {
        return onVerifiedAge;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DisplayMetrics metrics = getContext().getResources().getDisplayMetrics();
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Set custom color for window
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawableResource(android.R.color.transparent);
        }
        // The window is first sized to the display's pixel width and height, but the MATCH_PARENT
        // setLayout below runs later and replaces that size.
        lp.width = metrics.widthPixels;
        lp.height = metrics.heightPixels;
        Window sizedWindow = getWindow();
        if (sizedWindow != null) {
            sizedWindow.setLayout(lp.width, lp.height);
        }

        // Resize to match parent
        Window fullWindow = getWindow();
        if (fullWindow != null) {
            fullWindow.setLayout(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        }

        // The feature request still comes before setContentView, as Android requires.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(com.project.R.layout.dialog_verified_age);

        ((TextView) findViewById(com.project.R.id.btnVerifyAge)).setOnClickListener(this);
        ((TextView) findViewById(com.project.R.id.btnCancel)).setOnClickListener(this);
    }

    @Override
    public void onClick(@NotNull View view) {
        int id = view.getId();
        // Both buttons dismiss first and then invoke their own callback.
        if (id == R.id.btnVerifyAge) {
            dismiss();
            onVerifiedAge.invoke();
        } else if (id == R.id.btnCancel) {
            dismiss();
            onCancel.invoke();
        }
    }

    public final void setOnCancel(@NotNull Function0<Unit> onCancel) {
        this.onCancel = onCancel;
    }

    public final void setOnVerifiedAge(@NotNull Function0<Unit> onVerifiedAge) {
        this.onVerifiedAge = onVerifiedAge;
    }
}
