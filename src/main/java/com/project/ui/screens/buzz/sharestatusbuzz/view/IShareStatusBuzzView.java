package com.project.ui.screens.buzz.sharestatusbuzz.view;

import com.project.ui.screens.IView;
import com.project.ui.screens.buzz.sharestatusbuzz.presenter.IShareStatusBuzzPresenter;

/**
 * Has no methods beyond IView. It only ties the view to its presenter type.
 */
public interface IShareStatusBuzzView extends IView<IShareStatusBuzzPresenter> {

}
