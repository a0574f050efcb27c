/*
 * Holds a call summary of three ints that can be passed through a Parcel.
 */
package com.project.ui.screens.chat.models

import android.os.Parcel
import android.os.Parcelable

data class CallInfo(val voipType : Int,
                    val duration : Int,
                    val reasonEndCall : Int) : Parcelable{
    /**
     * Reads must follow the order writeToParcel writes them: voipType, duration, then
     * reasonEndCall.
     */
    constructor(parcel: Parcel) : this(
            parcel.readInt(),
            parcel.readInt(),
            parcel.readInt())

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(voipType)
        parcel.writeInt(duration)
        parcel.writeInt(reasonEndCall)
    }

    /**
     * Zero means the parcel carries no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Parcelable requires this companion, named CREATOR, to rebuild instances and arrays.
     */
    companion object CREATOR : Parcelable.Creator<CallInfo> {
        override fun createFromParcel(parcel: Parcel): CallInfo {
            return CallInfo(parcel)
        }

        override fun newArray(size: Int): Array<CallInfo?> {
            return arrayOfNulls(size)
        }
    }

}
