/*
 * Declares the presenter for an online-alert list screen, bound to OnlineAlertListView through
 * IPresenter; each data-loading call takes a non-null token string.
 */
package com.project.ui.screens.onlinealertlist.presenter;

import com.project.ui.screens.IPresenter;
import com.project.ui.screens.onlinealertlist.model.OnlineAlertListItem;
import com.project.ui.screens.onlinealertlist.view.OnlineAlertListView;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;

public interface IOnlineAlertListPresenter extends IPresenter<OnlineAlertListView> {
    void onDestroyView();

    void getData(@NotNull String token);

    void updateTopLine(@NotNull ArrayList<OnlineAlertListItem> listAlert);

    void refreshList(@NotNull String token);
}
