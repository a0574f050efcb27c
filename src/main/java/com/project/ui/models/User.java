/*
 * Holds a user's profile and lets Android pass it between components as a Parcelable.
 * writeToParcel writes the six fields in a fixed order, and the Parcel constructor, reached
 * through the shared CREATOR, reads them back in that order. Changing the order or the set of
 * fields in one place but not the other would put values into the wrong fields on read. The name
 * is kept non-null, while the other text fields and the birthday may be null.
 */
package com.project.ui.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Date;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class User implements Parcelable {
    @NotNull
    public static final CREATOR CREATOR = new CREATOR();
    @Nullable
    private String anotherSystemId;
    @Nullable
    private String avatar;
    @Nullable
    private Date birthday;
    /**
     * These defaults apply only to users built with the no-argument constructor; unparcelled users
     * take every value from the parcel.
     */
    private int gender = 1;
    private int region = -1;
    @NotNull
    private String userName = "";

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(@NotNull Parcel parcel, int flags) {
        parcel.writeString(this.userName);
        parcel.writeString(this.avatar);
        parcel.writeString(this.anotherSystemId);
        parcel.writeInt(this.gender);
        parcel.writeInt(this.region);
        // The Date is written as a Serializable, which also carries a null birthday through the
        // parcel.
        parcel.writeSerializable(this.birthday);
    }

    @Nullable
    public final String getAnotherSystemId() {
        return this.anotherSystemId;
    }

    @Nullable
    public final String getAvatar() {
        return this.avatar;
    }

    @Nullable
    public final Date getBirthday() {
        return this.birthday;
    }

    public final int getGender() {
        return this.gender;
    }

    public final int getRegion() {
        return this.region;
    }

    @NotNull
    public final String getUserName() {
        return this.userName;
    }

    public final void setAnotherSystemId(@Nullable String anotherSystemId) {
        this.anotherSystemId = anotherSystemId;
    }

    public final void setAvatar(@Nullable String avatar) {
        this.avatar = avatar;
    }

    public final void setBirthday(@Nullable Date birthday) {
        this.birthday = birthday;
    }

    public final void setGender(int gender) {
        this.gender = gender;
    }

    public final void setRegion(int region) {
        this.region = region;
    }

    public final void setUserName(@NotNull String userName) {
        this.userName = userName;
    }

    public User() {
    }

    // Reads the fields in the same order writeToParcel writes them
    public User(@NotNull Parcel parcel) {
        this();
        String name = parcel.readString();
        // A null name read back is replaced with an empty string, so userName stays non-null.
        this.userName = name == null ? "" : name;
        this.avatar = parcel.readString();
        this.anotherSystemId = parcel.readString();
        this.gender = parcel.readInt();
        this.region = parcel.readInt();
        this.birthday = (Date) parcel.readSerializable();
    }

    public static final class CREATOR implements Creator<User> {
        private CREATOR() {
        }

        @NotNull
        public User createFromParcel(@NotNull Parcel parcel) {
            return new User(parcel);
        }

        @NotNull
        public User[] newArray(int size) {
            return new User[size];
        }
    }
}
