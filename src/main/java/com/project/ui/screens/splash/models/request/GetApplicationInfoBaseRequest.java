/*
 * Builds the request body for the application-info call. The constructor fixes the API name, fills
 * the application name from the shared constants and stores the caller's version string. Gson then
 * serializes the two fields under their snake_case keys.
 */
package com.project.ui.screens.splash.models.request;

import com.base.api.BaseRequest;
import com.google.gson.annotations.SerializedName;
import com.project.Const;

import kotlin.jvm.internal.DefaultConstructorMarker;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class GetApplicationInfoBaseRequest extends BaseRequest {
  @SerializedName("application")
  @Nullable
  private String application;

  @SerializedName("application_version")
  @Nullable
  private String applicationVersion;

  @Nullable
  public final String getApplication() {
    return application;
  }

  @Nullable
  public final String getApplicationVersion() {
    return applicationVersion;
  }

  public final void setApplication(@Nullable String application) {
    this.application = application;
  }

  public final void setApplicationVersion(@Nullable String applicationVersion) {
    this.applicationVersion = applicationVersion;
  }

  public GetApplicationInfoBaseRequest(@NotNull String appVersionName) {
    // Mask 3 sets the low two bits, so the base constructor uses its own defaults for both null
    // string arguments.
    super((String) null, (String) null, 3, (DefaultConstructorMarker) null);
    this.setApi("get_inf_for_application");
    Const constants = Const.INSTANCE;
    this.application = constants.getAPPLICATION_NAME();
    this.applicationVersion = appVersionName;
  }

  // Bit 0 of the mask selects the default (empty) version name
  public GetApplicationInfoBaseRequest(String appVersionName, int defaultsMask, DefaultConstructorMarker marker) {
    this((defaultsMask & 1) != 0 ? "" : appVersionName);
  }

  public GetApplicationInfoBaseRequest() {
    // Mask 1 makes the delegated constructor substitute an empty version name, so a no-argument
    // instance sends "" as application_version.
    this((String) null, 1, (DefaultConstructorMarker) null);
  }
}
