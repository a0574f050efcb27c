/*
 * Gson maps each snake_case JSON key to one nullable field; a key missing from the JSON leaves it
 * null.
 */
package com.project.ui.screens.meetpeople.model.response

import com.google.gson.annotations.SerializedName

data class Banner(
    @SerializedName("banner_id")
    val bannerId: String? = null,
    @SerializedName("title")
    val title: String? = null,
    @SerializedName("image_id")
    val imageId: String? = null,
    @SerializedName("url")
    val url: String? = null
)
