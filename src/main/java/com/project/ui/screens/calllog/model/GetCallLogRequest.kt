package com.project.ui.screens.calllog.model

import com.base.api.BaseRequest
import com.google.gson.annotations.SerializedName
import com.project.prefers.UserPrefs

/**
 * Request for "get_call_log_list": take rows of the call history of the given type (the tab:
 * all, outgoing, incoming...), skipping the first skip rows.
 */
class GetCallLogRequest(
    @SerializedName("call_log_type")
    var type: Int,
    @SerializedName("skip")
    var skip: Int,
    @SerializedName("take")
    var take: Int
) : BaseRequest() {

    init {
        api = "get_call_log_list"
        token = UserPrefs.get().token
    }
}
