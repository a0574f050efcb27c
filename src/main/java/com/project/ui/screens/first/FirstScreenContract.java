/*
 * Groups the view and presenter contracts of the first screen, where a user enters a name,
 * birthday and region, registers, or logs in through Facebook or another system. The presenter
 * receives Android callbacks such as onActivityResult and onRequestPermissionsResult. The view
 * exposes the navigation targets (register profile, login, main activity, region chooser) plus
 * loading and error dialogs.
 */
package com.project.ui.screens.first;

import android.content.Intent;

import com.facebook.AccessToken;
import com.project.ui.models.User;
import com.project.ui.screens.IPresenter;
import com.project.ui.screens.IView;

import java.util.Date;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface FirstScreenContract {

  interface View extends IView<Presenter>{

    void setInvalidRegion();

    void displayRegion(@NotNull String region);

    void displayNotSetRegion();

    void loginOtherSystem();

    void displayBirthDay(@NotNull Date date);

    void displayName(@Nullable String name);

    void setCursorName(int length);

    void hideErrorNameTooLong();

    void showErrorNameTooLong();

    void startRegisterProfile(@NotNull User user);

    void startScreenLogin();

    void showErrorDialog(int messageID);

    void showInvalidNameDialog();

    void startMainActivity();

    void showLoadingDialog();

    void connectFacebook();

    void hideLoadingDialog();

    void showBtnLoginOtherSystem();

    void startChooseRegion(int regionId);

    /**
     * The parameters run year, month, date, while Presenter.onDateSelected takes day, month, year,
     * so the values must be reordered when passed between the two.
     */
    void showDatePicker(int year, int month, int date);

    void showBirthdayInvalidDialog();

    void hideBtnLoginOtherSystem();

    void displayNotSetBirthday();

    void showDialogWrongDataFormat();

    void showDialogDirtyWord(@NotNull String errorMessage);
  }

  interface Presenter extends IPresenter<View> {

    void onActivityResult(int requestCode, int resultCode, @Nullable Intent data);

    void onRequestPermissionsResult(int requestCode, @NotNull String[] permissions, @NotNull int[] grantResults);

    void checkInputName(@Nullable CharSequence name, int start);

    void checkShowData();

    void chooseRegion();

    void chooseBirthday();

    void loginOtherSystem();

    void connectFacebook();

    void actionLogin();

    void onDateSelected(int day, int month, int year);

    void register(@NotNull String emailAfterCheckInput);

    /**
     * The token is nullable, so a caller may pass no Facebook session.
     */
    void loadFacebookUserInfo(@Nullable AccessToken accessToken);
  }
}
