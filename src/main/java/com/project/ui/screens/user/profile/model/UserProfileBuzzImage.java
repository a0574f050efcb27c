/*
 * Holds a list of BuzzImageItem entries that starts empty rather than null.
 */
package com.project.ui.screens.user.profile.model;

import com.project.ui.screens.buzz.model.BuzzImageItem;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;

import kotlin.jvm.internal.Intrinsics;

public final class UserProfileBuzzImage {
    @NotNull
    private ArrayList<BuzzImageItem> listBuzzImage = new ArrayList<>();

    /**
     * Returns the held list itself, so adding to the result changes this object. The setter stores
     * the given list without copying it.
     */
    @NotNull
    public final ArrayList<BuzzImageItem> getListBuzzImage() {
        return listBuzzImage;
    }

    public final void setListBuzzImage(@NotNull ArrayList<BuzzImageItem> listBuzzImage) {
        Intrinsics.checkNotNullParameter(listBuzzImage, "<set-?>");
        this.listBuzzImage = listBuzzImage;
    }
}
