package com.project.ui.screens.listconversation.model.response

import com.google.gson.annotations.SerializedName

/**
 * One row of the conversation list ("get_list_conversation"): the friend, the last message with
 * its type and time, and the unread count. isSelected and isMsgError are set on the client.
 */
class ConversationItem {
    @SerializedName("frd_id")
    var friendId: String? = null

    @SerializedName("frd_name")
    var name: String? = null

    @SerializedName("ava_id")
    var avaId: String? = null

    @SerializedName("gender")
    var gender: Int = 0

    @SerializedName("last_msg")
    var lastMessage: String? = null

    @SerializedName("msg_type")
    var messageType: String? = null

    @SerializedName("sent_time")
    var sentTime: String? = null

    @SerializedName("is_own")
    var isOwn: Boolean = false

    @SerializedName("unread_num")
    var unreadNum: Int = 0

    @SerializedName("lat")
    var lattitude: Double = 0.0

    @SerializedName("long")
    var longtitude: Double = 0.0

    @SerializedName("dist")
    var distance: Double = 0.0

    @Transient
    var isSelected: Boolean = false

    /** A message to this friend failed to send; the row shows it. */
    @Transient
    var isMsgError: Boolean = false
}
