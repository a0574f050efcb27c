/*
 * Holds the application-info response parsed by Gson: nullable Boolean feature switches, a ranking
 * flag, a version string and a set of system-account user IDs. Callers read the raw values, then
 * run preExcuteData once to normalize them. That call inverts the browser-switch and login flags
 * and replaces missing news, user-info and free-point flags with false, changing this instance and
 * returning it. The ranking flag, the version and the ID set are left as parsed.
 */
package com.project.ui.screens.splash.models.response;

import com.google.gson.annotations.SerializedName;

import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class GetApplicationInfo {
  @SerializedName("switch_browser_android")
  @Nullable
  private Boolean switchBrowserAndroid;

  @SerializedName("login_by_mocom_android")
  @Nullable
  private Boolean loginByMocomAndroid;

  @SerializedName("get_free_point_android")
  @Nullable
  private Boolean getFreePointAndroid;

  /**
   * A primitive, so an absent key leaves it false rather than null, and preExcuteData does not
   * touch it.
   */
  @SerializedName("turn_off_show_ranking_android")
  private boolean isTurnOffShowRanking;

  @SerializedName("turn_off_show_news_android")
  @Nullable
  private Boolean turnOffShowNewsAndroid;

  @SerializedName("turn_off_user_info_android")
  @Nullable
  private Boolean turnOffUserInfoAndroid;

  @SerializedName("switch_browser_android_version")
  @Nullable
  private String switchBrowserAndroidVersion;

  /**
   * Null when the key is missing; preExcuteData leaves it as parsed, so readers must handle null.
   */
  @SerializedName("lst_user_id_of_system_account")
  @Nullable
  private Set<String> mSystemIdList;

  @Nullable
  public final Boolean getSwitchBrowserAndroid() {
    return this.switchBrowserAndroid;
  }

  @Nullable
  public final Boolean getLoginByMocomAndroid() {
    return this.loginByMocomAndroid;
  }

  @Nullable
  public final Boolean getGetFreePointAndroid() {
    return this.getFreePointAndroid;
  }

  public final boolean isTurnOffShowRanking() {
    return this.isTurnOffShowRanking;
  }

  @Nullable
  public final Boolean getTurnOffShowNewsAndroid() {
    return this.turnOffShowNewsAndroid;
  }

  @Nullable
  public final Boolean getTurnOffUserInfoAndroid() {
    return this.turnOffUserInfoAndroid;
  }

  @Nullable
  public final String getSwitchBrowserAndroidVersion() {
    return this.switchBrowserAndroidVersion;
  }

  @Nullable
  public final Set<String> getMSystemIdList() {
    return this.mSystemIdList;
  }

  public final void setSwitchBrowserAndroid(@Nullable Boolean switchBrowserAndroid) {
    this.switchBrowserAndroid = switchBrowserAndroid;
  }

  public final void setLoginByMocomAndroid(@Nullable Boolean loginByMocomAndroid) {
    this.loginByMocomAndroid = loginByMocomAndroid;
  }

  public final void setGetFreePointAndroid(@Nullable Boolean getFreePointAndroid) {
    this.getFreePointAndroid = getFreePointAndroid;
  }

  public final void setTurnOffShowRanking(boolean isTurnOffShowRanking) {
    this.isTurnOffShowRanking = isTurnOffShowRanking;
  }

  public final void setTurnOffShowNewsAndroid(@Nullable Boolean turnOffShowNewsAndroid) {
    this.turnOffShowNewsAndroid = turnOffShowNewsAndroid;
  }

  public final void setTurnOffUserInfoAndroid(@Nullable Boolean turnOffUserInfoAndroid) {
    this.turnOffUserInfoAndroid = turnOffUserInfoAndroid;
  }

  public final void setSwitchBrowserAndroidVersion(@Nullable String switchBrowserAndroidVersion) {
    this.switchBrowserAndroidVersion = switchBrowserAndroidVersion;
  }

  public final void setMSystemIdList(@Nullable Set<String> mSystemIdList) {
    this.mSystemIdList = mSystemIdList;
  }

  // Inverts the server's switch/login flags (missing counts as true) and defaults the others to false
  @NotNull
  public final GetApplicationInfo preExcuteData() {
    Boolean value = this.switchBrowserAndroid;
    // A missing value counts as true, so after inversion true becomes false, false becomes true,
    // and null becomes false.
    boolean flag = value != null ? value.booleanValue() : true;
    boolean inverted = !flag;
    this.switchBrowserAndroid = inverted;
    value = this.loginByMocomAndroid;
    flag = value != null ? value.booleanValue() : true;
    inverted = !flag;
    this.loginByMocomAndroid = inverted;
    value = this.getFreePointAndroid;
    // Unlike the two flags above, these three keep the sent value and only null is replaced, with
    // false.
    if (value == null) {
      value = false;
    }

    this.getFreePointAndroid = value;
    value = this.turnOffUserInfoAndroid;
    if (value == null) {
      value = false;
    }

    this.turnOffUserInfoAndroid = value;
    value = this.turnOffShowNewsAndroid;
    if (value == null) {
      value = false;
    }

    this.turnOffShowNewsAndroid = value;
    // The fields are changed in place, so running this twice flips the browser-switch and login
    // flags back to their original sense.
    return this;
  }
}
