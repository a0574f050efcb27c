/*
 * A parcelable model of one picked media item: an int type, its Uri, a title and a selection flag.
 * getFilePath hands the Uri to MediaUtils.getPath to get a file path. writeToParcel and the Parcel
 * constructor use one shared field order.
 */
package com.cyremex.model;

import android.content.Context;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import java.net.URISyntaxException;

import unnamed.MediaUtils;

public class MediaItem implements Parcelable {

    public int type;
    public Uri uri;
    public String title;
    public boolean selected = false;

    public MediaItem(int type, Uri uri, String title) {
        this.type = type;
        this.uri = uri;
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Returns whatever MediaUtils.getPath gives for this Uri; a URISyntaxException is printed and
     * turned into null, so callers must handle a null path.
     */
    public String getFilePath(Context context){
        try {
            return MediaUtils.getPath(context,uri);
        } catch (URISyntaxException e) {
            e.printStackTrace();
            return null;
        }
    }
    public Uri getUri() {
        return uri;
    }

    public boolean isSelected() {
        return selected;
    }

    // Type 2 marks a video item
    public boolean isVideo() {
        return type == 2;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    /**
     * Fields are read as type, uri, title, selected, matching writeToParcel; a changed order on
     * one side would mix up the values.
     */
    public MediaItem(Parcel in) {
        type = in.readInt();
        // The Uri class loader is passed so that the parcelable Uri can be rebuilt.
        uri = in.readParcelable(Uri.class.getClassLoader());
        title = in.readString();
        selected = in.readByte() != 0;
    }

    public static final Creator<MediaItem> CREATOR = new Creator<MediaItem>() {
        @Override
        public MediaItem createFromParcel(Parcel in) {
            return new MediaItem(in);
        }

        @Override
        public MediaItem[] newArray(int size) {
            return new MediaItem[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(type);
        dest.writeParcelable(uri, flags);
        dest.writeString(title);
        // Written as 1 or 0; the Parcel constructor turns any non-zero byte back into true.
        dest.writeByte((byte) (selected ? 1 : 0));
    }
}
