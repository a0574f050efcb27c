/*
 * View side of the login-bonus screen: it displays the bonus image and reports whether it is
 * resumed.
 */
package com.project.ui.screens.loginbonus.view;

import com.project.ui.screens.IView;
import com.project.ui.screens.loginbonus.presenter.ILoginBonusPresenter;

public interface ILoginBonusView extends IView<ILoginBonusPresenter> {
    void displayImageLoginBonus(boolean pGetMore);
    boolean isResumed();
}
