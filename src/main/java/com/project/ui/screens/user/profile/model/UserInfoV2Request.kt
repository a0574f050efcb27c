/*
 * Builds a user-info request in which Gson writes userId as req_user_id, and construction sets the
 * inherited api name and session token.
 */
package com.project.ui.screens.user.profile.model

import com.base.api.BaseRequest
import com.google.gson.annotations.SerializedName
import com.project.prefers.UserPrefs

data class UserInfoV2Request(
        @SerializedName("req_user_id")
        var userId: String? = null,
) : BaseRequest() {
    init {
        api = "get_user_inf_version_2"
        token = UserPrefs.get().token
    }
}
