package com.project.chat.message.messagetype

import com.project.chat.message.Message

/**
 * Builds the values of the MDS and CMD messages that carry a status or a request about another
 * message or user. An MDS value is "<message id>|<status>", for example "a&b&20240101000000000|rd".
 */
object MessageTypeValue {

    const val STATUS_SEPARATOR = "|"

    fun getStatusValue(messageId: String, status: String): String = messageId + STATUS_SEPARATOR + status

    fun getStatusValue(message: Message, status: String): String = getStatusValue(message.id, status)

    /** CMD value asking the server for one friend's presence, answered with a PRC from that friend. */
    fun CMD_getValue_FriendStatus(friendId: String): String = "fs&$friendId"
}
