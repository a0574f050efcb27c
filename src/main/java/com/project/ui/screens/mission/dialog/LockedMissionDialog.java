/*
 * Full-screen dialog that shows one message and closes when the OK button or the surrounding area
 * is tapped. The message travels in the fragment arguments under KEY_MISSION_MESS.
 * Companion.newInstance puts it there, onCreateView reads it into messageDialog, and onViewCreated
 * puts it on the text view. This order works because onViewCreated runs after onCreateView.
 * onResume stretches the window to fill the screen, centers it and gives it a colored background.
 */
package com.project.ui.screens.mission.dialog;

import android.app.Dialog;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.project.R;
import com.project.extensions.ViewExtensionsKt;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import androidx.fragment.app.DialogFragment;
import androidx.core.content.ContextCompat;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class LockedMissionDialog extends DialogFragment implements View.OnClickListener {

    @NotNull
    private static final String KEY_MISSION_MESS = "key.mess";

    @Nullable
    private String messageDialog;

    @NotNull
    public static final Companion Companion = new Companion((DefaultConstructorMarker) null);

    /**
     * Static form of Companion.newInstance, for callers that reach it as LockedMissionDialog.newInstance.
     */
    @NotNull
    public static LockedMissionDialog newInstance(@NotNull String mess) {
        return Companion.newInstance(mess);
    }

    @Override
    public void onClick(@NotNull View view) {
        Intrinsics.checkNotNullParameter(view, "view");
        // The OK button and the outer frame share this listener, so a tap on either one dismisses
        // the dialog.
        this.dismiss();
    }

    @Override
    @Nullable
    public View onCreateView(@NotNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        Dialog dialog = getDialog();
        Window window = dialog != null ? dialog.getWindow() : null;
        if (window != null) {
            // Feature 1 is Window.FEATURE_NO_TITLE. It must be requested before content is added,
            // which is why it happens here rather than in onResume.
            window.requestFeature(1);
        }

        Bundle arg = getArguments();
        // Read here so the message is ready when onViewCreated fills in the text view.
        messageDialog = arg != null ? arg.getString(KEY_MISSION_MESS) : null;

        return inflater.inflate(R.layout.dialog_locked_mission, container, false);
    }

    @Override
    public void onResume() {
        Dialog dialog = getDialog();
        Window window = dialog != null ? dialog.getWindow() : null;
        Point size = new Point();
        Display display = null;
        WindowManager windowManager = window != null ? window.getWindowManager() : null;
        if (windowManager != null) {
            display = windowManager.getDefaultDisplay();
        }
        if (display != null) {
            display.getSize(size);
        }

        if (window != null) {
            // MATCH_PARENT in both directions makes the dialog cover the screen, so the flOutSide
            // frame can catch taps around the message.
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        }
        if (window != null) {
            window.setGravity(Gravity.CENTER);
        }
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(ViewExtensionsKt.getAppContext(), R.color.mission_bg_window_dialog)));
        }
        super.onResume();
    }

    @Override
    public void onViewCreated(@NotNull View view, @Nullable Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, savedInstanceState);
        // getView() returns the view just built by onCreateView, the same one passed in as view.
        View view2 = getView();
        ((TextView) view2.findViewById(R.id.btnMissionOk)).setOnClickListener(this);
        ((FrameLayout) view2.findViewById(R.id.flOutSide)).setOnClickListener(this);
        ((TextView) view2.findViewById(R.id.tvMissionMessage)).setText(this.messageDialog);
    }


    /**
     * newInstance stores the message in the argument Bundle. The framework keeps arguments when it
     * recreates a fragment, so the message survives recreation.
     */
    public static final class Companion {
        private Companion() {
        }

        @NotNull
        public final LockedMissionDialog newInstance(@NotNull String mess) {
            // A null message fails here with an exception before any dialog is built.
            Intrinsics.checkNotNullParameter(mess, "mess");
            LockedMissionDialog dialog = new LockedMissionDialog();
            Bundle bundle = new Bundle();
            bundle.putString(KEY_MISSION_MESS, mess);
            dialog.setArguments(bundle);
            return dialog;
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
