package com.project.ui.screens.buypoint.model.request

import com.base.api.BaseRequest
import com.google.gson.annotations.SerializedName
import com.project.prefers.UserPrefs

/**
 * Request for "log_purchase": records that the user starts buying the package pck_id; the answer
 * (LogPurchaseResponse) gives the transaction id that confirm_purchase sends back.
 */
class LogPurchaseRequest(
    @SerializedName("pck_id")
    val packageId: String
) : BaseRequest() {

    init {
        api = "log_purchase"
        token = UserPrefs.get().token
    }
}
