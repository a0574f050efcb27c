package com.project.ui.screens.user.profile.model;

import com.project.ui.screens.buzz.model.BuzzImageItem;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;

import unnamed.bo1;

public final class UserProfileBuzzImage {
    @NotNull
    private ArrayList<BuzzImageItem> listBuzzImage = new ArrayList<>();

    @NotNull
    public final ArrayList<BuzzImageItem> getListBuzzImage() {
        return listBuzzImage;
    }

    public final void setListBuzzImage(@NotNull ArrayList<BuzzImageItem> listBuzzImage) {
        bo1.f(listBuzzImage, "<set-?>");
        this.listBuzzImage = listBuzzImage;
    }
}
