package com.project.chat.message

import com.project.chat.message.messagetype.MessageType
import com.project.chat.message.messagetype.MessageTypeValue

/**
 * An MDS message read as a status report. Its value is "<checked message id>|<status>" with an
 * optional "|<point balance>", e.g. "a&b&20240101000000000|dlv" or "a&b&20240101000000000|s|120".
 * Copies every wrapped field like the other wrappers; msgType is always MDS.
 */
data class MessageStatus(private val message: Message)
    : Message(message.id, message.from, message.to,
        MessageType.MDS,
        message.value, message.originTime,
        message.serverTime, message.destinationTime,
        message.fileStatus) {

    /** Id of the message this status is about; null when the value is empty. */
    val messageCheckedId: String?

    /** Status code: s sent, dlv delivered, rd read, rdall all read, nep not enough points, f failed. */
    val status: String

    /** Point balance reported with the status, 0 when absent. */
    val point: Int

    init {
        val parts = (message.value ?: "").split(MessageTypeValue.STATUS_SEPARATOR)
        messageCheckedId = parts[0].ifEmpty { null }
        status = parts.getOrElse(1) { "" }
        point = parts.getOrNull(2)?.toIntOrNull() ?: 0
    }

    val isSentSuccess: Boolean
        get() = status == SENT || status == DELIVERED || status == READ

    val isRead: Boolean
        get() = status == READ

    val isReadALL: Boolean
        get() = status == READ_ALL

    val isNotEnoughPoint: Boolean
        get() = status == NOT_ENOUGH_POINT

    companion object {
        const val SENT = "s"
        const val DELIVERED = "dlv"
        const val READ = "rd"
        const val READ_ALL = "rdall"
        const val NOT_ENOUGH_POINT = "nep"
        const val FAILED = "f"
    }
}
