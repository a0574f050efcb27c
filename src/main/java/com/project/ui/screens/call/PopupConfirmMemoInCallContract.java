/*
 * Pairs the view and presenter of an in-call memo popup: the presenter loads or saves a memo, and
 * the view shows it and toggles progress.
 */
package com.project.ui.screens.call;

import com.project.ui.screens.IPresenter;
import com.project.ui.screens.IView;

import org.jetbrains.annotations.NotNull;

public interface PopupConfirmMemoInCallContract {
    interface View extends IView<Presenter> {
        void displayMemo(@NotNull String memo);

        void hideSaveButton();

        void hideKeyboard();

        void displayProgressBar(boolean isShow);
    }

    interface Presenter extends IPresenter<View> {
        void getUserMemo();

        void saveMemo(@NotNull String memo);
    }
}
