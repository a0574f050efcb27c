/*
 * Parcelable profile of the other party in a call: name, id, avatar id, gender, age, region, job,
 * and whether chat is allowed during a video call. writeToParcel and the Parcel constructor must
 * handle the fields in the same order, with the boolean packed as one byte. The static CREATOR is
 * the object Android uses to rebuild instances and arrays from a Parcel. The no-arg constructor
 * seeds every string field with an empty string, so a bare instance has no null text.
 */
package com.project.ui.models;

import android.os.Parcel;
import android.os.Parcelable;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class CallUserInfo implements Parcelable {

    /**
     * Android locates this public static field by the name CREATOR when unparceling, so it must
     * keep that name and type.
     */
    @NotNull
    public static final CallUserInfo.CREATOR CREATOR = new CallUserInfo.CREATOR((DefaultConstructorMarker)null);

    @Nullable
    private String userName;

    @Nullable
    private String userId;

    @Nullable
    private String avatarId;

    private int gender;

    private int age;

    @Nullable
    private String region;

    @Nullable
    private String job;

    private boolean allowSendChatInVideoCall;

    @Nullable
    public final String getUserName() {
        return this.userName;
    }

    public final void setUserName(@Nullable String userName) {
        this.userName = userName;
    }

    @Nullable
    public final String getUserId() {
        return this.userId;
    }

    public final void setUserId(@Nullable String userId) {
        this.userId = userId;
    }

    @Nullable
    public final String getAvatarId() {
        return this.avatarId;
    }

    public final void setAvatarId(@Nullable String avatarId) {
        this.avatarId = avatarId;
    }

    public final int getGender() {
        return this.gender;
    }

    public final void setGender(int gender) {
        this.gender = gender;
    }

    public final int getAge() {
        return this.age;
    }

    public final void setAge(int age) {
        this.age = age;
    }

    @Nullable
    public final String getRegion() {
        return this.region;
    }

    public final void setRegion(@Nullable String region) {
        this.region = region;
    }

    @Nullable
    public final String getJob() {
        return this.job;
    }

    public final void setJob(@Nullable String job) {
        this.job = job;
    }


    public final boolean getAllowSendChatInVideoCall() {
        return this.allowSendChatInVideoCall;
    }

    public final void setAllowSendChatInVideoCall(boolean allowSendChatInVideoCall) {
        this.allowSendChatInVideoCall = allowSendChatInVideoCall;
    }

    /**
     * Returns 0 because only strings, ints and a byte are written, with no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * This order is the parcel layout: name, id, avatar, gender, age, region, job, then the flag
     * as byte 1 or 0. A new field must be written and read back at the same position.
     */
    @Override
    public void writeToParcel(@NotNull Parcel parcel, int flags) {
        parcel.writeString(this.userName);
        parcel.writeString(this.userId);
        parcel.writeString(this.avatarId);
        parcel.writeInt(this.gender);
        parcel.writeInt(this.age);
        parcel.writeString(this.region);
        parcel.writeString(this.job);
        parcel.writeByte((byte)(this.allowSendChatInVideoCall ? 1 : 0));
    }


    /**
     * Reads in exactly the order writeToParcel writes. this() first sets empty strings, but
     * readString returns null for a string that was written as null, so those fields can still end
     * up null.
     */
    public CallUserInfo(@NotNull Parcel parcel){
        this();
        this.userName = parcel.readString();
        this.userId = parcel.readString();
        this.avatarId = parcel.readString();
        this.gender = parcel.readInt();
        this.age = parcel.readInt();
        this.region = parcel.readString();
        this.job = parcel.readString();
        // Any nonzero byte reads as true, which matches the 1 written for true.
        this.allowSendChatInVideoCall = parcel.readByte() != 0;
    }


    /**
     * allowSendChatInVideoCall is not a parameter and stays false. The empty-string assignments
     * are replaced right after by the arguments, so a null avatarId or job stays null.
     */
    public CallUserInfo(@NotNull String userName, @NotNull String userId, @Nullable String avatarId, int gender, int age, @NotNull String region,
                  @Nullable String job) {
        this.userName = "";
        this.userId = "";
        this.avatarId = "";
        this.region = "";
        this.job = "";
        this.userName = userName;
        this.userId = userId;
        this.avatarId = avatarId;
        this.gender = gender;
        this.age = age;
        this.region = region;
        this.job = job;
    }

    public CallUserInfo() {
        this.userName = "";
        this.userId = "";
        this.avatarId = "";
        this.region = "";
        this.job = "";
    }

    public static final class CREATOR implements Parcelable.Creator<CallUserInfo> {

        private CREATOR() {
        }

        @Override
        @NotNull
        public CallUserInfo createFromParcel(@NotNull Parcel parcel) {
            return new CallUserInfo(parcel);
        }

        @Override
        @NotNull
        public CallUserInfo[] newArray(int size) {
            return new CallUserInfo[size];
        }

        /**
         * Only delegates to the private constructor, letting the outer class create its single
         * CREATOR instance.
         */
        public CREATOR(DefaultConstructorMarker marker) {
            this();
        }

    }
}
