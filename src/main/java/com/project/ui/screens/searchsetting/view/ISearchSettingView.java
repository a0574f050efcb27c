/*
 * Display operations the search settings presenter drives: age text and picker, sort label and
 * chooser, region label, new-login switch, region navigation and leaving.
 */
package com.project.ui.screens.searchsetting.view;

import com.project.ui.screens.IView;
import com.project.ui.screens.searchsetting.presenter.ISearchSettingPresenter;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface ISearchSettingView extends IView<ISearchSettingPresenter> {
    void showAgeRange(int minAge, int maxAge);
    void showAgeRangeDialog(int minAge, int maxAge);
    void showSortType(@NotNull String sortType);
    void showAgeInvalidDialog();
    void showRegion(@NotNull String regionName);
    void changeNewLogin(boolean isNewLogin);
    void showSortDialog(@NotNull String[] choices, int checkedItem);
    /**
     * regionIds may be null; the fragment passes it straight on to ChooseRegionFragment.
     */
    void goToChooseRegionFragment(@Nullable int[] regionIds);
    void back();
}
