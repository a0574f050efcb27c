/*
 * Builds a mutable profile model from a UserInfoResponse by copying each field once in the
 * constructor and then exposing it through getters and setters. The constructor replaces a missing
 * original or thumbnail avatar URL with an empty string and a missing image list with an empty
 * list, so those three values are never null. Every other copied field keeps any null the response
 * gives. tabSelected is first set to 1 and then overwritten from the response, and the TAB_
 * constants name the values it is meant to hold. The image list is fixed at construction, while
 * every other field can be replaced later through its setter.
 */
package com.project.ui.screens.user.profile.model;

import com.project.ui.screens.backstage.models.Image;
import com.project.ui.screens.backstage.models.UserInfoResponse;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.jvm.internal.Intrinsics;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;

public final class UserProfileInfo {
   /**
    * Tab indices for tabSelected: 0 to 3 select a tab and -1 stands for none. Nothing in this
    * class checks tabSelected against them, so any int can be stored.
    */
   public static final int TAB_BACKSTAGE = 3;
   public static final int TAB_GRID_TIMELINE = 1;
   public static final int TAB_LIST_TIMELINE = 2;
   public static final int TAB_NONE = -1;
   public static final int TAB_PROFILE_DETAIL = 0;
   /**
    * Built through the marker constructor with a null marker. The Companion class declares no
    * members of its own, so this instance only serves as a holder.
    */
   @NotNull
   public static final UserProfileInfo.Companion Companion = new UserProfileInfo.Companion((DefaultConstructorMarker)null);
   /**
    * Starts at 1 (TAB_GRID_TIMELINE) inside the constructor and ends up as the response's
    * getTabSelected value.
    */
   private int tabSelected;
   @NotNull
   private String avataUrlOriginal;
   @NotNull
   private String avatarUrlThumbnail;
   @Nullable
   private String avatarId;
   @Nullable
   private String name;
   @Nullable
   private Integer age;
   @Nullable
   private Integer job;
   @Nullable
   private Integer gender;
   @Nullable
   private Integer region;
   @Nullable
   private String appealComment;
   @Nullable
   private Boolean isWaitingVideoCall;
   @Nullable
   private Boolean isWaitingVoiceCall;
   @Nullable
   private Boolean isFavorited;
   @Nullable
   private String about;
   @Nullable
   private String userId;
   @Nullable
   private Boolean isCalling;
   @Nullable
   private String lastLoginTime;
   /**
    * Fixed after construction. It is either the list returned by getListImg or an immutable empty
    * list.
    */
   @NotNull
   private final List<Image> publicImages;

   /**
    * The response must be non-null, or checkNotNullParameter throws before any field is set.
    */
   public UserProfileInfo(@NotNull UserInfoResponse userInfoResponse) {
      Intrinsics.checkNotNullParameter(userInfoResponse, "userInfoResponse");
      String empty = "";
      // This default only holds until the getTabSelected assignment below, so the response always
      // decides the final tab.
      this.tabSelected = 1;
      this.avataUrlOriginal = empty;
      this.avatarUrlThumbnail = empty;
      // These fields are copied without null checks, so a null in the response stays null here and
      // the matching getter returns it.
      this.avatarId = userInfoResponse.getAvataId();
      this.name = userInfoResponse.getUserName();
      this.age = userInfoResponse.getAge();
      this.job = userInfoResponse.getJob();
      this.gender = userInfoResponse.getGender();
      this.region = userInfoResponse.getRegion();
      this.appealComment = userInfoResponse.getAppealComment();
      this.isWaitingVideoCall = userInfoResponse.isVideoCallWaiting();
      this.isWaitingVoiceCall = userInfoResponse.isVoiceCallWaiting();
      this.isFavorited = userInfoResponse.isFavorite();
      this.about = userInfoResponse.getAbout();
      this.userId = userInfoResponse.getUserId();
      this.isCalling = userInfoResponse.isCalling();
      // Overwrites the default of 1 set above.
      this.tabSelected = userInfoResponse.getTabSelected();
      this.lastLoginTime = userInfoResponse.getLastLoginTime();
      List listImg = userInfoResponse.getListImg();
      // A null image list is never stored. CollectionsKt.emptyList() is used in its place, so publicImages, which is
      // final and has no setter, can back the @NotNull getter.
      if (listImg == null) {
         listImg = CollectionsKt.emptyList();
      }

      // Stored without copying, so later changes made to the same list object elsewhere show
      // through getPublicImages.
      this.publicImages = listImg;
      // Null URLs become empty strings so that the @NotNull fields and getters hold. For example,
      // a response with no original URL gives getAvataUrlOriginal() equal to "".
      String avatarUrlOriginal = userInfoResponse.getAvatarUrlOriginal();
      if (avatarUrlOriginal == null) {
         avatarUrlOriginal = empty;
      }

      this.avataUrlOriginal = avatarUrlOriginal;
      String avatarUrlThumbnail = userInfoResponse.getAvatarUrlThumbnail();
      if (avatarUrlThumbnail == null) {
         avatarUrlThumbnail = "";
      }

      this.avatarUrlThumbnail = avatarUrlThumbnail;
   }

   @Nullable
   public final String getAbout() {
      return this.about;
   }

   @Nullable
   public final Integer getAge() {
      return this.age;
   }

   @Nullable
   public final String getAppealComment() {
      return this.appealComment;
   }

   @NotNull
   public final String getAvataUrlOriginal() {
      return this.avataUrlOriginal;
   }

   @Nullable
   public final String getAvatarId() {
      return this.avatarId;
   }

   @NotNull
   public final String getAvatarUrlThumbnail() {
      return this.avatarUrlThumbnail;
   }

   @Nullable
   public final Integer getGender() {
      return this.gender;
   }

   @Nullable
   public final Integer getJob() {
      return this.job;
   }

   @Nullable
   public final String getLastLoginTime() {
      return this.lastLoginTime;
   }

   @Nullable
   public final String getName() {
      return this.name;
   }

   @NotNull
   public final List<Image> getPublicImages() {
      return this.publicImages;
   }

   @Nullable
   public final Integer getRegion() {
      return this.region;
   }

   /**
    * May be outside the TAB_ constants if the response or setTabSelected supplied such a value.
    */
   public final int getTabSelected() {
      return this.tabSelected;
   }

   @Nullable
   public final String getUserId() {
      return this.userId;
   }

   /**
    * This and the other Boolean getters return boxed values that are null when the response gave
    * none, so callers must check before unboxing.
    */
   @Nullable
   public final Boolean isCalling() {
      return this.isCalling;
   }

   @Nullable
   public final Boolean isFavorited() {
      return this.isFavorited;
   }

   @Nullable
   public final Boolean isWaitingVideoCall() {
      return this.isWaitingVideoCall;
   }

   @Nullable
   public final Boolean isWaitingVoiceCall() {
      return this.isWaitingVoiceCall;
   }

   public final void setAbout(@Nullable String about) {
      this.about = about;
   }

   public final void setAge(@Nullable Integer age) {
      this.age = age;
   }

   public final void setAppealComment(@Nullable String appealComment) {
      this.appealComment = appealComment;
   }

   /**
    * Rejects null with an exception from checkNotNullParameter, which keeps the field's non-null
    * rule. To clear the value, pass "" instead.
    */
   public final void setAvataUrlOriginal(@NotNull String avataUrlOriginal) {
      Intrinsics.checkNotNullParameter(avataUrlOriginal, "<set-?>");
      this.avataUrlOriginal = avataUrlOriginal;
   }

   public final void setAvatarId(@Nullable String avatarId) {
      this.avatarId = avatarId;
   }

   /**
    * Same null rule as setAvataUrlOriginal.
    */
   public final void setAvatarUrlThumbnail(@NotNull String avatarUrlThumbnail) {
      Intrinsics.checkNotNullParameter(avatarUrlThumbnail, "<set-?>");
      this.avatarUrlThumbnail = avatarUrlThumbnail;
   }

   public final void setCalling(@Nullable Boolean isCalling) {
      this.isCalling = isCalling;
   }

   public final void setFavorited(@Nullable Boolean isFavorited) {
      this.isFavorited = isFavorited;
   }

   public final void setGender(@Nullable Integer gender) {
      this.gender = gender;
   }

   public final void setJob(@Nullable Integer job) {
      this.job = job;
   }

   public final void setLastLoginTime(@Nullable String lastLoginTime) {
      this.lastLoginTime = lastLoginTime;
   }

   public final void setName(@Nullable String name) {
      this.name = name;
   }

   public final void setRegion(@Nullable Integer region) {
      this.region = region;
   }

   /**
    * Makes no range check against the TAB_ constants.
    */
   public final void setTabSelected(int tabSelected) {
      this.tabSelected = tabSelected;
   }

   public final void setUserId(@Nullable String userId) {
      this.userId = userId;
   }

   public final void setWaitingVideoCall(@Nullable Boolean isWaitingVideoCall) {
      this.isWaitingVideoCall = isWaitingVideoCall;
   }

   public final void setWaitingVoiceCall(@Nullable Boolean isWaitingVoiceCall) {
      this.isWaitingVoiceCall = isWaitingVoiceCall;
   }

   public static final class Companion {
      private Companion() {
      }

      /**
       * Ignores the marker and delegates to the private constructor. The Companion field
       * initializer calls it with null.
       */
      public Companion(DefaultConstructorMarker constructorMarker) {
         this();
      }
   }
}
