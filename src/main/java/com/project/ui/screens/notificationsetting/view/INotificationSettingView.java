/*
 * Contract for the notification-setting screen that its presenter drives: it fills the alert and
 * buzz options, shows or hides a loading dialog and errors, sets a mode, and stores saved settings
 * on the device.
 */
package com.project.ui.screens.notificationsetting.view;

import com.project.ui.screens.IView;
import com.project.ui.screens.notificationsetting.presenter.INotificationSettingPresenter;

public interface INotificationSettingView extends IView<INotificationSettingPresenter> {
  void fillAlertSetting(boolean isUseOnline);

  void fillBuzzSetting(boolean isUseBuzz);

  void showDialogLoading();

  void dismissDialogLoading();

  void showErrorDialog(int mssErrorId);

  void settingMode(int mode);

  void saveSettingToClient(int alert, int buzzNoti, int checkout, int chatSetting);

  void updateTeLop();

  void savePreferenceSuccess();
}
