/*
 * Declares what the call-setting presenter may ask of its view. This covers refreshing the time
 * zones, the appeal time selection, the comment text and count, and the call-waiting state,
 * showing dialogs, a tooltip and a loading indicator, and reporting completion through onDone.
 */
package com.project.ui.screens.callsetting.view;

import com.project.ui.screens.IView;
import com.project.ui.screens.callsetting.presenter.ICallSettingPresenter;

import org.jetbrains.annotations.NotNull;

public interface ICallSettingView extends IView<ICallSettingPresenter> {

    void onDone();
    void updateTimeZones();
    void updateAppealTimeSelection(int selection);
    void updateAppealCommentCount(int count);
    void updateAppealComment(@NotNull String comment);
    void showIsCallWaiting(boolean chancePerVideoCall, boolean yourStatusPerVideoCall);
    void checkShowView();
    void showToolTip();
    void showVerifiedAgeDialog();
    void showDialogVideoWarning();
    void showDataLoading();
    void hideDataLoading();
    void showDialogReviewAppealComment();
}
