/*
 * Holds the selected tab index for the notification screen and pushes it to a bound view. The
 * fragment calls passData with its argument, then attaches itself with initPassiveView, then calls
 * onViewCreated. There the stored index is sent to the view first as a pager move and then as a
 * direct selection. Later tab changes are recorded through setCurrentTab, and onDestroyView drops
 * the view reference.
 */
package com.project.ui.screens.notification;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import unnamed.ApiService;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public class NotificationPagePresenter implements NotificationPageContract.Presenter {

    /**
     * Null until initPassiveView and again after onDestroyView; each use checks for null first.
     */
    @Nullable private NotificationPageContract.View listBlockUserView;
    @Nullable private final ApiService api;
    @Nullable private final Activity activity;

    /**
     * Starts at 1 (NOTI_INDEX) until passData or setCurrentTab replaces it.
     */
    private int currentIndex = 1;

    @NotNull public static final NotificationPagePresenter.Companion Companion = new NotificationPagePresenter.Companion(null);

    public static final int NEWS_INDEX = 0;
    public static final int NOTI_INDEX = 1;

    public final int getCurrentIndex() {
        return this.currentIndex;
    }

    @Override public void initPassiveView(@NotNull NotificationPageContract.View view) {
        Intrinsics.checkNotNullParameter(view, "view");
        this.listBlockUserView = view;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
    }

    @Override
    public void onResume() {
        // Forwards the stored index to changeTab, whose body is empty here, so resuming changes
        // nothing in this class.
        this.changeTab(this.currentIndex);
    }

    public void changeTab(int position) {
    }

    @Override
    public void passData(@Nullable Integer data) {
        // Default when no tab was passed: passData(null) leaves 1, while passData(0) stores 0.
        int v2 = 1;
        if(data != null) {
            v2 = data.intValue();
        }
        this.currentIndex = v2;
    }

    @Override
    public void onViewCreated(@NotNull View view, @Nullable Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(view, "view");
        // Does nothing when no view is bound. selectTabAt moves the pager first, then selectedTab
        // restyles the tabs even if the pager reported no change.
        if(this.listBlockUserView != null) {
            NotificationPageContract.View v2 = this.listBlockUserView;
            if(v2 != null) {
                v2.selectTabAt(this.currentIndex);
            }
        }

        if(this.listBlockUserView != null) {
            NotificationPageContract.View v2_1 = this.listBlockUserView;
            if(v2_1 != null) {
                v2_1.selectedTab(this.currentIndex);
            }
        }
    }

    @Override
    public void onDestroyView() {
        this.listBlockUserView = ((NotificationPageContract.View)null);
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public void onSavedInstanceState(@Nullable Bundle outState) {
    }
    public final void setCurrentIndex(int v) {
        this.currentIndex = v;
    }

    @Override
    public void setCurrentTab(int tabNewsIndex) {
        // The fragment's select methods call this so the stored index follows the page shown.
        this.currentIndex = tabNewsIndex;
    }

    @Nullable
    public final ApiService getApi() {
        return api;
    }

    public static final class Companion {
        public Companion(DefaultConstructorMarker dcm) {
            this();
        }

        private Companion() {
        }
    }

    /**
     * Stores api and activity as given; either may be null, and only api has a getter.
     */
    public NotificationPagePresenter(@Nullable ApiService api, @Nullable Activity activity) {
        this.currentIndex = 1;
        this.api = api;
        this.activity = activity;
    }
}
