/*
 * Gson maps the JSON key cm_code into the nullable cmCode.
 */
package com.project.ui.screens.verifyage.model.response

import com.google.gson.annotations.SerializedName

data class GetCmCodeRespone(
    @SerializedName("cm_code")
    val cmCode: String?
)
