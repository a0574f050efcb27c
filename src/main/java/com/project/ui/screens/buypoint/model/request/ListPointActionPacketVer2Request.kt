package com.project.ui.screens.buypoint.model.request

import com.base.api.BaseRequest
import com.google.gson.annotations.SerializedName
import com.project.prefers.UserPrefs

/**
 * Request for "get_point_action_list": the point packages offered for the screen the purchase
 * starts from (pointActionType).
 */
class ListPointActionPacketVer2Request(
    @SerializedName("point_action_type")
    val pointActionType: Int
) : BaseRequest() {

    @SerializedName("device_type")
    val deviceType: Int = 1

    init {
        api = "get_point_action_list"
        token = UserPrefs.get().token
    }
}
