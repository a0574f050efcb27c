/*
 * Builds the user-info request for req_user_id and copies tokenUser into the inherited token once,
 * at construction.
 */
package com.project.ui.screens.backstage.models

import com.base.api.BaseRequest
import com.google.gson.annotations.SerializedName

data class UserInfoRequest(
        var tokenUser: String? = null,
        @SerializedName("req_user_id")
        var userId: String? = null) : BaseRequest() {

    init {
        api = "get_user_inf"
        token = this.tokenUser
    }

}
