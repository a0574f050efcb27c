/*
 * Presenter contract for the collapsing screen, adding a loadData request to the IPresenter
 * methods.
 */
package com.project.ui.screens.collapsing.presenter;

import com.project.ui.screens.IPresenter;
import com.project.ui.screens.collapsing.passiveView.ICollapsingView;

public interface ICollapsingPresenter extends IPresenter<ICollapsingView> {
    void loadData();
}
