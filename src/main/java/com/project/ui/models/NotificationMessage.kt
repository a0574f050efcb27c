/*
 * Holds one push notification's payload and moves it between three forms: a flat string map read
 * by newInstance, JSON through the Gson names on each property, and a Parcel for passing between
 * Android components. The companion object is the Parcelable CREATOR, so createFromParcel feeds
 * the secondary constructor, which must read values in the order writeToParcel writes them.
 * Missing or non-numeric map values fall back to null, 0 or an empty string, and loc-args text is
 * split into logArgs by convertToArray.
 */
package com.project.ui.models

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class NotificationMessage(
    @JvmField
    @SerializedName(TAG_NOTI_TYPE) val notiType: Int? = null,
    @SerializedName(TAG_USER_ID) val userId: String? = null,
    @SerializedName(TAG_OWNER_ID) val ownerId: String? = null,
    @SerializedName(TAG_BUZZ_ID) val buzzId: String? = null,
    @SerializedName(TAG_IMAGE_ID) var imageId: String? = null,
    @SerializedName(TAG_CONTENT) val content: String? = null,
    @JvmField
    @SerializedName(TAG_URL) val url: String? = null,
    @JvmField
    @SerializedName(TAG_PUSH_ID) val pushId: String? = null,
    @SerializedName(TAG_BADGE) val badge: Int = 0,
    @SerializedName(TAG_IMAGE_URL) val imageUrl: String? = null,
    @SerializedName(TAG_IS_SYSTEM_ACCOUNT) var isSystemAccount: Int = 0,
    @JvmField
    @SerializedName(TAG_SENDER_AVATAR_URL) var senderAvatarUrl: String? = null,
    @SerializedName(TAG_ACTION_TYPE) var actiontype: String? = null,
    @SerializedName(TAG_LOC_KEY) val logKey: String = "",
    @JvmField
    @SerializedName(TAG_LOC_ARGS) var logArgs: Array<String>? = null
) : Parcelable {

    /** The notification kind (noti_type); notiType is a plain field, this is its getter. */
    fun getNotiType(): Int? = notiType

    // url, pushId, senderAvatarUrl and logArgs are plain fields too; these are their accessors.
    fun getUrl(): String? = url

    fun getPushId(): String? = pushId

    fun getSenderAvatarUrl(): String? = senderAvatarUrl

    fun setSenderAvatarUrl(value: String?) {
        senderAvatarUrl = value
    }

    fun getLogArgs(): Array<String>? = logArgs

    fun setLogArgs(value: Array<String>?) {
        logArgs = value
    }

    /**
     * Reads fields in the same order that writeToParcel writes them. Adding or moving a property
     * means changing both lists together, or every later field is read from the wrong slot.
     * notiType is read with readValue, so a null written by writeValue comes back as null rather
     * than 0.
     */
    constructor(source: Parcel) : this(
        source.readValue(Int::class.java.classLoader) as Int?,
        source.readString(),
        source.readString(),
        source.readString(),
        source.readString(),
        source.readString(),
        source.readString(),
        source.readString(),
        source.readInt(),
        source.readString(),
        source.readInt(),
        source.readString(),
        source.readString(),
        source.readString() ?: "",
        source.createStringArray()
    )

    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        with(parcel) {
            writeValue(notiType)
            writeString(userId)
            writeString(ownerId)
            writeString(buzzId)
            writeString(imageId)
            writeString(content)
            writeString(url)
            writeString(pushId)
            writeInt(badge)
            writeString(imageUrl)
            writeInt(isSystemAccount)
            writeString(senderAvatarUrl)
            writeString(actiontype)
            writeString(logKey)
            // writeStringArray accepts null, and createStringArray returns null for it, so a null
            // logArgs stays null after the trip.
            writeStringArray(logArgs)
        }
    }

    companion object CREATOR : Parcelable.Creator<NotificationMessage> {
        const val TAG_NOTI_TYPE = "noti_type"
        const val TAG_USER_ID = "userid"
        private const val TAG_OWNER_ID = "ownerid"
        private const val TAG_BUZZ_ID = "buzzid"
        private const val TAG_IMAGE_ID = "imageid"
        private const val TAG_CONTENT = "content"
        private const val TAG_URL = "url"
        /**
         * The sender avatar comes from the image_url key, while imageUrl is filled from
         * attachment-url.
         */
        private const val TAG_SENDER_AVATAR_URL = "image_url"
        private const val TAG_PUSH_ID = "push_id"
        private const val TAG_BADGE = "badge"
        private const val TAG_IMAGE_URL = "attachment-url"
        private const val TAG_IS_SYSTEM_ACCOUNT = "is_sys_acc"
        private const val TAG_ACTION_TYPE = "actiontype"
        const val TAG_LOC_KEY = "loc-key"
        const val TAG_LOC_ARGS = "loc-args"

        /**
         * Numeric keys are parsed with toIntOrNull, so a badge of "abc" and a missing badge both
         * give 0, while an unparsable noti_type gives null. A missing loc-args becomes an empty
         * string and so an empty array, which means logArgs is never null on this path.
         */
        fun newInstance(message: Map<String, String>): NotificationMessage {
            return NotificationMessage(
                notiType = message[TAG_NOTI_TYPE]?.toIntOrNull(),
                userId = message[TAG_USER_ID],
                ownerId = message[TAG_OWNER_ID],
                buzzId = message[TAG_BUZZ_ID],
                imageId = message[TAG_IMAGE_ID],
                content = message[TAG_CONTENT],
                url = message[TAG_URL],
                pushId = message[TAG_PUSH_ID],
                badge = message[TAG_BADGE]?.toIntOrNull() ?: 0,
                imageUrl = message[TAG_IMAGE_URL],
                isSystemAccount = message[TAG_IS_SYSTEM_ACCOUNT]?.toIntOrNull() ?: 0,
                senderAvatarUrl = message[TAG_SENDER_AVATAR_URL],
                actiontype = message[TAG_ACTION_TYPE],
                logKey = message[TAG_LOC_KEY] ?: "",
                logArgs = (message[TAG_LOC_ARGS] ?: "").convertToArray()
            )
        }

        override fun createFromParcel(parcel: Parcel): NotificationMessage = NotificationMessage(parcel)

        override fun newArray(size: Int): Array<NotificationMessage?> = arrayOfNulls(size)
    }
}

// Strips the enclosing brackets and splits the remaining text on commas.
private fun String.convertToArray(): Array<String> {
    // Inputs of two characters or fewer, such as "" or "[]", have nothing between the brackets.
    if (length <= 2) return emptyArray()
    // For "[a, b]", the inner text "a, b" splits into "a" and " b", and trim yields ["a", "b"].
    return substring(1, length - 1).split(",").map { it.trim() }.toTypedArray()
}
