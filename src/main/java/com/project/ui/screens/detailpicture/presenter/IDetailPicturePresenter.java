/*
 * Declares what a detail-picture presenter must offer its view: saving, paging, tap-triggered show
 * and hide animation, unlocking an image at a position, reporting, and left/right resource and
 * ranking-flag accessors. It extends IPresenter typed on IDetailPictureView, and that view
 * interface names this type as its presenter.
 */
package com.project.ui.screens.detailpicture.presenter;

import android.content.Intent;
import android.os.Bundle;

import com.project.ui.screens.IPresenter;
import com.project.ui.screens.backstage.models.Image;
import com.project.ui.screens.detailpicture.view.DetailPictureFragment;
import com.project.ui.screens.detailpicture.view.IDetailPictureView;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface IDetailPicturePresenter extends IPresenter<IDetailPictureView> {
    void savePicture();

    void onPageChanged(int position);

    void handleViewWhenTapPhoto();

    int getLeftResource();

    boolean getMIsEnableViewFromRanking();

    int getRightResource();

    void startAnimatorWhenTap();

    void finishAnimatorWhenTap();

    void handleViewClick(@NotNull DetailPictureFragment.Companion.VIEW_TYPE view);

    void setMIsEnableViewFromRanking(boolean mIsEnableViewFromRanking);

    void unlock(@NotNull Image adsImage, int position);

    void handleReportSelected(int position, boolean hasReported);

    /**
     * These five methods share the signatures of the Android fragment lifecycle and
     * onActivityResult callbacks, so a host can forward its own arguments unchanged.
     */
    void onActivityCreated(@Nullable Bundle savedInstance);

    void onActivityResult(int requestCode, int resultCode, @Nullable Intent data);

    void onDestroyView();

    void onResume();

    void onPause();

}
