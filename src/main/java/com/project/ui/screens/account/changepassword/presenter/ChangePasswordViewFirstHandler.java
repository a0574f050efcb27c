package com.project.ui.screens.account.changepassword.presenter;

import com.base.api.BaseRequest;
import com.project.R;
import com.project.prefers.UserPrefs;
import com.project.ui.screens.account.changepassword.models.ChangeEmailRequest;
import com.project.ui.screens.account.changepassword.passiveView.IChangePasswordView;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import unnamed.KeyboardHelper;

/**
 * Form for an account without an e-mail yet (or coming from the profile registration): a new
 * e-mail, a new password and its confirmation, sent together as a change_email request.
 */
public final class ChangePasswordViewFirstHandler extends ChangePasswordViewHandler {
    @NotNull
    private final IChangePasswordView view;

    public ChangePasswordViewFirstHandler(@NotNull IChangePasswordView view) {
        this.view = view;
    }

    @Nullable
    @Override
    public Integer validParams() {
        Integer error = validNewEmail(view.getNewEmail().trim());
        if (error == null) {
            error = validNewPass(view.getNewPassword());
        }
        if (error == null && !view.getNewPassword().equals(view.getConfirmPassword())) {
            error = R.string.password_confirm_not_match_lists;
        }
        return error;
    }

    @NotNull
    @Override
    public BaseRequest buildRequest() {
        String password = KeyboardHelper.INSTANCE.encrypt(view.getNewPassword());
        return new ChangeEmailRequest(UserPrefs.Companion.get().getToken(), view.getNewEmail().trim(),
                password, password);
    }

    /**
     * The account now logs in with this e-mail and password, so both are kept for the next login.
     */
    @Override
    public void handleResponseSuccess() {
        String email = view.getNewEmail().trim();
        UserPrefs prefs = UserPrefs.Companion.get();
        prefs.setEmail(email);
        prefs.setPassword(KeyboardHelper.INSTANCE.encrypt(view.getNewPassword()));
        prefs.setUpdateEmail(true);
        view.showNewEmail(email);
    }
}
