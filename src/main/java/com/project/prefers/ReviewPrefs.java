/*
 * Gathers the review switches in one place. Three of them forward every call to AppPrefs, and the
 * login-by-another-system and browser switches live in this class's own file. Those two read as
 * null until first written, so callers can tell an unset switch from false. Each get and is pair
 * returns the same value under two names.
 */
package com.project.prefers;

import android.content.SharedPreferences;

import com.project.MyApplication;

import org.jetbrains.annotations.NotNull;

import unnamed.PrefsWriter;

/**
 * The store-review switches the server sends with the app info and at login. The version, free
 * point and user-info switches are the entries AppPrefs keeps under the same names, so a value
 * written through either class reads back the same here.
 */
public final class ReviewPrefs {
    @NotNull
    public static final Companion Companion = new Companion();

    @NotNull
    private static final ReviewPrefs reviewPrefs = new ReviewPrefs();

    public static final class Companion {
        private Companion() {
        }

        @NotNull
        public final ReviewPrefs get() {
            return reviewPrefs;
        }
    }

    @NotNull
    public static ReviewPrefs get() {
        return reviewPrefs;
    }

    private static final String FILE_NAME = "Popo.review.preference";
    private static final String KEY_ENABLE_LOGIN_BY_ANOTHER_SYSTEM = "key.enable.login.by.another.system";
    private static final String KEY_ENABLE_BROWSER = "key.enable.browser";

    @NotNull
    private final SharedPreferences prefs;

    private ReviewPrefs() {
        // Opened once when the class loads, through the single instance created by the static
        // field above.
        prefs = PrefsWriter.open(MyApplication.Companion.get(), FILE_NAME);
    }

    private Boolean readOptionalBoolean(String key) {
        // Example: an absent key gives null, a stored false gives FALSE and a stored true gives
        // TRUE; the false default is only reached when contains has already said the key exists.
        return prefs.contains(key) ? Boolean.valueOf(prefs.getBoolean(key, false)) : null;
    }

    public String getTurnOffVersion() {
        // Reads AppPrefs on each call instead of keeping a copy, so a later write through AppPrefs
        // shows here at once.
        return AppPrefs.get().getTurnOffVersion();
    }

    public void setTurnOffVersion(String version) {
        AppPrefs.get().setTurnOffVersion(version);
    }

    public Boolean getEnableGetFreePoint() {
        return AppPrefs.get().getEnableGetFreePoint();
    }

    public Boolean isEnableGetFreePoint() {
        return getEnableGetFreePoint();
    }

    public void setEnableGetFreePoint(Boolean enable) {
        AppPrefs.get().setEnableGetFreePoint(enable);
    }

    public Boolean getTurnOffUserInfo() {
        return AppPrefs.get().isTurnOffUserInfo();
    }

    public Boolean isTurnOffUserInfo() {
        return getTurnOffUserInfo();
    }

    public void setTurnOffUserInfo(Boolean turnOff) {
        AppPrefs.get().setTurnOffUserInfo(turnOff);
    }

    public Boolean getEnableLoginByAnotherSystem() {
        return readOptionalBoolean(KEY_ENABLE_LOGIN_BY_ANOTHER_SYSTEM);
    }

    public Boolean isEnableLoginByAnotherSystem() {
        return getEnableLoginByAnotherSystem();
    }

    public void setEnableLoginByAnotherSystem(Boolean enable) {
        // The value goes to this class's file, not to AppPrefs, and is read back through
        // readOptionalBoolean.
        PrefsWriter.put(prefs, KEY_ENABLE_LOGIN_BY_ANOTHER_SYSTEM, enable);
    }

    public Boolean getEnableBrowser() {
        return readOptionalBoolean(KEY_ENABLE_BROWSER);
    }

    public Boolean isEnableBrowser() {
        return getEnableBrowser();
    }

    public void setEnableBrowser(Boolean enable) {
        PrefsWriter.put(prefs, KEY_ENABLE_BROWSER, enable);
    }
}
