/*
 * Keeps the call log screen's selected tab index and turns it into calls on an attached
 * ICallLogView. The fragment attaches itself through initPassiveView, may set selectedTab, then
 * calls onViewCreated and later onPageSelected. Each of these reaches the view only while it is
 * attached, and onDestroyView detaches it so later calls do nothing. getTitle reads only
 * selectedTab, which page changes leave as it is.
 */
package com.project.ui.screens.calllog.presenter;

import android.os.Bundle;

import com.project.R;
import com.project.extensions.ViewExtensionsKt;
import com.project.ui.screens.calllog.view.ICallLogView;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class CallLogPresenter implements ICallLogPresenter {
    /**
     * Index 0 is the incoming-call tab and 1 the outgoing one, the same indexes the fragment uses;
     * selectedTab starts at 0.
     */
    private final int CALL_OUT_INDEX = 1;
    private int CALL_IN_INDEX = 0;
    private int selectedTab = CALL_IN_INDEX;

    public final int getSelectedTab() {
        return selectedTab;
    }

    public final void setSelectedTab(int selectedTab) {
        this.selectedTab = selectedTab;
    }

    @Override
    @NotNull
    public String getTitle() {
        // Every value other than 0 gives the sender title, so selectedTab 1 and selectedTab 5 both
        // yield it.
        return selectedTab == CALL_IN_INDEX
                ? ViewExtensionsKt.getAppContext().getString(R.string.call_log_tab_receiver_title)
                : ViewExtensionsKt.getAppContext().getString(R.string.call_log_tab_sender_title);
    }

    @Override
    public void onDestroyView() {
        iCallLogView = null;
    }

    @Override
    public void onPageSelected(int position) {
        // Only positions 0 and 1 reach the view, and selectedTab is not updated here.
        if (position == CALL_IN_INDEX) {
            if (iCallLogView != null) {
                iCallLogView.selectInCallTab();
            }
        } else if (position == CALL_OUT_INDEX) {
            if (iCallLogView != null) {
                iCallLogView.selectOutCallTab();
            }
        }
    }

    @Override
    public void onViewCreated() {
        if (selectedTab == CALL_IN_INDEX) {
            if (iCallLogView != null) {
                iCallLogView.selectInCallTab();
            }
        } else if (selectedTab == CALL_OUT_INDEX) {
            if (iCallLogView != null) {
                iCallLogView.selectOutCallTab();
            }
        }
        // The tab branch above acts only on 0 and 1, but this branch treats every non-zero value
        // as outgoing.
        if (selectedTab == CALL_IN_INDEX) {
            if (iCallLogView != null) {
                iCallLogView.setTextCallInActionbar();
            }
        } else {
            if (iCallLogView != null) {
                iCallLogView.setTextCallOutActionbar();
            }
        }
    }

    @Nullable
    private ICallLogView iCallLogView;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {

    }

    @Override
    public void initPassiveView(@NotNull ICallLogView view) {
        this.iCallLogView = view;
    }

    @Override
    public void selectedTab(int selectedTab) {
        this.selectedTab = selectedTab;
    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void onSavedInstanceState(@Nullable Bundle outState) {

    }
}
