package com.project.ui.screens.checkcodeforgot.model.request

import com.base.api.BaseRequest
import com.google.gson.annotations.SerializedName

/**
 * Request for "send_code_forgot_pass": the code mailed by "fgt_pwd_version_2" together with the
 * new password. On success the server answers the login data (SendCode) of the account, so the
 * user is logged in on this device at once.
 */
class SendCodeVer2Request(
    @SerializedName("device_id")
    val deviceId: String?,
    @SerializedName("email")
    val email: String,
    @SerializedName("vrf_code")
    val verifyCode: String,
    @SerializedName("new_pwd")
    val newPassword: String,
    @SerializedName("original_pwd")
    val md5Password: String,
    @SerializedName("login_time")
    val loginTime: String,
    @SerializedName("notify_token")
    val notifyToken: String,
    @SerializedName("device_info")
    val deviceInfo: String
) : BaseRequest() {

    @SerializedName("device_type")
    val deviceType: Int = 1

    init {
        api = "send_code_forgot_pass"
    }
}
