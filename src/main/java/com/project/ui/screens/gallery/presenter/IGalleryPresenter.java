/*
 * Lists what a gallery presenter attached to an IGalleryView must do: initialise and refresh data,
 * react to scrolling and item selection, unlock an image, tear down with the view, and toggle a
 * ranking view flag.
 */
package com.project.ui.screens.gallery.presenter;

import com.project.ui.screens.IPresenter;
import com.project.ui.screens.backstage.models.Image;
import com.project.ui.screens.gallery.passiveView.IGalleryView;

import org.jetbrains.annotations.NotNull;

public interface IGalleryPresenter extends IPresenter<IGalleryView> {
    void calculatorScroll(int i, int i2);

    void handleSelectedItem(@NotNull Image image, int i);

    void initData();

    boolean isEnabledViewFromRanking();

    void onDestroyView();

    void refreshData();

    void setEnabledViewFromRanking(boolean z);

    void unlock(@NotNull Image image, int i);
}
