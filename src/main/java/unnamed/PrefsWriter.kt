package unnamed

import android.content.Context
import android.content.SharedPreferences
import com.google.gson.Gson

/**
 * Opens the app's preference files and writes one typed value at a time. String, Int, Boolean,
 * Float and Long go through the matching SharedPreferences call; anything else (Double, sets,
 * beans) is stored as its JSON text, which the readers parse back with Gson.
 */
object PrefsWriter {

    private val gson = Gson()

    @JvmStatic
    fun open(context: Context, fileName: String): SharedPreferences =
            context.getSharedPreferences(fileName, Context.MODE_PRIVATE)

    @JvmStatic
    fun put(prefs: SharedPreferences, key: String, value: Any?) {
        val editor = prefs.edit()
        when (value) {
            null -> editor.remove(key)
            is String -> editor.putString(key, value)
            is Int -> editor.putInt(key, value)
            is Boolean -> editor.putBoolean(key, value)
            is Float -> editor.putFloat(key, value)
            is Long -> editor.putLong(key, value)
            else -> editor.putString(key, gson.toJson(value))
        }
        editor.apply()
    }

    @JvmStatic
    fun putString(prefs: SharedPreferences, key: String, value: String) = put(prefs, key, value)
}
