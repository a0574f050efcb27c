/*
 * Pairs the view and presenter interfaces of the email login screen: the presenter receives the
 * entered credentials, and the view exposes the screen actions the presenter triggers in response.
 */
package com.project.ui.screens.loginemail;

import android.os.Bundle;

import com.project.ui.screens.IPresenter;
import com.project.ui.screens.IView;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface LoginEmailContract {

    interface View extends IView<Presenter> {

        void getWarningPopup();

        void showDialogError(@Nullable String title, @Nullable String message);

        void showDialogProgress(boolean isShowDialog);

        void startLoadDirtyWord();

        void startMain();
    }

    public interface Presenter extends IPresenter<LoginEmailContract.View> {

        /**
         * Both strings must be non-null; the activity passes the raw text of the email and
         * password fields.
         */
        void loginWithEmail(@NotNull String email, @NotNull String password);

        void onViewCreated(@NotNull android.view.View view, @Nullable Bundle savedInstanceState);
    }
}
