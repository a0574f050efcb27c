package com.project.chat.messageio

import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.project.chat.message.Message
import com.project.chat.message.messagetype.MessageType
import java.util.Date
import java.util.LinkedList
import unnamed.AppLogger

/**
 * The chat socket's framing: every message is one JSON object on one line, ended by '\n'.
 * JSON escapes line breaks inside strings, so a frame never holds a raw '\n'. The object's keys
 * are id, from, to, type (a MessageType name), value, originTime, serverTime and destinationTime
 * (milliseconds since the epoch) and fileStatus; absent or null keys leave the field unset.
 */
object MessageParser {

    const val FRAME_END = '\n'

    private val gson = Gson()

    fun serialize(message: Message): String {
        val json = JsonObject()
        json.addProperty("id", message.id)
        json.addProperty("from", message.from)
        json.addProperty("to", message.to)
        json.addProperty("type", message.msgType.name)
        json.addProperty("value", message.value)
        json.addProperty("originTime", message.originTime?.time)
        json.addProperty("serverTime", message.serverTime)
        json.addProperty("destinationTime", message.destinationTime?.time)
        json.addProperty("fileStatus", message.fileStatus)
        return gson.toJson(json) + FRAME_END
    }

    /**
     * Takes every whole frame out of the socket buffer and leaves a trailing partial frame in it,
     * so the next read completes it.
     */
    fun parse(buffer: StringBuilder): LinkedList<Message> {
        val end = buffer.lastIndexOf(FRAME_END.toString())
        if (end < 0) return LinkedList()
        val frames = buffer.substring(0, end + 1)
        buffer.delete(0, end + 1)
        return parse(frames)
    }

    /**
     * Parses the whole frames in data. A frame that is not a message (bad JSON, unknown type) is
     * logged and skipped, so it cannot stop the ones after it.
     */
    fun parse(data: String): LinkedList<Message> {
        val messages = LinkedList<Message>()
        for (frame in data.split(FRAME_END)) {
            if (frame.isBlank()) continue
            try {
                messages.add(decode(JsonParser.parseString(frame).asJsonObject))
            } catch (e: Exception) {
                AppLogger.error("Unreadable chat frame: $frame")
            }
        }
        return messages
    }

    private fun decode(json: JsonObject): Message {
        val type = MessageType.valueOf(json.get("type").asString)
        return Message(
            text(json, "id"),
            text(json, "from"),
            text(json, "to"),
            type,
            json.get("value")?.takeUnless { it.isJsonNull }?.asString,
            date(json.get("originTime")),
            json.get("serverTime")?.takeUnless { it.isJsonNull }?.asLong ?: 0L,
            date(json.get("destinationTime")),
            text(json, "fileStatus")
        )
    }

    private fun text(json: JsonObject, key: String): String =
        json.get(key)?.takeUnless { it.isJsonNull }?.asString ?: ""

    private fun date(element: JsonElement?): Date? =
        element?.takeUnless { it.isJsonNull }?.let { Date(it.asLong) }
}
