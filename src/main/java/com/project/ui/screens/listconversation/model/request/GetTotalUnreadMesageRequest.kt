package com.project.ui.screens.listconversation.model.request

import com.base.api.BaseRequest
import com.google.gson.annotations.SerializedName
import com.project.prefers.UserPrefs

/**
 * Request for "get_number_unread": the number of unread chat messages of userId.
 */
class GetTotalUnreadMesageRequest(
    @SerializedName("user_id")
    var userId: String?
) : BaseRequest() {

    init {
        api = "get_number_unread"
        token = UserPrefs.get().token
    }
}
