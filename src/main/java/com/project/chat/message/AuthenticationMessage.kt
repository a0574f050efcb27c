/*
 * Rewraps a Message with its type forced to AUTH, copying its other fields, and counts it as
 * authentication only when its value starts with "s"; a null value counts as not.
 */
package com.project.chat.message

import com.project.chat.message.messagetype.MessageType

data class AuthenticationMessage(private val message: Message)
    : Message(message.id, message.from, message.to,
        MessageType.AUTH,
        message.value, message.originTime,
        message.serverTime, message.destinationTime,
        message.fileStatus) {
    fun isAuthentication(): Boolean = value?.startsWith("s") == true
}
