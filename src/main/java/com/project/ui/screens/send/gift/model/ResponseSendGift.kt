/*
 * Holds the server's reply to a gift send, mapped from JSON through the SerializedName keys. The
 * presenter reads only point from it, to refresh the cached balance or to show how many points
 * remain when a send is refused.
 */
package com.project.ui.screens.send.gift.model

import com.google.gson.annotations.SerializedName

/**
 * Fields with defaults fall back to 0 when built in Kotlin; the rest must be passed in.
 */
data class ResponseSendGift(
        @SerializedName("point")
        var point : Int = 0,
        @SerializedName("age")
        var age:  Int = 0,
        @SerializedName("region")
        var region:  Int = 0,
        @SerializedName("gender")
        var gender:  Int = 0,
        @SerializedName("appearance_time")
        var appearanceTime: String,
        @SerializedName("job")
        var job: Int,
        @SerializedName("type_of_man")
        var typeOfMan: String,
        @SerializedName("en_name")
        var giftNameEng: String,
        @SerializedName("jp_name")
        var giftNameJp: String,
        @SerializedName("gift_pri")
        var giftPrice: String
)
