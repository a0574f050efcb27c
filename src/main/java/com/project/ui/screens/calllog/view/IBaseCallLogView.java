/*
 * Declares the callbacks a call-log list presenter uses on its view: showing or hiding the refresh
 * indicator, updating one user's call and waiting flags, and clearing or appending list entries.
 */
package com.project.ui.screens.calllog.view;

import com.project.ui.screens.IView;
import com.project.ui.screens.calllog.model.CallLog;
import com.project.ui.screens.calllog.presenter.IBaseCallLogPresenter;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;

public interface IBaseCallLogView extends IView<IBaseCallLogPresenter> {
    void hiddenRefreshingIcon();

    void showRefreshingIcon();

    void updateStatusCall(@NotNull String userId, boolean isCalling, boolean isVoiceWaiting, boolean isVideoWaiting);

    void clearList();

    void updateCallLogList(@NotNull ArrayList<CallLog> callLogList);
}
