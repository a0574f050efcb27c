/*
 * Presenter contract for the profile registration activity; it adds nothing beyond the generic
 * IPresenter binding.
 */
package com.project.ui.screens.registerprofile.presenter;

import com.project.ui.screens.IPresenter;
import com.project.ui.screens.registerprofile.view.IRegisterProfileActivityView;

public interface IRegisterProfileActivityPresenter extends IPresenter<IRegisterProfileActivityView> {
}
