package com.project.ui.screens.buypoint.model.request

import com.base.api.BaseRequest
import com.google.gson.annotations.SerializedName
import com.project.prefers.UserPrefs

/**
 * Request for "confirm_purchase": hands a Play purchase of the point package pck_id to the
 * server, which checks it and adds the points (ConfirmPurchaseResponse.point).
 */
class ConfirmPurchaseRequest(
    @SerializedName("pck_id")
    val packageId: String,
    @SerializedName("purchase_data")
    val detailPackageProduct: String?,
    @SerializedName("signature")
    val signature: String?,
    @SerializedName("transaction_id")
    val transactionId: String
) : BaseRequest() {

    init {
        api = "confirm_purchase"
        token = UserPrefs.get().token
    }
}
