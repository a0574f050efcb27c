package com.project.ui.screens.listconversation.model.request

import com.base.api.BaseRequest
import com.google.gson.annotations.SerializedName
import com.project.prefers.UserPrefs

/**
 * Request for "load_mark_reads": marks every message from these friends as read.
 */
class MarkReadsRequest(
    @SerializedName("lst_frd_id")
    var listFriend: List<String>
) : BaseRequest() {

    init {
        api = "load_mark_reads"
        token = UserPrefs.get().token
    }
}
