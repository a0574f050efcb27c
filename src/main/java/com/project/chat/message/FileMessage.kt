/*
 * Wraps a Message, keeping its type, and decodes its value into file details: a value without "|"
 * is the file type itself, while a pipe-separated value yields a start id, type, file id and
 * either a name or an audio duration. The init block parses during primary construction, and the
 * secondary constructor then overwrites name, path, type, play flag and duration with the caller's
 * values.
 */
package com.project.chat.message

import com.project.chat.message.messagetype.UploadState
import unnamed.TimeUtils

data class FileMessage(private val message: Message) : Message(message.id, message.from, message.to,
        message.msgType,
        message.value, message.originTime,
        message.serverTime, message.destinationTime,
        message.fileStatus) {
    var isStart = false
    var messageStartId: String? = null
    var fileId: String? = null
    var templateId: String? = null
    var templateFileId: String? = null
    var uploadProgress = 0
    var uploadState: UploadState = UploadState.INITIAL
    var errorReason = 0
    var fileName: String? = null
    var filePath: String? = null
    var fileType: String? = null //a, v, p
    var timeAudioHold: TimeAudioHold? = null
    var timeAudio: Long = 0
    var isPlay = false

    /**
     * Runs after the field initialisers above it, so they do not reset what parseData sets.
     */
    init {
        this.isStart = true
        this.uploadState = UploadState.INITIAL
        parseData()
    }

    constructor(message: Message, fileName: String, filePath: String, msgType: String, timeAudio: Long): this(message) {
        this.fileName = fileName
        this.filePath = filePath
        this.fileType = msgType
        this.isPlay = false
        this.timeAudio = timeAudio
    }

    // Value is either a plain file type or "startId|type|fileId|name-or-duration"
    private fun parseData() {
        var listValue: List<String>? = null
        // A null value falls to the else branch, leaving isStart false and nothing parsed.
        if (value != null && !value!!.contains("|")) {
            this.isStart = true
            fileType = value
        } else {
            this.isStart = false
            listValue = value?.split("\\|".toRegex())
        }

        if (listValue != null && listValue.isNotEmpty()) {
            if (listValue.size > 1) {
                messageStartId = listValue[0]
            }

            if (listValue.size > 2) {
                when (listValue[1]) {
                    "v" -> fileType = "v"
                    "p" -> fileType = "p"
                    "a" -> fileType = "a" //audio
                    else -> fileType = "FILE"
                }

                if (fileType == "a") {
                    if (listValue.size >= 4) {
                        // The part is read as seconds, so "m1|a|f9|2.5" gives 2500 ms, and a
                        // non-numeric part throws NumberFormatException.
                        val timeAudio = Math.round((listValue[3]).toDouble() * 1000)
                        val timeAudioDisplay = TimeUtils.formatDuration(timeAudio)
                        timeAudioHold = TimeAudioHold(timeAudioDisplay)
                    }
                } else {
                    if (listValue.size >= 4) {
                        fileName = listValue[3]
                    }
                }
            }

            // Needs four parts, so "m1|p|f9" sets type p but no file id or name.
            if (listValue.size > 3) {
                fileId = listValue[2]
            }
        }
    }
}
