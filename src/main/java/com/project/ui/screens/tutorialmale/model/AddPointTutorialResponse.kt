/*
 * Gson model for the `point` and `is_new_device` fields of a tutorial points response.
 */
package com.project.ui.screens.tutorialmale.model

import com.google.gson.annotations.SerializedName

data class AddPointTutorialResponse(
    @SerializedName("point")
    val addPoint: Int? = 0,
    @SerializedName("is_new_device")
    val isNewDevice: Boolean? = false
)
