/*
 * Copies every field of a given Message into a new Message whose type is forced to CMD, adding no
 * behaviour.
 */
package com.project.chat.message

import com.project.chat.message.messagetype.MessageType

data class CMDMessage(private val message: Message) : Message(message.id, message.from, message.to,
        MessageType.CMD,
        message.value, message.originTime,
        message.serverTime, message.destinationTime,
        message.fileStatus)
