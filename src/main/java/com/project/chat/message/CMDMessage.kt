package com.project.chat.message

import com.project.chat.message.messagetype.MessageType

/**
 * Same field copy as the other wrappers, but msgType is always set to CMD.
 */
data class CMDMessage(private val message: Message) : Message(id = message.id, from = message.from, to = message.to,
        msgType = MessageType.CMD,
        value = message.value, originTime = message.originTime,
        serverTime = message.serverTime, destinationTime = message.destinationTime,
        fileStatus = message.fileStatus)
