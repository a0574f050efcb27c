/*
 * Declares the presenter contract for the top-level buzz screen. It covers tab changes, posting a
 * new buzz with a shared title, picking images through a Fragment, and handling activity results.
 * It also includes the share-status panel and the check for whether a new shared buzz has content.
 */
package com.project.ui.screens.buzz.presenter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.project.ui.screens.IPresenter;
import com.project.ui.screens.buzz.view.IBuzzView;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import unnamed.ApiService;

public interface IBuzzPresenter extends IPresenter<IBuzzView> {

    void postNewBuzz(@NotNull String sharedTitle, @Nullable ApiService apiService, @NotNull Context context);

    void onPageSelected(int position);

    void onViewCreated();

    void onActivityResult(int requestCode, int resultCode, @Nullable Intent data, @NotNull Context context, @Nullable ApiService apiService);

    void selectImageHandler(@NotNull Fragment fragment);

    /**
     * Returns a non-null Bitmap for the given image index, although the name reads like a setter.
     */
    @NotNull Bitmap setImageUpload(int imageIndex);

    void onDestroyView();

    void onCloseShareMyStatusView();

    int showLeftIconActionbar(@Nullable Bundle saveData);

    void setSelectedTab(int tab);

    boolean hasImagePath();

    boolean hasNewSharedBuzz(@Nullable String sharedText, @Nullable String sharedImageUrl);
}
