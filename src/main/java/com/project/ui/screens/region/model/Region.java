/*
 * Region entry that Gson fills from code, alias and name, plus a selection flag. Equality and hash
 * code depend only on the name, so regions with different codes but the same name collapse in sets
 * and maps and match in list lookups. toString returns the name, or an empty string when it is
 * null.
 */
package com.project.ui.screens.region.model;

import com.google.gson.annotations.SerializedName;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class Region {
    @SerializedName("code")
    private int code;
    @SerializedName("alias")
    @Nullable
    private String alias;
    @SerializedName("name")
    @Nullable
    private String name;
    private boolean isSelected;

    /**
     * Throws on a null alias or name before any field is assigned.
     */
    public Region(int code, @NotNull String alias, @NotNull String name) {
        Intrinsics.checkNotNullParameter(alias, "alias");
        Intrinsics.checkNotNullParameter(name, "name");
        this.code = code;
        this.alias = alias;
        this.name = name;
    }

    /**
     * Leaves code at 0 and alias and name null until they are set.
     */
    public Region() {}

    public final int getCode() {
        return this.code;
    }

    public final void setCode(int code) {
        this.code = code;
    }

    @Nullable
    public final String getAlias() {
        return this.alias;
    }

    public final void setAlias(@Nullable String alias) {
        this.alias = alias;
    }

    @Nullable
    public final String getName() {
        return this.name;
    }

    public final void setName(@Nullable String name) {
        this.name = name;
    }

    public final boolean isSelected() {
        return this.isSelected;
    }

    public final void setSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }

    @Override
    @NotNull
    public String toString() {
        String name = this.name;
        // Substituting an empty string means toString never returns null.
        if (name == null) {
            name = "";
        }
        return name;
    }

    // Regions are considered equal when their names match
    @Override
    public boolean equals(@Nullable Object obj) {
        if (!(obj instanceof Region)) {
            return false;
        }
        // Comparison is case-sensitive, and two null names are equal; for example Region(1, "a",
        // "X") equals Region(2, "b", "X"), while "x" and "X" differ.
        return StringsKt.equals(((Region) obj).name, this.name, false);
    }

    @Override
    public int hashCode() {
        // Consistent with equals: equal names give equal hashes, and every null-named region
        // hashes to 0.
        return this.name != null ? this.name.hashCode() : 0;
    }


}
