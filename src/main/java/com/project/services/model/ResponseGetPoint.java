/*
 * Holds the int parsed from the response's "point" key, which stays 0 when the key is absent.
 */
package com.project.services.model;

import com.google.gson.annotations.SerializedName;

public final class ResponseGetPoint {

    @SerializedName("point")
    private int point;

    public final int getPoint() {
        return point;
    }

    public final void setPoint(int i) {
        point = i;
    }
}
