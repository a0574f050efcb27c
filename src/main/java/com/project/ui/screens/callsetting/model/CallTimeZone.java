/*
 * Holds one call time zone as a start hour and an end hour. Gson reads it from JSON keys, and it
 * passes between components as a Parcelable. writeToParcel and the parcel constructor must handle
 * the two ints in the same order, start then end. compareTo orders zones by time, treats a value
 * of 0 as missing, and returns 0 when two zones overlap.
 */
package com.project.ui.screens.callsetting.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import org.jetbrains.annotations.NotNull;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class CallTimeZone implements Parcelable, Comparable<CallTimeZone> {

    @NotNull
    public static final CREATOR CREATOR = new CallTimeZone.CREATOR((DefaultConstructorMarker)null);

    @SerializedName("start_time")
    private int startTime;

    public final int getEndTime() {
        return this.endTime;
    }

    public final int getStartTime() {
        return this.startTime;
    }

    public final void setEndTime(int endTime) {
        this.endTime = endTime;
    }

    public final void setStartTime(int startTime) {
        this.startTime = startTime;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(@NotNull Parcel parcel, int flags) {
        Intrinsics.checkNotNullParameter(parcel, "parcel");
        parcel.writeInt(this.startTime);
        parcel.writeInt(this.endTime);
    }

    public CallTimeZone(int startTime, int endTime) {
        this();
        this.startTime = startTime;
        this.endTime = endTime;
    }

    @Override
    public int compareTo(@NotNull CallTimeZone other) {
        Intrinsics.checkNotNullParameter(other, "other");
        // Take 9–12 against 13–17: none of the first three tests hold and 12 <= 13 does, so the
        // result is -1. For 9–14 against 13–17 no test holds, so the result is 0, which marks an
        // overlap.
        return this.startTime >= other.endTime && other.endTime != 0
                || this.endTime == 0  // this item has no end time
                || other.startTime == 0  // the other item has no start time
                ? 1 : (this.endTime != 0 && this.endTime <= other.startTime
                || this.startTime == 0
                || other.endTime == 0
                ? -1 : 0);
    }

    public CallTimeZone(@NotNull Parcel parcel) {
        this();
        Intrinsics.checkNotNullParameter(parcel, "parcel");
        // Read in the order writeToParcel wrote them; reading them the other way round would swap
        // start and end.
        this.startTime = parcel.readInt();
        this.endTime = parcel.readInt();
    }

    public static final class CREATOR implements Parcelable.Creator<CallTimeZone> {

        @Override
        @NotNull
        public CallTimeZone createFromParcel(@NotNull Parcel parcel) {
            Intrinsics.checkNotNullParameter(parcel, "parcel");
            return new CallTimeZone(parcel);
        }

        @Override
        @NotNull
        public CallTimeZone[] newArray(int size) {
            return new CallTimeZone[size];
        }

        private CREATOR() {
        }

        public CREATOR(DefaultConstructorMarker marker) {
            this();
        }
    }

    /**
     * Gson maps the "end_time" key to this field even though it is declared after the nested
     * class.
     */
    @SerializedName("end_time")
    private int endTime;

    public CallTimeZone() {
    }
}
