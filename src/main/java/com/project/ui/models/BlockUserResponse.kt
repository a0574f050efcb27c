/*
 * Holds the fav_num and frd_num counts from a block reply, each zero by default.
 */
package com.project.ui.models

import com.google.gson.annotations.SerializedName

data class BlockUserResponse(
    @SerializedName("fav_num")
    var favNum: Int = 0,

    @SerializedName("frd_num")
    var frdNum: Int = 0
)
