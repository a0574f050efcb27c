package com.project.ui.screens.webview.model

import com.base.api.BaseRequest
import com.google.gson.annotations.SerializedName
import com.project.prefers.UserPrefs

/**
 * Request for "get_static_page": the HTML of the fixed page of this type (terms of use, privacy,
 * ... as in WebConst), shown in the web view.
 */
class GetStaticPageRequest(
    @SerializedName("page_type")
    val type: Int
) : BaseRequest() {

    init {
        api = "get_static_page"
        token = UserPrefs.get().token
    }
}
