package com.project.ui.screens.footprint.model.response

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so Gson can build this through the no-arg constructor; any key
 * missing from the JSON keeps its default, so is_blocked comes out true.
 */
data class BlockedUserItem (
    @SerializedName("user_id")
    @JvmField
    var user_id: String? = null,
    @SerializedName("user_name")
    @JvmField
    var user_name: String? = null,
    @SerializedName("ava_id")
    var ava_id: String? = null,
    @SerializedName("age")
    var age: Int = 0,
    @SerializedName("gender")
    var gender: Int = 0,
    @SerializedName("is_blocked")
    var is_blocked: Boolean = true
) {
    // The id and name are plain fields (JvmField), so the screens that read them through getters
    // get these.
    fun getUser_id(): String? = user_id

    fun getUser_name(): String? = user_name
}
