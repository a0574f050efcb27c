/*
 * Holds a list of image id strings that starts empty rather than null.
 */
package com.project.ui.screens.user.profile.model;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;

import kotlin.jvm.internal.Intrinsics;

public final class UserProfileBackStage {
    @NotNull
    private ArrayList<String> listImageId = new ArrayList<>();

    /**
     * The getter returns the stored list itself, and the setter keeps the caller's list, so
     * changes made on either side are shared.
     */
    @NotNull
    public final ArrayList<String> getListImageId() {
        return listImageId;
    }

    public final void setListImageId(@NotNull ArrayList<String> listImageId) {
        Intrinsics.checkNotNullParameter(listImageId, "<set-?>");
        this.listImageId = listImageId;
    }

}
