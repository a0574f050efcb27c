/*
 * Implements the register screen as a passive view. It creates its presenter and hands it the
 * view, arguments and host activity, then forwards taps on the birthday, gender and register
 * controls to it. The presenter calls back through the view methods to fill in birthday and
 * gender, show the date picker and raise dialogs. The date picker is kept in a field so that later
 * birthday taps pass the same dialog back to the presenter.
 */
package com.project.ui.screens.register.view;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.base.fragments.BaseAppFragment;
import com.project.R;
import com.project.services.DataFetcherService;
import com.project.ui.actionbars.ActionBarDefaultController;
import com.project.ui.models.User;
import com.project.ui.screens.register.presenter.IRegisterPresenter;
import com.project.ui.screens.register.presenter.RegisterPresenter;
import com.project.ui.screens.webview.view.WebViewActivity;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import unnamed.ActionBarControllerHost;
import unnamed.DialogHelper;
import unnamed.ActionBarLayoutProvider;
import unnamed.ActionBarController;
import unnamed.ActionBarEventListener;

public final class RegisterFragment extends BaseAppFragment implements ActionBarLayoutProvider, ActionBarEventListener,
        ActionBarControllerHost, IRegisterView {
    @NotNull
    public static final Companion Companion = new Companion();
    /**
     * Argument key under which newInstance(User) stores the user in the fragment's bundle.
     */
    @NotNull
    public static final String USER_KEY = "user.key";
    /**
     * Created fresh in onCreate, and getPresenter returns it, so presenter calls depend on
     * onCreate having run first.
     */
    public RegisterPresenter registerPresenter;
    @Nullable
    private DatePickerDialog datePickerDialog;

    public static final class Companion {
        private Companion() {
        }

        @NotNull
        public final String getUSER_KEY() {
            return USER_KEY;
        }

        @NotNull
        public final RegisterFragment newInstance(@NotNull User user) {
            Bundle args = new Bundle();
            args.putParcelable(getUSER_KEY(), user);
            RegisterFragment fragment = new RegisterFragment();
            fragment.setArguments(args);
            return fragment;
        }

        @NotNull
        public final RegisterFragment newInstance() {
            return new RegisterFragment();
        }
    }

    @NotNull
    public final RegisterPresenter getRegisterPresenter() {
        return registerPresenter;
    }

    public final void setRegisterPresenter(@NotNull RegisterPresenter registerPresenter) {
        this.registerPresenter = registerPresenter;
    }

    @Nullable
    public final DatePickerDialog getDatePickerDialog() {
        return datePickerDialog;
    }

    public final void setDatePickerDialog(@Nullable DatePickerDialog datePickerDialog) {
        this.datePickerDialog = datePickerDialog;
    }

    @Override
    @NotNull
    public ActionBarController getActionBarController() {
        // Builds a new controller on each call rather than sharing one.
        return new ActionBarDefaultController();
    }

    @Override
    public int getActionBarLayoutRes() {
        return R.layout.actionbar_default;
    }

    @Override
    @NotNull
    public String getActionbarTitle() {
        return getString(R.string.title_register);
    }

    @Override
    public boolean onLeftHandled() {
        return false;
    }

    @Override
    public int getLeftResource() {
        return R.mipmap.ic_back;
    }

    /**
     * The same back icon is used whether or not the left slot is in its empty state.
     */
    @Override
    public int getLeftEmptyResource() {
        return R.mipmap.ic_back;
    }

    @Override
    public boolean isHasActionbar() {
        return true;
    }

    @Override
    @NotNull
    public IRegisterPresenter getPresenter() {
        return getRegisterPresenter();
    }

    @Override
    public int getLayoutRes() {
        return R.layout.fragment_register;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRegisterPresenter(new RegisterPresenter());
        // Runs on every fragment creation, with the host activity given to the DataFetcherService
        // call.
        DataFetcherService.Companion.serviceGetDirtyWord(getHostActivity());
    }

    @Override
    public void onViewCreated(@NotNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The view is attached before the arguments and activity are passed, so the presenter
        // already holds its view while handling them.
        getPresenter().initPassiveView(this);
        getPresenter().getArgument(getArguments());
        getPresenter().getActivity(getHostActivity());

        // policy page
        ((TextView) getView().findViewById(R.id.tvPolicy)).setOnClickListener(clicked -> {
            Intent intent = new Intent(getHostActivity(), WebViewActivity.class);
            intent.putExtra("page_type", 4);
            getHostActivity().startActivity(intent);
        });

        // terms page
        ((TextView) getView().findViewById(R.id.tvTerm)).setOnClickListener(clicked -> {
            Intent intent = new Intent(getHostActivity(), WebViewActivity.class);
            intent.putExtra("page_type", 3);
            getHostActivity().startActivity(intent);
        });

        ((LinearLayout) getView().findViewById(R.id.llBirthday)).setOnClickListener(clicked -> {
            TextView tvBirthday = (TextView) getView().findViewById(R.id.tvBirthday);
            // Sends the text currently shown and its length, plus the stored dialog, which is
            // still null before the presenter first asks for one to be created.
            getPresenter().chooseBirthday(tvBirthday.getText().length(), tvBirthday.getText().toString(), datePickerDialog);
        });

        ((LinearLayout) getView().findViewById(R.id.llGender)).setOnClickListener(clicked -> {
            // The row and its label both open the same gender menu.
            registerContextMenu((TextView) getView().findViewById(R.id.tvGender));
        });

        ((TextView) getView().findViewById(R.id.tvBirthday)).setOnClickListener(clicked -> {
            TextView tvBirthday = (TextView) getView().findViewById(R.id.tvBirthday);
            getPresenter().chooseBirthday(tvBirthday.getText().length(), tvBirthday.getText().toString(), datePickerDialog);
        });

        ((TextView) getView().findViewById(R.id.tvGender)).setOnClickListener(clicked -> {
            registerContextMenu((TextView) getView().findViewById(R.id.tvGender));
        });

        ((Button) getView().findViewById(R.id.btnRegister)).setOnClickListener(clicked -> {
            // Both values go out as displayed text, so gender arrives as the localized label
            // written by setTextGender, not as its numeric code.
            getPresenter().register(((TextView) getView().findViewById(R.id.tvBirthday)).getText().toString(),
                    ((TextView) getView().findViewById(R.id.tvGender)).getText().toString());
        });
    }

    @Override
    public void onCreateContextMenu(@NotNull ContextMenu menu, @NotNull View v, @Nullable ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        MenuInflater inflater = getHostActivity().getMenuInflater();
        // Filling the menu is left to the presenter, which receives the activity's inflater.
        getPresenter().onCreateContextMenu(menu, v, menuInfo, inflater);
    }

    @Override
    public boolean onContextItemSelected(@NotNull MenuItem item) {
        // Marks the picked item checked, then lets the presenter decide the return value, passing
        // along the base class's own result.
        item.setChecked(true);
        return getPresenter().onContextItemSelected(item.getItemId(), super.onContextItemSelected(item));
    }

    private void registerContextMenu(View view) {
        // The view stays registered only while openContextMenu builds and shows the menu;
        // unregistering right after drops its long-press menu, so the menu opens through these
        // taps alone.
        registerForContextMenu(view);
        getHostActivity().openContextMenu(view);
        unregisterForContextMenu(view);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The presenter is notified after the base class's own onDestroyView.
        getPresenter().onDestroyView();
    }

    @Override
    public void showLoadingView() {
        showLoading();
    }

    @Override
    public void hiddenLoadingView() {
        super.hideLoading();
    }

    @Override
    public void setTextGender(int gender) {
        // Code 0 shows the man label and 1 the woman label; any other code leaves the current text
        // unchanged.
        if (gender == 0) {
            ((TextView) getView().findViewById(R.id.tvGender)).setText(R.string.common_man);
        } else if (gender == 1) {
            ((TextView) getView().findViewById(R.id.tvGender)).setText(R.string.common_woman);
        }
    }

    @Override
    public void createAndShowDatePickerDialog(
            @NotNull DatePickerDialog.OnDateSetListener onDateSetListener,
            int cYear,
            int cMonth,
            int cDay
    ) {
        // Stored in the field so showShowDatePickerDialog and later chooseBirthday calls reuse
        // this dialog; the month is passed as given, and DatePickerDialog counts months from 0.
        datePickerDialog = new DatePickerDialog(getHostActivity(), onDateSetListener, cYear, cMonth, cDay);
        if (datePickerDialog != null) {
            datePickerDialog.show();
        }
    }

    @Override
    public void displayBirthDay(@Nullable String birthday) {
        ((TextView) getView().findViewById(R.id.tvBirthday)).setText(birthday);
    }

    @Override
    public void showShowDatePickerDialog() {
        // Does nothing if no dialog has been created yet.
        if (datePickerDialog != null) {
            datePickerDialog.show();
        }
    }

    // 504 marks every argument after the message as left at its default
    @Override
    public void showDialogCallApiError(int error) {
        // The numeric error is handed to the common error dialog under a generic error title.
        DialogHelper.showCommonErrorDialog$default(DialogHelper.INSTANCE, getHostActivity(), getString(R.string.common_error), error,
                null, null, null, null, null, null, 504, null);
    }

    @Override
    public void showDialogWrongDataFormat() {
        // Shows the registration failure message under the common error title.
        DialogHelper.showDialog$default(DialogHelper.INSTANCE, getHostActivity(), getString(R.string.common_error),
                getString(R.string.msg_common_registed_fail), null, null, null, null, null, null, 504, null);
    }

    @Override
    public void showBirthdayInvalidDialog() {
        // The birthday and gender validation dialogs share the profile setup title and differ only
        // in their message.
        DialogHelper.showDialog$default(DialogHelper.INSTANCE, getHostActivity(), getString(R.string.setup_profile),
                getString(R.string.birthday_value_is_invalid), null, null, null, null, null, null, 504, null);
    }

    @Override
    public void showGenderInvalidDialog() {
        DialogHelper.showDialog$default(DialogHelper.INSTANCE, getHostActivity(), getString(R.string.setup_profile),
                getString(R.string.gender_is_invalid), null, null, null, null, null, null, 504, null);
    }
}
