/*
 * Builds the chk_unlck_version_3 request: the init block sets the API name, defaults the type,
 * puts the id into image_id or file_id, then sets the token.
 */
package com.project.ui.models

import com.base.api.BaseRequest
import com.google.gson.annotations.SerializedName
import com.project.Const

data class CheckUnlockRequest(
    var tokenUser: String? = null,

    @SerializedName("req_user_id")
    var reqUserId: String = "",

    @SerializedName("type")
    var type: Int? = null,

    var id: String? = null
) : BaseRequest() {

    @SerializedName("image_id")
    var imageId: String? = null

    @SerializedName("file_id")
    var fileId: String? = null

    init {
        setApi("chk_unlck_version_3")
        // A null type falls back to Const.BACKSTAGE, so unless that equals Const.IMAGE the id is
        // sent as file_id.
        type = type ?: Const.BACKSTAGE
        // Images send the id as image_id, everything else as file_id
        if (type != null && type == Const.IMAGE) {
            imageId = id
        } else fileId = id

        setToken(tokenUser)
    }

}
