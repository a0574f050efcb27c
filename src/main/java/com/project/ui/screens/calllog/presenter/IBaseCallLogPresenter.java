/*
 * Declares what a call-log list screen asks of its presenter, paired with IBaseCallLogView through
 * IPresenter. It covers reading fragment arguments, loading, refreshing and paging the list with a
 * nullable ApiService session, and starting a voice or video call to a user id from an Activity,
 * with a PageNavigator that may be null.
 */
package com.project.ui.screens.calllog.presenter;

import android.app.Activity;
import android.os.Bundle;

import com.project.ui.screens.IPresenter;
import com.project.ui.screens.calllog.view.IBaseCallLogView;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import unnamed.ApiService;
import unnamed.PageNavigator;

public interface IBaseCallLogPresenter extends IPresenter<IBaseCallLogView> {
    void getArguments(@Nullable Bundle inState);

    void onDestroyView(@Nullable ApiService session);

    void refreshList(@Nullable ApiService session,int type);

    void loadData(@Nullable ApiService session,int type);

    void loadMore(@Nullable ApiService session, int callType, int nextId, int voiceOnline, int videoOnline);

    void excuteVoiceCall(@NotNull String userId, @NotNull Activity activity, @Nullable PageNavigator pageNavigator);

    void excuteVideoCall(@NotNull String userId, @NotNull Activity activity, @Nullable PageNavigator pageNavigator);
}
