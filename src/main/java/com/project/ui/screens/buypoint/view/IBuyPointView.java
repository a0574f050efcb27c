/*
 * Lists the calls the buy-point presenter makes on its screen: reading the current action type,
 * toggling loading states, showing points, packages and result dialogs, offering a recommended
 * package against the selected one, and opening the free-point page.
 */
package com.project.ui.screens.buypoint.view;

import com.project.ui.screens.IView;
import com.project.ui.screens.buypoint.model.response.PointActionPacket;
import com.project.ui.screens.buypoint.presenter.IBuyPointPresenter;

import org.jetbrains.annotations.NotNull;

public interface IBuyPointView extends IView<IBuyPointPresenter> {

  /**
   * Returns the action type the screen was opened with.
   */
  int getCurrentType();

  void showPurchaseSuccess();

  void showDialogFinishBonusPurchase();

  void showDialogBonusFirstPurchase();

  void showErrorDialog(int errorCode);

  void showLoading();

  void hideLoading();

  void showUserPoint(@NotNull String point);

  void showPackageList();

  void showLoadingDialog();

  void hideLoadingDialog();

  void showRecommendDialog(@NotNull PointActionPacket recommendPointPackage, @NotNull PointActionPacket selectedPointPackage);

  void transitionToGetFreePointFragment();

}
