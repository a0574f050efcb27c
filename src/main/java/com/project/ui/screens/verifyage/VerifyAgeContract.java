/*
 * Pairs the view and presenter contracts for the age verification screen through the IView and
 * IPresenter generics. The presenter gets and posts ConfirmationInfo and checks real-name and kana
 * input. The view shows loading, completion, reward and error states, reflects data through
 * updateData and turns the send button on or off.
 */
package com.project.ui.screens.verifyage;

import com.project.ui.screens.IPresenter;
import com.project.ui.screens.IView;
import com.project.ui.screens.verifyage.model.ConfirmationInfo;

import org.jetbrains.annotations.NotNull;

public interface VerifyAgeContract {
    interface View extends IView<Presenter> {

        void showLoading(boolean isShowLoading);

        void showComplete();

        void showReward();

        void showUnknownError();

        /**
         * Takes the error text as given, while showUnknownError takes no text.
         */
        void showError(@NotNull String error);

        void showDuplicateAccountDialog();

        void showInvalidKanji();

        void showInvalidKata();

        void updateData(@NotNull ConfirmationInfo data);

        /**
         * One boolean drives the send button, so callers pass the whole validity result at once.
         */
        void setBtnSendState(boolean isValid);

        void showLayoutRealName();
    }

    interface Presenter extends IPresenter<View> {

        void postVerifyAge(@NotNull ConfirmationInfo data);

        void getConfirmationInfo();

        /**
         * Takes CharSequence rather than String, so editable field text can be passed without a
         * toString call.
         */
        void checkValidRealName(@NotNull CharSequence lastName, @NotNull CharSequence firstName, @NotNull CharSequence kanaLastName, @NotNull CharSequence kanaFirstName);

        void onPickerComplete();

        void checkValidKanjiAndKata(@NotNull CharSequence s);

        void checkValidKata(@NotNull CharSequence s);
    }
}
