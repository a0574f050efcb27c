/*
 * Declares the view side of the user profile pager contract, driven by IUserProfilePresenter. It
 * covers which page-change buttons show, appending loaded users, the send button state, the chat
 * box text, quick chat visibility and popups for age checks, send results and low points.
 */
package com.project.ui.screens.user.profile.view;

import android.graphics.drawable.Drawable;
import android.text.Html;

import com.project.ui.screens.IView;
import com.project.ui.screens.backstage.models.UserInfoResponse;
import com.project.ui.screens.user.profile.presenter.IUserProfilePresenter;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface IUserProfileView extends IView<IUserProfilePresenter> {

    void changePage(int position);

    void loadMore(@NotNull ArrayList<UserInfoResponse> data);

    void showOnlyNextUserButton();

    void showOnlyPreviousUserButton();

    void showAllButtonChangePager();

    /**
     * The Html.ImageGetter is the hook that Html.fromHtml uses to turn img sources into Drawables
     * when it renders text that holds emoji.
     */
    void showEmojiTextChanged(int oldSize, int curPos, @Nullable String text, @NotNull Html.ImageGetter imageGetter);

    void showVerifyAgePopup();

    /**
     * Returns null when no Drawable is found, so callers must handle a missing emoji image.
     */
    @Nullable
    Drawable getResourceImoji(@Nullable String stringCode);

    void enabledSendButton();

    void disabledSendButton();

    void clearChatBox();

    void showDialogSendSuccess(@NotNull String msg);

    /**
     * Takes a point value and a type code whose values are not defined in this contract.
     */
    void showNotEnoughPointFemale(int point, int type);

    void upDateEtChat(@Nullable String text);

    void hideQuickChat();

    void showQuickChat();
}
