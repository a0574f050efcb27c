package com.project.chat.message

import com.project.chat.message.messagetype.MessageType

/**
 * Copies every field of the wrapped message except msgType, which is always set to AUTH.
 */
data class AuthenticationMessage(private val message: Message)
    : Message(id = message.id, from = message.from, to = message.to,
        msgType = MessageType.AUTH,
        value = message.value, originTime = message.originTime,
        serverTime = message.serverTime, destinationTime = message.destinationTime,
        fileStatus = message.fileStatus) {
    fun isAuthentication(): Boolean = value.startsWith("s")
}
