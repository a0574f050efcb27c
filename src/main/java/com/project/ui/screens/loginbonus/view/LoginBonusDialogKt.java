/*
 * Empty holder class with no members or behavior.
 */
package com.project.ui.screens.loginbonus.view;

public final class LoginBonusDialogKt {
}
