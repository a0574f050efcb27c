package com.project.ui.screens.webview.model

import com.base.api.BaseRequest

/**
 * Request for "check_token": before a web page that takes the session token is opened, asks the
 * server for the token to put in its address (CheckTokenResponse.token).
 */
class CheckTokenRequest(tokenUser: String?) : BaseRequest() {

    init {
        api = "check_token"
        token = tokenUser
    }
}
