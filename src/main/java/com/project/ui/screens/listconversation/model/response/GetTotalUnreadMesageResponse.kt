package com.project.ui.screens.listconversation.model.response

import com.google.gson.annotations.SerializedName

/**
 * Data of "get_number_unread": how many chat messages the user has not read.
 */
class GetTotalUnreadMesageResponse {
    @SerializedName("unread_num")
    var unread_num: Int = 0
}
