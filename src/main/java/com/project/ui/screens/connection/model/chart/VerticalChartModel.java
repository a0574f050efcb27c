/*
 * One vertical chart entry holding an int value and an optional, nullable name. Unlike
 * HorizontalChartModel, it has no color.
 */
package com.project.ui.screens.connection.model.chart;

import org.jetbrains.annotations.Nullable;

public final class VerticalChartModel {
    @Nullable
    private String name;
    private int value;

    @Nullable
    public final String getName() {
        return this.name;
    }

    public final int getValue() {
        return this.value;
    }

    public final void setName(@Nullable String name) {
        this.name = name;
    }

    public final void setValue(int value) {
        this.value = value;
    }

    /**
     * The value comes first and the name second, the reverse of the field order.
     */
    public VerticalChartModel(int value, @Nullable String name) {
        this.value = value;
        this.name = name;
    }
}
