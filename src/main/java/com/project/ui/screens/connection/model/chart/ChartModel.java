/*
 * Pairs an array of VerticalChartModel entries with an array of HorizontalChartModel entries into
 * one holder for a chart's data. The getters return the same array objects the constructor
 * received, so a caller that writes into a returned array changes the data held here.
 */
package com.project.ui.screens.connection.model.chart;

import org.jetbrains.annotations.NotNull;

import kotlin.jvm.internal.Intrinsics;

public final class ChartModel {
    @NotNull
    private final VerticalChartModel[] verticalData;
    @NotNull
    private final HorizontalChartModel[] horizontalData;

    @NotNull
    public final HorizontalChartModel[] getHorizontalData() {
        return this.horizontalData;
    }

    @NotNull
    public final VerticalChartModel[] getVerticalData() {
        return this.verticalData;
    }

    /**
     * Both arrays must be non-null, and a null throws before either field is set. Empty arrays are
     * accepted.
     */
    public ChartModel(@NotNull VerticalChartModel[] verticalData, @NotNull HorizontalChartModel[] horizontalData) {
        Intrinsics.checkNotNullParameter(verticalData, "verticalData");
        Intrinsics.checkNotNullParameter(horizontalData, "horizontalData");
        this.verticalData = verticalData;
        this.horizontalData = horizontalData;
    }
}
