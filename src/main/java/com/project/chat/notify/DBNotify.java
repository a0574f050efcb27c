/*
 * Broadcasts ChatMessage entities to in-app receivers through the app's LocalBroadcastManager,
 * using the action the caller supplies and the extra.message key. A single static instance is
 * reached through Companion.get().
 */
package com.project.chat.notify;

import android.content.Intent;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.project.MyApplication;
import com.project.ui.screens.chat.models.ChatMessage;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.jvm.internal.Intrinsics;

public final class DBNotify {

    @NotNull
    public static final Companion Companion = new Companion();
    @NotNull
    private static final DBNotify dbNotify = new DBNotify();
    @NotNull
    private final LocalBroadcastManager localBroadcastManager;

    public DBNotify() {
        // Runs when the class initializes the shared instance, so the application must already be
        // available.
        localBroadcastManager = LocalBroadcastManager.getInstance(MyApplication.Companion.get());
    }

    public static final class Companion {
        private Companion() {
        }

        @NotNull
        public final DBNotify get() {
            return dbNotify;
        }

    }

    public final boolean sendBroadcastMessage(@NotNull String action, @Nullable ChatMessage entity) {
        Intrinsics.checkParameterIsNotNull(action, "action");
        // A null entity sends nothing and returns false; unlike ChatNotify, there is no
        // blocked-sender filter.
        if (entity == null)
            return false;
        final Intent localIntent = new Intent(action);
        localIntent.putExtra("extra.message", entity);

        localBroadcastManager.sendBroadcast(localIntent);
        return true;
    }
}
