/*
 * Declares the display operations a detail-picture presenter can request: dialogs for saving,
 * reporting, unlocking, point shortage and storage errors; navigation to profile, gallery and
 * purchase screens; and updates to the image list, title, counts and buttons. It extends IView
 * typed on IDetailPicturePresenter, which completes the pairing with that interface.
 */
package com.project.ui.screens.detailpicture.view;

import com.project.ui.models.ProfilePictureData;
import com.project.ui.screens.IView;
import com.project.ui.screens.backstage.models.Image;
import com.project.ui.screens.detailpicture.model.DetailImage;
import com.project.ui.screens.detailpicture.presenter.IDetailPicturePresenter;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;

public interface IDetailPictureView extends IView<IDetailPicturePresenter> {

    void showSaveConfirmDialog(int numberImg);

    void showUploadFailedMessage();

    void showBuzzDetailScreen(@NotNull String userId);

    void showSetAvatarConfirmDialog();

    void showSaveDoneDialog(@NotNull String absolutePath);

    void openDialogBuyPoint(int commingFrom);

    void showReportConfirmDialog(int position);

    void showNotEnoughPointDialog(int commingFrom, int header);

    void showGalleryScreen(@NotNull ProfilePictureData image);

    /**
     * This no-argument form sits beside showSaveConfirmDialog(int), and an implementer must
     * provide both; the same holds for the two showNotEnoughPointDialog forms.
     */
    void showSaveConfirmDialog();

    void showReportDialog();

    void showWaitForApprovedDialog();

    void showNotEnoughPointDialog();

    void updateImage(int position, @NotNull DetailImage image);

    void showCommentCount(@NotNull String content);

    void showCommentButton(int commentCount);

    void hideCommentCount();

    void showSaveInvalidDialog();

    void updateTitle(@NotNull String text);

    void showSetAvatarButton();

    void showBottomAndTopViewWhenTap();

    void showDeleteButton();

    void showDeleteConfirmDialog();

    void showLikeText(int likeCount);

    void showDataLoading();

    void showUserAvatar(@NotNull String avatarUrl, int sex);

    void hideBottomAndTopViewWhenTap();

    void updateSelectedImage(int position);

    void showExternalStorageNotExistDialog();

    void showUserProfile(@NotNull String userId);

    void showLoadImageError(int errorStringResID);

    void hideDataLoading();

    void updateImageList(@NotNull ArrayList<DetailImage> images);

    void showChangeButtonAvatar();

    /**
     * Takes the same Image and position pair that the presenter's unlock method accepts, plus an
     * int type.
     */
    void showUnlockDialog(int position, @NotNull Image data, int mType);

    void back(boolean savePicture);

    void gotoBuyPoint();

    void showChangeAvatarButton();

    void showReportButton();

    /**
     * This is the only method here that returns a value, so the presenter can query the view here
     * rather than give it a command.
     */
    boolean hasPermissionToSaveImage();

    void showLockSave();

    void hideSaveButton();

    void showSetButtonAvatar();

}
