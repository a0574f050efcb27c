/*
 * Stores the ids of blocked users in one SharedPreferences file as a single comma-separated string
 * of quoted ids. One shared instance is created when the companion object loads, and it opens the
 * file through PrefsWriter, so MyApplication.get() must already work by then. Insert and remove
 * read the whole string through blockUsers, edit it in memory and write it back whole.
 */
package com.project.prefers

import android.content.SharedPreferences
import android.text.TextUtils
import com.google.gson.Gson
import com.project.MyApplication
import unnamed.PrefsWriter
import kotlin.reflect.KClass

class BlockPref {
    private val FILE_NAME = "block.preference"

    private val KEY_BLOCKED_USERS_LIST = "blocked_users_list"

    private var prefs: SharedPreferences

    companion object {
        private var blockPref = BlockPref()

        fun get(): BlockPref {
            return blockPref
        }
    }

    init {
        prefs = PrefsWriter.open(MyApplication.get(), FILE_NAME)
    }

    fun clear() {
        prefs.edit().clear().apply()
    }

    // Blocked users are kept as one string of quoted ids separated by commas
    var blockUsers: String?
        get() {
            val prefs = this.prefs
            val key = KEY_BLOCKED_USERS_LIST
            val type: KClass<*> = String::class
            // The type is fixed to String::class, so only the String branch runs, and a missing
            // key yields an empty string.
            return when (type) {
                String::class -> prefs.getString(key, "")
                Int::class -> prefs.getInt(key, -1) as String?
                Boolean::class -> prefs.getBoolean(key, false) as String?
                Float::class -> prefs.getFloat(key, -1.0f) as String?
                Long::class -> prefs.getLong(key, -1L) as String?
                else -> Gson().fromJson(prefs.getString(key, ""), String::class.java)
            }
        }
        /**
         * Null is stored as an empty string. The JvmName keeps this setter's JVM signature from
         * clashing with setBlockUsers below.
         */
        @JvmName("putBlockUsers") set(value) = PrefsWriter.putString(prefs, KEY_BLOCKED_USERS_LIST, value ?: "")

    fun setBlockUsers(value: String?) {
        blockUsers = value
    }

    /**
     * Returns true only when a write happens. An empty list becomes "\"a\"", and inserting b then
     * gives "\"a\",\"b\"". An id already present returns false without writing.
     */
    fun insertBlockedUser(userId: String): Boolean {
        var InsertInProgress = false
        var list: String? = blockUsers
        if (list.isNullOrEmpty()) list = ""
        if (TextUtils.isEmpty(list)) {
            blockUsers = "\"$userId\""
            InsertInProgress = true
        } else {
            if (!list!!.contains("\"$userId\"")) {
                blockUsers = list + "," + "\"" + userId + "\""
                InsertInProgress = true
            }
        }
        return InsertInProgress
    }

    fun removeBlockedUser(userId: String) {
        val list = this.blockUsers
        if (list.isNullOrEmpty()) {
            return
        }

        val quotedUserId = "\"$userId\""
        val finalUserList = StringBuilder()
        // Matching uses the quoted id, so removing a leaves "\"ab\"" alone, and "\"a\",\"b\""
        // becomes "\"b\"".
        if (list.isNotEmpty() && list.contains(quotedUserId)) {
            val userArray = list.split(",".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
            for (i in userArray) {
                if (!i.contains(quotedUserId)) {
                    finalUserList.append(i).append(",")
                }
            }

            var finalUserListString = finalUserList.toString()
            // remove last comma at the end
            val length = finalUserListString.length
            // When the removed id was the only entry, the builder is empty, so this guard avoids
            // substring(0, -1) and an empty string is stored.
            if (finalUserListString.isNotEmpty())
                finalUserListString = finalUserListString.substring(0, length - 1)
            blockUsers = finalUserListString
        }
    }

}
