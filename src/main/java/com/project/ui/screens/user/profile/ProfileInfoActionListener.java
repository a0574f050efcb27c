/*
 * Callbacks that a profile view raises for user actions: opening pictures from a list at a given
 * position, favoriting, starting a chat or a call, choosing an avatar and switching tabs. The
 * implementer does the actual work.
 */
package com.project.ui.screens.user.profile;

import com.project.ui.screens.backstage.models.Image;
import com.project.ui.screens.detailpicture.presenter.DetailPicturePresenter;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;

public interface ProfileInfoActionListener {
    void onPublicImageClick(@NotNull DetailPicturePresenter.Companion.PICTURE_TYPE type, int avatarType, @NotNull ArrayList<Image> list, int position, @NotNull String pictureId);

    void onFavorite();

    void gotoChat(@NotNull String userId, @NotNull String name, @NotNull String avatar, int faceId, boolean isOnline, boolean isPEOnly, boolean isMyFavorite, boolean isMyBlock);

    void onCall(int callType, @NotNull String urlCall);

    void onChooseAvatar();

    void onTabSelected(int tabId);

    /**
     * Takes the same parameters as onPublicImageClick.
     */
    void goToDetailPicture(@NotNull DetailPicturePresenter.Companion.PICTURE_TYPE type, int avatarType, @NotNull ArrayList<Image> listImage, int position, @NotNull String pictureId);
}
