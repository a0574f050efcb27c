/*
 * View contract for the profile registration activity, typed to the concrete
 * RegisterProfileActivityPresenter rather than to an interface.
 */
package com.project.ui.screens.registerprofile.view;

import com.project.ui.screens.IView;
import com.project.ui.screens.registerprofile.presenter.RegisterProfileActivityPresenter;

public interface IRegisterProfileActivityView extends IView<RegisterProfileActivityPresenter> {
}
