package com.project.ui.screens.account.changepassword.presenter;

import com.base.api.BaseRequest;
import com.project.R;
import com.project.prefers.UserPrefs;
import com.project.ui.screens.account.changepassword.models.ChangeEmailRequest;
import com.project.ui.screens.account.changepassword.models.ChangePasswordRequest;
import com.project.ui.screens.account.changepassword.passiveView.IChangePasswordView;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import unnamed.KeyboardHelper;

/**
 * Form for an account that already has an e-mail: the current password and a new password, and
 * optionally a new e-mail. A new e-mail goes as change_email (with the new password); otherwise the
 * password alone goes as chg_pwd, where the server checks the current one.
 */
public final class ChangePasswordViewSecondHandler extends ChangePasswordViewHandler {
    @NotNull
    private final IChangePasswordView view;

    public ChangePasswordViewSecondHandler(@NotNull IChangePasswordView view) {
        this.view = view;
    }

    /**
     * True when the e-mail field holds an address other than the stored one.
     */
    private boolean isEmailChanged() {
        String newEmail = view.getNewEmail().trim();
        return newEmail.length() > 0 && !newEmail.equalsIgnoreCase(UserPrefs.Companion.get().getEmail());
    }

    @Nullable
    @Override
    public Integer validParams() {
        Integer error = null;
        if (isEmailChanged()) {
            error = validNewEmail(view.getNewEmail().trim());
        }
        if (error == null && view.getOldPassword().length() == 0) {
            error = R.string.old_password_is_empty_lists;
        }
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
        String token = UserPrefs.Companion.get().getToken();
        String password = KeyboardHelper.INSTANCE.encrypt(view.getNewPassword());
        if (isEmailChanged()) {
            return new ChangeEmailRequest(token, view.getNewEmail().trim(), password, password);
        }
        return new ChangePasswordRequest(token, KeyboardHelper.INSTANCE.encrypt(view.getOldPassword()),
                password, password);
    }

    /**
     * The stored login follows the change, so the next automatic login uses the new values.
     */
    @Override
    public void handleResponseSuccess() {
        UserPrefs prefs = UserPrefs.Companion.get();
        if (isEmailChanged()) {
            String email = view.getNewEmail().trim();
            prefs.setEmail(email);
            view.showNewEmail(email);
        }
        prefs.setPassword(KeyboardHelper.INSTANCE.encrypt(view.getNewPassword()));
    }
}
