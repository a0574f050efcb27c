/*
 * Callbacks the confirmation presenter invokes to show either the plain confirmation message or
 * one linking to password change.
 */
package com.project.ui.screens.deactiveaccount.view.deactiveaccountconfirm;

import com.project.ui.screens.IView;
import com.project.ui.screens.deactiveaccount.presenter.deactiveaccountconfirm.IDeactiveAccountConfirmPresenter;

public interface DeactiveAccountConfirmView extends IView<IDeactiveAccountConfirmPresenter> {
    void formatMsgConfirm();
    void formatMsgCfmAndGotoChangePassFragment();
}
