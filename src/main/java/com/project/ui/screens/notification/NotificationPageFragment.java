/*
 * Runs a two-page ViewPager screen with a news page and a notification page, and keeps two custom
 * tab header views, two checkable tab buttons and the action bar title in step with the page
 * shown. The starting tab index travels in the fragment arguments, and onCreate hands it to a
 * NotificationPagePresenter. onViewCreated wires the pager, adapter and listeners, binds the
 * fragment to the presenter as its view, and then lets the presenter move to the stored page.
 * Swipes, tab clicks and the presenter's selectedTab call reach onPageSelected, which restyles the
 * tabs and writes the position back to the presenter.
 */
package com.project.ui.screens.notification;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.base.fragments.BaseAppFragment;
import com.project.R;
import com.project.ui.actionbars.ActionBarHomeController;
import com.project.ui.screens.notification.adapter.NotificationPageAdapter;
import com.project.ui.screens.settings.view.SettingsFragment;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import unnamed.ActionBarButtonProvider;
import unnamed.ActionBarController;
import unnamed.ActionBarEventListener;
import unnamed.ActionBarLayoutProvider;
import unnamed.ActionBarView;
import androidx.core.content.ContextCompat;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import unnamed.PageNavigator;

public final class NotificationPageFragment
        extends BaseAppFragment
        implements ActionBarLayoutProvider, ActionBarEventListener, ViewPager.OnPageChangeListener, NotificationPageContract.View, View.OnClickListener, ActionBarButtonProvider {

    /**
     * Created in onCreate; reading it through getMPagePresenter before that throws instead of
     * returning null.
     */
    public NotificationPagePresenter mPagePresenter;

    /**
     * Header view for the tab styled by selectNewsTab; it is inflated in createTabView, and the
     * getter throws if it is read before then.
     */
    public View tabViewNew;

    /**
     * Header view for the tab styled by selectNotificationTab; it is set up the same way as
     * tabViewNew.
     */
    public View tabViewNoty;

    public static final Companion Companion = new Companion(null);

    /**
     * Factory holder; its factories store the starting tab in the arguments under KEY_CURRENT_TAB,
     * and onCreate reads it back from there.
     */
    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker dcm) {
            this();
        }

        public NotificationPageFragment newInstance(int arg2) {
            NotificationPageFragment v2 = new NotificationPageFragment();
            Bundle v0 = new Bundle();
            v0.putInt(this.getKEY_CURRENT_TAB(), arg2);
            v2.setArguments(v0);
            return v2;
        }

        /**
         * With no tab given, the fragment starts on TAB_NOTIFICATION, which is 1.
         */
        public NotificationPageFragment newInstance() {
            NotificationPageFragment v0 = new NotificationPageFragment();
            Bundle v1 = new Bundle();
            v1.putInt(this.getKEY_CURRENT_TAB(), this.getTAB_NOTIFICATION());
            v0.setArguments(v1);
            return v0;
        }

        public final int getTAB_NOTIFICATION() {
            return NotificationPageFragment.TAB_NOTIFICATION;
        }

        public final String getKEY_CURRENT_TAB() {
            return NotificationPageFragment.KEY_CURRENT_TAB;
        }

        public final int getTAB_NEWS() {
            return NotificationPageFragment.TAB_NEWS;
        }
    }

    /**
     * These values are pager positions: 0 is the first page and 1 the second, matching NEWS_INDEX
     * and NOTI_INDEX in the presenter.
     */
    public static final int TAB_NEWS = 0;
    private static final int TAB_NOTIFICATION = 1;

    private static final String KEY_CURRENT_TAB = "KEY_CURRENT_TAB";

    /**
     * Static forms of the Companion's factories, for callers that reach them as
     * NotificationPageFragment.newInstance.
     */
    public static NotificationPageFragment newInstance(int tab) {
        return Companion.newInstance(tab);
    }

    public static NotificationPageFragment newInstance() {
        return Companion.newInstance();
    }

    @NotNull
    private final ActionBarController actionBarController;

    private final int actionBarLayoutRes = R.layout.actionbar_home;

    @NotNull
    private final ActionBarHomeController act;

    public NotificationPageFragment() {
        super();
        // act is built first so that actionBarController refers to the same controller instance.
        this.act = new ActionBarHomeController();
        this.actionBarController = this.act;
    }

    public ActionBarController getActionBarController() {
        return this.actionBarController;
    }

    public int getActionBarLayoutRes() {
        return this.actionBarLayoutRes;
    }

    public final ActionBarHomeController getAct() {
        return this.act;
    }

    public String getActionbarTitle() {
        String v0 = this.getResources().getString(R.string.news_popup_title);
        // Throws if the resource lookup returns null, so callers never get a null title.
        Intrinsics.checkNotNullExpressionValue(v0, "resources.getString(R.string.news_popup_title)");
        return v0;
    }

    public final NotificationPagePresenter getMPagePresenter() {
        NotificationPagePresenter v0 = this.mPagePresenter;
        if (v0 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mPagePresenter");
        }
        return v0;
    }

    /**
     * Callers that only need the contract type use this; like getMPagePresenter, it throws before
     * onCreate.
     */
    public NotificationPageContract.Presenter getPresenter() {
        NotificationPagePresenter v0 = this.getMPagePresenter();
        return (NotificationPageContract.Presenter) v0;
    }

    public final View getTabViewNew() {
        View v0 = this.tabViewNew;
        if (v0 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("tabViewNew");
        }
        return v0;
    }

    public final View getTabViewNoty() {
        View v0 = this.tabViewNoty;
        if (v0 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("tabViewNoty");
        }
        return v0;
    }

    public int getLayoutRes() {
        return R.layout.fragment_notification;
    }

    public int getRightResource() {
        return R.mipmap.ic_setting;
    }

    /**
     * Shows this header's underline (VISIBLE) in the primary colour, hides the other header's
     * underline (GONE) with unselected text colours, then stores index 0 in the presenter.
     */
    public final void selectNotificationTab() {
        this.getTabViewNoty().findViewById(R.id.line_tab).setVisibility(0);
        ((TextView) this.getTabViewNoty().findViewById(R.id.tvTabTitle)).setTextColor(ContextCompat.getColor(this.getActivityContext(), R.color.primary));
        ((TextView) this.getTabViewNoty().findViewById(R.id.tvTabNumber)).setTextColor(ContextCompat.getColor(this.getActivityContext(), R.color.primary));
        this.getTabViewNew().findViewById(R.id.line_tab).setVisibility(8);
        ((TextView) this.getTabViewNew().findViewById(R.id.tvTabTitle)).setTextColor(ContextCompat.getColor(this.getActivityContext(), R.color.tab_text_unselected));
        ((TextView) this.getTabViewNew().findViewById(R.id.tvTabNumber)).setTextColor(ContextCompat.getColor(this.getActivityContext(), R.color.tab_text_unselected));
        // The action bar can be absent; if so, only the tab styling and the presenter update take
        // effect.
        ActionBarView v0 = this.getActionBar();
        if (v0 != null) {
            v0.setTitle(this.getString(R.string.notifications));
        }

        this.getPresenter().setCurrentTab(0);
    }

    /**
     * Mirror of selectNotificationTab with the two headers swapped; it stores index 1 in the
     * presenter.
     */
    public final void selectNewsTab() {
        this.getTabViewNew().findViewById(R.id.line_tab).setVisibility(0);
        ((TextView) this.getTabViewNew().findViewById(R.id.tvTabTitle)).setTextColor(ContextCompat.getColor(this.getActivityContext(), R.color.primary));
        ((TextView) this.getTabViewNew().findViewById(R.id.tvTabNumber)).setTextColor(ContextCompat.getColor(this.getActivityContext(), R.color.primary));
        this.getTabViewNoty().findViewById(R.id.line_tab).setVisibility(8);
        ((TextView) this.getTabViewNoty().findViewById(R.id.tvTabTitle)).setTextColor(ContextCompat.getColor(this.getActivityContext(), R.color.tab_text_unselected));
        ((TextView) this.getTabViewNoty().findViewById(R.id.tvTabNumber)).setTextColor(ContextCompat.getColor(this.getActivityContext(), R.color.tab_text_unselected));
        ActionBarView v0 = this.getActionBar();
        if (v0 != null) {
            v0.setTitle(this.getString(R.string.notifications));
        }

        this.getPresenter().setCurrentTab(1);
    }

    /**
     * Maps the two tab buttons to pager positions 0 and 1; the page-change listener added in
     * onViewCreated then runs onPageSelected. Clicks on any other view are ignored.
     */
    public void onClick(@Nullable View v) {
        if(v != null) {
            switch(v.getId()) {
                case com.popo.popo.R.id.tabNews: {
                    ((ViewPager)this.getView().findViewById(R.id.vpNotification)).setCurrentItem(0);
                    break;
                }
                case com.popo.popo.R.id.tabNoti: {
                    ((ViewPager)this.getView().findViewById(R.id.vpNotification)).setCurrentItem(1);
                    break;
                }
            }
        }
    }

    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter must exist before onViewCreated, which binds to it and reads its stored
        // index.
        this.setMPagePresenter(new NotificationPagePresenter(this.getApi(), this.getActivity()));
        NotificationPagePresenter v2 = this.getMPagePresenter();
        Bundle v0 = this.getArguments();
        // With no arguments the presenter gets null and falls back to 1. If arguments exist but
        // lack the key, Bundle.getInt yields 0, which is the news page.
        v2.passData((v0 != null ? Integer.valueOf(v0.getInt(KEY_CURRENT_TAB)) : null));
    }

    public void onDestroyView() {
        super.onDestroyView();
        // Unbinds the fragment from the presenter so the presenter does not keep a destroyed view.
        this.getPresenter().onDestroyView();
    }

    public void onPageScrollStateChanged(int arg1) {
    }

    public void onPageScrolled(int arg1, float arg2, int arg3) {
    }

    /**
     * Position 0 (TAB_NEWS) runs selectNotificationTab and any other position runs selectNewsTab,
     * so position 0 stores 0 in the presenter and position 2 would store 1.
     */
    public void onPageSelected(int position) {
        this.getPresenter().changeTab(position);
        if (position == TAB_NEWS) {
            this.selectNotificationTab();
        }
        else {
            this.selectNewsTab();
        }

        // Leaves exactly one of the two CheckedTextView buttons checked, matching the position.
        if(position == TAB_NEWS) {
            ((CheckedTextView)this.getView().findViewById(R.id.tabNews)).setChecked(true);
            ((CheckedTextView)this.getView().findViewById(R.id.tabNoti)).setChecked(false);
        }
        else {
            ((CheckedTextView)this.getView().findViewById(R.id.tabNews)).setChecked(false);
            ((CheckedTextView)this.getView().findViewById(R.id.tabNoti)).setChecked(true);
        }
    }

    public void onResume() {
        super.onResume();
        // The presenter reapplies its stored index on every resume.
        this.getPresenter().onResume();
    }

    /**
     * Opens the settings screen through the navigator. It returns true even when no navigator is
     * present, so the button press still counts as handled.
     */
    public boolean onRightHandled() {
        PageNavigator v1 = this.getNavigationManager();
        if(v1 != null) {
            v1.popPage(new SettingsFragment());
        }
        return true;
    }

    /**
     * The order matters here. initPassiveView must come before presenter.onViewCreated, which
     * calls back into this view. createTabView must also run first, because the resulting
     * onPageSelected reads both tab header fields, and those getters throw while the fields are
     * unset.
     */
    public void onViewCreated(@NotNull View view, @Nullable Bundle savedInstanceState) {
        boolean v0 = false;
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, savedInstanceState);
        ((CheckedTextView)this.getView().findViewById(R.id.tabNews)).setOnClickListener(((View.OnClickListener)this));
        ((CheckedTextView)this.getView().findViewById(R.id.tabNoti)).setOnClickListener(((View.OnClickListener)this));
        this.getMPagePresenter().initPassiveView(((NotificationPageContract.View)this));
        this.getMPagePresenter().onCreate(savedInstanceState);
        // If the layout has no pager, nothing is wired and the presenter never selects a tab.
        if(((ViewPager)this.getView().findViewById(R.id.vpNotification)) != null) {
            v0 = true;
        }

        if (v0) {
            ((ViewPager)this.getView().findViewById(R.id.vpNotification)).setAdapter(new NotificationPageAdapter(this.getChildFragmentManager()));
            ((ViewPager)this.getView().findViewById(R.id.vpNotification)).addOnPageChangeListener(((ViewPager.OnPageChangeListener)this));
            this.createTabView();
            this.getPresenter().onViewCreated(view, savedInstanceState);
        }
    }

    /**
     * Inflates the same layout twice so each tab owns separate underline and text views that can
     * be styled independently.
     */
    private void createTabView() {
        View v0 = LayoutInflater.from(this.getContext()).inflate(R.layout.custom_tab_layout, null);
        Intrinsics.checkNotNullExpressionValue(v0, "from(context).inflate(R.\u2026.custom_tab_layout, null)");
        this.setTabViewNew(v0);
        TextView v1 = (TextView)this.getTabViewNew().findViewById(R.id.tvTabTitle);
        if (v1 != null) {
            v1.setText(R.string.notification_title_noti);
        }
        v0 = LayoutInflater.from(this.getContext()).inflate(R.layout.custom_tab_layout, null);
        Intrinsics.checkNotNullExpressionValue(v0, "from(context).inflate(R.\u2026.custom_tab_layout, null)");
        this.setTabViewNoty(v0);
        TextView v2 = (TextView)this.getTabViewNoty().findViewById(R.id.tvTabTitle);
        if (v2 != null) {
            v2.setText(R.string.notification_title_news);
        }

        // Sets the title before any page is selected; both select methods later set the same
        // string.
        ActionBarView v0_1 = this.getActionBar();
        if (v0_1 != null) {
            v0_1.setTitle(this.getString(R.string.notifications));
        }
    }

    /**
     * Called by the presenter; does nothing when the layout has no pager.
     */
    public void selectTabAt(int index) {
        if(((ViewPager)this.getView().findViewById(R.id.vpNotification)) != null) {
            ((ViewPager)this.getView().findViewById(R.id.vpNotification)).setCurrentItem(index);
        }
    }

    /**
     * Runs the styling directly because setCurrentItem may not report a page change. For example,
     * a fresh pager already sits on item 0, so selecting index 0 alone would leave the tabs
     * unstyled.
     */
    public void selectedTab(int tabIndex) {
        this.onPageSelected(tabIndex);
    }

    public final void setMPagePresenter(NotificationPagePresenter mPagePresenter) {
        this.mPagePresenter = mPagePresenter;
    }

    public final void setTabViewNew(View v) {
        this.tabViewNew = v;
    }

    public final void setTabViewNoty(View v) {
        this.tabViewNoty = v;
    }
}
