/*
 * Declares what a connection-screen view must offer its IConnectionPresenter. This covers
 * replacing or clearing the PeopleConnection list and showing guide, empty and tab-title text. It
 * also covers toggling the refresh indicator and tab focus, and updating the footprint chart from
 * a ChartModel. The remaining calls show error, age-verification, send-success and dirty-word
 * dialogs.
 */
package com.project.ui.screens.connection.view;

import com.project.ui.screens.IView;
import com.project.ui.screens.connection.model.chart.ChartModel;
import com.project.ui.screens.connection.model.response.PeopleConnection;
import com.project.ui.screens.connection.presenter.IConnectionPresenter;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;

public interface IConnectionView extends IView<IConnectionPresenter> {
    void updateList(@NotNull ArrayList<PeopleConnection> list);

    void showNotEnoughPointFemale(int point, int requiredPoint);

    void showGuideText(int guideText);

    void toogleGuideTextColor(boolean highlighted);

    void showEmptyText(int emptyText);

    void clearList();

    void hideEmptyText();

    void updateFootprintStatistic(@NotNull ChartModel chartModel);

    void showErrorDialog(int errorCode);

    void showRefreshing(boolean refreshing);

    /**
     * Reports one user's online state and whether voice and video calls are enabled for that user
     * id.
     */
    void updateStatusCall(@NotNull String userId, boolean online, boolean voiceCallEnabled, boolean videoCallEnabled);

    void updateListType(int listType);

    void focusLeftTab();

    void focusRightTab();

    void clearChatBox(@NotNull String userId);

    void showVerifyAgePopup();

    void showTabTitle(@NotNull String leftTitle, @NotNull String rightTitle);

    void hideInput();

    void showDialogSendSuccess(@NotNull String message);

    void showDialogDirtyWord(@NotNull String message);

    void setTitleText(@NotNull String title);

    /**
     * Returns the view's current list count so the presenter can read it back.
     */
    int getListCount();
}
