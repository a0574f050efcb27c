/*
 * Holds the user-status response as one integer and defines three status codes, 1, 0 and -1. A
 * Kotlin-style companion object exposes them through getters that return these constants.
 */
package com.project.ui.screens.splash.models.response;

import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.DefaultConstructorMarker;

import org.jetbrains.annotations.NotNull;

public final class GetUserStatus {
  /**
   * Stays 0 when the key is absent, which equals DEACTIVE.
   */
  @SerializedName("user_status")
  private int userStatus;

  public final int getUserStatus() {
    return this.userStatus;
  }

  public final void setUserStatus(int userStatus) {
    this.userStatus = userStatus;
  }

  public static final int ACTIVE = 1;
  /**
   * DEACTIVE and INACTIVE are private, so outside code reaches them only through the Companion
   * getters.
   */
  private static final int DEACTIVE = 0;
  private static final int INACTIVE = -1;
  @NotNull
  public static final GetUserStatus.Companion Companion = new GetUserStatus.Companion((DefaultConstructorMarker)null);

  public static final class Companion {
    public final int getACTIVE() {
      return GetUserStatus.ACTIVE;
    }

    public final int getDEACTIVE() {
      return GetUserStatus.DEACTIVE;
    }

    public final int getINACTIVE() {
      return GetUserStatus.INACTIVE;
    }

    private Companion() {
    }

    public Companion(DefaultConstructorMarker marker) {
      this();
    }
  }
}
