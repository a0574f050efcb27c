/*
 * One mission, parsed from JSON by Gson and passed between Android components as a Parcel.
 * SerializedName maps the server fields. canStart and isBasicMission are app-side flags, and their
 * Expose settings turn off both directions; Gson applies these only when it is built to require
 * Expose. writeToParcel and the Parcel constructor handle all ten fields in the same fixed order,
 * so adding or reordering a field on one side breaks the other. String fields default to empty,
 * and nulls from a parcel are replaced with empty strings, so their getters do not return null.
 */
package com.project.ui.screens.mission.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import org.jetbrains.annotations.NotNull;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class MissionItem implements Parcelable {

    @SerializedName("unique_name")
    @NotNull
    private String uniqueName = "";

    @SerializedName("current_steps")
    private int currentSteps = 0;

    @SerializedName("user_guide")
    @NotNull
    private String userGuide = "";

    @SerializedName("name")
    @NotNull
    private String name = "";

    @SerializedName("description")
    @NotNull
    private String description = "";

    @SerializedName("total_steps")
    private int totalSteps = 0;

    @SerializedName("point")
    private int point = 0;

    @SerializedName("status")
    private int status = 0;

    @Expose(serialize = false, deserialize = false)
    private boolean canStart = false;

    /**
     * Defaults to true, so an item counts as basic unless something calls setBasicMission(false).
     */
    @Expose(serialize = false, deserialize = false)
    private boolean isBasicMission = true;

    @NotNull
    public final String getUniqueName() {
        return uniqueName;
    }

    public final int getCurrentSteps() {
        return currentSteps;
    }

    @NotNull
    public final String getUserGuide() {
        return userGuide;
    }

    @NotNull
    public final String getName() {
        return name;
    }

    @NotNull
    public final String getDescription() {
        return description;
    }

    public final int getTotalSteps() {
        return totalSteps;
    }

    public final int getPoint() {
        return point;
    }

    public final int getStatus() {
        return status;
    }

    public final boolean getCanStart() {
        return canStart;
    }

    public final void setUniqueName(@NotNull String uniqueName) {
        Intrinsics.checkNotNullParameter(uniqueName, "<set-?>");
        this.uniqueName = uniqueName;
    }

    public final void setCurrentSteps(int currentSteps) {
        this.currentSteps = currentSteps;
    }

    public final void setUserGuide(@NotNull String userGuide) {
        Intrinsics.checkNotNullParameter(userGuide, "<set-?>");
        this.userGuide = userGuide;
    }

    public final void setName(@NotNull String name) {
        Intrinsics.checkNotNullParameter(name, "<set-?>");
        this.name = name;
    }

    public final void setDescription(@NotNull String description) {
        Intrinsics.checkNotNullParameter(description, "<set-?>");
        this.description = description;
    }

    public final void setTotalSteps(int totalSteps) {
        this.totalSteps = totalSteps;
    }

    public final void setPoint(int point) {
        this.point = point;
    }

    public final void setStatus(int status) {
        this.status = status;
    }

    public final void setCanStart(boolean canStart) {
        this.canStart = canStart;
    }

    public final boolean isBasicMission() {
        return isBasicMission;
    }

    public final void setBasicMission(boolean isBasicMission) {
        this.isBasicMission = isBasicMission;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(@NotNull Parcel parcel, int flags) {
        Intrinsics.checkNotNullParameter(parcel, "parcel");
        parcel.writeString(this.uniqueName);
        parcel.writeInt(this.currentSteps);
        parcel.writeString(this.userGuide);
        parcel.writeString(this.name);
        parcel.writeString(this.description);
        parcel.writeInt(this.totalSteps);
        parcel.writeInt(this.point);
        parcel.writeInt(this.status);
        // Booleans are written as one byte each, 1 or 0. The Parcel constructor treats any nonzero
        // byte as true.
        parcel.writeByte(this.canStart ? (byte) 1 : (byte) 0);
        parcel.writeByte(this.isBasicMission ? (byte) 1 : (byte) 0);
    }

    /**
     * Gson uses a no-argument constructor when one exists, so the field defaults above remain for
     * any key missing from the JSON.
     */
    public MissionItem() {

    }

    public MissionItem(@NotNull Parcel parcel) {
        Intrinsics.checkNotNullParameter(parcel, "parcel");

        // readString can return null for a string written as null, and the check below turns that
        // into an empty string so the field's non-null contract holds.
        this.uniqueName = parcel.readString();
        if (uniqueName == null) {
            uniqueName = "";
        }
        this.currentSteps = parcel.readInt();
        this.userGuide = parcel.readString();
        if (userGuide == null) {
            userGuide = "";
        }
        this.name = parcel.readString();
        if (name == null) {
            name = "";
        }
        this.description = parcel.readString();
        if (description == null) {
            description = "";
        }
        this.totalSteps = parcel.readInt();
        this.point = parcel.readInt();
        this.status = parcel.readInt();
        // The two flag bytes are read last because writeToParcel writes them last.
        this.canStart = parcel.readByte() != 0;
        this.isBasicMission = parcel.readByte() != 0;
    }

    @NotNull
    public static final CREATOR CREATOR = new CREATOR(null);

    public static final class CREATOR implements Creator<MissionItem> {
        private CREATOR() {
        }

        @Override
        @NotNull
        public MissionItem createFromParcel(@NotNull Parcel parcel) {
            Intrinsics.checkNotNullParameter(parcel, "parcel");
            // Delegates to the Parcel constructor, which reads the fields in the order
            // writeToParcel wrote them.
            return new MissionItem(parcel);
        }

        @Override
        @NotNull
        public MissionItem[] newArray(int size) {
            // Returns an array of the given size with every slot null.
            return new MissionItem[size];
        }

        public CREATOR(DefaultConstructorMarker marker) {
            this();
        }
    }
}
