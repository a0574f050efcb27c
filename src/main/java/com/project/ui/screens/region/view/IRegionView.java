/*
 * View contract the region presenter drives, bound to the concrete RegionPresenter rather than
 * IRegionPresenter. It refreshes single- or multi-choice selection, receives an untyped adapter
 * list, hands back a nullable int array, and shows an empty-selection dialog.
 */
package com.project.ui.screens.region.view;

import com.project.ui.screens.IView;
import com.project.ui.screens.region.model.Region;
import com.project.ui.screens.region.model.RegionGroup;
import com.project.ui.screens.region.presenter.RegionPresenter;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface IRegionView extends IView<RegionPresenter> {
    void updateRegionForSingleChoice(@NotNull Region region);

    void updateRegionForMultiChoice(@NotNull ArrayList<Region> listRegion, @NotNull ArrayList<RegionGroup> listGroupRegion);

    void back(@Nullable int[] result);

    void passDataAdapter(@NotNull ArrayList<Object> list, boolean isMultiChoice);

    void showEmptySelectedRegionDialog();
}
