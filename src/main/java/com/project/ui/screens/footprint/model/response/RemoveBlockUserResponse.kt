/*
 * Gson model for the reply to removing a block, holding the favourite-friend and friend counts.
 */
package com.project.ui.screens.footprint.model.response

import com.google.gson.annotations.SerializedName

data class RemoveBlockUserResponse (
    @SerializedName("fav_num")
    var favouriteFriendsNum: Int = 0,

    @SerializedName("frd_num")
    var friendsNum: Int = 0
)
