/*
 * Declares what the settings presenter can ask of its screen: launch a store intent, set the
 * ranking switch and show or hide its row, show the version label, toggle a progress dialog and
 * show error dialogs.
 */
package com.project.ui.screens.settings.view;

import android.content.Intent;

import com.project.ui.screens.IView;
import com.project.ui.screens.settings.presenter.ISettingsPresenter;

import org.jetbrains.annotations.NotNull;

public interface ISettingsView extends IView<ISettingsPresenter> {
    void goToGoogleStore(@NotNull Intent intent);

    void checkSettingRanking(boolean checked);

    void setServerVersionName(@NotNull String version);

    void showProgressDialog();

    void hideProgressDialog();

    void setUpMenuRankingVisibility(boolean visibility);

    void showDialogError(int title, int failed);
}
