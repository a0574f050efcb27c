/*
 * Request body for the password change call: Gson sends the fields as old_pwd, new_pwd and
 * original_pwd, and the endpoint name and token are set when the object is built.
 */
package com.project.ui.screens.account.changepassword.models

import com.base.api.BaseRequest
import com.google.gson.annotations.SerializedName

data class ChangePasswordRequest(var tokenUser: String? = null,
                                 @SerializedName("old_pwd")
                                 val oldPassword: String,
                                 @SerializedName("new_pwd")
                                 val newPassword: String,
                                 @SerializedName("original_pwd")
                                 val originalPassword: String)
    : BaseRequest() {

    /**
     * This runs once at construction, so reassigning tokenUser afterwards leaves token unchanged.
     */
    init {
        api = "chg_pwd"
        token = tokenUser
    }
}
