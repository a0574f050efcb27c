package com.project.ui.screens.account.changepassword.models

import com.base.api.BaseRequest
import com.google.gson.annotations.SerializedName

/**
 * Request for "change_email": sets the login e-mail of the account (and its password, for an
 * account that had none), so that it can log in with e-mail later. The password goes as the same
 * md5 text that the e-mail login sends.
 */
data class ChangeEmailRequest(var tokenUser: String? = null,
                              @SerializedName("email")
                              val email: String,
                              @SerializedName("new_pwd")
                              val newPassword: String,
                              @SerializedName("original_pwd")
                              val originalPassword: String)
    : BaseRequest() {

    init {
        api = "change_email"
        token = tokenUser
    }
}
