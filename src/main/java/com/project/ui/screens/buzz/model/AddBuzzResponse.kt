/*
 * Gson maps the buzz id and two approval flags into private fields, readable only inside this
 * class.
 */
package com.project.ui.screens.buzz.model

import com.google.gson.annotations.SerializedName

data class AddBuzzResponse(
    @SerializedName("buzz_id")
    private val buzzId: String?,
    @SerializedName("is_app")
    private val isApprove: Int,
    @SerializedName("comment_app")
    private val comment_app:Int
)
