/*
 * Holds the argument key names that CallableTimeZoneFragment also writes inline as literals.
 */
package com.project.ui.screens.callsetting.view;

import org.jetbrains.annotations.NotNull;

public final class CallableTimeZoneFragmentKt {
  @NotNull
  private static final String ARG_TIMEZONES = "timezones";
  @NotNull
  private static final String ARG_SELECTED_POSITION = "selected.position";
  
}
