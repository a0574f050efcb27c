/*
 * Holds one image entry with ownership and unlock flags, mapped to Gson field names and made
 * Parcelable. The Parcel constructor must read fields in the same order that writeToParcel writes
 * them, and both booleans travel as the ints 1 or 0.
 */
package com.project.ui.screens.backstage.models

import android.os.Parcel
import android.os.Parcelable
import com.base.api.BaseRequest
import com.google.gson.annotations.SerializedName

/**
 * The isUnlock setter is renamed to changeUnlock because its default JVM name, setUnlock, would
 * clash with the explicit setUnlock method.
 */
data class Image(
        @SerializedName("img_url_thumbnail")
        var imgUrlThumbnail: String? = "",
        @SerializedName("img_id")
        var imgId: String? = "",
        @SerializedName("buzz_id")
        var buzzId: String? = "",
        @SerializedName("is_own")
        var isOwn: Boolean = false,
        @set:JvmName("changeUnlock")
        @SerializedName("is_unlock")
        var isUnlock: Boolean = false
) : BaseRequest(), Parcelable {
    /**
     * Reads the fields in write order, and any int other than 1 becomes false.
     */
    constructor(source: Parcel) : this(
            source.readString(),
            source.readString(),
            source.readString(),
            1 == source.readInt(),
            1 == source.readInt()
    )

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(imgUrlThumbnail)
        writeString(imgId)
        writeString(buzzId)
        writeInt((if (isOwn) 1 else 0))
        writeInt((if (isUnlock) 1 else 0))
    }

    override fun describeContents() = 0

    /** Marks the picture unlocked; for callers that set it through a setter. */
    fun setUnlock(unlock: Boolean) {
        isUnlock = unlock
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Image> = object : Parcelable.Creator<Image> {
            override fun createFromParcel(source: Parcel): Image = Image(source)
            override fun newArray(size: Int): Array<Image?> = arrayOfNulls(size)
        }
    }
}
