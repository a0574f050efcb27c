package com.project.ui.screens.notification.model.request

import com.base.api.BaseRequest
import com.google.gson.annotations.SerializedName
import com.project.prefers.UserPrefs

/**
 * Request for "get_list_notification": a page of take notifications older than timeStamp (the
 * time of the last one shown; none for the first page), only likes when onlyLike is set, sorted
 * by sort.
 */
class NotificationRequest(
    @SerializedName("time_stamp")
    var timeStamp: String?,
    @SerializedName("take")
    var take: Int,
    @SerializedName("is_only_like")
    var onlyLike: Boolean = false,
    @SerializedName("sort")
    var sort: Int = 0
) : BaseRequest() {

    constructor(take: Int) : this(null, take)

    constructor(take: Int, onlyLike: Boolean) : this(null, take, onlyLike)

    constructor(take: Int, sort: Int) : this(null, take, sort = sort)

    init {
        api = "get_list_notification"
        token = UserPrefs.get().token
    }
}
