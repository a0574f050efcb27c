/*
 * Gson reads a popup's text and id from the content and popup_id JSON keys.
 */
package com.project.ui.screens.meetpeople.model.response

import com.google.gson.annotations.SerializedName

data class GetWarningPopupResponse(
    @SerializedName("content")
    var content: String,
    @SerializedName("popup_id")
    var popupId: String
)
