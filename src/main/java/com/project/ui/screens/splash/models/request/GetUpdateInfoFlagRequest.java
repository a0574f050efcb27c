/*
 * Builds the update-info-flag request: it sets the API name and attaches the caller's token,
 * leaving other base fields at their defaults.
 */
package com.project.ui.screens.splash.models.request;

import com.base.api.BaseRequest;

import kotlin.jvm.internal.DefaultConstructorMarker;

import org.jetbrains.annotations.NotNull;

public final class GetUpdateInfoFlagRequest extends BaseRequest {

  public GetUpdateInfoFlagRequest(@NotNull String pToken) {
    super( null, null, 3, (DefaultConstructorMarker)null);
    this.setApi("get_update_info_flag");
    setToken(pToken);
  }

}
