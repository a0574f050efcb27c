/*
 * Holds a user profile whose values are all passed to one constructor, with a getter and setter
 * for each field and nothing computed. It extends UserProfile, and the constructor checks that its
 * eight String arguments are non-null before storing anything. The same eight fields have setters
 * that reject null. The image list is the one nullable field and is stored as the caller's
 * ArrayList. Unlike UserProfileInfo, which builds itself from a UserInfoResponse, this class takes
 * raw values, so callers must do any null-to-default conversion themselves.
 */
package com.project.ui.screens.user.profile.model;

import com.project.ui.screens.backstage.models.Image;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.jvm.internal.Intrinsics;

public final class UserProfileInformation extends UserProfile {
   @NotNull
   private String avatar;
   @NotNull
   private String appealComment;
   /**
    * Kept apart from lastLoginTime below. Each has its own constructor argument, getter and
    * setter, and changing one never changes the other.
    */
   @NotNull
   private String lastTimeLogin;
   @NotNull
   private String status;
   @NotNull
   private String userName;
   private int gender;
   private boolean isVoiceCallWaiting;
   private boolean isVideoCallWaiting;
   private boolean isCalling;
   @NotNull
   private String userId;
   /**
    * May be null. It is the caller's ArrayList, stored and returned without copying, so any change
    * the caller makes to it shows up here.
    */
   @Nullable
   private ArrayList<Image> listImg;
   private int numBackStage;
   private int numBuzz;
   private boolean isFavorite;
   /**
    * An int despite the is- prefix. Its getter is isOnlineAlert() and its setter is
    * setOnlineAlert(int), and no range is checked.
    */
   private int isOnlineAlert;
   /**
    * Plain ints with no nullable form, so the caller must map a missing value to some int before
    * construction.
    */
   private int age;
   private int region;
   private int job;
   @NotNull
   private String typeMan;
   @NotNull
   private String lastLoginTime;

   /**
    * The implicit super() call to UserProfile runs first. All null checks then run before the
    * first assignment, so a null String argument throws before any field of this object is
    * written. Each later assignment writes a different field, so their order does not matter.
    */
   public UserProfileInformation(@NotNull String avatar, @NotNull String appealComment, @NotNull String lastTimeLogin, @NotNull String status, @NotNull String userName, int gender, boolean isVoiceCallWaiting, boolean isVideoCallWaiting, boolean isCalling, @NotNull String userId, @Nullable ArrayList<Image> listImg, int numBackStage, int numBuzz, boolean isFavorite, int isOnlineAlert, int age, int region, int job, @NotNull String typeMan, @NotNull String lastLoginTime) {
      Intrinsics.checkNotNullParameter(avatar, "avatar");
      Intrinsics.checkNotNullParameter(appealComment, "appealComment");
      Intrinsics.checkNotNullParameter(lastTimeLogin, "lastTimeLogin");
      Intrinsics.checkNotNullParameter(status, "status");
      Intrinsics.checkNotNullParameter(userName, "userName");
      Intrinsics.checkNotNullParameter(userId, "userId");
      Intrinsics.checkNotNullParameter(typeMan, "typeMan");
      Intrinsics.checkNotNullParameter(lastLoginTime, "lastLoginTime");
      this.avatar = avatar;
      this.appealComment = appealComment;
      this.lastTimeLogin = lastTimeLogin;
      this.status = status;
      this.userName = userName;
      this.gender = gender;
      this.isVoiceCallWaiting = isVoiceCallWaiting;
      this.isVideoCallWaiting = isVideoCallWaiting;
      this.isCalling = isCalling;
      this.userId = userId;
      this.listImg = listImg;
      this.numBackStage = numBackStage;
      this.numBuzz = numBuzz;
      this.isFavorite = isFavorite;
      this.isOnlineAlert = isOnlineAlert;
      this.age = age;
      this.region = region;
      this.job = job;
      this.typeMan = typeMan;
      this.lastLoginTime = lastLoginTime;
   }

   public final int getAge() {
      return this.age;
   }

   @NotNull
   public final String getAppealComment() {
      return this.appealComment;
   }

   @NotNull
   public final String getAvatar() {
      return this.avatar;
   }

   public final int getGender() {
      return this.gender;
   }

   public final int getJob() {
      return this.job;
   }

   @NotNull
   public final String getLastLoginTime() {
      return this.lastLoginTime;
   }

   @NotNull
   public final String getLastTimeLogin() {
      return this.lastTimeLogin;
   }

   /**
    * Callers must handle null here. setListImg replaces the whole list reference.
    */
   @Nullable
   public final ArrayList<Image> getListImg() {
      return this.listImg;
   }

   public final int getNumBackStage() {
      return this.numBackStage;
   }

   public final int getNumBuzz() {
      return this.numBuzz;
   }

   public final int getRegion() {
      return this.region;
   }

   @NotNull
   public final String getStatus() {
      return this.status;
   }

   @NotNull
   public final String getTypeMan() {
      return this.typeMan;
   }

   @NotNull
   public final String getUserId() {
      return this.userId;
   }

   @NotNull
   public final String getUserName() {
      return this.userName;
   }

   public final boolean isCalling() {
      return this.isCalling;
   }

   public final boolean isFavorite() {
      return this.isFavorite;
   }

   /**
    * Returns the stored int, not a boolean.
    */
   public final int isOnlineAlert() {
      return this.isOnlineAlert;
   }

   public final boolean isVideoCallWaiting() {
      return this.isVideoCallWaiting;
   }

   public final boolean isVoiceCallWaiting() {
      return this.isVoiceCallWaiting;
   }

   public final void setAge(int age) {
      this.age = age;
   }

   /**
    * Rejects null with an exception from checkNotNullParameter, like every String setter in this
    * class except setListImg. This keeps the non-null rule set by the constructor.
    */
   public final void setAppealComment(@NotNull String appealComment) {
      Intrinsics.checkNotNullParameter(appealComment, "<set-?>");
      this.appealComment = appealComment;
   }

   public final void setAvatar(@NotNull String avatar) {
      Intrinsics.checkNotNullParameter(avatar, "<set-?>");
      this.avatar = avatar;
   }

   public final void setCalling(boolean isCalling) {
      this.isCalling = isCalling;
   }

   public final void setFavorite(boolean isFavorite) {
      this.isFavorite = isFavorite;
   }

   public final void setGender(int gender) {
      this.gender = gender;
   }

   public final void setJob(int job) {
      this.job = job;
   }

   public final void setLastLoginTime(@NotNull String lastLoginTime) {
      Intrinsics.checkNotNullParameter(lastLoginTime, "<set-?>");
      this.lastLoginTime = lastLoginTime;
   }

   public final void setLastTimeLogin(@NotNull String lastTimeLogin) {
      Intrinsics.checkNotNullParameter(lastTimeLogin, "<set-?>");
      this.lastTimeLogin = lastTimeLogin;
   }

   /**
    * Accepts null, which drops the list reference.
    */
   public final void setListImg(@Nullable ArrayList<Image> listImg) {
      this.listImg = listImg;
   }

   public final void setNumBackStage(int numBackStage) {
      this.numBackStage = numBackStage;
   }

   public final void setNumBuzz(int numBuzz) {
      this.numBuzz = numBuzz;
   }

   /**
    * The setter name drops the is- prefix while the getter keeps it.
    */
   public final void setOnlineAlert(int isOnlineAlert) {
      this.isOnlineAlert = isOnlineAlert;
   }

   public final void setRegion(int region) {
      this.region = region;
   }

   public final void setStatus(@NotNull String status) {
      Intrinsics.checkNotNullParameter(status, "<set-?>");
      this.status = status;
   }

   public final void setTypeMan(@NotNull String typeMan) {
      Intrinsics.checkNotNullParameter(typeMan, "<set-?>");
      this.typeMan = typeMan;
   }

   public final void setUserId(@NotNull String userId) {
      Intrinsics.checkNotNullParameter(userId, "<set-?>");
      this.userId = userId;
   }

   public final void setUserName(@NotNull String userName) {
      Intrinsics.checkNotNullParameter(userName, "<set-?>");
      this.userName = userName;
   }

   public final void setVideoCallWaiting(boolean isVideoCallWaiting) {
      this.isVideoCallWaiting = isVideoCallWaiting;
   }

   public final void setVoiceCallWaiting(boolean isVoiceCallWaiting) {
      this.isVoiceCallWaiting = isVoiceCallWaiting;
   }
}
