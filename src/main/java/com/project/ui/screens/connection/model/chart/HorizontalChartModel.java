/*
 * One horizontal chart entry: a color int, an int value and an optional name label. The
 * constructor sets all three, and the setters can change any of them later.
 */
package com.project.ui.screens.connection.model.chart;

import org.jetbrains.annotations.Nullable;

public final class HorizontalChartModel {
    private int color;
    @Nullable
    private String name;
    private int value;

    public final int getColor() {
        return this.color;
    }

    @Nullable
    public final String getName() {
        return this.name;
    }

    public final int getValue() {
        return this.value;
    }

    public final void setColor(int color) {
        this.color = color;
    }

    public final void setName(@Nullable String name) {
        this.name = name;
    }

    public final void setValue(int value) {
        this.value = value;
    }

    /**
     * The parameter order is color, value, name, which differs from the field order. The name may
     * be null.
     */
    public HorizontalChartModel(int color, int value, @Nullable String name) {
        this.color = color;
        this.value = value;
        this.name = name;
    }
}
