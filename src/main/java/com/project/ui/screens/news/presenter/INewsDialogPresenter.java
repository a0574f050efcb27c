/*
 * Presenter contract for the news dialog, typed to INewsDialogView; it adds no methods.
 */
package com.project.ui.screens.news.presenter;

import com.project.ui.screens.IPresenter;
import com.project.ui.screens.news.view.INewsDialogView;

public interface INewsDialogPresenter extends IPresenter<INewsDialogView> {
}
