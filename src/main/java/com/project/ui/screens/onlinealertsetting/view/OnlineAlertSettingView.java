/*
 * Declares the callbacks an online-alert setting screen offers its IOnlineAlertSettingPresenter:
 * add or remove results for a user id, checkbox and time-control state, the user's name and
 * avatar, and going back; several take a gender int.
 */
package com.project.ui.screens.onlinealertsetting.view;

import com.project.ui.screens.IView;
import com.project.ui.screens.onlinealertsetting.presenter.IOnlineAlertSettingPresenter;

import org.jetbrains.annotations.NotNull;

public interface OnlineAlertSettingView extends IView<IOnlineAlertSettingPresenter> {
    void addAlertSuccessful(int gender, @NotNull String userId);

    void removeAlertSuccessful(@NotNull String userId);

    void updateCheckboxOnlineAlert(boolean isChecked);

    void enableAppealTime(int gender);

    void disableAppealTime(int gender);

    void displayUserName(@NotNull String name);

    void displayUserAvatar(@NotNull String avatar, int gender);

    void updateAppealTime(int times);

    void back();
}
