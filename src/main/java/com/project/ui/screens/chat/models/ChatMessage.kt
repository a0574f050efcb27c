/*
 * Models a chat message that can be built from Gson JSON keys, from a Message, or as an
 * upload-progress placeholder, and is parcelled through Parcelize. Identity rests on msgId alone,
 * and updateMessage merges a newer copy into an existing instance.
 */
package com.project.ui.screens.chat.models

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.project.chat.message.FileMessage
import com.project.chat.message.Message
import com.project.chat.message.messagetype.MessageType
import com.project.prefers.UserPrefs
import kotlinx.android.parcel.Parcelize
import unnamed.TimeFormatter

@Parcelize
data class ChatMessage
constructor(
        @SerializedName("msg_id")
        var msgId: String,
        @SerializedName("content")
        var content: String? = null,
        @SerializedName("time_stamp")
        var timeStamp: String? = null,
        @SerializedName("is_own")
        var isOwn: Boolean = false,
        @SerializedName("msg_type")
        var msgType: String? = null,
        @SerializedName("read_time")
        var readTime: String? = "",
        @SerializedName("deleted_file")
        var deletedFile: Boolean = false,
        @SerializedName("deleted_image")
        var deletedImage: Boolean = false,
        @SerializedName("is_unlock")
        var isUnlock: Boolean = false,
        @SerializedName("status")
        var serverStatusFile: Int? = 1,
        var isHeader: Boolean = false,
        var fileMessage: FileMessage? = null
) : Parcelable {
    // Parcelize does not write these fields because they sit outside the primary constructor, so
    // after unparcelling they return to these defaults. The exception is timeInMillisecond, which
    // init recomputes when timeStamp is set.
    var chatUserId: String? = ""
    var timeInMillisecond: Long = 0
    var statusMessage = -1
    var percentUpload: Int = 0
    var positionInList = -1

    init {
        if (!timeStamp.isNullOrEmpty()) {
            timeStamp = TimeFormatter.format(timeStamp)
            timeInMillisecond = TimeFormatter.toMillis(timeStamp)
        }
    }

    // timeStamp is passed to the primary constructor, so init formats it and sets
    // timeInMillisecond.
    constructor(message: Message) : this(msgId = message.id, timeStamp = TimeFormatter.format(message.originTime)) {
        content = message.value
        isOwn = UserPrefs.get().isMe(message.to)
        msgType = message.msgType.name
        chatUserId = message.to
    }

    // Placeholder holding only an id and an upload percent, while content, type and timestamp stay
    // null.
    constructor(msgId: String, percentUpload: Int) :
            this(msgId = msgId) {
        this.percentUpload = percentUpload
    }

    fun createFileMsg() {
        // Only the FILE type gets a FileMessage, built from content, and other types keep their
        // current fileMessage.
        if (msgType == "FILE") {
            fileMessage = FileMessage(Message("", "", MessageType.FILE, content))
        }
    }

    // Messages with the same msgId are equal even when their content differs, and hashCode also
    // uses msgId so hashed collections agree.
    override fun equals(other: Any?): Boolean {
        return if (other is ChatMessage) {
            other.msgId == msgId
        } else super.equals(other)
    }

    override fun hashCode(): Int {
        return msgId.hashCode()
    }

    fun isMessageOne(message: ChatMessage): Boolean {
        // True when the other message's content contains this msgId, case-sensitive, and false for
        // null content.
        return message.content?.contains(msgId, false) == true
    }

    // Both null and the empty default readTime count as not read.
    val isNotRead get() = readTime == null || readTime?.isEmpty() == true

    fun updateMessage(message: ChatMessage) {
        // Null incoming content keeps the current text, and msgId, readTime, the deleted flags,
        // chatUserId and fileMessage are never overwritten.
        message.content?.let {
            this.content = it
        }
        this.timeStamp = message.timeStamp
        this.isOwn = message.isOwn
        this.msgType = message.msgType
        this.percentUpload = message.percentUpload
        this.timeInMillisecond = message.timeInMillisecond
        this.statusMessage = message.statusMessage
    }
}
