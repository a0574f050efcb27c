/*
 * Copies a set of profile detail values from a UserInfoResponse into a mutable holder with getters
 * and setters. The constructor first sets the three string fields to "" and then overwrites them,
 * together with the int fields and addiction, from the response getters, so the response decides
 * every value. After construction, the setters for typeMan, fetish and hobby reject null, while
 * addiction may be set to null.
 */
package com.project.ui.screens.user.profile.model;

import com.project.ui.screens.backstage.models.UserInfoResponse;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.jvm.internal.Intrinsics;

public final class UserProfileInfoDetail {
   @NotNull
   private String typeMan;
   @NotNull
   private String fetish;
   @NotNull
   private String hobby;
   /**
    * These ints take whatever the response returns, with no range check here.
    */
   private int cuteType;
   private int cuteTypeTwo;
   private int clothesType;
   /**
    * The only nullable field in this class, so callers must check it before use.
    */
   @Nullable
   private String addiction;
   private int joinHours;

   /**
    * The "" assignments only hold until the matching response values are copied further down. Each
    * later copy writes a different field from its own getter, so their relative order does not
    * change the result.
    */
   public UserProfileInfoDetail(@NotNull UserInfoResponse userInfoResponse) {
      Intrinsics.checkNotNullParameter(userInfoResponse, "userInfoResponse");
      this.typeMan = "";
      this.fetish = "";
      this.hobby = "";
      this.cuteType = userInfoResponse.getCuteType();
      this.cuteTypeTwo = userInfoResponse.getCuteTypeTwo();
      this.clothesType = userInfoResponse.getClothesType();
      this.addiction = userInfoResponse.getAddiction();
      this.typeMan = userInfoResponse.getTypeMan();
      this.fetish = userInfoResponse.getFetish();
      this.joinHours = userInfoResponse.getJoinHours();
      this.hobby = userInfoResponse.getHobby();
   }

   @Nullable
   public final String getAddiction() {
      return this.addiction;
   }

   public final int getClothesType() {
      return this.clothesType;
   }

   public final int getCuteType() {
      return this.cuteType;
   }

   public final int getCuteTypeTwo() {
      return this.cuteTypeTwo;
   }

   @NotNull
   public final String getFetish() {
      return this.fetish;
   }

   @NotNull
   public final String getHobby() {
      return this.hobby;
   }

   public final int getJoinHours() {
      return this.joinHours;
   }

   @NotNull
   public final String getTypeMan() {
      return this.typeMan;
   }

   public final void setAddiction(@Nullable String addiction) {
      this.addiction = addiction;
   }

   public final void setClothesType(int clothesType) {
      this.clothesType = clothesType;
   }

   public final void setCuteType(int cuteType) {
      this.cuteType = cuteType;
   }

   public final void setCuteTypeTwo(int cuteTypeTwo) {
      this.cuteTypeTwo = cuteTypeTwo;
   }

   public final void setFetish(@NotNull String fetish) {
      Intrinsics.checkNotNullParameter(fetish, "<set-?>");
      this.fetish = fetish;
   }

   public final void setHobby(@NotNull String hobby) {
      Intrinsics.checkNotNullParameter(hobby, "<set-?>");
      this.hobby = hobby;
   }

   public final void setJoinHours(int joinHours) {
      this.joinHours = joinHours;
   }

   public final void setTypeMan(@NotNull String typeMan) {
      Intrinsics.checkNotNullParameter(typeMan, "<set-?>");
      this.typeMan = typeMan;
   }
}
