/*
 * Carries an appeal comment and its time as nullable strings, so either may be null in the reply.
 */
package com.project.ui.models

import com.google.gson.annotations.SerializedName

data class AppealCommentResponse(
    @SerializedName("appeal_comment")
    var appeal_comment: String? = null,         //異議申し立ての内容
    @SerializedName("appeal_comment_time")
    var appeal_comment_time: String? = null    //異議申し立ての時間
)
