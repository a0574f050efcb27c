/*
 * Declares the four callbacks CallLogPresenter uses to set the tabbed call-log screen's selected
 * tab and action-bar title.
 */
package com.project.ui.screens.calllog.view;

import com.project.ui.screens.IView;
import com.project.ui.screens.calllog.presenter.ICallLogPresenter;

public interface ICallLogView extends IView<ICallLogPresenter> {
    void selectInCallTab();

    void selectOutCallTab();

    void setTextCallInActionbar();

    void setTextCallOutActionbar();
}
