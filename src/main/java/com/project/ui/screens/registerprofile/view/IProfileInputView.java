/*
 * View side of the profile input screen: it receives the initial text, a maximum length and a
 * message-length display request, and reports the result back.
 */
package com.project.ui.screens.registerprofile.view;

import com.project.ui.screens.IView;
import com.project.ui.screens.registerprofile.presenter.IProfileInputPresenter;

import org.jetbrains.annotations.NotNull;

public interface IProfileInputView extends IView<IProfileInputPresenter> {
    void goBack(@NotNull String contents, int type);

    void setDataText(@NotNull String contents);

    void setMaxInput(int length);

    void setLengthFieldMessage();
}
