/*
 * Persists the last known latitude, longitude and location name in one SharedPreferences file,
 * with a single shared instance created at class load and returned by both get() methods.
 * Coordinates are written as boxed Doubles through PrefsWriter.put and read back by Gson-parsing
 * the string under their key, because Double matches none of the primitive branches. A null parse
 * falls back to 0.0. The name is written with null turned into "" and read with getString, also
 * falling back to "". Each value has its own key, so they can be set in any order.
 */
package com.project.prefers;

import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.project.MyApplication;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import unnamed.PrefsWriter;
import kotlin.reflect.KClass;
import kotlin.jvm.internal.Reflection;

public final class LocationPrefs {
    public static final Companion Companion = new Companion(null);

    /**
     * Static access for Kotlin callers, the same instance as Companion.get().
     */
    @NotNull
    public static LocationPrefs get() {
        return Companion.get();
    }
    private static LocationPrefs locationPref = new LocationPrefs();
    private final String FILE_NAME;
    private final String KEY_LATITUDE;
    private final String KEY_LOCATION_NAME;
    private final String KEY_LONGITUDE;
    private SharedPreferences prefs;

    public static final class Companion {
        private Companion() {
        }

        @NotNull
        public final LocationPrefs get() {
            return LocationPrefs.locationPref;
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }

    /**
     * FILE_NAME is assigned before open because that call reads this.FILE_NAME; the three key
     * strings must stay as they are to find values written earlier.
     */
    public LocationPrefs() {
        this.FILE_NAME = "Popo.location.preference";
        this.KEY_LONGITUDE = "key.longitude";
        this.KEY_LATITUDE = "key.latitude";
        this.KEY_LOCATION_NAME = "key.location.name";
        this.prefs = PrefsWriter.open(MyApplication.Companion.get(), this.FILE_NAME);
    }

    /**
     * Boxes the value for PrefsWriter.put under "key.latitude"; getLatitude reads whatever is
     * stored there with getString, so the stored value must be readable as a string.
     */
    public final void setLatitude(double latitude) {
        SharedPreferences sharedPrefs = this.prefs;
        String str = this.KEY_LATITUDE;
        PrefsWriter.put(sharedPrefs, str, Double.valueOf(latitude));
    }

    public final double getLatitude() {
        SharedPreferences sharedPrefs = this.prefs;
        String str = this.KEY_LATITUDE;
        // Double is compared with String, Integer.TYPE, Boolean.TYPE, Float.TYPE and Long.TYPE and
        // matches none, so the Gson branch reads getString(key, "") and parses it as a Double.
        KClass type2 = Reflection.getOrCreateKotlinClass(Double.class);
        Object thisObj;
        // Primitive types are read directly, anything else is parsed from JSON
        if (Intrinsics.areEqual(type2, Reflection.getOrCreateKotlinClass(String.class))) {
            thisObj = (Double) (Object) sharedPrefs.getString(str, "");
        } else if (Intrinsics.areEqual(type2, Reflection.getOrCreateKotlinClass(Integer.TYPE))) {
            thisObj = (Double) (Object) Integer.valueOf(sharedPrefs.getInt(str, -1));
        } else if (Intrinsics.areEqual(type2, Reflection.getOrCreateKotlinClass(Boolean.TYPE))) {
            thisObj = (Double) (Object) Boolean.valueOf(sharedPrefs.getBoolean(str, false));
        } else if (Intrinsics.areEqual(type2, Reflection.getOrCreateKotlinClass(Float.TYPE))) {
            thisObj = (Double) (Object) Float.valueOf(sharedPrefs.getFloat(str, -1.0f));
        } else if (Intrinsics.areEqual(type2, Reflection.getOrCreateKotlinClass(Long.TYPE))) {
            thisObj = (Double) (Object) Long.valueOf(sharedPrefs.getLong(str, -1L));
        } else {
            thisObj = new Gson().fromJson(sharedPrefs.getString(str, ""), Double.class);
        }
        Double value = (Double) thisObj;
        // A null parse result becomes 0.0, so callers cannot tell it apart from a stored latitude
        // of 0.0.
        return value != null ? value.doubleValue() : 0.0d;
    }

    public final void setLongitude(double longitude) {
        SharedPreferences sharedPrefs = this.prefs;
        String str = this.KEY_LONGITUDE;
        PrefsWriter.put(sharedPrefs, str, Double.valueOf(longitude));
    }

    /**
     * Same read path as getLatitude but on "key.longitude"; a null parse likewise gives 0.0.
     */
    public final double getLongitude() {
        SharedPreferences sharedPrefs = this.prefs;
        String str = this.KEY_LONGITUDE;
        KClass type2 = Reflection.getOrCreateKotlinClass(Double.class);
        Object thisObj;
        // Primitive types are read directly, anything else is parsed from JSON
        if (Intrinsics.areEqual(type2, Reflection.getOrCreateKotlinClass(String.class))) {
            thisObj = (Double) (Object) sharedPrefs.getString(str, "");
        } else if (Intrinsics.areEqual(type2, Reflection.getOrCreateKotlinClass(Integer.TYPE))) {
            thisObj = (Double) (Object) Integer.valueOf(sharedPrefs.getInt(str, -1));
        } else if (Intrinsics.areEqual(type2, Reflection.getOrCreateKotlinClass(Boolean.TYPE))) {
            thisObj = (Double) (Object) Boolean.valueOf(sharedPrefs.getBoolean(str, false));
        } else if (Intrinsics.areEqual(type2, Reflection.getOrCreateKotlinClass(Float.TYPE))) {
            thisObj = (Double) (Object) Float.valueOf(sharedPrefs.getFloat(str, -1.0f));
        } else if (Intrinsics.areEqual(type2, Reflection.getOrCreateKotlinClass(Long.TYPE))) {
            thisObj = (Double) (Object) Long.valueOf(sharedPrefs.getLong(str, -1L));
        } else {
            thisObj = new Gson().fromJson(sharedPrefs.getString(str, ""), Double.class);
        }
        Double value = (Double) thisObj;
        return value != null ? value.doubleValue() : 0.0d;
    }

    /**
     * Null is stored as "", so clearing the name keeps the key present with an empty value rather
     * than removing it.
     */
    public final void setLocationName(@Nullable String name) {
        SharedPreferences sharedPrefs = this.prefs;
        String str = this.KEY_LOCATION_NAME;
        PrefsWriter.put(sharedPrefs, str, name != null ? name : "");
    }

    @Nullable
    public final String getLocationName() {
        SharedPreferences sharedPrefs = this.prefs;
        String str = this.KEY_LOCATION_NAME;
        // String matches the first comparison, so the value comes straight from getString with ""
        // as the default for a missing key.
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
        String it = (String) thisObj;
        // The extra null check keeps the result non-null despite @Nullable: a missing key, a saved
        // null and a saved "" all come back as "".
        return it != null ? it : "";
    }
}
