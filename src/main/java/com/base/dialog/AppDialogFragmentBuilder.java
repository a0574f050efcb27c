/*
 * Holds a dialog's settings (request code, four texts and whether it can be cancelled) as a
 * Parcelable, so they can go into a Bundle and be rebuilt later. writeToParcel and the Parcel
 * constructor must keep the same order: one int, four strings, then one byte. CREATOR is the
 * static field that Android's Parcelable machinery looks up to rebuild instances.
 */
package com.base.dialog;

import android.os.Parcel;
import android.os.Parcelable;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class AppDialogFragmentBuilder implements Parcelable {
    public int requestCode;
    @Nullable
    public String title;
    @Nullable
    public String message;
    @Nullable
    public String positiveText;
    @Nullable
    public String negativeText;
    /**
     * Travels through the Parcel as a single byte, 1 or 0.
     */
    public boolean cancelable;
    /**
     * Must stay public, static and named CREATOR, or the Parcel cannot rebuild the object.
     */
    @NotNull
    public static final AppDialogFragmentBuilder.Creator CREATOR = new AppDialogFragmentBuilder.Creator((DefaultConstructorMarker) null);

    @Override
    public void writeToParcel(@NotNull Parcel parcel, int flags) {
        // Kotlin's check throws when parcel is null.
        Intrinsics.checkNotNullParameter(parcel, "parcel");
        parcel.writeInt(this.requestCode);
        // Null strings survive the round trip, because readString returns null for them.
        parcel.writeString(this.title);
        parcel.writeString(this.message);
        parcel.writeString(this.positiveText);
        parcel.writeString(this.negativeText);
        parcel.writeByte((byte) (this.cancelable ? 1 : 0));
    }

    @Override
    public int describeContents() {
        // 0 because no file descriptors are written.
        return 0;
    }

    public AppDialogFragmentBuilder(@NotNull Parcel parcel) {
        // Runs the empty constructor first, so every field starts from its default before it is
        // read.
        this();
        Intrinsics.checkNotNullParameter(parcel, "parcel");
        this.requestCode = parcel.readInt();
        this.title = parcel.readString();
        this.message = parcel.readString();
        this.positiveText = parcel.readString();
        this.negativeText = parcel.readString();
        // Any nonzero byte reads as true.
        this.cancelable = parcel.readByte() != (byte) 0;
    }

    public AppDialogFragmentBuilder() {
    }

    public static final class Creator implements android.os.Parcelable.Creator<AppDialogFragmentBuilder> {
        @Override
        @NotNull
        public AppDialogFragmentBuilder createFromParcel(@NotNull Parcel parcel) {
            Intrinsics.checkNotNullParameter(parcel, "parcel");
            return new AppDialogFragmentBuilder(parcel);
        }

        @Override
        @NotNull
        public AppDialogFragmentBuilder[] newArray(int size) {
            return new AppDialogFragmentBuilder[size];
        }

        public Creator() {
        }

        /**
         * The marker is ignored; CREATOR is built through this form with null.
         */
        public Creator(DefaultConstructorMarker marker) {
            this();
        }
    }

}
