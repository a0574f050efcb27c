/*
 * Named group of regions with a checked flag. The list is mutable and shared by reference:
 * getRegion returns the stored list itself, so changes made through it alter the group.
 */
package com.project.ui.screens.region.model;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.jvm.internal.Intrinsics;

public final class RegionGroup {
    @Nullable
    private String name;
    @NotNull
    private ArrayList<Region> region = new ArrayList<>();
    private boolean isChecked;

    @Nullable
    public final String getName() {
        return this.name;
    }

    public final void setName(@Nullable String name) {
        this.name = name;
    }

    @NotNull
    public final ArrayList<Region> getRegion() {
        return this.region;
    }

    public final void setRegion(@NotNull ArrayList<Region> region) {
        Intrinsics.checkNotNullParameter(region, "<set-?>");
        this.region = region;
    }

    public final boolean isChecked() {
        return this.isChecked;
    }

    public final void setChecked(boolean isChecked) {
        this.isChecked = isChecked;
    }


}
