/*
 * A parcelable model of a media folder: its name, item count, date, selection state and path.
 * Callers can raise the count through incrementCount and set the path after construction.
 * writeToParcel and the Parcel constructor write and read the fields in the same fixed order.
 */
package com.cyremex.model;

import android.os.Parcel;
import android.os.Parcelable;

public class Folder implements Parcelable {
    public String name;
    public int count;
    public long date;
    public boolean selected = false;
    public String path;

    /**
     * The path is not set here, so it stays null until setPath is called.
     */
    public Folder(int count, String name, long date) {
        this.count = count;
        this.name = name;
        this.date = date;
    }

    /**
     * Reads name, count, date, selected, path, the same order writeToParcel writes them, so any
     * new field must go in the same place in both methods.
     */
    public Folder(Parcel in) {
        name = in.readString();
        count = in.readInt();
        date = in.readLong();
        // The selected flag travels as one byte, 1 for true and 0 for false; any non-zero byte
        // reads back as true.
        selected = in.readByte() != 0;
        path = in.readString();
    }

    public static final Creator<Folder> CREATOR = new Creator<Folder>() {
        @Override
        public Folder createFromParcel(Parcel in) {
            return new Folder(in);
        }

        @Override
        public Folder[] newArray(int size) {
            return new Folder[size];
        }
    };

    public String getName() {
        return name;
    }

    public long getDate() {
        return date;
    }

    public int getCount() {
        return count;
    }

    public String getPath() {
        return path;
    }

    public void incrementCount() {
        this.count++;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setPath(String path) {
        this.path = path;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeInt(count);
        dest.writeLong(date);
        dest.writeByte((byte) (selected ? 1 : 0));
        dest.writeString(path);
    }
}
