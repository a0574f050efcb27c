package com.project.ui.screens.listconversation.model.request

import com.base.api.BaseRequest
import com.google.gson.annotations.SerializedName
import com.project.prefers.UserPrefs

/**
 * Request for "get_list_conversation": take conversations older than timeStamp (the sent time of
 * the last row shown; none for the first page).
 */
class ConversationRequest(
    @SerializedName("time_stamp")
    var timeStamp: String?,
    @SerializedName("take")
    var take: Int
) : BaseRequest() {

    constructor(take: Int) : this(null, take)

    init {
        api = "get_list_conversation"
        token = UserPrefs.get().token
    }
}
