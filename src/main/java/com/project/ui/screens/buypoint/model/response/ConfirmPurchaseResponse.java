/*
 * Holds a single point count that Gson reads from the "point" JSON key; it is read through
 * getPoint and cannot change after construction.
 */
package com.project.ui.screens.buypoint.model.response;

import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class ConfirmPurchaseResponse {
    @SerializedName("point")
    private final int point;

    public final int getPoint() {
        return point;
    }

    public ConfirmPurchaseResponse(int point) {
        this.point = point;
    }

    // Kotlin default-argument constructor: bit 0 of the mask selects the default point.
    public ConfirmPurchaseResponse(int point, int mask, DefaultConstructorMarker marker) {
        this((mask & 1) != 0 ? 0 : point);
    }

    public ConfirmPurchaseResponse() {
        // Mask 1 sets bit 0, so the passed 0 is replaced by the default and point ends as 0.
        this(0, 1, null);
    }
}
