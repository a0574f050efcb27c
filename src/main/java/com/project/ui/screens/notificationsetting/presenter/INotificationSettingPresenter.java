/*
 * Contract the notification-setting view calls on its presenter to load settings, save four
 * setting values to the server, map between server values and adapter positions, and detect
 * unsaved changes.
 */
package com.project.ui.screens.notificationsetting.presenter;

import com.project.ui.screens.IPresenter;
import com.project.ui.screens.notificationsetting.view.INotificationSettingView;

public interface INotificationSettingPresenter extends IPresenter<INotificationSettingView> {
  void saveSettingToServer(int alert, int buzzNoti, int checkout, int chatSetting);

  void getNotificationSetting();

  int getValueInServer(int selectedIndex);

  int getPositionInAdapter(int selectedIndex);

  boolean isChange(int alert, int buzzNoti, int checkout, int chatSetting);

  void onDestroyView();
}
