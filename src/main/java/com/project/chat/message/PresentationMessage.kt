/*
 * Rewraps a Message with its type forced to PRC, keeping its other fields; isOnline is true only
 * when the value is exactly "ol".
 */
package com.project.chat.message

import com.project.chat.message.messagetype.MessageType

data class PresentationMessage(private val message: Message)
    : Message(message.id, message.from, message.to,
        MessageType.PRC,
        message.value, message.originTime,
        message.serverTime, message.destinationTime,
        message.fileStatus) {

    fun isOnline(): Boolean = (value == "ol")
}
