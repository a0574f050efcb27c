/*
 * Wraps the footprint_statistics array of a response as a list of FootprintStatistics points. The
 * list stays null when the key is absent, so callers must check for null before iterating.
 */
package com.project.ui.screens.connection.model.response;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import org.jetbrains.annotations.Nullable;

public final class GetFootprintStatisticResponse {
    /**
     * Gson builds the list in the order of the JSON array. Nothing here sorts it by date or
     * removes duplicate dates.
     */
    @SerializedName("footprint_statistics")
    @Nullable
    private List<FootprintStatistics> footprintStatisticsList;

    @Nullable
    public final List<FootprintStatistics> getFootprintStatisticsList() {
        return this.footprintStatisticsList;
    }

    public final void setFootprintStatisticsList(@Nullable List<FootprintStatistics> footprintStatisticsList) {
        this.footprintStatisticsList = footprintStatisticsList;
    }
}
