/*
 * Declares the presenter for an online-alert setting screen, bound to OnlineAlertSettingView
 * through IPresenter. Its calls load and save the setting with a token, turn checkbox and spinner
 * choices into ints, and navigate back.
 */
package com.project.ui.screens.onlinealertsetting.presenter;

import androidx.fragment.app.Fragment;

import com.project.ui.screens.IPresenter;
import com.project.ui.screens.onlinealertsetting.view.OnlineAlertSettingView;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface IOnlineAlertSettingPresenter extends IPresenter<OnlineAlertSettingView> {
    void onDestroyView();

    void getSettingAlert(@NotNull String token);

    void displayUserInfo();

    int getAlertChecked(boolean isChecked);

    void onCheckableViewChange(boolean isChecked);

    void positionChosedOnSpinner(int position);

    int getOnlineTimeSetting(int position);

    void saveSetting(@NotNull String token, boolean isChecked);

    void goBack(@Nullable Fragment fragment);
}
