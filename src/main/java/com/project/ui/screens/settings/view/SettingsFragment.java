/*
 * Renders the settings screen and routes user input. Row taps open other pages or ask the
 * presenter to rate the app. Switch changes write sound and vibration choices to UserPrefs or pass
 * the ranking choice to the presenter. The presenter is created in onCreate, then bound to this
 * view and told about view creation before any widgets are set up. The ISettingsView methods let
 * it drive the ranking switch and row, the version text and dialogs. Every widget is looked up
 * from getView() on each use, so these methods only work while the view exists.
 */
package com.project.ui.screens.settings.view;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.base.fragments.BaseAppFragment;
import com.project.R;
import com.project.prefers.UserPrefs;
import com.project.ui.actionbars.ActionBarDefaultController;
import com.project.ui.screens.account.changepassword.passiveView.ChangePasswordFragment;
import com.project.ui.screens.deactiveaccount.view.deactiveaccountconfirm.DeactiveAccountConfirmFragment;
import com.project.ui.screens.footprint.ListBlockUserFragment;
import com.project.ui.screens.notificationsetting.view.NotificationSettingsFragment;
import com.project.ui.screens.settings.presenter.ISettingsPresenter;
import com.project.ui.screens.settings.presenter.SettingsPresenter;
import com.project.ui.screens.webview.view.WebViewFragment;
import com.suke.widget.SwitchButton;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.Objects;

import unnamed.ActionBarController;
import unnamed.ActionBarControllerHost;
import unnamed.ActionBarEventListener;
import unnamed.ActionBarLayoutProvider;
import unnamed.DialogHelper;
import unnamed.KeyboardHelper;
import unnamed.PageNavigator;

public final class SettingsFragment extends BaseAppFragment
        implements ISettingsView,
        View.OnClickListener,
        ActionBarLayoutProvider,
        ActionBarEventListener,
        ActionBarControllerHost,
        SwitchButton.OnCheckedChangeListener {
    /**
     * This stays null until onCreate runs, so getPresenter must not be called earlier despite its
     * NotNull mark.
     */
    private ISettingsPresenter settingsPresenter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter is built once per fragment instance, so it outlives view destruction and
        // recreation. Only onViewCreated rebinds it to a new view.
        settingsPresenter = new SettingsPresenter(getApi());
    }

    @Override
    public int getLayoutRes() {
        return R.layout.fragment_settings;
    }

    @NotNull
    @Override
    public ISettingsPresenter getPresenter() {
        return settingsPresenter;
    }

    @Override
    public void onViewCreated(@NotNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The view is bound first, so the presenter already has a view to call when its own
        // onViewCreated runs.
        getPresenter().initPassiveView(this);
        getPresenter().onViewCreated(view, savedInstanceState);
        // These run after the presenter call, so no switch listener is attached yet while the
        // presenter sets up its state. Early setChecked calls therefore never reach
        // onCheckedChanged.
        initView();
        registerListener();

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The presenter object stays in its field, so the next onViewCreated reuses it.
        getPresenter().onDestroyView();
    }

    @NotNull
    @Override
    public ActionBarController getActionBarController() {
        // A new controller is returned on every call.
        return new ActionBarDefaultController();
    }

    @Override
    public int getActionBarLayoutRes() {
        return R.layout.actionbar_default;
    }

    @NotNull
    @Override
    public String getActionbarTitle() {
        String string = getString(R.string.settings);
        return string;
    }

    @Override
    public int getLeftEmptyResource() {
        return R.mipmap.ic_back;
    }


    @Override
    public int getLeftResource() {
        return R.mipmap.ic_back;
    }

    @Override
    public boolean onLeftHandled() {
        // Returning false reports the left action as not consumed by this fragment.
        return false;
    }

    /**
     * This relies on getView() and getActivity() being non-null, so it is only called from
     * onViewCreated.
     */
    private void initView() {
        SwitchButton soundButton = (SwitchButton) getView().findViewById(R.id.checkboxSettingNotificationsSound);
        Boolean soundOn = UserPrefs.Companion.get().isSoundOn();
        // A missing preference counts as on: null becomes true, while true and false are kept as
        // stored.
        soundButton.setChecked(soundOn != null ? soundOn : true);
        SwitchButton vibrationButton = (SwitchButton) getView().findViewById(R.id.checkboxSettingNotificationsVibration);
        Boolean vibration = UserPrefs.Companion.get().isVibration();
        vibrationButton.setChecked(vibration != null ? vibration : true);
        try {
            // Passes this app's own PackageInfo, looked up with no extra flags (0), and leaves
            // turning it into text to the presenter.
            getPresenter().setServerVersionName(getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0));
        } catch (PackageManager.NameNotFoundException e) {
            // sneakyThrow throws by itself, so this outer throw never executes. It only marks the
            // branch as ending.
            throw sneakyThrow(e);
        }
        ((SwitchButton) getView().findViewById(R.id.cb_settings_ranking)).setOnCheckedChangeListener(this);
    }

    /**
     * The switch is looked up on each call, so this only works between onViewCreated and
     * onDestroyView.
     */
    @Override
    public void checkSettingRanking(boolean checked) {
        ((SwitchButton) getView().findViewById(R.id.cb_settings_ranking)).setChecked(checked);
    }

    /**
     * Runs after initView, so restoring the sound and vibration states from UserPrefs does not
     * trigger onCheckedChanged and write those values back.
     */
    private void registerListener() {
        ((RelativeLayout) getView().findViewById(R.id.settingsNotification)).setOnClickListener(this);
        ((RelativeLayout) getView().findViewById(R.id.settingAccount)).setOnClickListener(this);
        ((RelativeLayout) getView().findViewById(R.id.settingBlockUser)).setOnClickListener(this);
        ((RelativeLayout) getView().findViewById(R.id.logout)).setOnClickListener(this);
        ((RelativeLayout) getView().findViewById(R.id.rateApp)).setOnClickListener(this);
        ((RelativeLayout) getView().findViewById(R.id.settingPayment)).setOnClickListener(this);
        ((RelativeLayout) getView().findViewById(R.id.settingServiceTerms)).setOnClickListener(this);
        ((RelativeLayout) getView().findViewById(R.id.settingPrivacyPolicy)).setOnClickListener(this);
        ((RelativeLayout) getView().findViewById(R.id.settingTermsOfUse)).setOnClickListener(this);
        ((SwitchButton) getView().findViewById(R.id.checkboxSettingNotificationsVibration)).setOnCheckedChangeListener(this);
        ((SwitchButton) getView().findViewById(R.id.checkboxSettingNotificationsSound)).setOnCheckedChangeListener(this);
    }

    @Override
    public void setServerVersionName(@NotNull String name) {
        ((TextView) getView().findViewById(R.id.settingsVersionServer)).setText(name);
    }

    /**
     * false uses GONE, which removes the row from the layout instead of just hiding it.
     */
    @Override
    public void setUpMenuRankingVisibility(boolean visibility) {
        ((RelativeLayout) getView().findViewById(R.id.rl_settings_ranking)).setVisibility(visibility ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(@Nullable View v) {
        // Finds the tapped row by comparing the clicked view with each row looked up by id. A null
        // or unknown view matches no row and nothing happens.
        if (Objects.equals(v, (RelativeLayout) getView().findViewById(R.id.settingsNotification))) {
            PageNavigator navigationManager = getNavigationManager();
            // Navigation is skipped silently when no navigator is available.
            if (navigationManager != null) {
                navigationManager.popPage(new NotificationSettingsFragment());
            }
        } else if (Objects.equals(v, (RelativeLayout) getView().findViewById(R.id.settingAccount))) {
            PageNavigator navigationManager = getNavigationManager();
            if (navigationManager != null) {
                navigationManager.popPage(new ChangePasswordFragment());
            }
        } else if (Objects.equals(v, (RelativeLayout) getView().findViewById(R.id.settingBlockUser))) {
            PageNavigator navigationManager = getNavigationManager();
            if (navigationManager != null) {
                navigationManager.popPage(new ListBlockUserFragment());
            }
        } else if (Objects.equals(v, (RelativeLayout) getView().findViewById(R.id.logout))) {
            PageNavigator navigationManager = getNavigationManager();
            if (navigationManager != null) {
                navigationManager.popPage(new DeactiveAccountConfirmFragment());
            }
        } else if (Objects.equals(v, (RelativeLayout) getView().findViewById(R.id.rateApp))) {
            // Rating is handed to the presenter with this app's package name.
            getPresenter().rateApp(getActivity().getPackageName());
        } else if (Objects.equals(v, (RelativeLayout) getView().findViewById(R.id.settingPayment))) {
            // The four web-page rows differ only in the number passed to
            // WebViewFragment.newInstance: 9, 3, 4 and 5.
            WebViewFragment fragment = WebViewFragment.Companion.newInstance(9);
            PageNavigator navigationManager = getNavigationManager();
            if (navigationManager != null) {
                navigationManager.popPage(fragment);
            }
        } else if (Objects.equals(v, (RelativeLayout) getView().findViewById(R.id.settingServiceTerms))) {
            WebViewFragment fragment = WebViewFragment.Companion.newInstance(3);
            PageNavigator navigationManager = getNavigationManager();
            if (navigationManager != null) {
                navigationManager.popPage(fragment);
            }
        } else if (Objects.equals(v, (RelativeLayout) getView().findViewById(R.id.settingPrivacyPolicy))) {
            WebViewFragment fragment = WebViewFragment.Companion.newInstance(4);
            PageNavigator navigationManager = getNavigationManager();
            if (navigationManager != null) {
                navigationManager.popPage(fragment);
            }
        } else if (Objects.equals(v, (RelativeLayout) getView().findViewById(R.id.settingTermsOfUse))) {
            WebViewFragment fragment = WebViewFragment.Companion.newInstance(5);
            PageNavigator navigationManager = getNavigationManager();
            if (navigationManager != null) {
                navigationManager.popPage(fragment);
            }
        }
    }

    @Override
    public void goToGoogleStore(@NotNull Intent intent) {
        startActivity(intent);
    }

    @Override
    public void onCheckedChanged(@Nullable SwitchButton view, boolean b) {
        // A null view gives a null id, which Objects.equals never matches against the boxed switch
        // ids, so the call is ignored.
        Integer id = view != null ? view.getId() : null;

        // Sound and vibration are stored locally right away; only the ranking switch goes through
        // the presenter.
        if (Objects.equals(id, ((SwitchButton) getView().findViewById(R.id.checkboxSettingNotificationsSound)).getId())) {
            UserPrefs.Companion.get().setSoundOn(b);
        } else if (Objects.equals(id, ((SwitchButton) getView().findViewById(R.id.checkboxSettingNotificationsVibration)).getId())) {
            UserPrefs.Companion.get().setVibration(b);
        } else if (Objects.equals(id, ((SwitchButton) getView().findViewById(R.id.cb_settings_ranking)).getId())) {
            // The new state is passed straight through, and no local preference is written for
            // ranking.
            getPresenter().updateParticipationRanking(b);
        }
    }

    @Override
    public void showDialogError(int title, int failed) {
        // Both ints are string resource ids, resolved with getString before the dialog is shown.
        DialogHelper.INSTANCE.showDialog(getActivity(),
                getString(title),
                getString(failed));
    }

    @Override
    public void onPause() {
        super.onPause();
        // Hides the keyboard whenever the screen pauses, for example when another page opens.
        KeyboardHelper.INSTANCE.hideKeyboard(this.getActivity());
    }

    // Rethrows a checked exception unchanged without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // At the call site T is inferred as RuntimeException, and the cast is erased at runtime,
        // so no ClassCastException occurs.
        throw (T) thrown;
    }
}
