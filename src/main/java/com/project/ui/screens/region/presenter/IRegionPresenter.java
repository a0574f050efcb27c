/*
 * Presenter contract for the region picker: choosing a single region or a whole group, building
 * the adapter, saving the choice, back handling that returns a boolean, and view teardown.
 */
package com.project.ui.screens.region.presenter;

import com.project.ui.screens.IPresenter;
import com.project.ui.screens.region.model.Region;
import com.project.ui.screens.region.model.RegionGroup;
import com.project.ui.screens.region.view.IRegionView;

import org.jetbrains.annotations.NotNull;

public interface IRegionPresenter extends IPresenter<IRegionView> {

    void chooseRegion(@NotNull Region region);

    void chooseRegion(@NotNull RegionGroup regionGroup);

    void initAdapter();

    boolean handleBack();

    void saveRegion();

    void onDestroyView();

}
