/*
 * Gson model with two ints parsed from "save_image_point" and "point". The no-argument constructor
 * starts both at 0, so missing keys read as 0.
 */
package com.project.ui.screens.detailpicture.model.response;

import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class SaveImageResponse {

    @SerializedName("save_image_point")
    private int saveImagePoint;

    @SerializedName("point")
    private int point;

    /**
     * Response model
     *
     */
    public SaveImageResponse(int saveImagePoint, int point) {
        this.saveImagePoint = saveImagePoint;
        this.point = point;
    }

    public final int getSaveImagePoint() {
        return this.saveImagePoint;
    }

    public final void setSaveImagePoint(int saveImagePoint) {
        this.saveImagePoint = saveImagePoint;
    }

    public final int getPoint() {
        return this.point;
    }

    public final void setPoint(int point) {
        this.point = point;
    }


    /**
     * Bit 1 zeroes saveImagePoint and bit 2 zeroes point. marker is unused.
     */
    public SaveImageResponse(int saveImagePoint, int point, int mask, DefaultConstructorMarker marker) {
        this((mask & 1) != 0 ? 0 : saveImagePoint, (mask & 2) != 0 ? 0 : point);
    }

    /**
     * Mask 3 sets both bits, giving (0, 0).
     */
    public SaveImageResponse() {
        this(0, 0, 3, null);
    }
}
