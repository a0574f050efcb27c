/*
 * Lists the callbacks the gift presenter uses to drive the screen: loading progress, delivering
 * loaded gifts, confirm, not-enough-points, success and age-verification dialogs, navigation back,
 * and starting a service that sends a message. It is bound through IView to IGiftPresenter, the
 * other half of the pair.
 */
package com.project.ui.screens.send.gift.view;

import com.project.ui.screens.IView;
import com.project.ui.screens.send.gift.model.Gift;
import com.project.ui.screens.send.gift.presenter.IGiftPresenter;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;

public interface IGiftView extends IView<IGiftPresenter> {
    void backToMeetPeople();

    void goBack();

    void hideLoadingProgress();

    void loadDataSuccess(@NotNull ArrayList<Gift> list);

    void showConfirmDialog(@NotNull Gift gift);

    void showLoadingProgress();

    /**
     * Unlike the male variant, this one gets the current and required point counts to show.
     */
    void showNotEnoughPointDialogForFemale(int currentPoints, int requiredPoints);

    void showNotEnoughPointDialogForMale();

    void showSendGiftSuccessDialog(@NotNull Gift gift);

    void showVerifyAgePopup();

    void startServiceSendGiftMessage(@NotNull String message);
}
