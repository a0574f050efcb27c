/*
 * Holds the unlock-check reply: the unlock flag, points, backstage rate and counts, bonus and
 * price, with Gson reading each field from its JSON key.
 */
package com.project.ui.models

import com.google.gson.annotations.SerializedName

data class CheckUnlockResponse(

    @SerializedName("is_unlck")
    var isUnlck: Int,

    @SerializedName("point")
    var point: Int,

    @SerializedName("bckstg_rate")
    var bckstgRate: Double,

    @SerializedName("bckstg_num")
    var bckstgNum: Int,

    @SerializedName("user_rate_num")
    var userRateNum: Int,

    @SerializedName("rate_point")
    var ratePoint: Int,

    @SerializedName("bckstg_pri")
    var bckstgPri: Int,

    @SerializedName("bckstg_bonus")
    var bckstgBonus: Int,

    @SerializedName("received_point")
    var receivedPoint: Int,

    @SerializedName("price")
    var price: Int
) {

    /**
     * Only a flag of exactly 1 counts as unlocked, so 0 or any other value gives false.
     */
    fun isUnlock(): Boolean {
        return isUnlck == 1
    }

}
