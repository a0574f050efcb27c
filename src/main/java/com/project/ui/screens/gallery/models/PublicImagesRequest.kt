/*
 * Request model holding a requested user id and a skip/take paging window; the init block sets the
 * API identifier and the caller-supplied token when the object is built.
 */
package com.project.ui.screens.gallery.models

import com.base.api.BaseRequest
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class PublicImagesRequest(
        @Expose var tokenUser: String? = null,
        @SerializedName("req_user_id") var reqUserId: String? = null,
        @SerializedName("skip") var skip: Int = 0,
        @SerializedName("take") var take: Int = 0
) : BaseRequest() {

    init {
        this.setApi("lst_pbimg")
        this.setToken(tokenUser)
    }
}
