package com.project.ui.screens.chat

import android.content.Context
import android.net.Uri
import com.base.views.MessageContent
import com.project.R
import com.project.ui.emoticon.model.Emoticon
import com.project.ui.emoticon.model.MEDIA_TYPE
import com.project.ui.emoticon.model.Media
import com.project.ui.emoticon.util.EmoticonUtils
import com.project.ui.screens.chat.models.CallInfo
import java.io.File

/**
 * Chat helpers shared by the chat screen, the conversation list and the sticker panels.
 *
 * Stickers are kept on the device by category: each downloaded category is a folder named after
 * its category id under [getStickerRoot], holding one "<stickerId>.png" per sticker and the
 * category's [THUMBNAIL_NAME]. A sticker message carries the sticker id; a sticker missing on the
 * device is loaded from the image server by that id.
 */
object ChatUtils {

    const val IMG_EXTENSION = ".png"

    const val THUMBNAIL_NAME = "thumbnail$IMG_EXTENSION"

    private const val STICKER_DIR = "stickers"

    /** Stickers on one page of the sticker panel (two rows of four). */
    private const val STICKERS_PER_PAGE = 8

    /** Emoticons on one page of the emoji panel. */
    private const val EMOTICONS_PER_PAGE = 20

    /** voipType of the end-of-call messages (CallActivity: "type|startedMessageId|seconds"). */
    private const val VOIP_VOICE_END = 2
    private const val VOIP_VIDEO_END = 6

    /** The folder that holds one folder per downloaded sticker category. */
    fun getStickerRoot(context: Context): File = File(context.filesDir, STICKER_DIR)

    /** The downloaded sticker categories, by category id. */
    fun getListFolderSticker(context: Context): ArrayList<String> {
        val folders = getStickerRoot(context).listFiles { file -> file.isDirectory } ?: emptyArray()
        return ArrayList(folders.map { it.name }.sorted())
    }

    /** The stickers of one category, as pages of file URIs in sticker id order. */
    fun getItemMediaSticker(context: Context, code: String): ArrayList<Media> {
        val files = File(getStickerRoot(context), code)
                .listFiles { file -> file.isFile && file.name.endsWith(IMG_EXTENSION) && file.name != THUMBNAIL_NAME }
                ?: emptyArray()
        val stickers = files.sortedWith(compareBy({ it.nameWithoutExtension.toLongOrNull() ?: Long.MAX_VALUE }, { it.name }))
                .map { Uri.fromFile(it) }
        val pages = ArrayList<Media>()
        stickers.chunked(STICKERS_PER_PAGE).forEach { page ->
            pages.add(Media().apply {
                type = MEDIA_TYPE.STICKER
                this.stickers = ArrayList(page)
            })
        }
        return pages
    }

    /** The category's thumbnail file; the caller falls back to the image server when it is absent. */
    fun getThumbnailStickerFolder(context: Context, code: String): Uri {
        return Uri.fromFile(File(File(getStickerRoot(context), code), THUMBNAIL_NAME))
    }

    /**
     * The local path of the sticker file [name] ("<stickerId>.png"), in whichever category holds
     * it. When no category holds it, the path it would have in the sticker folder, which does not
     * exist, so callers load it remotely by the id in its name.
     */
    fun getPathStickerByPackageAndId(context: Context, name: String): String {
        val root = getStickerRoot(context)
        for (category in getListFolderSticker(context)) {
            val file = File(File(root, category), name)
            if (file.isFile) return file.path
        }
        return File(root, name).path
    }

    /** The sticker id of a sticker file URI: its file name without the extension. */
    fun getStickerIdFromUri(uri: Uri): String {
        val name = uri.lastPathSegment ?: ""
        return name.removeSuffix(IMG_EXTENSION)
    }

    /** The message content a picked sticker is sent with: its file name, e.g. "12.png". */
    fun generateMessageSticker(uri: Uri): String {
        return getStickerIdFromUri(uri) + IMG_EXTENSION
    }

    /** The emoticons, as pages for the emoji panel. */
    val itemMediaEmoticon: ArrayList<Media>
        get() {
            val pages = ArrayList<Media>()
            EmoticonUtils.emoticons.chunked(EMOTICONS_PER_PAGE).forEach { page ->
                pages.add(Media().apply {
                    type = MEDIA_TYPE.EMOTICON
                    emoticons = ArrayList(page.map { Emoticon(it.third, it.first) })
                })
            }
            return pages
        }

    /**
     * Reads a call message "voipType|startedMessageId|seconds[|reason]". Missing or unreadable
     * parts are 0.
     */
    fun getCallInfo(content: String): CallInfo {
        val parts = content.split("|")
        fun number(index: Int) = parts.getOrNull(index)?.trim()?.toIntOrNull() ?: 0
        return CallInfo(number(0), number(2), number(3))
    }

    private fun isVideoCall(voipType: Int): Boolean = voipType == VOIP_VIDEO_END

    /** The icon of a call row: a camera for video calls, a handset for voice calls. */
    fun getVoipIcon(voipType: Int, isSent: Boolean = false): Int {
        return if (isVideoCall(voipType)) R.mipmap.ic_video_call else R.mipmap.ic_voice_call
    }

    /**
     * The text of a call row: the length of an ended call ("m:ss"); for a call that did not
     * connect, "no answer" to its caller ([isOwn]) and "missed call" to the one called.
     */
    fun getCallDuration(context: Context, callInfo: CallInfo, isOwn: Boolean): String {
        if (callInfo.voipType == VOIP_VOICE_END || callInfo.voipType == VOIP_VIDEO_END) {
            val seconds = callInfo.duration.coerceAtLeast(0)
            return String.format("%d:%02d", seconds / 60, seconds % 60)
        }
        return context.getString(if (isOwn) R.string.voip_call_no_answer else R.string.voip_call_missed)
    }

    /**
     * Text messages travel as plain text (MessageParser frames them as JSON strings), so the
     * received content is already readable; only a missing content becomes empty.
     */
    fun decryptMessageReceived(content: String?): String {
        return content ?: ""
    }

    /** Tells a sticker message ("<stickerId>.png") and a location message from text. */
    fun parseMessage(text: String, content: MessageContent) {
        content.type = when {
            STICKER_MESSAGE.matches(text) -> MessageContent.MessageContentType.MSG_CONTENT_TYPE_STICKER
            text.startsWith(LOCATION_PREFIX) -> MessageContent.MessageContentType.MSG_CONTENT_TYPE_LOCATION
            else -> MessageContent.MessageContentType.MSG_CONTENT_TYPE_TEXT
        }
    }

    private val STICKER_MESSAGE = Regex("\\d+" + Regex.escape(IMG_EXTENSION))

    private const val LOCATION_PREFIX = "LCT|"

    /**
     * A FILE message's second step ("<startId>|<type>|<fileId>|<name or seconds>") confirms an
     * upload; the first step carries only the type.
     */
    fun isConfirmMessage(value: String?): Boolean {
        return value != null && value.contains("|")
    }

    /** The file type letter of a FILE message value: "p" photo, "v" video, "a" audio. */
    fun getFileType(fileMessage: String): String {
        val parts = fileMessage.split("|")
        return if (parts.size > 1) parts[1] else fileMessage
    }

    /** The conversation-list text for a FILE message of the given type. */
    fun getMessageByFileType(typeFile: String, context: Context): String {
        return context.getString(when (typeFile) {
            "p" -> R.string.chat_file_photo
            "v" -> R.string.chat_file_video
            "a" -> R.string.chat_file_audio
            else -> R.string.chat_file_other
        })
    }
}
