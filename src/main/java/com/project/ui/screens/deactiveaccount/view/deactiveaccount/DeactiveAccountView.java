/*
 * View callbacks driven by IDeactiveAccountPresenter: show a failure popup, flag an empty comment,
 * and return to the first screen.
 */
package com.project.ui.screens.deactiveaccount.view.deactiveaccount;

import com.project.ui.screens.IView;
import com.project.ui.screens.deactiveaccount.presenter.deactiveaccount.IDeactiveAccountPresenter;

public interface DeactiveAccountView extends IView<IDeactiveAccountPresenter> {
    void showPopUpDeactiveFail();
    void commentDeactiveAccountEmpty();
    void transitionToFirstScreen();
}
