/*
 * Pairs the view and presenter of an in-call profile popup: the presenter initializes the user and
 * handles favourite clicks, and the view shows name, gender, point, type, avatar, about-me,
 * favourite state and progress.
 */
package com.project.ui.screens.call;

import com.project.ui.screens.IPresenter;
import com.project.ui.screens.IView;

import org.jetbrains.annotations.NotNull;

public interface PopupConfirmProfileInCallContract {
    interface View extends IView<Presenter> {
        void updateUI(@NotNull String name, int gender, int point, int type);

        void changeStateFavouriteButton(boolean isFavourite);

        void displayProgressBar(boolean isShow);

        void displayAvatar(@NotNull String urlAvatar, int gender);

        void displayAboutMe(@NotNull String aboutMe);
    }

    interface Presenter extends IPresenter<View> {
        void initUser();

        void processFavouriteButtonClick();
    }
}
