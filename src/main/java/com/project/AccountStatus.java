/*
 * Holds constant strings for account blocking: a log tag, the block notification action and the
 * key for the data that goes with it. The private constructor leaves INSTANCE as the only object.
 */
package com.project;

import org.jetbrains.annotations.NotNull;

/**
 * アカウントステータス管理
 */
public final class AccountStatus {

  /**
   * TAG
   */
  @NotNull
  public static final String TAG = "AccountStatus";

  /**
   * ブロック通知のアクション
   */
  @NotNull
  public static final String ACTION_BLOCKED = "jp.ezsns.chat.ui.profile.blocked";

  /**
   * ACTION_BLOCKED時に、追加されるデータ
   */
  @NotNull
  public static final String EXTRA_DATA = "jp.ezsns.chat.ui.profile.data";

  @NotNull
  public static final AccountStatus INSTANCE = new AccountStatus();

  private AccountStatus() {
    /* do nothing */
  }

}
