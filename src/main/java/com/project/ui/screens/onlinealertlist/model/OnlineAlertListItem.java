/*
 * Parcelable model for one user in the online-alert list, filled by Gson from ava_id, user_id and
 * user_name. Identity is the user id alone: equals and hashCode both use only userId, which lets
 * the adapter skip repeats. The parcel holds userId, userName, then avatarId, and the Parcel
 * constructor reads them back in that same order.
 */
package com.project.ui.screens.onlinealertlist.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class OnlineAlertListItem implements Parcelable {
    /**
     * Android looks up this static CREATOR field to rebuild items from a Parcel.
     */
    public static final CREATOR CREATOR = new CREATOR((DefaultConstructorMarker) null);
    @SerializedName("ava_id")
    private String avatarId = "";
    @SerializedName("user_id")
    private String userId = "";
    @SerializedName("user_name")
    private String userName = "";

    public OnlineAlertListItem() {
    }

    public final String getAvatarId() {
        return this.avatarId;
    }

    public final String getUserId() {
        return this.userId;
    }

    public final String getUserName() {
        return this.userName;
    }

    public final void setAvatarId(String str) {
        Intrinsics.checkNotNullParameter(str, "<set-?>");
        this.avatarId = str;
    }

    public final void setUserId(String str) {
        Intrinsics.checkNotNullParameter(str, "<set-?>");
        this.userId = str;
    }

    public final void setUserName(String str) {
        Intrinsics.checkNotNullParameter(str, "<set-?>");
        this.userName = str;
    }

    public int describeContents() {
        return 0;
    }

    /**
     * Two items are equal when their userIds are equal, whatever their names or avatars; for any
     * other object this falls back to identity comparison.
     */
    public boolean equals(Object obj) {
        if (obj instanceof OnlineAlertListItem) {
            return Intrinsics.areEqual((Object) ((OnlineAlertListItem) obj).userId, (Object) this.userId);
        }
        return super.equals(obj);
    }

    @Override
    public int hashCode() {
        // Agrees with equals by hashing only userId, with 0 when it is null.
        return this.userId != null ? this.userId.hashCode() : 0;
    }

    /**
     * A null parcel gets nothing written. The write order must stay in step with the reads in the
     * Parcel constructor.
     */
    public void writeToParcel(Parcel parcel, int i) {
        if (parcel != null) {
            parcel.writeString(this.userId);
        }
        if (parcel != null) {
            parcel.writeString(this.userName);
        }
        if (parcel != null) {
            parcel.writeString(this.avatarId);
        }
    }

    public OnlineAlertListItem(Parcel parcel) {
        this();
        Intrinsics.checkNotNullParameter(parcel, "parcel");
        String readString = parcel.readString();
        // A null string from the parcel becomes an empty string, keeping the non-null default.
        this.userId = readString == null ? "" : readString;
        String readString2 = parcel.readString();
        this.userName = readString2 == null ? "" : readString2;
        String readString3 = parcel.readString();
        this.avatarId = readString3 == null ? "" : readString3;
    }

    public static final class CREATOR implements Parcelable.Creator<OnlineAlertListItem> {
        private CREATOR() {
        }

        public CREATOR(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        public OnlineAlertListItem createFromParcel(Parcel parcel) {
            Intrinsics.checkNotNullParameter(parcel, "parcel");
            return new OnlineAlertListItem(parcel);
        }

        public OnlineAlertListItem[] newArray(int i) {
            return new OnlineAlertListItem[i];
        }
    }
}
