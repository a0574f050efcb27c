/*
 * Declares the paired view and presenter contract for a profile registration screen. The view side
 * lists screen commands: dialogs, navigation, avatar display, and per-field setters and focus
 * calls. The presenter side lists the user actions and result callbacks that the view forwards to
 * it. Each side is typed against the other through IView<Presenter> and IPresenter<View>. The
 * contract holds no state and fixes no call order; the implementations decide both.
 */
package com.project.ui.screens.registerprofile;

import android.content.Context;

import com.cyremex.model.MediaItem;
import com.project.CircleImageRequest;
import com.project.customview.RoundedAvatarDrawable;
import com.project.ui.screens.IPresenter;
import com.project.ui.screens.IView;
import com.project.ui.screens.registerprofile.model.UserInfoUpdateRespone;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface FirstRegisterProfileContract {
    /**
     * Calls the presenter makes to drive the screen. The field setters take nullable values, so an
     * implementation must accept null for any field that has not been filled in.
     */
    interface View extends IView<Presenter> {
        void goToRegisterEmailScreen();
        void startMainActivity();
        void showUploadingDialog();
        void showErrorDialog();
        void showErrorDialog(int message);
        void hideUploadingDialog();
        void openAvatarChooser();
        /**
         * The avatar id is nullable, so an image request may arrive without an id.
         */
        void showAvatarWhenUpdated(@NotNull CircleImageRequest circleImageRequest, @Nullable Integer avatarId);
        void setResourceAvatar(@NotNull RoundedAvatarDrawable drawable);
        /**
         * This overload takes the avatar as a resource id; the one above takes an already-built
         * drawable.
         */
        void setResourceAvatar(int resourceId);
        void hiddenCircleAvatar();
        void startInputScreen(int inputType, @NotNull String text);
        void showChooserListDialog(int valuesScreenId, int titleScreenId, int id, int valueId);
        void hideUserProfileInfoFromServer();
        void showDialogReviewProfileInfo(@NotNull UserInfoUpdateRespone response);
        void showDirtyWordError(@NotNull String dirtyWord);
        void showPreviewAvatarDialog();
        void setMenType(@Nullable String menType);
        void setClothesType(@Nullable Integer clothesType);
        void setCute(@Nullable Integer cute);
        void setCuteTwo(@Nullable Integer cuteTwo);
        void setJob(@Nullable Integer job);
        void setOnlineTime(@Nullable Integer onlineTime);
        void setFetish(@Nullable String fetish);
        void setHobby(@Nullable String hobby);
        void setAddiction(@Nullable String addiction);
        void focusFetish();
        void focusHobby();
        void focusAddiction();
        void focusMenType();
        void showCuteDialogAlert();
    }
    /**
     * Actions and results the view forwards to the presenter.
     */
    interface Presenter extends IPresenter<View> {
        void skip();
        void registerProfile();
        void handleInputAboutMe(@NotNull String text);
        void chooseClothesType();
        void chooseCute();
        void chooseCuteTwo();
        void chooseJob();
        void chooseOnlineTime();
        void chooseAvatar();
        /**
         * Both the request code and the result may be null, so an implementation must handle
         * either being missing.
         */
        void handleInputResult(@Nullable Integer requestCode, @Nullable String result);
        void handleDialogChooser(int requestCod, int index);
        /**
         * The picked media list may be null, while the Context must not be.
         */
        void handleMediaSelected(@Nullable ArrayList<MediaItem> medias, @NotNull Context context);
        void editCharm();
        void editMenType();
        void editHobby();
        void editAddiction();
        void onConfirmedPreviewAvatar();
        void validateDataUserInfoUpdate(@Nullable UserInfoUpdateRespone userInfo);
        void setTracking(boolean isNewTracking);
    }
}
