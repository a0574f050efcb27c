/*
 * Holds one news item whose fields Gson fills from the JSON keys in the annotations and which
 * travels between Android components as a Parcelable. The six raw strings are read and written
 * directly through the getters and setters, while getDeadline, getTimeEvent and getHtmlContent
 * build display text from the stored from/to dates and content. Parcelling depends on
 * writeToParcel and the Parcel constructor handling the fields in the same order.
 */
package com.project.ui.screens.notification.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import unnamed.KeyboardHelper;
import unnamed.TimeFormatter;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;

public final class News implements Parcelable {
    @NotNull
    public static final CREATOR CREATOR = new CREATOR(null);

    @SerializedName(value = "banner_id")
    @Nullable
    private String banner;

    @SerializedName(value = "from")
    @Nullable
    private String fromDate;

    @SerializedName(value = "content")
    @Nullable
    private String htmlContent;

    @SerializedName(value = "news_id")
    @Nullable
    private String id;

    @SerializedName(value = "title")
    @Nullable
    private String title;

    @SerializedName(value = "to")
    @Nullable
    private String toDate;

    public News() {
    }

    public static final class CREATOR implements Parcelable.Creator<News> {
        private CREATOR() {
        }

        /**
         * Only delegates to the private constructor so that the static field above can create the
         * single instance.
         */
        public CREATOR(DefaultConstructorMarker marker) {
            this();
        }

        @Override
        @NotNull
        public News createFromParcel(@NotNull Parcel parcel) {
            Intrinsics.checkNotNullParameter(parcel, "parcel");
            // Rebuilds the item through the Parcel constructor, which reads the strings back in
            // the order writeToParcel wrote them.
            return new News(parcel);
        }

        @Override
        @NotNull
        public News[] newArray(int i) {
            // Returns an array of i null slots for the framework to fill.
            return new News[i];
        }
    }

    /**
     * Both ends use the same getTimeFormat pattern, unlike getDeadline, which takes separate start
     * and end patterns; for from "A" and to "B" the result is format(pattern, "A") + " ~ " +
     * format(pattern, "B").
     */
    private final String getTimeEvent() {
        StringBuilder sb = new StringBuilder();
        TimeFormatter timeFormatter = TimeFormatter.INSTANCE;
        KeyboardHelper keyboardHelper = KeyboardHelper.INSTANCE;
        String timeFormat = keyboardHelper.getTimeFormat();
        String from = this.fromDate;
        if (from == null) {
            // A missing date becomes an empty string so the formatter is never given null.
            from = "";
        }
        sb.append(timeFormatter.format(timeFormat, from));
        sb.append(" ~ ");
        String timeFormat2 = keyboardHelper.getTimeFormat();
        String to = this.toDate;
        if (to == null) {
            to = "";
        }
        sb.append(timeFormatter.format(timeFormat2, to));
        return sb.toString();
    }

    @Nullable
    public final String getBanner() {
        return this.banner;
    }

    @NotNull
    public final String getDeadline() {
        // Gives the same "start ~ end" shape as getTimeEvent, but formats fromDate with
        // getDeadlineStartFormat and toDate with getDeadlineEndFormat.
        StringBuilder sb = new StringBuilder();
        TimeFormatter timeFormatter = TimeFormatter.INSTANCE;
        KeyboardHelper keyboardHelper = KeyboardHelper.INSTANCE;
        String deadlineStartFormat = keyboardHelper.getDeadlineStartFormat();
        String from = this.fromDate;
        if (from == null) {
            // A null date is replaced with an empty string before it is formatted, as in
            // getTimeEvent.
            from = "";
        }
        sb.append(timeFormatter.format(deadlineStartFormat, from));
        sb.append(" ~ ");
        String deadlineEndFormat = keyboardHelper.getDeadlineEndFormat();
        String to = this.toDate;
        if (to == null) {
            to = "";
        }
        sb.append(timeFormatter.format(deadlineEndFormat, to));
        return sb.toString();
    }

    @Nullable
    public final String getFromDate() {
        return this.fromDate;
    }

    /** Content with "[time]" replaced by the event period and line breaks turned into HTML breaks. */
    @Nullable
    public final String getHtmlContent() {
        String content = this.htmlContent;
        // getTimeEvent is computed only when content exists, and every "[time]" is replaced
        // case-sensitively; null content makes the method return null.
        String replace = content != null ? StringsKt.replace(content, "[time]", getTimeEvent(), false) : null;
        if (replace != null) {
            // Runs after the time substitution, so any newline in the inserted period is also
            // turned into "<br/>".
            return StringsKt.replace(replace, "\n", "<br/>", false);
        }
        return null;
    }

    @Nullable
    public final String getId() {
        return this.id;
    }

    @Nullable
    public final String getTitle() {
        return this.title;
    }

    @Nullable
    public final String getToDate() {
        return this.toDate;
    }

    public final void setBanner(@Nullable String banner) {
        this.banner = banner;
    }

    public final void setFromDate(@Nullable String fromDate) {
        this.fromDate = fromDate;
    }

    public final void setHtmlContent(@Nullable String htmlContent) {
        this.htmlContent = htmlContent;
    }

    public final void setId(@Nullable String id) {
        this.id = id;
    }

    public final void setTitle(@Nullable String title) {
        this.title = title;
    }

    public final void setToDate(@Nullable String toDate) {
        this.toDate = toDate;
    }

    @Override
    public int describeContents() {
        // Zero means the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(@NotNull Parcel parcel, int i) {
        Intrinsics.checkNotNullParameter(parcel, "parcel");
        // The order id, banner, title, fromDate, toDate, htmlContent must match the reads in the
        // Parcel constructor, or the fields come back swapped.
        parcel.writeString(this.id);
        parcel.writeString(this.banner);
        parcel.writeString(this.title);
        parcel.writeString(this.fromDate);
        parcel.writeString(this.toDate);
        parcel.writeString(this.htmlContent);
    }

    public News(@NotNull Parcel parcel) {
        Intrinsics.checkNotNullParameter(parcel, "parcel");
        // Each read must follow the write order in writeToParcel.
        this.id = parcel.readString();
        this.banner = parcel.readString();
        this.title = parcel.readString();
        this.fromDate = parcel.readString();
        this.toDate = parcel.readString();
        this.htmlContent = parcel.readString();
    }
}
