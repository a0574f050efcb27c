/*
 * Request body for the reg_version_2 registration call. The caller supplies the name, birthday
 * string, region number and app version, and these stay fixed. The constructor fills the device,
 * push-token and app fields itself from KeyboardHelper, AppPrefs and Const, and setters can still
 * change those. The SerializedName keys, not the Java names, decide the JSON field names, so
 * changing a key changes what is sent.
 */
package com.project.ui.screens.first.model;

import com.base.api.BaseRequest;
import com.google.gson.annotations.SerializedName;
import com.project.Const;
import com.project.prefers.AppPrefs;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import unnamed.KeyboardHelper;

public final class RegisterRequest extends BaseRequest {

  @SerializedName("user_name")
  @NotNull
  private final String userName;
  /**
   * Kept as a String under the short key bir. Nothing here parses or checks it, so the caller
   * decides the format.
   */
  @SerializedName("bir")
  @NotNull
  private final String birthday;
  /**
   * A plain int; the constructor accepts any value without a range check.
   */
  @SerializedName("region")
  private final int region;
  @SerializedName("application_version")
  @NotNull
  private final String applicationVersion;
  @SerializedName("device_id")
  @NotNull
  private String deviceId;
  @SerializedName("notify_token")
  @Nullable
  private String notifyToken;
  @SerializedName("login_time")
  @NotNull
  private String loginTime;
  @SerializedName("device_type")
  private int deviceType;
  @SerializedName("gender")
  private int gender;
  @SerializedName("application")
  @NotNull
  private String application;
  @SerializedName("applicaton_type")
  private int applicatonType;
  @SerializedName("use_fcm")
  private boolean useFcm;
  @SerializedName("allow_send_gift")
  private boolean allowSendGift;
  /**
   * Filled from AppPrefs getAdId, the same source LoginRequest uses for its adid field, but sent
   * here under adjust_device_id and marked nullable.
   */
  @SerializedName("adjust_device_id")
  @Nullable
  private String adjustDeviceId;

  /**
   * Fixes deviceType and gender at 1, and useFcm and allowSendGift at true. LoginRequest, by
   * contrast, sets allowSendGift to false.
   */
  public RegisterRequest(@NotNull String userName, @NotNull String birthday, int region, @NotNull String applicationVersion) {
    super();
    this.userName = userName;
    this.birthday = birthday;
    this.region = region;
    this.applicationVersion = applicationVersion;
    this.setApi("reg_version_2");
    this.deviceId = KeyboardHelper.INSTANCE.getDeviceId();
    // The field is nullable, and the stored push key is not checked before it is assigned.
    this.notifyToken = AppPrefs.Companion.get().getPushFCMKey();
    // The timestamp is taken when the object is built, not at any later point.
    this.loginTime = KeyboardHelper.INSTANCE.getCurrentTime();
    this.deviceType = 1;
    this.gender = 1;
    Const constant = Const.INSTANCE;
    this.application = constant.getAPPLICATION_NAME();
    this.applicatonType = constant.getAPPLICATION_TYPE_INT_VALUE();
    this.useFcm = true;
    this.allowSendGift = true;
    this.adjustDeviceId = AppPrefs.Companion.get().getAdId();
  }

  @Nullable
  public final String getAdjustDeviceId() {
    return this.adjustDeviceId;
  }

  /**
   * Returns the constructor's value of true unless setAllowSendGift has changed it.
   */
  public final boolean getAllowSendGift() {
    return this.allowSendGift;
  }

  @NotNull
  public final String getApplication() {
    return this.application;
  }

  @NotNull
  public final String getApplicationVersion() {
    return this.applicationVersion;
  }

  public final int getApplicatonType() {
    return this.applicatonType;
  }

  @NotNull
  public final String getBirthday() {
    return this.birthday;
  }

  @NotNull
  public final String getDeviceId() {
    return this.deviceId;
  }

  public final int getDeviceType() {
    return this.deviceType;
  }

  public final int getGender() {
    return this.gender;
  }

  @NotNull
  public final String getLoginTime() {
    return this.loginTime;
  }

  @Nullable
  public final String getNotifyToken() {
    return this.notifyToken;
  }

  /**
   * Region, like name, birthday and app version, has no setter because its field is final.
   */
  public final int getRegion() {
    return this.region;
  }

  public final boolean getUseFcm() {
    return this.useFcm;
  }

  @NotNull
  public final String getUserName() {
    return this.userName;
  }

  /**
   * Setters exist only for the non-final fields. They accept any value, including null where the
   * field is nullable.
   */
  public final void setAdjustDeviceId(@Nullable String adjustDeviceId) {
    this.adjustDeviceId = adjustDeviceId;
  }

  public final void setAllowSendGift(boolean allowSendGift) {
    this.allowSendGift = allowSendGift;
  }

  public final void setApplication(@NotNull String application) {
    this.application = application;
  }

  public final void setApplicatonType(int applicatonType) {
    this.applicatonType = applicatonType;
  }

  public final void setDeviceId(@NotNull String deviceId) {
    this.deviceId = deviceId;
  }

  public final void setDeviceType(int deviceType) {
    this.deviceType = deviceType;
  }

  public final void setGender(int gender) {
    this.gender = gender;
  }

  public final void setLoginTime(@NotNull String loginTime) {
    this.loginTime = loginTime;
  }

  public final void setNotifyToken(@Nullable String notifyToken) {
    this.notifyToken = notifyToken;
  }

  public final void setUseFcm(boolean useFcm) {
    this.useFcm = useFcm;
  }


}
