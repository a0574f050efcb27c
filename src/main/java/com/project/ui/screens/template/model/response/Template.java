/*
 * Holds one message template as the server sends it: id, title, content, default flag, sent and
 * reply counts, percentage, and attachment id and type. It also has two fields without a
 * @SerializedName key, an expanded flag and a media path. Instances travel as Parcelables, so
 * writeToParcel and the Parcel constructor must walk the fields in the same order, and the static
 * CREATOR rebuilds them. clone copies every field into a new object, so changes to the copy's
 * fields do not reach the original.
 */
package com.project.ui.screens.template.model.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class Template implements Parcelable {
    /**
     * Android looks up a public static field named CREATOR to rebuild Parcelables, so this field's
     * name must stay as is.
     */
    @NotNull
    public static final CREATOR CREATOR = new CREATOR();
    @SerializedName("template_id")
    @Nullable
    private String tempId;
    @SerializedName("template_title")
    @Nullable
    private String tempTitle;
    @SerializedName("template_content")
    @Nullable
    private String tempContent;
    @SerializedName("default_template")
    private boolean defaultTemplate;
    @SerializedName("sent_number")
    @Nullable
    private String sendNumber;
    @SerializedName("reply_number")
    @Nullable
    private String replyNumber;
    @SerializedName("percentage")
    @Nullable
    private String percent;
    private boolean isExpanable;
    @SerializedName("file_id")
    @Nullable
    private String fileId;
    /**
     * This is a primitive int, so a template without file_type gets 0.
     */
    @SerializedName("file_type")
    private int fileType;
    /**
     * Never null: it starts empty, and the Parcel constructor turns a null read into the empty
     * string.
     */
    @NotNull
    private String mediaPath = "";

    /**
     * Reads the fields in exactly the order writeToParcel writes them: strings, one byte per
     * boolean (nonzero means true) and an int for fileType. A new field must be added at the same
     * position in both places, or every later value shifts.
     */
    public Template(@NotNull Parcel parcel) {
        this();
        this.tempId = parcel.readString();
        this.tempTitle = parcel.readString();
        this.tempContent = parcel.readString();
        this.defaultTemplate = parcel.readByte() != 0;
        this.sendNumber = parcel.readString();
        this.replyNumber = parcel.readString();
        this.percent = parcel.readString();
        this.fileId = parcel.readString();
        this.fileType = parcel.readInt();
        this.isExpanable = parcel.readByte() != 0;
        // readString gives back null when a null was written, but mediaPath is declared non-null,
        // so null becomes "".
        String path = parcel.readString();
        if (path == null) {
            path = "";
        }

        this.mediaPath = path;
    }

    /**
     * The second string is stored as the template content, not as the default flag, which stays
     * false. Only the id and the content are set.
     */
    public Template(@NotNull String idTemplate, @NotNull String defaultTemplate) {
        this();
        this.tempContent = defaultTemplate;
        this.tempId = idTemplate;
    }

    public Template() {
    }

    @Nullable
    public final String getFileId() {
        return this.fileId;
    }

    public final void setFileId(@Nullable String fileId) {
        this.fileId = fileId;
    }

    public final int getFileType() {
        return this.fileType;
    }

    public final void setFileType(int fileType) {
        this.fileType = fileType;
    }

    public final boolean getDefaultTemplate() {
        return this.defaultTemplate;
    }

    public final void setDefaultTemplate(boolean defaultTemplate) {
        this.defaultTemplate = defaultTemplate;
    }

    @Nullable
    public final String getSendNumber() {
        return this.sendNumber;
    }

    public final void setSendNumber(@Nullable String sendNumber) {
        this.sendNumber = sendNumber;
    }

    @Nullable
    public final String getReplyNumber() {
        return this.replyNumber;
    }

    public final void setReplyNumber(@Nullable String replyNumber) {
        this.replyNumber = replyNumber;
    }

    @Nullable
    public final String getPercent() {
        return this.percent;
    }

    public final void setPercent(@Nullable String percent) {
        this.percent = percent;
    }

    @Nullable
    public final String getTempId() {
        return this.tempId;
    }

    public final void setTempId(@Nullable String tempId) {
        this.tempId = tempId;
    }

    @Nullable
    public final String getTempTitle() {
        return this.tempTitle;
    }

    public final void setTempTitle(@Nullable String tempTitle) {
        this.tempTitle = tempTitle;
    }

    @Nullable
    public final String getTempContent() {
        return this.tempContent;
    }

    public final void setTempContent(@Nullable String tempContent) {
        this.tempContent = tempContent;
    }

    public final boolean isExpanable() {
        return this.isExpanable;
    }

    public final void setExpanable(boolean isExpanable) {
        this.isExpanable = isExpanable;
    }

    @NotNull
    public final String getMediaPath() {
        return this.mediaPath;
    }

    public final void setMediaPath(@NotNull String mediaPath) {
        this.mediaPath = mediaPath;
    }

    /**
     * Each boolean goes out as one byte, 1 or 0, matching the readByte() != 0 checks in the Parcel
     * constructor.
     */
    @Override
    public void writeToParcel(@NotNull Parcel parcel, int i) {
        parcel.writeString(this.tempId);
        parcel.writeString(this.tempTitle);
        parcel.writeString(this.tempContent);
        parcel.writeByte((byte) (this.defaultTemplate ? 1 : 0));
        parcel.writeString(this.sendNumber);
        parcel.writeString(this.replyNumber);
        parcel.writeString(this.percent);
        parcel.writeString(this.fileId);
        parcel.writeInt(this.fileType);
        parcel.writeByte((byte) (this.isExpanable ? 1 : 0));
        parcel.writeString(this.mediaPath);
    }

    /**
     * Builds a new Template field by field instead of calling super.clone, so the class need not
     * implement Cloneable. Strings are immutable, so assigning a new value to a field on the copy
     * leaves the original unchanged.
     */
    @NotNull
    public final Template clone() {
        Template template = new Template();
        template.tempId = this.tempId;
        template.tempTitle = this.tempTitle;
        template.tempContent = this.tempContent;
        template.defaultTemplate = this.defaultTemplate;
        template.sendNumber = this.sendNumber;
        template.replyNumber = this.replyNumber;
        template.percent = this.percent;
        template.fileId = this.fileId;
        template.fileType = this.fileType;
        template.isExpanable = this.isExpanable;
        template.mediaPath = this.mediaPath;
        return template;
    }

    /**
     * Returning 0 means the Parcel holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public static final class CREATOR implements Creator<Template> {
        /**
         * The constructor is private, so the CREATOR field above is the only instance created.
         */
        private CREATOR() {
        }

        @Override
        @NotNull
        public Template createFromParcel(@NotNull Parcel parcel) {
            return new Template(parcel);
        }

        @Override
        @NotNull
        public Template[] newArray(int size) {
            // Returns an array of nulls of the given size, which Parcel uses when it unpacks
            // arrays of Templates.
            return new Template[size];
        }
    }
}
