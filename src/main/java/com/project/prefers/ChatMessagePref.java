/*
 * Keeps per-user chat message text and one default template in a single SharedPreferences file
 * opened through PrefsWriter. One instance is built when the class is loaded, and both get()
 * methods hand it out, so callers that use them share one prefs handle. Writes go through
 * PrefsWriter.put. Each read picks its branch from a fixed type: getString for message text, a
 * Gson parse for the template. Messages are keyed by the user id itself, beside the fixed template
 * key, and clearAll drops both kinds.
 */
package com.project.prefers;

import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.project.MyApplication;
import com.project.ui.screens.template.model.response.Template;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import unnamed.PrefsWriter;
import kotlin.reflect.KClass;
import kotlin.jvm.internal.Reflection;

public final class ChatMessagePref {
    public static final Companion Companion = new Companion(null);

    /**
     * Static access for Kotlin callers, the same instance as Companion.get().
     */
    @NotNull
    public static ChatMessagePref get() {
        return Companion.get();
    }
    /**
     * Built during class initialisation, after Companion has been assigned, so the constructor's
     * call to MyApplication.Companion.get() runs the first time this class is touched.
     */
    private static ChatMessagePref chatPrefsMessage = new ChatMessagePref();
    private final String DEFAULT_TEMPLATE;
    private final String FILE_NAME;
    /**
     * Assigned only in the constructor and used by every read, write and clear below.
     */
    private SharedPreferences prefs;

    public static final class Companion {
        private Companion() {
        }

        @NotNull
        public final ChatMessagePref get() {
            return ChatMessagePref.chatPrefsMessage;
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }

    /**
     * The constructor is public, so further instances can be made besides the shared one; each of
     * them opens the same "chat.message" file name.
     */
    public ChatMessagePref() {
        this.FILE_NAME = "chat.message";
        this.DEFAULT_TEMPLATE = "default_template";
        this.prefs = PrefsWriter.open(MyApplication.Companion.get(), "chat.message");
    }

    /**
     * Stores msg under a key equal to userId, replacing any earlier message for that user; a user
     * id of exactly "default_template" would address the same key as the template entry.
     */
    public final void saveMessage(@NotNull String userId, @NotNull String msg) {
        Intrinsics.checkNotNullParameter(userId, "userId");
        Intrinsics.checkNotNullParameter(msg, "msg");
        SharedPreferences sharedPrefs = this.prefs;
        String str = userId;
        PrefsWriter.put(sharedPrefs, str, msg);
    }

    @Nullable
    public final String getMessage(@NotNull String userID) {
        Intrinsics.checkNotNullParameter(userID, "userID");
        SharedPreferences sharedPrefs = this.prefs;
        String str = userID;
        // The target type is fixed to String, so the first comparison below matches and the value
        // is getString with an empty default; for example, a user id with nothing saved returns ""
        // rather than null.
        KClass type2 = Reflection.getOrCreateKotlinClass(String.class);
        Object thisObj;
        // Primitive types are read directly, anything else is parsed from JSON
        if (Intrinsics.areEqual(type2, Reflection.getOrCreateKotlinClass(String.class))) {
            thisObj = sharedPrefs.getString(str, "");
        } else if (Intrinsics.areEqual(type2, Reflection.getOrCreateKotlinClass(Integer.TYPE))) {
            thisObj = (String) (Object) Integer.valueOf(sharedPrefs.getInt(str, -1));
        } else if (Intrinsics.areEqual(type2, Reflection.getOrCreateKotlinClass(Boolean.TYPE))) {
            thisObj = (String) (Object) Boolean.valueOf(sharedPrefs.getBoolean(str, false));
        } else if (Intrinsics.areEqual(type2, Reflection.getOrCreateKotlinClass(Float.TYPE))) {
            thisObj = (String) (Object) Float.valueOf(sharedPrefs.getFloat(str, -1.0f));
        } else if (Intrinsics.areEqual(type2, Reflection.getOrCreateKotlinClass(Long.TYPE))) {
            thisObj = (String) (Object) Long.valueOf(sharedPrefs.getLong(str, -1L));
        } else {
            thisObj = new Gson().fromJson(sharedPrefs.getString(str, ""), String.class);
        }
        return (String) thisObj;
    }

    /**
     * Removes only this user's key; apply() updates the in-memory prefs at once and writes to disk
     * asynchronously.
     */
    public final void removeMessage(@NotNull String userID) {
        Intrinsics.checkNotNullParameter(userID, "userID");
        this.prefs.edit().remove(userID).apply();
    }

    /**
     * A null template is replaced by a freshly constructed Template, so saving null leaves a
     * default template stored instead of removing the key.
     */
    public final void setDefaultTemplateSave(@Nullable Template template) {
        SharedPreferences sharedPrefs = this.prefs;
        String str = this.DEFAULT_TEMPLATE;
        PrefsWriter.put(sharedPrefs, str, template != null ? template : new Template());
    }

    @Nullable
    public final Template getDefaultTemplateSave() {
        SharedPreferences sharedPrefs = this.prefs;
        String str = this.DEFAULT_TEMPLATE;
        // Template matches none of the String or primitive comparisons, so this method always
        // reads through the Gson branch, parsing the string under "default_template" with "" used
        // when the key is missing.
        KClass type2 = Reflection.getOrCreateKotlinClass(Template.class);
        Object thisObj;
        // Primitive types are read directly, anything else is parsed from JSON
        if (Intrinsics.areEqual(type2, Reflection.getOrCreateKotlinClass(String.class))) {
            thisObj = sharedPrefs.getString(str, "");
        } else if (Intrinsics.areEqual(type2, Reflection.getOrCreateKotlinClass(Integer.TYPE))) {
            thisObj = (Template) (Object) Integer.valueOf(sharedPrefs.getInt(str, -1));
        } else if (Intrinsics.areEqual(type2, Reflection.getOrCreateKotlinClass(Boolean.TYPE))) {
            thisObj = (Template) (Object) Boolean.valueOf(sharedPrefs.getBoolean(str, false));
        } else if (Intrinsics.areEqual(type2, Reflection.getOrCreateKotlinClass(Float.TYPE))) {
            thisObj = (Template) (Object) Float.valueOf(sharedPrefs.getFloat(str, -1.0f));
        } else if (Intrinsics.areEqual(type2, Reflection.getOrCreateKotlinClass(Long.TYPE))) {
            thisObj = (Template) (Object) Long.valueOf(sharedPrefs.getLong(str, -1L));
        } else {
            thisObj = new Gson().fromJson(sharedPrefs.getString(str, ""), Template.class);
        }
        // Whatever the parse yields, including null, is returned unchanged, so callers must handle
        // a null template.
        return (Template) thisObj;
    }

    /**
     * Empties the whole file, which removes every user's message and the default template
     * together.
     */
    public final void clearAll() {
        this.prefs.edit().clear().apply();
    }
}
