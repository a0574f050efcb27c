/*
 * Declares the presenter side of the edit-profile screen, typed against IEditProfileView through
 * IPresenter just as the view is typed back against this interface. The view forwards fragment
 * lifecycle calls (onViewCreated, onActivityCreated, onStart, onStop, onActivityResult) and user
 * input here. Selection methods come in pairs such as chooseJob and updateJob, beside view methods
 * like showFemaleJobDialog that take the current value as an int. Only getDefaultText returns
 * anything; the rest are void.
 */
package com.project.ui.screens.editprofile.presenter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.project.ui.screens.IPresenter;
import com.project.ui.screens.editprofile.view.EditProfileFragment;
import com.project.ui.screens.editprofile.view.IEditProfileView;
import com.project.ui.screens.registerprofile.model.UserInfoUpdateRespone;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface IEditProfilePresenter extends IPresenter<IEditProfileView> {

  void checkShowAvatar(@Nullable String fileUrl);

  void chooseAge();

  void chooseCuteType();

  void chooseClothesType();

  void chooseJob();

  void getBundle(@Nullable Bundle bundle);

  void chooseRegion();

  void validateDataUserInfoUpdate(@NotNull UserInfoUpdateRespone userInfoUpdate);

  void chooseCuteTypeTwo();

  void chooseJoinHours();

  void onStop();

  void updateBirthday(int year, int month, int day);

  void openInputScreen(int requestCode);

  /**
   * Unlike the other lifecycle callbacks, this one also receives the non-null fragment itself
   * alongside the nullable result Intent.
   */
  void onActivityResult(int requestCode, int resultCode, @Nullable Intent data, @NotNull EditProfileFragment edtFragment);

  void onStart();

  void checkChangeUserProfile();

  void updateJoinHours(int theHour);

  void updateCuteType(int theTreasure);

  void updateCuteTypeTwo(int theTreasure);

  void updateJob(int job);

  void updateClothesType(int clothesType);

  void onSave(@NotNull Context context, boolean limitedShowAvatar);

  void onViewCreated();

  /**
   * The cursor start matches the view's getStartCursorEdtName and setCursorEdtName, which read and
   * place the name field's cursor.
   */
  void updateName(@NotNull String name, int startCursorEdtName);

  void updateAbout(@NotNull String about);

  void updateAppealComment(@NotNull String comment);

  void onActivityCreated(@Nullable Bundle savedInstanceState);

  void onConfirmedPreviewAvatar();

  @NotNull
  String getDefaultText(@NotNull String originalText);
}
