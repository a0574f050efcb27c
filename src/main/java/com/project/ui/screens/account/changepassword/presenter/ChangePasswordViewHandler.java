/*
 * Base for one variant of the change-password or email flow: a subclass checks its input in
 * validParams, builds the request to send and reacts to success. Each validator returns a string
 * resource id naming the first problem it finds, or null when the input passes.
 */
package com.project.ui.screens.account.changepassword.presenter;

import com.base.api.BaseRequest;
import com.project.R;
import com.project.UserConst;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import unnamed.EmailValidator;

public abstract class ChangePasswordViewHandler {
    @Nullable
    public abstract Integer validParams();

    @NotNull
    public abstract BaseRequest buildRequest();

    public abstract void handleResponseSuccess();

    @Nullable
    public final Integer validNewEmail(@NotNull String email) {
        Integer errorMessage;
        if (email.length() == 0) {
            errorMessage = R.string.email_is_empty_message;
        } else if (!EmailValidator.INSTANCE.isValid(email)) {
            errorMessage = R.string.email_invalid_format;
        } else {
            errorMessage = null;
        }

        return errorMessage;
    }

    @Nullable
    public final Integer validNewPass(@NotNull String pass) {
        Integer errorMessage;
        if (pass.length() == 0) {
            errorMessage = R.string.new_password_is_empty_message;
        } else if (pass.length() >= UserConst.INSTANCE.getMIN_PASSWORD_LENGTH() && pass.length() <= UserConst.INSTANCE.getMAX_PASSWORD_LENGTH()) {
            errorMessage = null;
        } else {
            errorMessage = R.string.password_out_of_range;
        }

        return errorMessage;
    }
}
