/*
 * Presenter contract for the search settings screen; the fragment forwards its lifecycle, activity
 * results, dialog choices and taps to it.
 */
package com.project.ui.screens.searchsetting.presenter;

import android.content.Intent;

import com.project.ui.screens.IPresenter;
import com.project.ui.screens.searchsetting.view.ISearchSettingView;
import com.project.ui.screens.searchsetting.view.SearchSettingFragment;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface ISearchSettingPresenter extends IPresenter<ISearchSettingView> {
    void onResume();
    void onActivityResult(int requestCode, int resultCode, @Nullable Intent data);
    void onPause();
    void onAgeRangeChanged(int minAge, int maxAge);
    void onSortTypeChanged(int sortType);
    /**
     * args carries extra values for some views, such as the switch state that comes with
     * NEW_LOGIN.
     */
    void handleViewClicked(@NotNull SearchSettingFragment.VIEW_NAME viewName, @NotNull Object... args);
    void onDestroyView();
}
