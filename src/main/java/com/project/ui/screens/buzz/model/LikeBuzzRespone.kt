/*
 * Gson maps a like reply carrying region, appearance time, age, gender, job and type. The region
 * default of 0 applies only when Kotlin code calls the constructor.
 */
package com.project.ui.screens.buzz.model

import com.google.gson.annotations.SerializedName

data class LikeBuzzRespone(
    @SerializedName("region")
    var region: Int = 0,
    @SerializedName("appearance_time")
    var appearanceTime: String,
    @SerializedName("age")
    var age: Int,
    @SerializedName("gender")
    var gender: Int,
    @SerializedName("job")
    var job: Int,
    @SerializedName("type_of_man")
    var typeOfMan: String
)
