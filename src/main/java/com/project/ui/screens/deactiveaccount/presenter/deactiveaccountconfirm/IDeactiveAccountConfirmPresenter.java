/*
 * Presenter contract for the deactivation confirmation screen: it picks the message from an email
 * and drops its view when that view is destroyed.
 */
package com.project.ui.screens.deactiveaccount.presenter.deactiveaccountconfirm;

import com.project.ui.screens.IPresenter;
import com.project.ui.screens.deactiveaccount.view.deactiveaccountconfirm.DeactiveAccountConfirmView;

import org.jetbrains.annotations.NotNull;

public interface IDeactiveAccountConfirmPresenter extends IPresenter<DeactiveAccountConfirmView> {
    void checkEmailForRegisterEmail(@NotNull String emailSocial);

    void onDestroyView();
}
