/*
 * Holds the reply to adding a favorite, with Gson filling each field from the JSON key named in
 * its SerializedName annotation.
 */
package com.project.ui.models

import com.google.gson.annotations.SerializedName

data class AddFavoriteResponse(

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
