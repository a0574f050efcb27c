/*
 * Holds a warning's text and popup identifier and lets Android pass them between components as a
 * Parcel. writeToParcel writes content and then popupId, and the Parcel constructor reads them
 * back in that same order, so the two must change together. Both fields start empty, and any null
 * read back is turned into an empty string, so the getters never return null. CREATOR rebuilds
 * instances through the Parcel constructor.
 */
package com.project.ui.screens.meetpeople.model.response;

import android.os.Parcel;
import android.os.Parcelable;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class Warning implements Parcelable {
    @NotNull
    private String content = "";
    @NotNull
    private String popupId = "";

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(@Nullable Parcel parcel, int flags) {
        // A null parcel is skipped without an exception, so nothing is written at all.
        if (parcel != null) {
            parcel.writeString(this.content);
        }
        if (parcel != null) {
            parcel.writeString(this.popupId);
        }
    }

    @NotNull
    public final String getContent() {
        return this.content;
    }

    public final void setContent(@NotNull String content) {
        Intrinsics.checkNotNullParameter(content, "<set-?>");
        this.content = content;
    }

    @NotNull
    public final String getPopupId() {
        return this.popupId;
    }

    public final void setPopupId(@NotNull String popupId) {
        Intrinsics.checkNotNullParameter(popupId, "<set-?>");
        this.popupId = popupId;
    }

    public Warning() {
    }

    /**
     * When in is null, both reads give null and both fields fall back to empty strings, so a blank
     * Warning results instead of a crash.
     */
    public Warning(@Nullable Parcel in) {
        this.content = (in != null ? in.readString() : null);
        if (this.content == null) {
            this.content = "";
        }
        this.popupId = (in != null ? in.readString() : null);
        if (this.popupId == null) {
            this.popupId = "";
        }
    }

    public Warning(@NotNull String content, @NotNull String popupId) {
        this();
        Intrinsics.checkNotNullParameter(content, "content");
        Intrinsics.checkNotNullParameter(popupId, "popupId");
        this.content = content;
        this.popupId = popupId;
    }

    @NotNull
    public static final CREATOR CREATOR = new CREATOR(null);

    /**
     * Parcelable factory exposed through the static CREATOR field, which the framework looks up by
     * that name.
     */
    public static final class CREATOR implements Creator<Warning> {
        private CREATOR() {
        }

        @Override
        @NotNull
        public Warning createFromParcel(@Nullable Parcel in) {
            Warning warning = new Warning(in);
            return warning;
        }

        @Override
        @NotNull
        public Warning[] newArray(int i) {
            return new Warning[i];
        }

        /**
         * The marker argument is ignored; this only forwards to the private constructor so the
         * CREATOR field can be built with a null argument.
         */
        public CREATOR(DefaultConstructorMarker marker) {
            this();
        }
    }
}
