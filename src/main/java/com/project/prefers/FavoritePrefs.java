/*
 * Keeps a set of favourite user ids as keys of one SharedPreferences file, storing each id as its
 * own value so that membership is a key lookup. One shared instance, built at class load, is
 * handed out by both get() methods. Adding, bulk adding, checking and removing all act on that
 * key, and clearAll forgets every favourite.
 */
package com.project.prefers;

import android.content.SharedPreferences;

import com.project.MyApplication;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import unnamed.PrefsWriter;

public final class FavoritePrefs {
    private static final String FILE_NAME = "Popo.favorite.preference";
    public static final Companion Companion = new Companion(null);

    /**
     * Static access for Kotlin callers, the same instance as Companion.get().
     */
    @NotNull
    public static FavoritePrefs get() {
        return Companion.get();
    }
    private static FavoritePrefs favoritePrefs = new FavoritePrefs();
    private SharedPreferences prefs;

    public static final class Companion {
        private Companion() {
        }

        @NotNull
        public final FavoritePrefs get() {
            return FavoritePrefs.favoritePrefs;
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }

    public FavoritePrefs() {
        this.prefs = PrefsWriter.open(MyApplication.Companion.get(), FILE_NAME);
    }

    /**
     * Saving an id that is already present rewrites the same key, so duplicates never pile up.
     */
    public final void saveFavorite(@NotNull String userId) {
        Intrinsics.checkNotNullParameter(userId, "userId");
        SharedPreferences sharedPrefs = this.prefs;
        String str = userId;
        PrefsWriter.put(sharedPrefs, str, userId);
    }

    /**
     * Ids are saved one by one in list order; a null element throws at its check after the earlier
     * ids have already been saved.
     */
    public final void saveListFavorite(@NotNull ArrayList<String> userIdList) {
        Intrinsics.checkNotNullParameter(userIdList, "userIdList");
        for (String userId : userIdList) {
            Intrinsics.checkNotNullExpressionValue(userId, "userId");
            saveFavorite(userId);
        }
    }

    public final boolean hasContainFav(@NotNull String userId) {
        Intrinsics.checkNotNullParameter(userId, "userId");
        // Looks only at whether the key exists, never at the stored value.
        return this.prefs.contains(userId);
    }

    /**
     * addFav and removeFav only forward to saveFavorite and removeFavorite, where the null checks
     * run.
     */
    public final void addFav(@NotNull String userId) {
        saveFavorite(userId);
    }

    public final void removeFav(@NotNull String userId) {
        removeFavorite(userId);
    }

    public final void removeFavorite(@NotNull String userId) {
        Intrinsics.checkNotNullParameter(userId, "userId");
        this.prefs.edit().remove(userId).apply();
    }

    public final void clearAll() {
        this.prefs.edit().clear().apply();
    }
}
