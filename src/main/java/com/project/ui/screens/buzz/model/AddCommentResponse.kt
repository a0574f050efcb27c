/*
 * Gson maps the reply to adding a comment here. Not every parameter has a default, so there is no
 * no-argument constructor. Gson then builds instances without running the constructor, and any
 * absent key leaves null or 0, even in non-null String fields.
 */
package com.project.ui.screens.buzz.model

import com.google.gson.annotations.SerializedName

data class AddCommentResponse(
    @SerializedName("cmt_id")
    var commentId: String? = "",
    @SerializedName("point")
    var point: Int = 0,
    @SerializedName("is_app")
    var isApproved: Int = 1,
    @SerializedName("comment_buzz_point")
    var commentPoint: Int = 0,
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
