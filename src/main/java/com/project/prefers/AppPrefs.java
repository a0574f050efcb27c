/*
 * Keeps the app's small persistent settings in one SharedPreferences store, reached through a
 * single AppPrefs instance that is built when the class is first used. Each getter passes a fixed
 * key and a Kotlin class reference to a chain of type tests, and the chain picks one
 * SharedPreferences call. Strings are read with an empty-string default, Integers with -1 and
 * Booleans with false. Any other type is parsed from a stored string with Gson. Most setters
 * replace null with an empty string, 0, false or a new object, then hand the key and value to
 * PrefsWriter.put. Two flags are read once during construction and kept in final fields, while the
 * other stored values are read again on every call.
 */
package com.project.prefers;

import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.project.MyApplication;
import com.project.R;
import com.project.extensions.ViewExtensionsKt;
import com.project.ui.models.NotificationMessage;
import com.project.ui.screens.meetpeople.model.response.MeetPeopleSetting;
import com.project.ui.screens.register.model.AuthenticationData;

import java.util.Set;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KClass;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import unnamed.PrefsWriter;

/**
 * Holds one SharedPreferences handle and one fixed key string per setting. Each key must always be
 * written and read as the same type, because the typed SharedPreferences getters throw
 * ClassCastException when the stored value has a different type. Renaming a key string leaves the
 * old value behind under the old name. A fresh install then starts from the defaults described on
 * each getter.
 */
public final class AppPrefs {
    /**
     * Declared before appPrefs, so it is assigned first during static initialization. By the time
     * the AppPrefs instance exists, Companion.get() can already be called.
     */
    @NotNull
    public static final Companion Companion = new Companion( null );

    /**
     * Static access for Kotlin callers, the same instance as Companion.get().
     */
    @NotNull
    public static AppPrefs get() {
        return Companion.get();
    }
    /**
     * Built eagerly during class initialization. The instance initializer opens the store with
     * whatever MyApplication.Companion.get() returns at that moment, so the first touch of
     * AppPrefs has to come after that value is usable.
     */
    @NotNull
    private static AppPrefs appPrefs = new AppPrefs();

    /**
     * Kotlin-style holder that gives the same access as the static get(). It keeps no state of its
     * own, only the path to the shared instance.
     */
    public static final class Companion {
        private Companion() {
        }

        @NotNull
        public final AppPrefs get() {
            // Returns the static field rather than creating an instance, so every caller through
            // Companion shares the one handle and the two cached flags.
            return AppPrefs.appPrefs;
        }

        /**
         * The marker argument is ignored. This constructor exists only so the static Companion
         * field can be created with a null marker, and it delegates to the private constructor.
         */
        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    /**
     * Store name handed to PrefsWriter.open. Changing it opens a different store, and every getter
     * then falls back to its default until values are written again.
     */
    @NotNull
    private final String FILE_NAME = "Popo_preferences";
    @NotNull
    private final String KEY_BACKSTAGE_PRICE = "backstage_price";
    @NotNull
    private final  String KEY_BACKSTAGE_BONUS = "backstage_bonus";
    @NotNull
    private final String KEY_BACKSTAGE_TIME = "time_backstage";
    // PUSH NOTIFICATION
    @NotNull
    private final String KEY_PUSH_NOTIFICATION = "key.gcm.notification";
    @NotNull
    private final  String KEY_PUSH_NOTIFICATION_VERSION = "key.gcm.notification.version";
    @NotNull
    private final String KEY_GPS_AD_ID = "key.gps.ad.id";

    // GET UPGRADLE LINK
    @NotNull
    private final String KEY_ANDROID_UPGRADLE_LINK= "key.android.upgrade.link";

    /**
     * Read only once, during construction, into the isTracked field. Later writes through
     * setIsTracked reach the store but not that field.
     */
    @NotNull
    private final String KEY_IS_TRACKED = "is_tracked_apptizer";
    /**
     * Like KEY_IS_TRACKED, read once into isInstall during construction.
     */
    @NotNull
    private final String KEY_IS_INSTALLED = "is_installed";

    /**
     * Holds a MeetPeopleSetting that getMeetPeopleSetting parses with Gson from the stored string.
     */
    @NotNull
    private final String KEY_DATA_MEET_PEOPLE_SETTING = "key_data_meet_people_setting";

    @NotNull
    private final String KEY_IS_GRID_VIEW = "key_is_grid_view";

    @NotNull
    private final String KEY_TURN_OFF_VERSION = "key.turn.off.version";
    @NotNull
    private final String KEY_ENABLE_GET_FREE_POINT = "key.enable.get.free.point";
    @NotNull
    private final String KEY_IS_TURN_OFF_USER_INFO = "key.is.turn.off.user.info";


    // time check out
    @NotNull
    private final String KEY_TIME_CHECK_OUT = "time_check_out";
    @NotNull
    private final String KEY_TIME_FAVOURITE = "time_favourite";
    @NotNull
    private final String KEY_TIME_LOOK_AT_ME = "key_time_look_at_me";
    /**
     * Shared by two accessor pairs: getSaveImagePoints/setSaveImagePoints and
     * getImagePoints/setImagePoints both use this key, so a write through either pair is seen by
     * both getters.
     */
    @NotNull
    private final String KEY_SAVE_IMAGE_POINTS = "key_save_image_points";
    @NotNull
    private final String KEY_ONLINE_ALERT_POINTS = "key_online_alert_points";
    @NotNull
    private final String KEY_CHAT_POINT = "key_chat_point";
    @NotNull
    private final String KEY_CHAT_NOTIFICATION = "key_chat_notification";

    // height keyboard
    @NotNull
    private final String KEY_HEIGHT_KEYBOARD = "key.height.keyboard";

    @NotNull
    private final String KEY_MAINTAIN_LINK = "key_maintain_link";
    @NotNull
    private final String KEY_USE_REDIRECT_LINK = "key_use_redirect_link";

    // Unit mile, km
    @NotNull
    private final String KEY_DISTANCE_UNIT = "key_distance_unit";
    /**
     * Distinct from KEY_GPS_AD_ID. getAdId and getGpsAdId read two separate entries, and writing
     * one leaves the other unchanged.
     */
    @NotNull
    private final String KEY_ADID = "key.adid";

    @NotNull
    private final String KEY_FIRST_OPEN_APP = "KEY_FIRST_OPEN_APP";
    @NotNull
    private final String KEY_NOTIFY_LOGIN_BONUS = "KEY_NOTIFY_LOGIN_BONUS";
    @NotNull
    private final String KEY_IS_TURN_OFF_SHOW_RANKING = "key.is.turn.off.show.ranking";
    @NotNull
    private final String KEY_RELOAD_AFTER_DELETE_AVATAR = "key_reload_after_delete_avatar";

    // system id list
    @NotNull
    private final String KEY_SYSTEM_ID_LIST = "key.system.id.list";
    /**
     * Stores the last name filter as a plain string. A missing entry reads back as an empty
     * string.
     */
    @NotNull
    private final String KEY_SEARCH_BY_NAME = "key_search_by_name";

    /**
     * Snapshot of the stored tracked flag, taken once at construction. It stays the same for the
     * life of the instance even after setIsTracked writes true.
     */
    private final  boolean isTracked;
    /**
     * Snapshot of the stored installed flag, fixed at construction like isTracked.
     */
    private final boolean isInstall;
    /**
     * Opened once in the instance initializer. All reads go straight through this handle, and all
     * writes go through PrefsWriter.put with this handle as the target.
     */
    @NotNull
    private SharedPreferences prefs;

    /**
     * Fallback for getSetSystemIdList when nothing can be parsed. No code in this class assigns
     * it, so the fallback is null.
     */
    @Nullable
    private Set<String> defaultSystemIdList = null;
     {
        // Runs after the field initializers above, so FILE_NAME already holds its value when the
        // store is opened. The two flag reads below depend on prefs being set here first.
        prefs = PrefsWriter.open( MyApplication.Companion.get() , FILE_NAME  );
        // Shared default for both flag reads below. Because it is a Boolean, the String, Integer,
        // Float and Long default conversions below never use it.
        Boolean defaultValue1 = Boolean.FALSE;

        // The chain of type tests below is fixed to Boolean. Kotlin class references for a boxed
        // type and its primitive compare equal, so the Boolean.TYPE test is the one that matches.
        KClass<?> classType = Reflection.getOrCreateKotlinClass( Boolean.class );
        Object object1;
        // The String, int, float and long arms cannot match a Boolean class reference. They are
        // never entered for this read.
        if (Intrinsics.areEqual(classType , Reflection.getOrCreateKotlinClass( String.class ))) {
            String defaultString = (Object) defaultValue1 instanceof String ? (String) (Object) defaultValue1 : null;
            object1 = (Boolean) (Object) prefs.getString(KEY_IS_TRACKED , defaultString == null ? "" : defaultString);
        } else if (Intrinsics.areEqual(classType, Reflection.getOrCreateKotlinClass( Integer.TYPE ))) {
            Integer defaultInt = (Object) defaultValue1 instanceof Integer ? (Integer) (Object) defaultValue1 : null;
            object1 = (Boolean) (Object) Integer.valueOf(prefs.getInt(KEY_IS_TRACKED , defaultInt != null ? defaultInt.intValue() : -1));
        } else if (Intrinsics.areEqual(classType , Reflection.getOrCreateKotlinClass( Boolean.TYPE ))) {
            // A missing key gives false, so a fresh install reports not tracked.
            object1 = prefs.getBoolean(KEY_IS_TRACKED , false );
        } else if (Intrinsics.areEqual(classType , Reflection.getOrCreateKotlinClass( Float.TYPE ))) {
            Float defaultFloat = (Object) defaultValue1 instanceof Float ? (Float) (Object) defaultValue1 : null;
            object1 = (Boolean) (Object) Float.valueOf( prefs.getFloat(KEY_IS_TRACKED, defaultFloat != null ? defaultFloat.floatValue() : -1F ) );
        } else if (Intrinsics.areEqual( classType , Reflection.getOrCreateKotlinClass( Long.TYPE ) )) {
            Long defaultLong = (Object) defaultValue1 instanceof Long ? (Long) (Object) defaultValue1 : null;
            object1 = (Boolean) (Object) Long.valueOf( prefs.getLong( KEY_IS_TRACKED, defaultLong != null ? defaultLong.longValue() : -1L ) );
        } else {
            // Reached only for types that none of the tests above match. An empty stored string
            // makes Gson return null, and the null is handled below.
            object1 = (new Gson()).fromJson( prefs.getString(KEY_IS_TRACKED, "") , Boolean.class );
        }

        Boolean isTracked1 = (Boolean) object1;
        // Unboxes the flag, and a null result becomes false.
        isTracked =  isTracked1 != null ? isTracked1.booleanValue() : false;

        // Second read, same pattern, for the installed flag. It uses the same store and the same
        // false default.
        SharedPreferences sharedPrefs = this.prefs;
        KClass<?> installedType = Reflection.getOrCreateKotlinClass( Boolean.class );
        Object object2;
        if (Intrinsics.areEqual(installedType, Reflection.getOrCreateKotlinClass(String.class))) {
            String defaultString = (Object) defaultValue1 instanceof String ? (String) (Object) defaultValue1 : null;
            object2 = (Boolean) (Object) sharedPrefs.getString(KEY_IS_INSTALLED, defaultString != null ? defaultString : "");
        } else if (Intrinsics.areEqual(installedType, Reflection.getOrCreateKotlinClass(Integer.TYPE))) {
            Integer defaultInt = (Object) defaultValue1 instanceof Integer ? (Integer) (Object) defaultValue1 : null;
            object2 = (Boolean) (Object) Integer.valueOf(sharedPrefs.getInt(KEY_IS_INSTALLED, defaultInt != null ? defaultInt.intValue() : -1));
        } else if (Intrinsics.areEqual(installedType, Reflection.getOrCreateKotlinClass(Boolean.TYPE))) {
            // A missing key again yields false, so isInstall starts false until setIsInstall has
            // written true and a new instance is built.
            object2 = sharedPrefs.getBoolean(KEY_IS_INSTALLED, false);
        } else if (Intrinsics.areEqual(installedType, Reflection.getOrCreateKotlinClass(Float.TYPE))) {
            Float defaultFloat = (Object) defaultValue1 instanceof Float ? (Float) (Object) defaultValue1 : null;
            object2 = (Boolean) (Object) Float.valueOf(sharedPrefs.getFloat(KEY_IS_INSTALLED, defaultFloat != null ? defaultFloat.floatValue() : -1.0F));
        } else if (Intrinsics.areEqual(installedType, Reflection.getOrCreateKotlinClass(Long.TYPE))) {
            Long defaultLong = (Object) defaultValue1 instanceof Long ? (Long) (Object) defaultValue1 : null;
            object2 = (Boolean) (Object) Long.valueOf(sharedPrefs.getLong(KEY_IS_INSTALLED, defaultLong != null ? defaultLong.longValue() : -1L));
        } else {
            object2 = (new Gson()).fromJson(sharedPrefs.getString(KEY_IS_INSTALLED, ""), Boolean.class);
        }
        Boolean installed = (Boolean) object2;
        // The final field is assigned exactly once here, as Java requires for the isInstall field
        // to compile.
        this.isInstall = installed != null ? installed.booleanValue() : false;
    }

    /**
     * Returns the value captured at construction, not the current stored value. A call to
     * setIsInstall on this same instance does not change what this returns.
     */
    public final boolean isInstall() {
        return this.isInstall;
    }

    /**
     * Returns the construction-time snapshot, like isInstall(). It stays the same after
     * setIsTracked on this instance.
     */
    public final boolean isTracked() {
        return this.isTracked;
    }

    /**
     * Always writes true and has no way to clear the flag. The cached isInstall field keeps its
     * earlier value until a new AppPrefs instance reads the store.
     */
    public final void setIsInstall() {
        Boolean isInstall = true;
        PrefsWriter.put(this.prefs, KEY_IS_INSTALLED, isInstall);
    }
    /**
     * Writes true for the tracked key. Like setIsInstall, it leaves the cached field untouched.
     */
    public final void setIsTracked() {
        Boolean isTracked = true;
        PrefsWriter.put(this.prefs, KEY_IS_TRACKED, isTracked);
    }


    /**
     * The class reference is String, so the first arm matches and the result is getString(key,
     * ""). A never-written key therefore reads as an empty string, not null.
     */
    @Nullable
    public final String getPushFCMKey() {
        SharedPreferences prefs = this.prefs;
        String key = KEY_PUSH_NOTIFICATION;
        KClass<?> classType = Reflection.getOrCreateKotlinClass(String.class);
        return (String) (Intrinsics.areEqual(classType, Reflection.getOrCreateKotlinClass(String.class)) ? prefs.getString(key, "")
                : Intrinsics.areEqual(classType, Reflection.getOrCreateKotlinClass(Integer.TYPE)) ? (String) (Object) Integer.valueOf(prefs.getInt(key, -1))
                : Intrinsics.areEqual(classType, Reflection.getOrCreateKotlinClass(Boolean.TYPE)) ? (String) (Object) Boolean.valueOf(prefs.getBoolean(key, false))
                : Intrinsics.areEqual(classType, Reflection.getOrCreateKotlinClass(Float.TYPE)) ? (String) (Object) Float.valueOf(prefs.getFloat(key, -1.0F))
                : Intrinsics.areEqual(classType, Reflection.getOrCreateKotlinClass(Long.TYPE)) ? (String) (Object) Long.valueOf(prefs.getLong(key, -1L))
                : (new Gson()).fromJson(prefs.getString(key, ""), String.class));
    }

    /**
     * Null is stored as an empty string. A later getPushFCMKey then returns "" for both the
     * cleared and the never-set case.
     */
    public final void setPushFCMKey(@Nullable String value) {
        String key = KEY_PUSH_NOTIFICATION;
        if (value == null) {
            value = "";
        }

        PrefsWriter.put(prefs, key, value);
    }

    /**
     * Integer matches the int arm, so the value comes from getInt(key, -1). A missing key reads as
     * -1, and the Integer.valueOf result is never null.
     */
    @Nullable
    public final Integer getPushFCMVersion() {
        SharedPreferences prefs = this.prefs;
        String key = KEY_PUSH_NOTIFICATION_VERSION;
        KClass<?> classType = Reflection.getOrCreateKotlinClass(Integer.class);
        return (Integer) (Intrinsics.areEqual(classType, Reflection.getOrCreateKotlinClass(String.class)) ? (Integer) (Object) prefs.getString(key, "")
                : Intrinsics.areEqual(classType, Reflection.getOrCreateKotlinClass(Integer.TYPE)) ? Integer.valueOf(prefs.getInt(key, -1))
                : Intrinsics.areEqual(classType, Reflection.getOrCreateKotlinClass(Boolean.TYPE)) ? (Integer) (Object) Boolean.valueOf(prefs.getBoolean(key, false))
                : Intrinsics.areEqual(classType, Reflection.getOrCreateKotlinClass(Float.TYPE)) ? (Integer) (Object) Float.valueOf(prefs.getFloat(key, -1.0F))
                : Intrinsics.areEqual(classType, Reflection.getOrCreateKotlinClass(Long.TYPE)) ? (Integer) (Object) Long.valueOf(prefs.getLong(key, -1L))
                : (new Gson()).fromJson(prefs.getString(key, ""), Integer.class));
    }

    public final void setPushFCMVersion(@Nullable Integer value) {
        String key = KEY_PUSH_NOTIFICATION_VERSION;
        PrefsWriter.put(prefs, key, value == null ? "" : value);
    }

    /**
     * Read with getString and an empty-string default, like the other String getters.
     */
    @Nullable
    public final String getGpsAdId() {
        SharedPreferences prefs = this.prefs;
        String key = KEY_GPS_AD_ID;
        KClass<?> classType = Reflection.getOrCreateKotlinClass(String.class);
        return (String) (Intrinsics.areEqual(classType, Reflection.getOrCreateKotlinClass(String.class)) ? prefs.getString(key, "")
                : Intrinsics.areEqual(classType, Reflection.getOrCreateKotlinClass(Integer.TYPE)) ? (String) (Object) Integer.valueOf(prefs.getInt(key, -1))
                : Intrinsics.areEqual(classType, Reflection.getOrCreateKotlinClass(Boolean.TYPE)) ? (String) (Object) Boolean.valueOf(prefs.getBoolean(key, false))
                : Intrinsics.areEqual(classType, Reflection.getOrCreateKotlinClass(Float.TYPE)) ? (String) (Object) Float.valueOf(prefs.getFloat(key, -1.0F))
                : Intrinsics.areEqual(classType, Reflection.getOrCreateKotlinClass(Long.TYPE)) ? (String) (Object) Long.valueOf(prefs.getLong(key, -1L))
                : (new Gson()).fromJson(prefs.getString(key, ""), String.class));
    }

    /**
     * Null becomes an empty string, so callers cannot tell a cleared id from one that was never
     * set.
     */
    public final void setGpsAdId(@Nullable String value) {
        String key = KEY_GPS_AD_ID;
        if (value == null) {
            value = "";
        }

        PrefsWriter.put(prefs, key, value);
    }

    /**
     * Reads the stored upgrade link string. A never-written key returns "".
     */
    @Nullable
    public final String getAndroidUpgradleLink() {
        SharedPreferences prefs = this.prefs;
        String key = KEY_ANDROID_UPGRADLE_LINK;
        KClass<?> classType = Reflection.getOrCreateKotlinClass(String.class);
        return (String) (Intrinsics.areEqual(classType, Reflection.getOrCreateKotlinClass(String.class)) ? prefs.getString(key, "")
                : Intrinsics.areEqual(classType, Reflection.getOrCreateKotlinClass(Integer.TYPE)) ? (String) (Object) Integer.valueOf(prefs.getInt(key, -1))
                : Intrinsics.areEqual(classType, Reflection.getOrCreateKotlinClass(Boolean.TYPE)) ? (String) (Object) Boolean.valueOf(prefs.getBoolean(key, false))
                : Intrinsics.areEqual(classType, Reflection.getOrCreateKotlinClass(Float.TYPE)) ? (String) (Object) Float.valueOf(prefs.getFloat(key, -1.0F))
                : Intrinsics.areEqual(classType, Reflection.getOrCreateKotlinClass(Long.TYPE)) ? (String) (Object) Long.valueOf(prefs.getLong(key, -1L))
                : (new Gson()).fromJson(prefs.getString(key, ""), String.class));
    }

    /**
     * Stores the link, replacing null with an empty string.
     */
    public final void setAndroidUpgradleLink(@Nullable String value) {
        String key = KEY_ANDROID_UPGRADLE_LINK;
        if (value == null) {
            value = "";
        }

        PrefsWriter.put(prefs, key, value);
    }

    @NotNull
    public final String getKEY_SYSTEM_ID_LIST() {
        return KEY_SYSTEM_ID_LIST;
    }

    /**
     * Three-state answer: null when no set can be read, otherwise whether userId is a member. For
     * example, with a stored set holding "7" and "9", the argument "9" gives true and "8" gives
     * false.
     */
    @Nullable
    public final Boolean isSystemId( @NotNull String userId) {
        Set<String> set = this.getSetSystemIdList();
        return set != null ? Boolean.valueOf(set.contains(userId)) : null ;
    }

    /**
     * Set matches none of the primitive or String tests, so the stored value is always parsed by
     * Gson as an unparameterized Set.
     */
    @Nullable
    public final Set<String> getSetSystemIdList() {
        String key = KEY_SYSTEM_ID_LIST;
        SharedPreferences prefs = this.prefs;
        KClass<?> classType = Reflection.getOrCreateKotlinClass(Set.class);
        Set result = (Set) (Intrinsics.areEqual(classType, Reflection.getOrCreateKotlinClass(String.class)) ? (Set) (Object) prefs.getString(key, "")
                : Intrinsics.areEqual(classType, Reflection.getOrCreateKotlinClass(Integer.TYPE)) ? (Set) (Object) Integer.valueOf(prefs.getInt(key, -1))
                : Intrinsics.areEqual(classType, Reflection.getOrCreateKotlinClass(Boolean.TYPE)) ? (Set) (Object) Boolean.valueOf(prefs.getBoolean(key, false))
                : Intrinsics.areEqual(classType, Reflection.getOrCreateKotlinClass(Float.TYPE)) ? (Set) (Object) Float.valueOf(prefs.getFloat(key, -1.0F))
                : Intrinsics.areEqual(classType, Reflection.getOrCreateKotlinClass(Long.TYPE)) ? (Set) (Object) Long.valueOf(prefs.getLong(key, -1L))
                : (new Gson()).fromJson(prefs.getString(key, ""), Set.class));
        // A missing key reads as "", Gson returns null for empty input, and the result falls back
        // to defaultSystemIdList, which is null.
        return  result != null ? result : this.defaultSystemIdList;
    }

    /**
     * Null is swapped for an empty string before the write. Any non-null set is handed to
     * PrefsWriter.put as it is.
     */
    public final void setSetSystemIdList(@Nullable Set<String> value) {
        String key = KEY_SYSTEM_ID_LIST;
        PrefsWriter.put(this.prefs, key, value == null ? "" : value);
    }

    /**
     * Stores the flag as a primitive boolean. This matches the Boolean read in isFirtsTimeOpenApp.
     */
    public final void setFirtsTimeOpenApp( boolean value) {
        String key = KEY_FIRST_OPEN_APP;
        PrefsWriter.put(this.prefs, key, value);
    }

    /**
     * Boolean matches the boolean arm, so a key that was never written returns false. The null
     * check below only guards the Gson arm.
     */
    public final boolean isFirtsTimeOpenApp() {
        SharedPreferences prefs = this.prefs;
        String key = KEY_FIRST_OPEN_APP;
        KClass<?> classType = Reflection.getOrCreateKotlinClass(Boolean.class);
        Boolean result = (Boolean) (Intrinsics.areEqual(classType, Reflection.getOrCreateKotlinClass(String.class)) ? (Boolean) (Object) prefs.getString(key, "")
                : Intrinsics.areEqual(classType, Reflection.getOrCreateKotlinClass(Integer.TYPE)) ? (Boolean) (Object) Integer.valueOf(prefs.getInt(key, -1))
                : Intrinsics.areEqual(classType, Reflection.getOrCreateKotlinClass(Boolean.TYPE)) ? Boolean.valueOf(prefs.getBoolean(key, false))
                : Intrinsics.areEqual(classType, Reflection.getOrCreateKotlinClass(Float.TYPE)) ? (Boolean) (Object) Float.valueOf(prefs.getFloat(key, -1.0F))
                : Intrinsics.areEqual(classType, Reflection.getOrCreateKotlinClass(Long.TYPE)) ? (Boolean) (Object) Long.valueOf(prefs.getLong(key, -1L))
                : (new Gson()).fromJson(prefs.getString(key, ""), Boolean.class));
        return result != null ? result : false;
    }

    /**
     * NotificationMessage matches no primitive test, so the value is parsed from the stored string
     * with Gson.
     */
    @NotNull
    public final NotificationMessage  getNotificationLoginBonus() {
        SharedPreferences prefs = this.prefs;
        String key = KEY_NOTIFY_LOGIN_BONUS;
        KClass<?> classType = Reflection.getOrCreateKotlinClass(NotificationMessage.class);
        NotificationMessage result = (NotificationMessage) (Intrinsics.areEqual(classType, Reflection.getOrCreateKotlinClass(String.class)) ? (NotificationMessage) (Object) prefs.getString(key, "")
                : Intrinsics.areEqual(classType, Reflection.getOrCreateKotlinClass(Integer.TYPE)) ? (NotificationMessage) (Object) Integer.valueOf(prefs.getInt(key, -1))
                : Intrinsics.areEqual(classType, Reflection.getOrCreateKotlinClass(Boolean.TYPE)) ? (NotificationMessage) (Object) Boolean.valueOf(prefs.getBoolean(key, false))
                : Intrinsics.areEqual(classType, Reflection.getOrCreateKotlinClass(Float.TYPE)) ? (NotificationMessage) (Object) Float.valueOf(prefs.getFloat(key, -1.0F))
                : Intrinsics.areEqual(classType, Reflection.getOrCreateKotlinClass(Long.TYPE)) ? (NotificationMessage) (Object) Long.valueOf(prefs.getLong(key, -1L))
                : (new Gson()).fromJson(prefs.getString(key, ""), NotificationMessage.class));
        // An empty or missing entry parses to null. It is replaced by a new default
        // NotificationMessage, so callers never receive null.
        if (result == null) {
            result = new NotificationMessage();
        }

        return result;
    }

    /**
     * Throws if value is null, before anything is written. The message object is then handed to
     * PrefsWriter.put under the login bonus key.
     */
    public final void setNotificationLoginBonus( @NotNull NotificationMessage value) {
        Intrinsics.checkNotNullParameter(value, "value");
        String key = KEY_NOTIFY_LOGIN_BONUS;
        PrefsWriter.put(this.prefs, key, value);
    }

    /**
     * Reads KEY_ADID with getString and an empty-string default. It is independent of getGpsAdId.
     */
    @Nullable
    public final String getAdId() {
        SharedPreferences prefs = this.prefs;
        String key = KEY_ADID;
        KClass<?> classType = Reflection.getOrCreateKotlinClass(String.class);
        return (String) (Intrinsics.areEqual(classType, Reflection.getOrCreateKotlinClass(String.class)) ? prefs.getString(key, "")
                : Intrinsics.areEqual(classType, Reflection.getOrCreateKotlinClass(Integer.TYPE)) ? (String) (Object) Integer.valueOf(prefs.getInt(key, -1))
                : Intrinsics.areEqual(classType, Reflection.getOrCreateKotlinClass(Boolean.TYPE)) ? (String) (Object) Boolean.valueOf(prefs.getBoolean(key, false))
                : Intrinsics.areEqual(classType, Reflection.getOrCreateKotlinClass(Float.TYPE)) ? (String) (Object) Float.valueOf(prefs.getFloat(key, -1.0F))
                : Intrinsics.areEqual(classType, Reflection.getOrCreateKotlinClass(Long.TYPE)) ? (String) (Object) Long.valueOf(prefs.getLong(key, -1L))
                : (new Gson()).fromJson(prefs.getString(key, ""), String.class));
    }

    /**
     * Null becomes an empty string before the write.
     */
    public final void setAdId( @Nullable String value) {
        String key = KEY_ADID;
        if (value == null) {
            value = "";
        }

        PrefsWriter.put(this.prefs, key, value);
    }

    /**
     * Reads the boolean directly, without the class-reference dispatch. A missing key gives false,
     * and the result is never null despite the annotation.
     */
    @Nullable
    public final Boolean isTurnOffShowRanking() {
        return this.prefs.getBoolean(KEY_IS_TURN_OFF_SHOW_RANKING, false);
    }

    /**
     * The same value as isTurnOffShowRanking(), for Kotlin property access.
     */
    @Nullable
    public final Boolean getTurnOffShowRanking() {
        return isTurnOffShowRanking();
    }

    /**
     * Null is stored as false, so clearing the value and turning it off look the same on the next
     * read.
     */
    public final void setTurnOffShowRanking( @Nullable Boolean value) {
        String key = KEY_IS_TURN_OFF_SHOW_RANKING;
        PrefsWriter.put(this.prefs, key, value != null ? value.booleanValue() : false);
    }

    /**
     * Returns the stored version string. A missing key gives an empty string.
     */
    @Nullable
    public final String getTurnOffVersion() {
        SharedPreferences prefs = this.prefs;
        String key = KEY_TURN_OFF_VERSION;
        KClass<?> classType = Reflection.getOrCreateKotlinClass(String.class);
        return (String) (Intrinsics.areEqual(classType, Reflection.getOrCreateKotlinClass(String.class)) ? prefs.getString(key, "")
                : Intrinsics.areEqual(classType, Reflection.getOrCreateKotlinClass(Integer.TYPE)) ? (String) (Object) Integer.valueOf(prefs.getInt(key, -1))
                : Intrinsics.areEqual(classType, Reflection.getOrCreateKotlinClass(Boolean.TYPE)) ? (String) (Object) Boolean.valueOf(prefs.getBoolean(key, false))
                : Intrinsics.areEqual(classType, Reflection.getOrCreateKotlinClass(Float.TYPE)) ? (String) (Object) Float.valueOf(prefs.getFloat(key, -1.0F))
                : Intrinsics.areEqual(classType, Reflection.getOrCreateKotlinClass(Long.TYPE)) ? (String) (Object) Long.valueOf(prefs.getLong(key, -1L))
                : (new Gson()).fromJson(prefs.getString(key, ""), String.class));
    }

    /**
     * Null is written as an empty string, the same as the default a missing key reads back as.
     */
    public final void setTurnOffVersion( @Nullable String value) {
        String key = KEY_TURN_OFF_VERSION;
        if (value == null) {
            value = "";
        }

        PrefsWriter.put(this.prefs,  key, value);
    }

    /**
     * The Boolean arm matches, so the result is getBoolean(key, false). A never-written key reads
     * as false, not null.
     */
    @Nullable
    public final Boolean isTurnOffUserInfo() {
        SharedPreferences prefs = this.prefs;
        String key = KEY_IS_TURN_OFF_USER_INFO;
        KClass<?> classType = Reflection.getOrCreateKotlinClass(Boolean.class);
        return (Boolean) (Intrinsics.areEqual(classType, Reflection.getOrCreateKotlinClass(String.class)) ? (Boolean) (Object) prefs.getString(key, "")
                : Intrinsics.areEqual(classType, Reflection.getOrCreateKotlinClass(Integer.TYPE)) ? (Boolean) (Object) Integer.valueOf(prefs.getInt(key, -1))
                : Intrinsics.areEqual(classType, Reflection.getOrCreateKotlinClass(Boolean.TYPE)) ? Boolean.valueOf(prefs.getBoolean(key, false))
                : Intrinsics.areEqual(classType, Reflection.getOrCreateKotlinClass(Float.TYPE)) ? (Boolean) (Object) Float.valueOf(prefs.getFloat(key, -1.0F))
                : Intrinsics.areEqual(classType, Reflection.getOrCreateKotlinClass(Long.TYPE)) ? (Boolean) (Object) Long.valueOf(prefs.getLong(key, -1L))
                : (new Gson()).fromJson(prefs.getString(key, ""), Boolean.class));
    }

    /**
     * The same value as isTurnOffUserInfo(), for Kotlin property access.
     */
    @Nullable
    public final Boolean getTurnOffUserInfo() {
        return isTurnOffUserInfo();
    }

    /**
     * Null maps to false before the write.
     */
    public final void setTurnOffUserInfo( @Nullable Boolean value) {
        String key = KEY_IS_TURN_OFF_USER_INFO;
        PrefsWriter.put(prefs, key, value != null ? value.booleanValue() : false);
    }

    /**
     * Boolean dispatch again: a missing key yields false through getBoolean.
     */
    @Nullable
    public final Boolean getEnableGetFreePoint() {
        SharedPreferences prefs = this.prefs;
        String key = KEY_ENABLE_GET_FREE_POINT;
        KClass<?> classType = Reflection.getOrCreateKotlinClass(Boolean.class);
        return (Boolean) (Intrinsics.areEqual(classType, Reflection.getOrCreateKotlinClass(String.class)) ? (Boolean) (Object) prefs.getString(key, "")
                : Intrinsics.areEqual(classType, Reflection.getOrCreateKotlinClass(Integer.TYPE)) ? (Boolean) (Object) Integer.valueOf(prefs.getInt(key, -1))
                : Intrinsics.areEqual(classType, Reflection.getOrCreateKotlinClass(Boolean.TYPE)) ? Boolean.valueOf(prefs.getBoolean(key, false))
                : Intrinsics.areEqual(classType, Reflection.getOrCreateKotlinClass(Float.TYPE)) ? (Boolean) (Object) Float.valueOf(prefs.getFloat(key, -1.0F))
                : Intrinsics.areEqual(classType, Reflection.getOrCreateKotlinClass(Long.TYPE)) ? (Boolean) (Object) Long.valueOf(prefs.getLong(key, -1L))
                : (new Gson()).fromJson(prefs.getString(key, ""), Boolean.class));
    }

    /**
     * Null is stored as false, so getEnableGetFreePoint returns false afterwards.
     */
    public final void setEnableGetFreePoint( @Nullable Boolean value) {
        String key = KEY_ENABLE_GET_FREE_POINT;
        PrefsWriter.put(prefs, key, value != null ? value.booleanValue() : false);
    }

    /**
     * Only a stored unit of 1 selects the kilometre label, and every other value selects the mile
     * label. For example, a missing key reads as -1 and shows miles, a null passed to
     * setDistanceUnit stores 0 and shows miles, and setDistanceUnit(1) shows kilometres.
     */
    @NotNull
    public final String getDistanceUnitInString() {
        // Goes through the shared instance rather than this, so the value comes from the store
        // that Companion.get() returns.
        Integer distanceUnit = Companion.get().getDistanceUnit();
        String result;
        // Checked for null first so the comparison with 1 never unboxes a null.
        if (distanceUnit == null || distanceUnit != 1) {
            String text = ViewExtensionsKt.getAppContext().getString(R.string.common_mile_abbreviation);
            // Throws if the resource lookup ever returns null, so the method's non-null return
            // holds.
            Intrinsics.checkNotNullExpressionValue(text, "AppContext.getString(R.s\u2026common_mile_abbreviation)");
            result = text;
        } else {
            String text = ViewExtensionsKt.getAppContext().getString(R.string.common_kilometer_abbreviation);
            Intrinsics.checkNotNullExpressionValue(text, "AppContext.getString(R.s\u2026n_kilometer_abbreviation)");
            result = text;
        }

        return result;
    }

    /**
     * Integer matches the int arm, so a missing key reads as -1 rather than null.
     */
    @Nullable
    public final Integer getDistanceUnit() {
        SharedPreferences prefs = this.prefs;
        String key = KEY_DISTANCE_UNIT;
        KClass<?> classType = Reflection.getOrCreateKotlinClass(Integer.class);
        Integer result = (Integer) (Intrinsics.areEqual(classType, Reflection.getOrCreateKotlinClass(String.class)) ? (Integer) (Object) prefs.getString(key, "")
                : Intrinsics.areEqual(classType, Reflection.getOrCreateKotlinClass(Integer.TYPE)) ? Integer.valueOf(prefs.getInt(key, -1))
                : Intrinsics.areEqual(classType, Reflection.getOrCreateKotlinClass(Boolean.TYPE)) ? (Integer) (Object) Boolean.valueOf(prefs.getBoolean(key, false))
                : Intrinsics.areEqual(classType, Reflection.getOrCreateKotlinClass(Float.TYPE)) ? (Integer) (Object) Float.valueOf(prefs.getFloat(key, -1.0F))
                : Intrinsics.areEqual(classType, Reflection.getOrCreateKotlinClass(Long.TYPE)) ? (Integer) (Object) Long.valueOf(prefs.getLong(key, -1L))
                : (new Gson()).fromJson(prefs.getString(key, ""), Integer.class));
        // getInt always produces a number here, so a missing key returns -1 and the fallback of 1
        // applies only if a null ever reaches this line.
        return result != null ? result : 1;
    }

    /**
     * Null is stored as 0. getDistanceUnitInString then treats it like any value other than 1 and
     * shows miles.
     */
    public final void setDistanceUnit( @Nullable Integer value) {
        String key = KEY_DISTANCE_UNIT;
        PrefsWriter.put(prefs, key, value != null ? value.intValue() : 0);
    }

    /**
     * Read through getInt with -1 as the default for a missing key.
     */
    @Nullable
    public final Integer getBackstagePrice() {
        SharedPreferences prefs = this.prefs;
        String key = KEY_BACKSTAGE_PRICE;
        KClass<?> classType = Reflection.getOrCreateKotlinClass(Integer.class);
        return (Integer) (Intrinsics.areEqual(classType, Reflection.getOrCreateKotlinClass(String.class)) ? (Integer) (Object) prefs.getString(key, "")
                : Intrinsics.areEqual(classType, Reflection.getOrCreateKotlinClass(Integer.TYPE)) ? Integer.valueOf(prefs.getInt(key, -1))
                : Intrinsics.areEqual(classType, Reflection.getOrCreateKotlinClass(Boolean.TYPE)) ? (Integer) (Object) Boolean.valueOf(prefs.getBoolean(key, false))
                : Intrinsics.areEqual(classType, Reflection.getOrCreateKotlinClass(Float.TYPE)) ? (Integer) (Object) Float.valueOf(prefs.getFloat(key, -1.0F))
                : Intrinsics.areEqual(classType, Reflection.getOrCreateKotlinClass(Long.TYPE)) ? (Integer) (Object) Long.valueOf(prefs.getLong(key, -1L))
                : (new Gson()).fromJson(prefs.getString(key, ""), Integer.class));
    }

    /**
     * Null becomes 0 before writing, so 0 after a save can mean either a null or a zero price.
     */
    public final void setBackstagePrice(@Nullable Integer value) {
        String key = KEY_BACKSTAGE_PRICE;
        PrefsWriter.put(this.prefs, key, value != null ? value.intValue() : 0);
    }

    /**
     * A missing key returns -1 through getInt.
     */
    @Nullable
    public final Integer getBackstageBonus() {
        SharedPreferences prefs = this.prefs;
        String key = KEY_BACKSTAGE_BONUS;
        KClass<?> classType = Reflection.getOrCreateKotlinClass(Integer.class);
        return (Integer) (Intrinsics.areEqual(classType, Reflection.getOrCreateKotlinClass(String.class)) ? (Integer) (Object) prefs.getString(key, "")
                : Intrinsics.areEqual(classType, Reflection.getOrCreateKotlinClass(Integer.TYPE)) ? Integer.valueOf(prefs.getInt(key, -1))
                : Intrinsics.areEqual(classType, Reflection.getOrCreateKotlinClass(Boolean.TYPE)) ? (Integer) (Object) Boolean.valueOf(prefs.getBoolean(key, false))
                : Intrinsics.areEqual(classType, Reflection.getOrCreateKotlinClass(Float.TYPE)) ? (Integer) (Object) Float.valueOf(prefs.getFloat(key, -1.0F))
                : Intrinsics.areEqual(classType, Reflection.getOrCreateKotlinClass(Long.TYPE)) ? (Integer) (Object) Long.valueOf(prefs.getLong(key, -1L))
                : (new Gson()).fromJson(prefs.getString(key, ""), Integer.class));
    }

    /**
     * Null is written as 0.
     */
    public final void setBackstageBonus(@Nullable Integer value) {
        String key = KEY_BACKSTAGE_BONUS;
        PrefsWriter.put(this.prefs, key, value != null ? value.intValue() : 0);
    }

    /**
     * Keeps its own Boolean.FALSE default. The boolean arm matches and reads getBoolean(key,
     * false), so a fresh install starts with the grid layout off.
     */
    @Nullable
    public final Boolean isGridView() {
        SharedPreferences prefs = this.prefs;
        String key = KEY_IS_GRID_VIEW;
        Boolean defaultValue = Boolean.FALSE;
        KClass<?> classType = Reflection.getOrCreateKotlinClass(Boolean.class);
        Object value;
        if (Intrinsics.areEqual(classType, Reflection.getOrCreateKotlinClass(String.class))) {
            value = (Boolean) (Object) prefs.getString(key, (Object) defaultValue instanceof String ? (String) (Object) defaultValue : "");
        } else if (Intrinsics.areEqual(classType, Reflection.getOrCreateKotlinClass(Integer.TYPE))) {
            value = (Boolean) (Object) Integer.valueOf(prefs.getInt(key, (Object) defaultValue instanceof Integer ? ((Integer) (Object) defaultValue).intValue() : -1));
        } else if (Intrinsics.areEqual(classType, Reflection.getOrCreateKotlinClass(Boolean.TYPE))) {
            value = prefs.getBoolean(key, false);
        } else if (Intrinsics.areEqual(classType, Reflection.getOrCreateKotlinClass(Float.TYPE))) {
            value = (Boolean) (Object) Float.valueOf(prefs.getFloat(key, (Object) defaultValue instanceof Float ? ((Float) (Object) defaultValue).floatValue() : -1.0F));
        } else if (Intrinsics.areEqual(classType, Reflection.getOrCreateKotlinClass(Long.TYPE))) {
            value = (Boolean) (Object) Long.valueOf(prefs.getLong(key, (Object) defaultValue instanceof Long ? ((Long) (Object) defaultValue).longValue() : -1L));
        } else {
            value = (new Gson()).fromJson(prefs.getString(key, ""), Boolean.class);
        }
        Boolean result = (Boolean) value;
        // The Boolean arm never yields null, so this fallback only covers the Gson arm.
        return result != null ? result : defaultValue;
    }

    /**
     * Null is written as false, the same value a missing key reads back as.
     */
    public final void setGridView( @Nullable Boolean value) {
        String key = KEY_IS_GRID_VIEW;
        PrefsWriter.put(this.prefs, key, value != null ? value.booleanValue() : false);
    }

    /**
     * Integer dispatch to getInt, so -1 is returned when nothing has been stored.
     */
    @Nullable
    public final Integer getBackstagetime() {
        SharedPreferences prefs = this.prefs;
        String key = KEY_BACKSTAGE_TIME;
        KClass<?> classType = Reflection.getOrCreateKotlinClass(Integer.class);
        return (Integer) (Intrinsics.areEqual(classType, Reflection.getOrCreateKotlinClass(String.class)) ? (Integer) (Object) prefs.getString(key, "")
                : Intrinsics.areEqual(classType, Reflection.getOrCreateKotlinClass(Integer.TYPE)) ? Integer.valueOf(prefs.getInt(key, -1))
                : Intrinsics.areEqual(classType, Reflection.getOrCreateKotlinClass(Boolean.TYPE)) ? (Integer) (Object) Boolean.valueOf(prefs.getBoolean(key, false))
                : Intrinsics.areEqual(classType, Reflection.getOrCreateKotlinClass(Float.TYPE)) ? (Integer) (Object) Float.valueOf(prefs.getFloat(key, -1.0F))
                : Intrinsics.areEqual(classType, Reflection.getOrCreateKotlinClass(Long.TYPE)) ? (Integer) (Object) Long.valueOf(prefs.getLong(key, -1L))
                : (new Gson()).fromJson(prefs.getString(key, ""), Integer.class));
    }

    /**
     * Null is written as 0.
     */
    public final void setBackstagetime( @Nullable Integer value) {
        String key = KEY_BACKSTAGE_TIME;
        PrefsWriter.put(prefs, key, value != null ? value.intValue() : 0);
    }

    /**
     * Returns -1 for a missing key, through the int arm.
     */
    @Nullable
    public final Integer getTimeCheckout() {
        SharedPreferences prefs = this.prefs;
        String key = KEY_TIME_CHECK_OUT;
        KClass<?> classType = Reflection.getOrCreateKotlinClass(Integer.class);
        return (Integer) (Intrinsics.areEqual(classType, Reflection.getOrCreateKotlinClass(String.class)) ? (Integer) (Object) prefs.getString(key, "")
                : Intrinsics.areEqual(classType, Reflection.getOrCreateKotlinClass(Integer.TYPE)) ? Integer.valueOf(prefs.getInt(key, -1))
                : Intrinsics.areEqual(classType, Reflection.getOrCreateKotlinClass(Boolean.TYPE)) ? (Integer) (Object) Boolean.valueOf(prefs.getBoolean(key, false))
                : Intrinsics.areEqual(classType, Reflection.getOrCreateKotlinClass(Float.TYPE)) ? (Integer) (Object) Float.valueOf(prefs.getFloat(key, -1.0F))
                : Intrinsics.areEqual(classType, Reflection.getOrCreateKotlinClass(Long.TYPE)) ? (Integer) (Object) Long.valueOf(prefs.getLong(key, -1L))
                : (new Gson()).fromJson(prefs.getString(key, ""), Integer.class));
    }

    /**
     * Null is stored as 0 before the write.
     */
    public final void setTimeCheckout( @Nullable Integer value) {
        String key = KEY_TIME_CHECK_OUT;
        PrefsWriter.put(prefs, key, value != null ? value.intValue() : 0);
    }

    /**
     * Integer read with -1 as the missing-key default.
     */
    @Nullable
    public final Integer getTimeFavourite() {
        SharedPreferences prefs = this.prefs;
        String key = KEY_TIME_FAVOURITE;
        KClass<?> classType = Reflection.getOrCreateKotlinClass(Integer.class);
        return (Integer) (Intrinsics.areEqual(classType, Reflection.getOrCreateKotlinClass(String.class)) ? (Integer) (Object) prefs.getString(key, "")
                : Intrinsics.areEqual(classType, Reflection.getOrCreateKotlinClass(Integer.TYPE)) ? Integer.valueOf(prefs.getInt(key, -1))
                : Intrinsics.areEqual(classType, Reflection.getOrCreateKotlinClass(Boolean.TYPE)) ? (Integer) (Object) Boolean.valueOf(prefs.getBoolean(key, false))
                : Intrinsics.areEqual(classType, Reflection.getOrCreateKotlinClass(Float.TYPE)) ? (Integer) (Object) Float.valueOf(prefs.getFloat(key, -1.0F))
                : Intrinsics.areEqual(classType, Reflection.getOrCreateKotlinClass(Long.TYPE)) ? (Integer) (Object) Long.valueOf(prefs.getLong(key, -1L))
                : (new Gson()).fromJson(prefs.getString(key, ""), Integer.class));
    }

    /**
     * Null is written as 0.
     */
    public final void setTimeFavourite( @Nullable Integer value) {
        String key = KEY_TIME_FAVOURITE;
        PrefsWriter.put(this.prefs, key, value != null ? value.intValue() : 0);
    }

    /**
     * Unlike the other time values, this one is stored and read as a String. A missing key returns
     * "".
     */
    @Nullable
    public final String getTimeLookAtMe() {
        SharedPreferences prefs = this.prefs;
        String key = KEY_TIME_LOOK_AT_ME;
        KClass<?> classType = Reflection.getOrCreateKotlinClass(String.class);
        return (String) (Intrinsics.areEqual(classType, Reflection.getOrCreateKotlinClass(String.class)) ? prefs.getString(key, "")
                : Intrinsics.areEqual(classType, Reflection.getOrCreateKotlinClass(Integer.TYPE)) ? (String) (Object) Integer.valueOf(prefs.getInt(key, -1))
                : Intrinsics.areEqual(classType, Reflection.getOrCreateKotlinClass(Boolean.TYPE)) ? (String) (Object) Boolean.valueOf(prefs.getBoolean(key, false))
                : Intrinsics.areEqual(classType, Reflection.getOrCreateKotlinClass(Float.TYPE)) ? (String) (Object) Float.valueOf(prefs.getFloat(key, -1.0F))
                : Intrinsics.areEqual(classType, Reflection.getOrCreateKotlinClass(Long.TYPE)) ? (String) (Object) Long.valueOf(prefs.getLong(key, -1L))
                : (new Gson()).fromJson(prefs.getString(key, ""), String.class));
    }

    /**
     * Null is stored as an empty string. saveTimeSetting relies on this when the look-at-me time
     * is absent.
     */
    public final void setTimeLookAtMe( @Nullable String value) {
        String key = KEY_TIME_LOOK_AT_ME;
        if (value == null) {
            value = "";
        }

        PrefsWriter.put(this.prefs, key, value);
    }

    /**
     * Reads the same key as getImagePoints. A missing key gives -1 from getInt, not 0.
     */
    @Nullable
    public final Integer getSaveImagePoints() {
        SharedPreferences prefs = this.prefs;
        String key = KEY_SAVE_IMAGE_POINTS;
        KClass<?> classType = Reflection.getOrCreateKotlinClass(Integer.class);
        Integer result = (Integer) (Intrinsics.areEqual(classType, Reflection.getOrCreateKotlinClass(String.class)) ? (Integer) (Object) prefs.getString(key, "")
                : Intrinsics.areEqual(classType, Reflection.getOrCreateKotlinClass(Integer.TYPE)) ? Integer.valueOf(prefs.getInt(key, -1))
                : Intrinsics.areEqual(classType, Reflection.getOrCreateKotlinClass(Boolean.TYPE)) ? (Integer) (Object) Boolean.valueOf(prefs.getBoolean(key, false))
                : Intrinsics.areEqual(classType, Reflection.getOrCreateKotlinClass(Float.TYPE)) ? (Integer) (Object) Float.valueOf(prefs.getFloat(key, -1.0F))
                : Intrinsics.areEqual(classType, Reflection.getOrCreateKotlinClass(Long.TYPE)) ? (Integer) (Object) Long.valueOf(prefs.getLong(key, -1L))
                : (new Gson()).fromJson(prefs.getString(key, ""), Integer.class));
        // The int arm never yields null, so this 0 fallback applies only if a null reaches here.
        return result != null ? result : 0;
    }

    /**
     * Writes the same key as setImagePoints, with null stored as 0.
     */
    public final void setSaveImagePoints(@Nullable Integer value) {
        String key = KEY_SAVE_IMAGE_POINTS;
        PrefsWriter.put(this.prefs, key, value != null ? value.intValue() : 0);
    }

    /**
     * Integer read with -1 as the missing-key default.
     */
    @Nullable
    public final Integer getOnlineAlertPoints() {
        SharedPreferences prefs = this.prefs;
        String key = KEY_ONLINE_ALERT_POINTS;
        KClass<?> classType = Reflection.getOrCreateKotlinClass(Integer.class);
        return (Integer) (Intrinsics.areEqual(classType, Reflection.getOrCreateKotlinClass(String.class)) ? (Integer) (Object) prefs.getString(key, "")
                : Intrinsics.areEqual(classType, Reflection.getOrCreateKotlinClass(Integer.TYPE)) ? Integer.valueOf(prefs.getInt(key, -1))
                : Intrinsics.areEqual(classType, Reflection.getOrCreateKotlinClass(Boolean.TYPE)) ? (Integer) (Object) Boolean.valueOf(prefs.getBoolean(key, false))
                : Intrinsics.areEqual(classType, Reflection.getOrCreateKotlinClass(Float.TYPE)) ? (Integer) (Object) Float.valueOf(prefs.getFloat(key, -1.0F))
                : Intrinsics.areEqual(classType, Reflection.getOrCreateKotlinClass(Long.TYPE)) ? (Integer) (Object) Long.valueOf(prefs.getLong(key, -1L))
                : (new Gson()).fromJson(prefs.getString(key, ""), Integer.class));
    }

    /**
     * Null is written as 0.
     */
    public final void setOnlineAlertPoints( @Nullable Integer value) {
        String key = KEY_ONLINE_ALERT_POINTS;
        PrefsWriter.put(this.prefs, key, value != null ? value.intValue() : 0);
    }

    /**
     * Returns -1 when no chat point value has been stored.
     */
    @Nullable
    public final Integer getChatPoint() {
        SharedPreferences prefs = this.prefs;
        String key = KEY_CHAT_POINT;
        KClass<?> classType = Reflection.getOrCreateKotlinClass(Integer.class);
        return (Integer) (Intrinsics.areEqual(classType, Reflection.getOrCreateKotlinClass(String.class)) ? (Integer) (Object) prefs.getString(key, "")
                : Intrinsics.areEqual(classType, Reflection.getOrCreateKotlinClass(Integer.TYPE)) ? Integer.valueOf(prefs.getInt(key, -1))
                : Intrinsics.areEqual(classType, Reflection.getOrCreateKotlinClass(Boolean.TYPE)) ? (Integer) (Object) Boolean.valueOf(prefs.getBoolean(key, false))
                : Intrinsics.areEqual(classType, Reflection.getOrCreateKotlinClass(Float.TYPE)) ? (Integer) (Object) Float.valueOf(prefs.getFloat(key, -1.0F))
                : Intrinsics.areEqual(classType, Reflection.getOrCreateKotlinClass(Long.TYPE)) ? (Integer) (Object) Long.valueOf(prefs.getLong(key, -1L))
                : (new Gson()).fromJson(prefs.getString(key, ""), Integer.class));
    }

    /**
     * Null is written as 0.
     */
    public final void setChatPoint( @Nullable Integer value) {
        String key = KEY_CHAT_POINT;
        PrefsWriter.put(this.prefs, key, value != null ? value.intValue() : 0);
    }

    /**
     * A missing key gives -1 from getInt, so callers can tell "never measured" apart from any
     * stored height of 0 or more.
     */
    @Nullable
    public final Integer getHeightKeyboard() {
        SharedPreferences prefs = this.prefs;
        String key = KEY_HEIGHT_KEYBOARD;
        KClass<?> classType = Reflection.getOrCreateKotlinClass(Integer.class);
        return (Integer) (Intrinsics.areEqual(classType, Reflection.getOrCreateKotlinClass(String.class)) ? (Integer) (Object) prefs.getString(key, "")
                : Intrinsics.areEqual(classType, Reflection.getOrCreateKotlinClass(Integer.TYPE)) ? Integer.valueOf(prefs.getInt(key, -1))
                : Intrinsics.areEqual(classType, Reflection.getOrCreateKotlinClass(Boolean.TYPE)) ? (Integer) (Object) Boolean.valueOf(prefs.getBoolean(key, false))
                : Intrinsics.areEqual(classType, Reflection.getOrCreateKotlinClass(Float.TYPE)) ? (Integer) (Object) Float.valueOf(prefs.getFloat(key, -1.0F))
                : Intrinsics.areEqual(classType, Reflection.getOrCreateKotlinClass(Long.TYPE)) ? (Integer) (Object) Long.valueOf(prefs.getLong(key, -1L))
                : (new Gson()).fromJson(prefs.getString(key, ""), Integer.class));
    }

    /**
     * Null is written as 0, which then reads back as 0, not -1.
     */
    public final void setHeightKeyboard( @Nullable Integer value) {
        String key = KEY_HEIGHT_KEYBOARD;
        PrefsWriter.put(this.prefs, key, value != null ? value.intValue() : 0);
    }

    /**
     * The first arm reads getString(key, ""). The null fallback below guarantees a non-null string
     * for callers.
     */
    @Nullable
    public final String getMaintainLink() {
        SharedPreferences prefs = this.prefs;
        String key = KEY_MAINTAIN_LINK;
        KClass<?> classType = Reflection.getOrCreateKotlinClass(String.class);
        String result = (String) (Intrinsics.areEqual(classType, Reflection.getOrCreateKotlinClass(String.class)) ? prefs.getString(key, "")
                : Intrinsics.areEqual(classType, Reflection.getOrCreateKotlinClass(Integer.TYPE)) ? (String) (Object) Integer.valueOf(prefs.getInt(key, -1))
                : Intrinsics.areEqual(classType, Reflection.getOrCreateKotlinClass(Boolean.TYPE)) ? (String) (Object) Boolean.valueOf(prefs.getBoolean(key, false))
                : Intrinsics.areEqual(classType, Reflection.getOrCreateKotlinClass(Float.TYPE)) ? (String) (Object) Float.valueOf(prefs.getFloat(key, -1.0F))
                : Intrinsics.areEqual(classType, Reflection.getOrCreateKotlinClass(Long.TYPE)) ? (String) (Object) Long.valueOf(prefs.getLong(key, -1L))
                : (new Gson()).fromJson(prefs.getString(key, ""), String.class));
        // Covers a null from the Gson arm, so the result is "" whenever nothing usable is stored.
        return result != null ? result : "";
    }

    /**
     * Null is stored as an empty string, matching the getter's default.
     */
    public final void setMaintainLink( @Nullable String value) {
        String key = KEY_MAINTAIN_LINK;
        if (value == null) {
            value = "";
        }

        PrefsWriter.put(this.prefs,  key, value);
    }

    /**
     * Boolean dispatch: a missing key reads as false.
     */
    @Nullable
    public final Boolean getUseRedirectLink() {
        SharedPreferences prefs = this.prefs;
        String key = KEY_USE_REDIRECT_LINK;
        KClass<?> classType = Reflection.getOrCreateKotlinClass(Boolean.class);
        return (Boolean) (Intrinsics.areEqual(classType, Reflection.getOrCreateKotlinClass(String.class)) ? (Boolean) (Object) prefs.getString(key, "")
                : Intrinsics.areEqual(classType, Reflection.getOrCreateKotlinClass(Integer.TYPE)) ? (Boolean) (Object) Integer.valueOf(prefs.getInt(key, -1))
                : Intrinsics.areEqual(classType, Reflection.getOrCreateKotlinClass(Boolean.TYPE)) ? Boolean.valueOf(prefs.getBoolean(key, false))
                : Intrinsics.areEqual(classType, Reflection.getOrCreateKotlinClass(Float.TYPE)) ? (Boolean) (Object) Float.valueOf(prefs.getFloat(key, -1.0F))
                : Intrinsics.areEqual(classType, Reflection.getOrCreateKotlinClass(Long.TYPE)) ? (Boolean) (Object) Long.valueOf(prefs.getLong(key, -1L))
                : (new Gson()).fromJson(prefs.getString(key, ""), Boolean.class));
    }

    /**
     * Null is written as false.
     */
    public final void setUseRedirectLink( @Nullable Boolean value) {
        String key = KEY_USE_REDIRECT_LINK;
        PrefsWriter.put(this.prefs, key, value != null ? value.booleanValue() : false);
    }

    /**
     * Reads the flag through the boolean arm with a false default, then unboxes it. The method
     * returns a primitive false when nothing is stored.
     */
    public final boolean isReloadAfterDeleteAvatar() {
        SharedPreferences prefs = this.prefs;
        String key = KEY_RELOAD_AFTER_DELETE_AVATAR;
        KClass<?> classType = Reflection.getOrCreateKotlinClass(Boolean.class);
        Boolean result = (Boolean) (Intrinsics.areEqual(classType, Reflection.getOrCreateKotlinClass(String.class)) ? (Boolean) (Object) prefs.getString(key, "")
                : Intrinsics.areEqual(classType, Reflection.getOrCreateKotlinClass(Integer.TYPE)) ? (Boolean) (Object) Integer.valueOf(prefs.getInt(key, -1))
                : Intrinsics.areEqual(classType, Reflection.getOrCreateKotlinClass(Boolean.TYPE)) ? Boolean.valueOf(prefs.getBoolean(key, false))
                : Intrinsics.areEqual(classType, Reflection.getOrCreateKotlinClass(Float.TYPE)) ? (Boolean) (Object) Float.valueOf(prefs.getFloat(key, -1.0F))
                : Intrinsics.areEqual(classType, Reflection.getOrCreateKotlinClass(Long.TYPE)) ? (Boolean) (Object) Long.valueOf(prefs.getLong(key, -1L))
                : (new Gson()).fromJson(prefs.getString(key, ""), Boolean.class));
        return result != null ? result.booleanValue() : false;
    }

    /**
     * Stores a primitive boolean, matching the Boolean read in isReloadAfterDeleteAvatar.
     */
    public final void setReloadAfterDeleteAvatar( boolean value) {
        String key = KEY_RELOAD_AFTER_DELETE_AVATAR;
        PrefsWriter.put(this.prefs, key, value);
    }

    /**
     * Throws if authenData is null, before any write. Each of the five values is written
     * separately, so a null field is stored as 0 rather than leaving the old value.
     */
    public final void savePointSetting( @NotNull AuthenticationData authenData) {
        Intrinsics.checkNotNullParameter(authenData, "authenData");
        this.setBackstagePrice(authenData.getBackstagePrice());
        this.setBackstageBonus(authenData.getBackstageBonus());
        this.setChatPoint(authenData.getChatPoint());
        // setImagePoints targets the same key as setSaveImagePoints, so the saved value shows up
        // in both getSaveImagePoints and getImagePoints.
        this.setImagePoints(authenData.getSaveImagePoints());
        this.setOnlineAlertPoints(authenData.getOnlineAlertPoints());
    }

    /**
     * Throws on a null argument. Three Integer times are written through their setters, with nulls
     * stored as 0. The look-at-me time is a String, and a null there is stored as "".
     */
    public final void saveTimeSetting( @NotNull AuthenticationData authenData) {
        Intrinsics.checkNotNullParameter(authenData, "authenData");
        this.setTimeCheckout(authenData.getCheckoutTime());
        this.setTimeFavourite(authenData.getFavouriteTime());
        this.setBackstagetime(authenData.getBackstageTime());
        this.setTimeLookAtMe(authenData.getLookAtMeTime());
    }

    /**
     * MeetPeopleSetting matches none of the primitive or String tests, so the stored string is
     * always parsed with Gson.
     */
    @Nullable
    public final MeetPeopleSetting getMeetPeopleSetting() {
        SharedPreferences prefs = this.prefs;
        String key = KEY_DATA_MEET_PEOPLE_SETTING;
        KClass<?> classType = Reflection.getOrCreateKotlinClass(MeetPeopleSetting.class);
        MeetPeopleSetting value1;
        // For this class reference every earlier test fails, and only the final Gson arm is
        // evaluated. A missing key gives "", and Gson returns null for that.
        value1 = (MeetPeopleSetting) (Intrinsics.areEqual( classType, Reflection.getOrCreateKotlinClass(String.class)) ?
                (MeetPeopleSetting) (Object) prefs.getString( key, "") :
                Intrinsics.areEqual( classType, Reflection.getOrCreateKotlinClass(Integer.TYPE)) ?
                (MeetPeopleSetting) (Object) Integer.valueOf( prefs.getInt(key , -1 ))  :
                Intrinsics.areEqual( classType, Reflection.getOrCreateKotlinClass(Boolean.TYPE)) ?
                (MeetPeopleSetting) (Object) Boolean.valueOf(prefs.getBoolean(key, false)) :
                Intrinsics.areEqual(classType, Reflection.getOrCreateKotlinClass( Float.TYPE)) ?
                (MeetPeopleSetting) (Object) Float.valueOf(prefs.getFloat( key , -1.0F)) :
                Intrinsics.areEqual( classType , Reflection.getOrCreateKotlinClass( Long.TYPE)) ?
                (MeetPeopleSetting) (Object) Long.valueOf( prefs.getLong( key, -1L ) ) :
                new Gson().fromJson( prefs.getString( key, "" ) ,MeetPeopleSetting.class));
        // A null parse is replaced by a new default MeetPeopleSetting. The method never returns
        // null in practice, despite the annotation.
        if (value1 == null) {
            value1 = new MeetPeopleSetting();
        }
        return value1;
    }

    /**
     * A null setting is replaced by a new default object before the write, so the key always
     * receives an object.
     */
    public final void setMeetPeopleSetting( @Nullable MeetPeopleSetting setting) {
        String key = KEY_DATA_MEET_PEOPLE_SETTING;
        if (setting == null) {
            setting = new MeetPeopleSetting();
        }
        PrefsWriter.put(this.prefs, key, setting);
    }

    /**
     * The String arm matches first, so the result is getString(key, ""). A missing filter returns
     * an empty string.
     */
    @Nullable
    public final String getMeetPeopleSearchByName() {
        SharedPreferences prefs = this.prefs;
        String key = KEY_SEARCH_BY_NAME;
        KClass<?> classType = Reflection.getOrCreateKotlinClass(String.class);
        return (String) (Intrinsics.areEqual( classType, Reflection.getOrCreateKotlinClass(String.class))
                ? prefs.getString( key, "")
                : (Intrinsics.areEqual( classType, Reflection.getOrCreateKotlinClass(Integer.TYPE))
                ? (String) (Object) Integer.valueOf(prefs.getInt(key, -1))
                : (Intrinsics.areEqual( classType , Reflection.getOrCreateKotlinClass(Boolean.TYPE))
                ? (String) (Object) Boolean.valueOf( prefs.getBoolean( key, false ) )
                : (Intrinsics.areEqual( classType, Reflection.getOrCreateKotlinClass(Float.TYPE))
                ? (String) (Object) Float.valueOf(prefs.getFloat( key , -1.0F))
                : (Intrinsics.areEqual( classType, Reflection.getOrCreateKotlinClass(Long.TYPE))
                ? (String) (Object) Long.valueOf( prefs.getLong( key, -1L ) )
                : (new Gson()).fromJson( prefs.getString( key, "" ) ,String.class ))))));
    }

    /**
     * Null is written as an empty string, the same as the getter's default.
     */
    public final void setMeetPeopleSearchByName( @Nullable String value) {
        String key = KEY_SEARCH_BY_NAME;
        if (value == null) {
            value = "";
        }

        PrefsWriter.put(this.prefs, key, value);
    }

    /**
     * Alias writer for KEY_SAVE_IMAGE_POINTS, used by savePointSetting. Null is stored as 0.
     */
    public final void setImagePoints( @Nullable Integer value) {
        String key = KEY_SAVE_IMAGE_POINTS;
        PrefsWriter.put(this.prefs, key, value != null ? value.intValue() : 0);
    }

    /**
     * Reads the same key as getSaveImagePoints through getInt with a -1 default. Unlike
     * getSaveImagePoints, it has no trailing null fallback, but both return -1 for a missing key.
     */
    @Nullable
    public final Integer getImagePoints() {
        SharedPreferences prefs = this.prefs;
        String key = KEY_SAVE_IMAGE_POINTS;
        KClass<?> classType = Reflection.getOrCreateKotlinClass(Integer.class);
        return (Integer) (Intrinsics.areEqual(classType, Reflection.getOrCreateKotlinClass(String.class)) ? (Integer) (Object) prefs.getString(key, "")
                : Intrinsics.areEqual(classType, Reflection.getOrCreateKotlinClass(Integer.TYPE)) ? Integer.valueOf(prefs.getInt(key, -1))
                : Intrinsics.areEqual(classType, Reflection.getOrCreateKotlinClass(Boolean.TYPE)) ? (Integer) (Object) Boolean.valueOf(prefs.getBoolean(key, false))
                : Intrinsics.areEqual(classType, Reflection.getOrCreateKotlinClass(Float.TYPE)) ? (Integer) (Object) Float.valueOf(prefs.getFloat(key, -1.0F))
                : Intrinsics.areEqual(classType, Reflection.getOrCreateKotlinClass(Long.TYPE)) ? (Integer) (Object) Long.valueOf(prefs.getLong(key, -1L))
                : (new Gson()).fromJson(prefs.getString(key, ""), Integer.class));
    }

}
