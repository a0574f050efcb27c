/*
 * Holds a token that Gson reads from a JSON field named token.
 */
package com.project.ui.screens.webview.model

import com.google.gson.annotations.SerializedName

data class CheckTokenResponse(

    @SerializedName("token")
    var token: String? = null
)
