/*
 * Declares what the edit-profile presenter can ask the screen to do: fill and update fields, open
 * pickers and dialogs, move to other screens, and show or hide progress and hints. Picker methods
 * take the value currently held as an int, and the date picker takes year, month and day as
 * separate integers.
 */
package com.project.ui.screens.editprofile.view;

import android.net.Uri;

import com.project.ui.screens.IView;
import com.project.ui.screens.editprofile.presenter.IEditProfilePresenter;
import com.project.ui.screens.registerprofile.model.UserInfoUpdateRespone;
import com.project.ui.screens.registerprofile.model.UserProfileInfo;

import org.jetbrains.annotations.NotNull;

public interface IEditProfileView extends IView<IEditProfilePresenter> {

  void setTextName(@NotNull String name);

  void setAge(int age);

  void showErrorDialog(int messageID);

  void updateTypeCute(int idx, int value);

  void showDialogNameTooLong();

  void showWarringChangeUserInfo();

  void showDatePickerDialog(int year, int month, int dayOfMonth);

  void showCuteTypeDialog(int currentValue);

  void setCursorEdtName(int length);

  void showAvatar(@NotNull Uri fileUri);

  void fillUserInfoData(@NotNull UserProfileInfo currentUserProfileInfo);

  void showClothesTypeDialog(int currentValue);

  void showInvalidNameDialog();

  void showPreviewAvatarDialog();

  void goToOtherScreen(@NotNull String topic);

  void openInputFragment(@NotNull String input, int requestCode);

  void changeCountAppealComment(@NotNull String text);

  /**
   * This is the only member that returns a value, so the presenter can read the name cursor
   * position from the screen instead of storing it.
   */
  int getStartCursorEdtName();

  void showDialogReviewProfileInfo(@NotNull UserInfoUpdateRespone profileInfoUpdate);

  void hideKeyBoard();

  void goBack();

  void hideUserProfileInfoFromServer();

  void showDialogReviewAppealComment();

  void showPopupCuteTypeEqualCuteTypeTwo();

  /**
   * Paired with hideUploadingDialog, just as showHintAppealComment is paired with
   * hideHintAppealComment.
   */
  void showUploadingDialog();

  void showHintAppealComment();

  void setAppealComment(@NotNull String text);

  void hideUploadingDialog();

  void showCuteTypeTwoDialog(int currentValue);

  void showJoinHoursDialog(int currentValue);

  void hideHintAppealComment();

  void goToChooseRegionFragment(int regionId);

  void showFemaleJobDialog(int currentValue);
}
