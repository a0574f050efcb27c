/*
 * Gson maps the reply to adding a sub-comment here. It matches the comment reply except for the id
 * and point keys. The same constructor rule applies: a missing key yields null or 0 rather than
 * the declared default.
 */
package com.project.ui.screens.buzz.model

import com.google.gson.annotations.SerializedName

data class AddSubCommentResponse(
    @SerializedName("sub_comment_id")
    var subCommentId: String? = "",
    @SerializedName("point")
    var point: Int = 0,
    @SerializedName("is_app")
    var isApproved: Int = 1,
    @SerializedName("sub_comment_point")
    var subCommentPoint: Int = 0,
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
