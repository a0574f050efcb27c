/*
 * Answers whether a user id is a friend by checking only whether that id exists as a key in this
 * class's own preferences file. A single instance, opened when the class loads, is reached through
 * Companion.get().
 */
package com.project.prefers;

import android.content.SharedPreferences;

import com.project.MyApplication;

import org.jetbrains.annotations.NotNull;

import unnamed.PrefsWriter;

/**
 * A set of friend user ids kept as preference keys, like FavoritePrefs; only the key's presence
 * matters.
 */
public final class FriendPrefs {
    private static final String FILE_NAME = "Popo.friend.preference";
    @NotNull
    public static final Companion Companion = new Companion();
    @NotNull
    private static final FriendPrefs friendPrefs = new FriendPrefs();
    @NotNull
    private final SharedPreferences prefs;

    public static final class Companion {
        private Companion() {
        }

        @NotNull
        public final FriendPrefs get() {
            return friendPrefs;
        }
    }

    private FriendPrefs() {
        // Runs during class initialization, so the application instance must already be reachable
        // through MyApplication.
        prefs = PrefsWriter.open(MyApplication.Companion.get(), FILE_NAME);
    }

    /**
     * No method of this class writes keys, so the answer depends on entries written to the same
     * file from elsewhere.
     */
    public final boolean hasContainFriend(@NotNull String userId) {
        return prefs.contains(userId);
    }
}
