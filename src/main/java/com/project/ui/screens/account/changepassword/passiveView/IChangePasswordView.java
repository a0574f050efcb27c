/*
 * Passive view for the change-password and email screens. The presenter reads the typed old
 * password, new password, confirmation and email from it. It then drives the view through calls
 * that switch layouts and titles, show loading, error, invalid and success dialogs, and navigate.
 */
package com.project.ui.screens.account.changepassword.passiveView;

import com.project.ui.screens.IView;
import com.project.ui.screens.account.changepassword.presenter.IChangePasswordPresenter;

import org.jetbrains.annotations.NotNull;

public interface IChangePasswordView extends IView<IChangePasswordPresenter> {
    @NotNull
    String getOldPassword();

    @NotNull
    String getNewPassword();

    @NotNull
    String getConfirmPassword();

    @NotNull
    String getNewEmail();

    void initChangePasswordViewFirst();

    void changeTitleRegisterEmail();

    void changeTitleEditEmail();

    void initChangePasswordViewSecond();

    void goBack();

    void showLoadingDialog();

    void hideLoadingDialog();

    void showErrorDialog(int messageContent);

    void showInvalidDialog(int messageContent);

    void initFirstRegisterEmail();

    void showNewEmail(@NotNull String email);

    void showChangePasswordSuccessDialog();

    void goToMainActivity();
}
