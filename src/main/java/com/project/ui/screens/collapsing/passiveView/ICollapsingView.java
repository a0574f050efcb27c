/*
 * Passive view for the collapsing screen, which the presenter gives its loaded list of strings
 * through loadDataSuccess.
 */
package com.project.ui.screens.collapsing.passiveView;

import com.project.ui.screens.IView;
import com.project.ui.screens.collapsing.presenter.ICollapsingPresenter;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;

public interface ICollapsingView extends IView<ICollapsingPresenter> {
     void loadDataSuccess(@NotNull ArrayList<String> mList);
}
