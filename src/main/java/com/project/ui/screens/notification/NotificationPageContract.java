/*
 * Pairs a notification page presenter with its view. The presenter receives tab changes, lifecycle
 * callbacks and a nullable number passed in from outside. The view is told which tab index to
 * select.
 */
package com.project.ui.screens.notification;

import android.os.Bundle;

import com.project.ui.screens.IPresenter;
import com.project.ui.screens.IView;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface NotificationPageContract {
    public interface Presenter extends IPresenter<View> {
        void changeTab(int mCurrentTab);

        void onDestroyView();

        void onResume();

        void onViewCreated(@NotNull android.view.View mViewParent, @Nullable Bundle savedInstanceState);

        void passData(@Nullable Integer number);

        void setCurrentTab(int currentTab);
    }

    public interface View extends IView<Presenter> {
        void selectTabAt(int mCurrentTab);

        void selectedTab(int number);
    }
}
