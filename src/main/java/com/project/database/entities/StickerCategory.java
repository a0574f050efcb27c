package com.project.database.entities;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import com.google.gson.annotations.SerializedName;

/**
 * A sticker category as the server lists it and as tblStickers keeps it: its id, name, number of
 * stickers and version (a newer version means the stickers have to be loaded again).
 */
@Entity(tableName = "tblStickers")
public final class StickerCategory {
    @PrimaryKey
    @NonNull
    @ColumnInfo(name = "cat_id")
    @SerializedName("cat_id")
    private String catId;

    @NonNull
    @ColumnInfo(name = "cat_name")
    @SerializedName("cat_name")
    private String name;

    @ColumnInfo(name = "stk_num")
    @SerializedName("stk_num")
    private int num;

    @ColumnInfo(name = "version")
    @SerializedName("version")
    private int version;

    public StickerCategory(@NonNull String catId, @NonNull String name, int num, int version) {
        this.catId = catId;
        this.name = name;
        this.num = num;
        this.version = version;
    }

    @NonNull
    public String getCatId() {
        return catId;
    }

    public void setCatId(@NonNull String catId) {
        this.catId = catId;
    }

    @NonNull
    public String getName() {
        return name;
    }

    public void setName(@NonNull String name) {
        this.name = name;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }
}
