/*
 * Marker view type binding the news dialog screen to its presenter.
 */
package com.project.ui.screens.news.view;

import com.project.ui.screens.IView;
import com.project.ui.screens.news.presenter.INewsDialogPresenter;

public interface INewsDialogView extends IView<INewsDialogPresenter> {
}
