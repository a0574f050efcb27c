/*
 * Builds the request for one page of backstage images, where skip and take select that page.
 */
package com.project.ui.screens.backstage.models

import com.base.api.BaseRequest
import com.google.gson.annotations.SerializedName

data class BackstageImagesRequest(
        var tokenUser: String? = null,
        @SerializedName("req_user_id")
        var reqUserId: String? = null,
        @SerializedName("skip")
        var skip: Int,
        @SerializedName("take")
        var take: Int) : BaseRequest() {

    /**
     * Copies tokenUser into token once at construction, so later changes to tokenUser leave token
     * unchanged.
     */
    init {
        api = "lst_bckstg"
        token = this.tokenUser
    }

}
