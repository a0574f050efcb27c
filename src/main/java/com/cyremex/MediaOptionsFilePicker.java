/*
 * Parcelable settings for the picker, passed in the intent that starts it and read back from its
 * saved state. The Builder holds six of the fields and build copies them in through the
 * constructor. Fields go to and from a Parcel in one fixed order.
 */
package com.cyremex;

import android.os.Parcel;
import android.os.Parcelable;

public class MediaOptionsFilePicker implements Parcelable {
    public boolean allowImage;
    public boolean allowVideo;
    public boolean crop;
    public int mediaType = 1;
    public int maxCount = Integer.MAX_VALUE;
    public int minCount = 0;
    public boolean multipleSelection = false;
    public int videoDurationLimit = 0;

    public static class Builder {
        public boolean allowImage;
        public boolean allowVideo;
        public boolean crop;
        /**
         * These defaults match the outer fields, so build() on an untouched Builder gives the same
         * values as the outer class defaults.
         */
        public int mediaType = 1;
        public int maxCount = Integer.MAX_VALUE;
        public int minCount = 0;

        public Builder() {
        }

        public MediaOptionsFilePicker build() {

            return new MediaOptionsFilePicker(this);
        }
    }



    /**
     * Only copies six fields. multipleSelection and videoDurationLimit keep their
     * defaults of false and 0.
     */
    public MediaOptionsFilePicker(Builder builder) {
        this.allowImage = builder.allowImage;
        this.allowVideo = builder.allowVideo;
        this.crop = builder.crop;
        this.mediaType = builder.mediaType;
        this.maxCount = builder.maxCount;
        this.minCount = builder.minCount;
    }

    /**
     * Reads in exactly the order writeToParcel writes: three boolean bytes, three ints, one
     * boolean byte, one int; a change to either method must be mirrored in the other, or later
     * fields read shifted data.
     */
    public MediaOptionsFilePicker(Parcel in) {
        allowImage = in.readByte() != 0;
        allowVideo = in.readByte() != 0;
        crop = in.readByte() != 0;
        mediaType = in.readInt();
        maxCount = in.readInt();
        minCount = in.readInt();
        multipleSelection = in.readByte() != 0;
        videoDurationLimit = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each boolean is one byte, 1 or 0, and reads back as true for any nonzero byte.
        dest.writeByte((byte) (allowImage ? 1 : 0));
        dest.writeByte((byte) (allowVideo ? 1 : 0));
        dest.writeByte((byte) (crop ? 1 : 0));
        dest.writeInt(mediaType);
        dest.writeInt(maxCount);
        dest.writeInt(minCount);
        dest.writeByte((byte) (multipleSelection ? 1 : 0));
        dest.writeInt(videoDurationLimit);
    }

    /**
     * Used by the framework to rebuild instances from the intent extra and the saved Bundle;
     * newArray only allocates an empty array of the given size.
     */
    public static final Creator<MediaOptionsFilePicker> CREATOR = new Creator<MediaOptionsFilePicker>() {
        @Override
        public MediaOptionsFilePicker createFromParcel(Parcel in) {
            return new MediaOptionsFilePicker(in);
        }

        @Override
        public MediaOptionsFilePicker[] newArray(int size) {
            return new MediaOptionsFilePicker[size];
        }
    };
}
