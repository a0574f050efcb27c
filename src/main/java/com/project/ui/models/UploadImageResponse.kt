/*
 * Holds the server's reply to an image upload, mapping image_id to imgId and is_app to isApproved.
 */
package com.project.ui.models

import com.google.gson.annotations.SerializedName

data class UploadImageResponse(
    @SerializedName(value = "image_id")
    var imgId: String = "",
    @SerializedName(value = "is_app")
    var isApproved: Int? = null,
)
