/*
 * Holds one person's profile record that Gson fills from JSON through the SerializedName keys, and
 * lets Android pass it between components as a Parcelable. A Parcel carries no field names, so
 * writeToParcel and the Parcel constructor must handle the same 25 fields in the same order and
 * with matching types. CREATOR rebuilds an instance through that constructor. Two records are
 * treated as the same person when their userId values match, whatever the other fields hold.
 */
package com.project.ui.screens.meetpeople.model.response

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

/**
 * Every property has a default, so a JSON key that is absent leaves its default, such as "" or 0.
 * isFullData has no SerializedName, so Gson matches it by its own name.
 */
data class MeetPeople(
    @SerializedName("user_id")
    var userId: String = "",

    @SerializedName("user_name")
    var userName: String = "",

    @SerializedName("email")
    var email: String = "",

    @SerializedName("is_online")
    var isOnline: Boolean = false,

    @SerializedName("long")
    var longitute: Double = 0.0,

    @SerializedName("lat")
    var lat: Double = 0.0,

    @SerializedName("dist")
    var distance: Double = 0.0,

    @SerializedName("ava_id")
    var avataId: String = "",

    @SerializedName("age")
    var age: Int = 0,

    @SerializedName("gender")
    var gender: Int = 0,

    @SerializedName("status")
    var status: String = "",

    @SerializedName("unread_num")
    var unreadNum: Int = 0,

    @SerializedName("region")
    var region: Int = 0,

    @SerializedName("is_fav")
    var isFav: Int = 0,

    @SerializedName("is_contacted")
    var isContacted: Boolean = false,

    @SerializedName("application_name")
    var applicationName: String? = null,

    @SerializedName("last_login")
    var lastLogin: String = "",

    @SerializedName("voice_call_waiting")
    var isVoiceCallWaiting: Boolean = false,

    @SerializedName("video_call_waiting")
    var isVideoCallWaiting: Boolean = false,

    @SerializedName("abt")
    var about: String? = null,

    @SerializedName("appeal_comment")
    var appealComment: String = "",

    var isFullData: Boolean? = null,

    @SerializedName("last_chat_time")
    var lastChatTime: String = "",

    @SerializedName("ava_url_thumbnail")
    var avataUrlThumbnail: String = "",

    @SerializedName("ava_url_original")
    var avataUrlOriginal: String = ""
) : Parcelable {
    // Reads values in exactly the order writeToParcel writes them. Each byte becomes true when it
    // is nonzero. A null string falls back to "" for the non-null properties. applicationName and
    // about keep null.
    constructor(parcel: Parcel) : this(
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readByte() != 0.toByte(),
        parcel.readDouble(),
        parcel.readDouble(),
        parcel.readDouble(),
        parcel.readString() ?: "",
        parcel.readInt(),
        parcel.readInt(),
        parcel.readString() ?: "",
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readByte() != 0.toByte(),
        parcel.readString(),
        parcel.readString() ?: "",
        parcel.readByte() != 0.toByte(),
        parcel.readByte() != 0.toByte(),
        parcel.readString(),
        parcel.readString() ?: "",
        parcel.readValue(Boolean::class.java.classLoader) as? Boolean,
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readString() ?: ""
    ) {
    }

    override fun equals(other: Any?): Boolean {
        // Only userId is compared. A refreshed record with userId "7" therefore equals an older
        // one with userId "7", even if its name or unreadNum differs, so list lookups such as
        // indexOf find the old entry.
        return if (other is MeetPeople) this.userId == other.userId else false
    }

    // Adding, removing or reordering a property here needs the same change in the Parcel
    // constructor. Otherwise every later read picks up the wrong bytes.
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(userId)
        parcel.writeString(userName)
        parcel.writeString(email)
        // Booleans go out as a single byte, 1 or 0, which the constructor reads back with a test
        // against 0.
        parcel.writeByte(if (isOnline) 1 else 0)
        parcel.writeDouble(longitute)
        parcel.writeDouble(lat)
        parcel.writeDouble(distance)
        parcel.writeString(avataId)
        parcel.writeInt(age)
        parcel.writeInt(gender)
        parcel.writeString(status)
        parcel.writeInt(unreadNum)
        parcel.writeInt(region)
        parcel.writeInt(isFav)
        parcel.writeByte(if (isContacted) 1 else 0)
        // writeString accepts null here, and the constructor's plain readString returns it as
        // null, so a missing applicationName stays missing.
        parcel.writeString(applicationName)
        parcel.writeString(lastLogin)
        parcel.writeByte(if (isVoiceCallWaiting) 1 else 0)
        parcel.writeByte(if (isVideoCallWaiting) 1 else 0)
        parcel.writeString(about)
        parcel.writeString(appealComment)
        // writeValue records a type tag as well as the value, so null, true and false all survive.
        // The constructor's readValue, with a safe cast, restores the same three states.
        parcel.writeValue(isFullData)
        parcel.writeString(lastChatTime)
        parcel.writeString(avataUrlThumbnail)
        parcel.writeString(avataUrlOriginal)
    }

    // Returning 0 declares that the parcel holds no file descriptors.
    override fun describeContents(): Int {
        return 0
    }

    // Only userId decides the returned hash, matching equals.
    override fun hashCode(): Int {
        var result = userId.hashCode()
        result = 31 * result + userName.hashCode()
        result = 31 * result + email.hashCode()
        result = 31 * result + (if (isOnline) 1 else 0)
        result = 31 * result + longitute.hashCode()
        result = 31 * result + lat.hashCode()
        result = 31 * result + distance.hashCode()
        result = 31 * result + avataId.hashCode()
        result = 31 * result + age
        result = 31 * result + gender
        result = 31 * result + status.hashCode()
        result = 31 * result + unreadNum
        result = 31 * result + region
        result = 31 * result + isFav
        result = 31 * result + (if (isContacted) 1 else 0)
        result = 31 * result + (applicationName?.hashCode() ?: 0)
        result = 31 * result + lastLogin.hashCode()
        result = 31 * result + (if (isVoiceCallWaiting) 1 else 0)
        result = 31 * result + (if (isVideoCallWaiting) 1 else 0)
        result = 31 * result + (about?.hashCode() ?: 0)
        result = 31 * result + appealComment.hashCode()
        result = 31 * result + (isFullData?.hashCode() ?: 0)
        result = 31 * result + lastChatTime.hashCode()
        result = 31 * result + avataUrlThumbnail.hashCode()
        result = 31 * result + avataUrlOriginal.hashCode()
        return userId.hashCode()
    }

    // Naming the companion CREATOR gives the class the static CREATOR field that Android looks up
    // to unparcel instances.
    companion object CREATOR : Parcelable.Creator<MeetPeople> {
        override fun createFromParcel(parcel: Parcel): MeetPeople {
            return MeetPeople(parcel)
        }

        /**
         * Returns an array of the requested size with every slot null, ready for the framework to
         * fill.
         */
        override fun newArray(size: Int): Array<MeetPeople?> {
            return arrayOfNulls(size)
        }
    }
}
