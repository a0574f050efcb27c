/*
 * Declares the calls the register screen makes into its presenter: passing in arguments and host
 * activity, driving the birthday picker and gender menu, and submitting birthday and gender as the
 * text shown on screen.
 */
package com.project.ui.screens.register.presenter;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.MenuInflater;
import android.view.View;

import com.project.ui.screens.IPresenter;
import com.project.ui.screens.register.view.IRegisterView;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface IRegisterPresenter extends IPresenter<IRegisterView> {
    void getArgument(@Nullable Bundle bundle);

    void getActivity(@NotNull Activity activity);

    void onDestroyView();

    void chooseBirthday(int length, @NotNull String date, @Nullable DatePickerDialog datePickerDialog);

    void onCreateContextMenu(@Nullable ContextMenu menu, @Nullable View v, @Nullable ContextMenu.ContextMenuInfo menuInfo,
            @NotNull MenuInflater inflater);

    /**
     * The second argument is the base fragment's own result for the selection.
     */
    boolean onContextItemSelected(int itemId, boolean onContextItemSelected);

    void register(@NotNull String birthday, @NotNull String gender);
}
