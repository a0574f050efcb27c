/*
 * Passive view driven by `IGalleryPresenter`. The presenter calls it to fill and extend the photo
 * grid, to show and hide a loading dialog and to signal the end of a refresh. It also opens
 * detail-picture screens for the profile or a previous screen. Other calls show the unlock,
 * not-enough-points and error dialogs.
 */
package com.project.ui.screens.gallery.passiveView;

import com.project.ui.screens.IView;
import com.project.ui.screens.backstage.models.Image;
import com.project.ui.screens.detailpicture.presenter.DetailPicturePresenter;
import com.project.ui.screens.gallery.presenter.IGalleryPresenter;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;

public interface IGalleryView extends IView<IGalleryPresenter> {
    void initPhotosView(@NotNull ArrayList<Image> list, boolean z, int i);

    void showLoadingDialog();

    void hideLoadingDialog();

    void updateMoreImages();

    void goToDetailPictureProfileScreen(int i, @NotNull ArrayList<Image> list, @NotNull String str);

    void goToDetailPicturePreviousScreen(@NotNull DetailPicturePresenter.Companion.PICTURE_TYPE picture_type, int i, @NotNull ArrayList<Image> arrayList, @NotNull String str);

    void refreshCompletion();

    void showUnlockDialog(int i, @NotNull Image image, int i2);

    void showNotEnoughPointDialog(int i, int i2);

    void showErrorDialog(int i);
}
