/*
 * One footprint statistics data point as Gson reads it: a date string and the footprint count for
 * it. No constructor is declared, so Gson fills the fields directly. A missing date stays null and
 * a missing count stays 0.
 */
package com.project.ui.screens.connection.model.response;

import com.google.gson.annotations.SerializedName;

import org.jetbrains.annotations.Nullable;

public final class FootprintStatistics {
    /**
     * The date is kept as the raw string from the response, with no parsing or format check.
     */
    @SerializedName("date")
    @Nullable
    private String date;
    @SerializedName("footprint_number")
    private int footprintNumber;

    @Nullable
    public final String getDate() {
        return this.date;
    }

    public final int getFootprintNumber() {
        return this.footprintNumber;
    }

    public final void setDate(@Nullable String date) {
        this.date = date;
    }

    public final void setFootprintNumber(int footprintNumber) {
        this.footprintNumber = footprintNumber;
    }
}
