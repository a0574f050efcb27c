/*
 * Declares the presenter contract for the two-tab call log container, bound to an ICallLogView;
 * CallLogPresenter implements it.
 */
package com.project.ui.screens.calllog.presenter;

import com.project.ui.screens.IPresenter;
import com.project.ui.screens.calllog.view.ICallLogView;

import org.jetbrains.annotations.NotNull;

public interface ICallLogPresenter extends IPresenter<ICallLogView> {
    @NotNull
    String getTitle();

    void onDestroyView();

    void onPageSelected(int position);

    void onViewCreated();

    void selectedTab(int selectedTab);
}
