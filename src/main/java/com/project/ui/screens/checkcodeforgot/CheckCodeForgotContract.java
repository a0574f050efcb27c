/*
 * Pairs the check-code screen's view and presenter: the presenter gets email, code and new
 * password through sendCodeEmail, and answers through the view's dialog, progress and navigation
 * methods.
 */
package com.project.ui.screens.checkcodeforgot;

import android.os.Bundle;

import com.project.ui.screens.IPresenter;
import com.project.ui.screens.IView;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface CheckCodeForgotContract {

    public interface View extends IView<Presenter> {
        void showDialogConfirm();

        void showDialogError(@Nullable String title, @Nullable String message);

        void showDialogCode(int code);

        void showDialogProgress(boolean show);

        void startToMain();
    }

    public interface Presenter extends IPresenter<View> {
        void sendCodeEmail(@NotNull String email, @NotNull String verifyCode, @NotNull String newPassword);

        void onViewCreated(@NotNull android.view.View view, @Nullable Bundle savedInstanceState);
    }
}
