package com.base.dialog;

import android.os.Parcel;
import android.os.Parcelable;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class AppDialogFragment$Builder implements Parcelable {
    public int requestCode;
    @Nullable
    public String title;
    @Nullable
    public String message;
    @Nullable
    public String positiveText;
    @Nullable
    public String negativeText;
    public boolean cancelable;
    @NotNull
    public static final AppDialogFragment$Builder.Creator CREATOR = new AppDialogFragment$Builder.Creator((DefaultConstructorMarker) null);

    @Override
    public void writeToParcel(@NotNull Parcel parcel, int flags) {
        Intrinsics.checkNotNullParameter(parcel, "parcel");
        parcel.writeInt(this.requestCode);
        parcel.writeString(this.title);
        parcel.writeString(this.message);
        parcel.writeString(this.positiveText);
        parcel.writeString(this.negativeText);
        parcel.writeByte((byte) (this.cancelable ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public AppDialogFragment$Builder(@NotNull Parcel parcel) {
        this();
        Intrinsics.checkNotNullParameter(parcel, "parcel");
        this.requestCode = parcel.readInt();
        this.title = parcel.readString();
        this.message = parcel.readString();
        this.positiveText = parcel.readString();
        this.negativeText = parcel.readString();
        this.cancelable = parcel.readByte() != (byte) 0;
    }

    public AppDialogFragment$Builder() {
    }

    public static final class Creator implements android.os.Parcelable.Creator<AppDialogFragment$Builder> {
        @Override
        @NotNull
        public AppDialogFragment$Builder createFromParcel(@NotNull Parcel parcel) {
            Intrinsics.checkNotNullParameter(parcel, "parcel");
            return new AppDialogFragment$Builder(parcel);
        }

        @Override
        @NotNull
        public AppDialogFragment$Builder[] newArray(int size) {
            return new AppDialogFragment$Builder[size];
        }

        public Creator() {
        }

        public Creator(DefaultConstructorMarker marker) {
            this();
        }
    }

}
