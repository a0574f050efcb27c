package com.project.chat.message

import com.project.chat.message.messagetype.MessageType

/**
 * Copies every wrapped field but always sets msgType to PRC, whatever the source type.
 */
data class PresentationMessage(private val message: Message)
    : Message(id = message.id, from = message.from, to = message.to,
        msgType = MessageType.PRC,
        value = message.value, originTime = message.originTime,
        serverTime = message.serverTime, destinationTime = message.destinationTime,
        fileStatus = message.fileStatus) {

    fun isOnline(): Boolean = (value == "ol")
}
