/*
 * Declares what the settings screen asks of its presenter: it forwards view lifecycle events,
 * rates the app by package name, derives the version label from package info and toggles ranking
 * participation.
 */
package com.project.ui.screens.settings.presenter;

import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.view.View;

import com.project.ui.screens.IPresenter;
import com.project.ui.screens.settings.view.ISettingsView;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface ISettingsPresenter extends IPresenter<ISettingsView> {
    void rateApp(@NotNull String packageName);

    void setServerVersionName(@NotNull PackageInfo packageInfo);

    void updateParticipationRanking(boolean isParticipation);

    void onViewCreated(@NotNull View view, @Nullable Bundle savedInstanceState);

    void onDestroyView();
}
