/*
 * Forwards screen-on, screen-off and user-present broadcasts to an optional listener. The action
 * of each incoming intent is compared with the three action strings, and the matching listener
 * method is called. Any other action, or a null listener, results in no call.
 */
package com.project.services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.jvm.internal.Intrinsics;

public final class ScreenReceiver extends BroadcastReceiver {
    /**
     * Fixed at construction; a null listener is allowed and turns every broadcast into a no-op.
     */
    @Nullable
    private final ScreenListener screenListener;

    public interface ScreenListener {
        void onScreenOff();

        void onScreenOn();

        void onScreenPresent();
    }

    public ScreenReceiver(@Nullable ScreenListener screenListener) {
        this.screenListener = screenListener;
    }

    @Override
    public void onReceive(@NotNull Context context, @NotNull Intent intent) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(intent, "intent");
        // The three checks are separate ifs, but an intent carries one action, so at most one
        // callback fires per broadcast.
        if (Intrinsics.areEqual(intent.getAction(), "android.intent.action.SCREEN_ON")) {
            ScreenListener screenListener = this.screenListener;
            if (screenListener != null) {
                screenListener.onScreenOn();
            }
        }
        if (Intrinsics.areEqual(intent.getAction(), "android.intent.action.SCREEN_OFF")) {
            ScreenListener screenListener2 = this.screenListener;
            if (screenListener2 != null) {
                screenListener2.onScreenOff();
            }
        }
        if (Intrinsics.areEqual(intent.getAction(), "android.intent.action.USER_PRESENT")) {
            ScreenListener screenListener3 = this.screenListener;
            if (screenListener3 != null) {
                screenListener3.onScreenPresent();
            }
        }
    }
}
