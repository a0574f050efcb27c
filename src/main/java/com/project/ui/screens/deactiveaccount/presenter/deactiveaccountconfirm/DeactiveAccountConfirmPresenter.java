/*
 * Presenter for the deactivation confirmation screen, which picks the message its view shows from
 * the stored email. The view reference is set by initPassiveView and cleared by onDestroyView, and
 * any call made while no view is attached does nothing. The Bundle lifecycle hooks are empty.
 */
package com.project.ui.screens.deactiveaccount.presenter.deactiveaccountconfirm;

import android.os.Bundle;

import com.project.ui.screens.deactiveaccount.view.deactiveaccountconfirm.DeactiveAccountConfirmView;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.jvm.internal.Intrinsics;

public final class DeactiveAccountConfirmPresenter implements IDeactiveAccountConfirmPresenter {
    @Nullable
    private DeactiveAccountConfirmView deactiveAccountConfirmView;

    @Override
    public void checkEmailForRegisterEmail(@NotNull String email) {
        Intrinsics.checkNotNullParameter(email, "email");

        if (email.length() == 0) {
            if (deactiveAccountConfirmView != null) {
                deactiveAccountConfirmView.formatMsgConfirm();
            }
        } else {
            if (deactiveAccountConfirmView != null) {
                deactiveAccountConfirmView.formatMsgCfmAndGotoChangePassFragment();
            }
        }
    }

    @Override
    public void onDestroyView() {
        // Once this is null, later checkEmailForRegisterEmail calls skip the view instead of
        // touching a destroyed layout.
        deactiveAccountConfirmView = null;
    }

    @Override
    public void initPassiveView(@NotNull DeactiveAccountConfirmView view) {
        Intrinsics.checkNotNullParameter(view, "view");

        this.deactiveAccountConfirmView = view;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public void onSavedInstanceState(@Nullable Bundle outState) {
    }
}
