/*
 * Base body for login calls. The SerializedName keys, not the Java names, set the JSON field
 * names, and the constructor fills every field from the device, stored preferences and app
 * constants. Subclasses add their account ID and choose the API name, because this class never
 * calls setApi itself.
 */
package com.project.ui.screens.first.model;

import android.os.Build;

import com.base.api.BaseRequest;
import com.google.gson.annotations.SerializedName;
import com.project.Const;
import com.project.prefers.AppPrefs;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import unnamed.KeyboardHelper;

public class LoginRequest extends BaseRequest {

  @SerializedName("notify_token")
  @Nullable
  private String notifyToken;

  @SerializedName("device_type")
  private int deviceType;

  @SerializedName("device_id")
  @Nullable
  private String deviceId;

  @SerializedName("login_time")
  @Nullable
  private String loginTime;

  @SerializedName("application_version")
  @Nullable
  private String applicationVersion;

  @SerializedName("applicaton_type")
  private int applicationType;

  @SerializedName("application")
  @Nullable
  private String application;

  @SerializedName("adid")
  @Nullable
  private String adid;

  @SerializedName("gps_adid")
  @Nullable
  private String gpsAdid;

  @SerializedName("os_version")
  @Nullable
  private String osVersion;

  @SerializedName("device_name")
  @Nullable
  private String deviceName;

  @SerializedName("use_fcm")
  private boolean use_fcm;

  @SerializedName("allow_send_gift")
  @Nullable
  private Boolean allowSendGift;

  /**
   * Only the app version comes from the caller. Device ID, login time and device name come from
   * KeyboardHelper, the push key and ad IDs from AppPrefs, and the OS version from
   * Build.VERSION.RELEASE. All are read once here, so later changes to those sources are not
   * reflected in an existing request.
   */
  public LoginRequest(@NotNull String appVer) {
    super();
    this.allowSendGift = false;
    this.deviceId = KeyboardHelper.INSTANCE.getDeviceId();
    this.notifyToken = AppPrefs.Companion.get().getPushFCMKey();
    this.deviceType = 1;
    this.loginTime = KeyboardHelper.INSTANCE.getCurrentTime();
    this.applicationVersion = appVer;
    Const constant = Const.INSTANCE;
    this.applicationType = constant.getAPPLICATION_TYPE_INT_VALUE();
    this.application = constant.getAPPLICATION_NAME();
    this.adid = AppPrefs.Companion.get().getAdId();
    this.gpsAdid = AppPrefs.Companion.get().getGpsAdId();
    this.osVersion = Build.VERSION.RELEASE.toString();
    this.deviceName = KeyboardHelper.INSTANCE.getDeviceName();
    this.allowSendGift = false;
    this.use_fcm = true;
  }
}
