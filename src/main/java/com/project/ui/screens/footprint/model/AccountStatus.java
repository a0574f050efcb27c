/*
 * Holds shared string constants: two action names for blocked or deactivated accounts and an extra
 * key for profile data; the private constructor leaves `INSTANCE` as the only object.
 */
package com.project.ui.screens.footprint.model;

public final class AccountStatus {
    public static final AccountStatus INSTANCE = new AccountStatus();
    public static final String ACTION_BLOCKED = "action_blocked";
    public static final String ACTION_DEACTIVATED = "action_deactivated";
    public static final String EXTRA_DATA = "profile.data";

    private AccountStatus() {
    }
}
