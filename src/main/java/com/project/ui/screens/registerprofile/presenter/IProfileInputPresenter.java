/*
 * Contract for the presenter of a one-field profile input screen: it loads the initial text from a
 * Bundle, applies length rules, returns the result and picks a title.
 */
package com.project.ui.screens.registerprofile.presenter;

import android.os.Bundle;

import com.project.ui.screens.IPresenter;
import com.project.ui.screens.registerprofile.view.IProfileInputView;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface IProfileInputPresenter extends IPresenter<IProfileInputView> {
    void fillData(@Nullable Bundle bundle);
    void setLengthField();
    void goBack(@NotNull String data);

    @NotNull
    String getTitle();
}
