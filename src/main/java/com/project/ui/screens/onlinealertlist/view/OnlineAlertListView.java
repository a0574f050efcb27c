/*
 * Declares what an online-alert list screen offers its IOnlineAlertListPresenter: adding alert
 * items, clearing them, a refresh indicator, and a top line it can show or hide.
 */
package com.project.ui.screens.onlinealertlist.view;

import com.project.ui.screens.IView;
import com.project.ui.screens.onlinealertlist.model.OnlineAlertListItem;
import com.project.ui.screens.onlinealertlist.presenter.IOnlineAlertListPresenter;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;

public interface OnlineAlertListView extends IView<IOnlineAlertListPresenter> {
    void appendData(@NotNull ArrayList<OnlineAlertListItem> listAlert);

    void showRefreshing(boolean refreshing);

    void clearAllDataAdapter();

    void showTopLine();

    void hideTopLine();
}
