/*
 * Paged request that reads its token from UserPrefs when it is built instead of taking it as a
 * parameter, with take defaulting to Const.LIST_DEFAULT_SIZE and reqUserId to an empty string
 * rather than null.
 */
package com.project.ui.screens.gallery.models

import com.base.api.BaseRequest
import com.google.gson.annotations.SerializedName
import com.project.Const
import com.project.prefers.UserPrefs

data class SendImagesRequest(
        @SerializedName("req_user_id") var reqUserId: String? = "",
        @SerializedName("skip") var skip: Int = 0,
        @SerializedName("take") var take: Int = Const.LIST_DEFAULT_SIZE
) : BaseRequest() {
    init {
        this.setApi("lst_sent_img_with_user")
        this.setToken(UserPrefs.get().token)
    }
}
