/*
 * Contract between the forgot-password screen and its presenter. The presenter is set up in
 * `onViewCreated` and starts the flow with `sendEmailGetCode`. The view answers with a progress
 * dialog, then a confirmation, code or error dialog.
 */
package com.project.ui.screens.forgotpass;

import android.os.Bundle;

import com.project.ui.screens.IPresenter;
import com.project.ui.screens.IView;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface ForgotPassContract {
    interface View extends IView<Presenter> {
        void showDialogProgress(boolean isShow);

        void showDialogConfirm(@Nullable String email);

        void showDialogCode(int code);

        void showDialogError(@Nullable String messageCode, @Nullable String email);
    }

    interface Presenter extends IPresenter<View> {
        void onViewCreated(@NotNull android.view.View v, @Nullable Bundle savedInstanceState);

        /**
         * The email is passed as a non-null string. Reporting success or failure is left to the
         * view's dialog methods.
         */
        void sendEmailGetCode(@NotNull String email);
    }
}
