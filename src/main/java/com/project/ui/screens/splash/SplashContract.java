/*
 * Pairs a splash view with its presenter through the shared IView and IPresenter contracts: the
 * presenter exposes four API calls (two need a token, one also a position) and the view exposes
 * four methods that each start a different screen.
 */
package com.project.ui.screens.splash;

import com.project.ui.screens.IPresenter;
import com.project.ui.screens.IView;

import org.jetbrains.annotations.NotNull;

public interface SplashContract {
  interface View extends IView<Presenter> {
    void startFirstActivity();

    void startSupportLogoutActivity();

    void startRegisterProfileScreen();

    void startMainActivity();
  }

  interface Presenter extends IPresenter<View> {
    void apiGetApplicationInfoRequest();

    void apiGetUpdateInfoFlagRequest(@NotNull String pToken);

    void apiGetUserStatusRequest(int position, @NotNull String pToken);

    void apiInstallCountRequest();
  }
}
