/*
 * Hosts the call log screen: a ViewPager of two list pages, tabs linked to it, and an action bar
 * whose title follows the tab. The fragment creates a CallLogPresenter in onCreate. onViewCreated
 * then attaches itself, builds the pager and tabs, and asks the presenter to sync. The presenter
 * answers through the ICallLogView methods, which set the action bar title. onDestroyView detaches
 * the presenter's view and unregisters this fragment from the unread-count controller.
 */
package com.project.ui.screens.calllog.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.base.fragments.BaseAppFragment;
import com.google.android.material.tabs.TabLayout;
import com.project.R;
import com.project.ui.actionbars.ActionBarHomeController;
import com.project.ui.screens.buzz.notification.view.BuzzNotificationFragment;
import com.project.ui.screens.calllog.presenter.CallLogPresenter;
import com.project.ui.screens.calllog.presenter.ICallLogPresenter;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import unnamed.ActionBar2;
import unnamed.ActionBarButtonProvider;
import unnamed.ActionBarEventListener;
import unnamed.ActionBarLayoutProvider;
import unnamed.PageNavigator;

public final class CallLogFragment extends BaseAppFragment implements ViewPager.OnPageChangeListener, ICallLogView, ActionBarLayoutProvider, ActionBarEventListener, ActionBarButtonProvider {

    /**
     * Custom tab views set by createTabView; they stay null until the view is created.
     */
    public View callInTabView;
    public View callOutTabView;

    /**
     * Tab positions used for getTabAt: 0 holds incoming calls and 1 outgoing calls, the same
     * indexes as the presenter and the page order of CallLogPageAdapter.
     */
    private final int CALL_OUT_INDEX = 1;
    private int CALL_IN_INDEX = 0;

    /**
     * Created in onCreate, so getPresenter returns null before then.
     */
    public CallLogPresenter callLogPresenter;

    /**
     * onViewCreated passes this fragment to updateNumberUnreadMessage, and onDestroyView passes it
     * to unregisterNumberUnreadTimeline.
     */
    @NotNull
    private final ActionBarHomeController actionBarController = new ActionBarHomeController();

    @NotNull
    public final View getCallInTabView() {
        return this.callInTabView;
    }

    public final void setCallInTabView(@NotNull View callInTabView) {
        this.callInTabView = callInTabView;
    }

    @NotNull
    public final View getCallOutTabView() {
        return this.callOutTabView;
    }

    public final void setCallOutTabView(@NotNull View callOutTabView) {
        this.callOutTabView = callOutTabView;
    }

    @NotNull
    public final CallLogPresenter getCallLogPresenter() {
        return this.callLogPresenter;
    }

    public final void setCallLogPresenter(@NotNull CallLogPresenter callLogPresenter) {
        this.callLogPresenter = callLogPresenter;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.fragment_call_log;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A new presenter exists for each fragment instance. It outlives view recreation, since
        // onDestroyView only detaches the view, so selectedTab survives.
        this.setCallLogPresenter(new CallLogPresenter());

    }

    @Override
    public void onViewCreated(@NotNull View view, @Nullable Bundle savedInstanceState) {

        super.onViewCreated(view, savedInstanceState);
        // Attaching must come before the presenter's onViewCreated below; otherwise its null-view
        // checks turn that call into a no-op.
        getCallLogPresenter().initPassiveView(this);
        // Without the pager in the layout, the whole tab setup is skipped, but the unread count
        // below is still updated.
        if ((ViewPager) this.getView().findViewById(R.id.vpCallLog) != null) {
            ((ViewPager) this.getView().findViewById(R.id.vpCallLog)).setAdapter(new CallLogPageAdapter(this.getChildFragmentManager()));
            ((TabLayout) this.getView().findViewById(R.id.tabTypeCall)).setupWithViewPager((ViewPager) this.getView().findViewById(R.id.vpCallLog));
            ((ViewPager) this.getView().findViewById(R.id.vpCallLog)).addOnPageChangeListener(this);
            this.createTabView();
            // Runs after the tabs exist, and sets the title according to the presenter's
            // selectedTab.
            this.getPresenter().onViewCreated();
        }
        this.actionBarController.updateNumberUnreadMessage(this);
    }

    @Override
    @NotNull
    public String getActionbarTitle() {
        return getPresenter().getTitle();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Tab taps and swipes both arrive here, and the presenter sets the matching title.
        this.getPresenter().onPageSelected(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Inflates the tab layout once for each tab, gives each copy its title, then installs it as
     * that tab's custom view. A tab missing at its index is skipped.
     */
    private final void createTabView() {
        View tabView = LayoutInflater.from(this.getContext()).inflate(R.layout.call_log_tab_layout, null);
        this.setCallInTabView(tabView);
        ((TextView) this.getCallInTabView().findViewById(R.id.tvTabTitle)).setText(R.string.call_log_tab_receiver_title);
        tabView = LayoutInflater.from(this.getContext()).inflate(R.layout.call_log_tab_layout, null);
        this.setCallOutTabView(tabView);
        ((TextView) this.getCallOutTabView().findViewById(R.id.tvTabTitle)).setText(R.string.call_log_tab_sender_title);
        TabLayout.Tab callInTab = ((TabLayout) this.getView().findViewById(R.id.tabTypeCall)).getTabAt(this.CALL_IN_INDEX);
        if (callInTab != null) {
            callInTab.setCustomView(this.getCallInTabView());
        }

        TabLayout.Tab callOutTab = ((TabLayout) this.getView().findViewById(R.id.tabTypeCall)).getTabAt(this.CALL_OUT_INDEX);
        if (callOutTab != null) {
            callOutTab.setCustomView(this.getCallOutTabView());
        }
    }

    /**
     * Does nothing if getActionBar returns null.
     */
    @Override
    public void setTextCallInActionbar() {
        ActionBar2 actionBar2 = getActionBar();
        if (actionBar2 != null) {
            actionBar2.setTitle(getString(R.string.call_log_tab_receiver_title));
        }
    }

    @Override
    public void setTextCallOutActionbar() {
        ActionBar2 actionBar2 = getActionBar();
        if (actionBar2 != null) {
            actionBar2.setTitle(getString(R.string.call_log_tab_sender_title));
        }
    }

    /**
     * Sets the same receiver title as setTextCallInActionbar.
     */
    @Override
    public void selectInCallTab() {
        ActionBar2 actionBar2 = getActionBar();
        if (actionBar2 != null) {
            actionBar2.setTitle(getString(R.string.call_log_tab_receiver_title));
        }
    }

    @Override
    public void selectOutCallTab() {
        ActionBar2 actionBar2 = getActionBar();
        if (actionBar2 != null) {
            actionBar2.setTitle(getString(R.string.call_log_tab_sender_title));
        }
    }

    @NotNull
    @Override
    public ActionBarHomeController getActionBarController() {
        return this.actionBarController;
    }

    @NotNull
    @Override
    public ICallLogPresenter getPresenter() {
        return getCallLogPresenter();
    }


    @Override
    public int getActionBarLayoutRes() {
        return R.layout.actionbar_call_log;
    }

    @Override
    public boolean isShowTabBottomMenu() {
        return true;
    }

    @Override
    public boolean onRightHandled() {
        // A new notification fragment is built each time and handed to popPage.
        BuzzNotificationFragment f = BuzzNotificationFragment.Companion.newInstance();
        PageNavigator navigator = getNavigationManager();
        if (navigator != null) {
            navigator.popPage(f);
        }
        // Reports the tap as handled even when there is no navigator.
        return true;
    }

    @Override
    public int getRightResource() {
        return R.mipmap.ic_notification;
    }

    @Override
    public void onDestroyView() {
        // The presenter drops its view reference after the base teardown, so later presenter
        // callbacks cannot reach this destroyed view.
        super.onDestroyView();
        (getPresenter()).onDestroyView();
        getActionBarController().unregisterNumberUnreadTimeline(this);
    }

}
