/*
 * View contract the support-logout presenter drives: a warning popup, navigation to registration
 * with a user or to the main screen, and a progress dialog.
 */
package com.project.ui.screens.supportlogout.view;

import com.project.ui.models.User;
import com.project.ui.screens.IView;
import com.project.ui.screens.supportlogout.presenter.ISupportLogoutPresenter;

import org.jetbrains.annotations.NotNull;

public interface ISupportLogoutView extends IView<ISupportLogoutPresenter> {
    void getWarningPopup();
    void startRegisterActivity(@NotNull User user);
    void goToMainActivity();
    void showProgressDialog();
    void hideProgressDialog();
}
