package com.project.ui.screens.listconversation.model.request

import com.base.api.BaseRequest
import com.google.gson.annotations.SerializedName
import com.project.prefers.UserPrefs

/**
 * Request for "delete_conversation": deletes the conversations with these friends (and their messages on the server).
 */
class DeleteConversationRequest(
    @SerializedName("lst_frd_id")
    var listFriend: List<String>
) : BaseRequest() {

    init {
        api = "delete_conversation"
        token = UserPrefs.get().token
    }
}
