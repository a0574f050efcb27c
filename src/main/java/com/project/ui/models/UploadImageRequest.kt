/*
 * Builds an image-upload request on top of BaseRequest, which holds the token and api fields. The
 * init block copies userToken into the token, fixes the api name and marks the request type when a
 * file is given. The companion constants are named category codes, and toString turns the request
 * into a query URL on the media upload base address.
 */
package com.project.ui.models

import com.project.BuildConfig

import com.base.api.BaseRequest
import com.google.gson.annotations.SerializedName
import java.io.File

data class UploadImageRequest(
    private val userToken: String? = null,
    @SerializedName(value = "img_cat")
    var imgCat: Int = 0,
    @SerializedName(value = "file")
    var file: File? = null,
    @SerializedName(value = "sum")
    var hashsum: String?
) : BaseRequest() {

    companion object {
        const val UPLOAD_FILE = 1
        const val BACKSTAGE = 2
        const val AVATAR = 3
        const val IMAGE_TEMPLATE = 5
    }

    @SerializedName(value = "type")
    var type: Int = 0

    init {
        this.token = userToken
        this.api = "upl_img_version_2"

        // The type becomes 1 only when a file is passed, and otherwise keeps its default of 0.
        if (file != null) {
            this.file = file
            this.type = 1
        }
    }

    /**
     * The URL leaves out the file and the type. For example, imgCat 3 yields img_cat=3.
     */
    override fun toString(): String {
        return "${BuildConfig.MEDIA_UPLOAD_URL}/api=$api&token=$token&img_cat=$imgCat&sum=$hashsum"
    }
}
