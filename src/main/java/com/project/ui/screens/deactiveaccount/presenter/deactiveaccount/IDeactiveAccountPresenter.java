/*
 * Presenter contract for the account deactivation screen, bound to a DeactiveAccountView; it sends
 * a deactivation request with an optional comment and an email, and handles the user's deactivate
 * action.
 */
package com.project.ui.screens.deactiveaccount.presenter.deactiveaccount;

import android.app.Activity;
import android.widget.TextView;

import com.project.ui.screens.IPresenter;
import com.project.ui.screens.deactiveaccount.view.deactiveaccount.DeactiveAccountView;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface IDeactiveAccountPresenter extends IPresenter<DeactiveAccountView> {
    void onDestroyView();

    void requestApiToDeactive(@Nullable String content, @NotNull String email);

    void deactiveAccountPerform(@NotNull TextView etmTxtCommentDeactive, @NotNull Activity activity);
}
