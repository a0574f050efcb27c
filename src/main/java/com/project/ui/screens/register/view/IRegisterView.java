/*
 * Lists what the register presenter may ask the screen to do: toggle loading, show a gender by
 * numeric code or a birthday string, create or reshow the date picker, and raise error or
 * validation dialogs.
 */
package com.project.ui.screens.register.view;

import android.app.DatePickerDialog;

import com.project.ui.screens.IView;
import com.project.ui.screens.register.presenter.IRegisterPresenter;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface IRegisterView extends IView<IRegisterPresenter> {
    void showLoadingView();

    void hiddenLoadingView();

    void setTextGender(int gender);

    void createAndShowDatePickerDialog(
            @NotNull DatePickerDialog.OnDateSetListener onDateSetListener,
            int cYear,
            int cMonth,
            int cDay
    );

    void displayBirthDay(@Nullable String birthday);

    void showShowDatePickerDialog();

    void showDialogCallApiError(int error);

    void showDialogWrongDataFormat();

    void showBirthdayInvalidDialog();

    void showGenderInvalidDialog();
}
