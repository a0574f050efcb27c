/*
 * Base activity that owns an ActivityDelegate and a BaseActivityPresenter, hands lifecycle, back
 * and key events to them, and shows the dialogs shared by all screens: close-app confirmation,
 * errors, invalid API and forced update. The delegate is created first, because the presenter is
 * built from getApi(), which reads from the delegate. Each dialog is kept in a field so a second
 * request while it is still showing can be ignored or dismissed later. The update dialogs send the
 * user to the store, a web page or a link saved in AppPrefs, in that order of preference.
 */
package com.base.activities;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.Button;

import com.project.MyApplication;
import com.project.R;
import com.project.prefers.AppPrefs;
import com.project.ui.screens.account.changepassword.passiveView.ChangePasswordFragment;
import com.project.ui.screens.first.view.FirstScreenActivity;
import com.project.ui.screens.loginemail.LoginEmailActivity;
import com.project.ui.screens.main.passiView.MainActivity;
import com.project.ui.screens.webview.view.WebViewActivity;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import unnamed.ActionBar2;
import unnamed.ActionMenu;
import unnamed.ActivityDelegate;
import unnamed.ApiService;
import unnamed.DelegateOwner;
import unnamed.DialogHelper;
import androidx.appcompat.app.AlertDialog;
import unnamed.KeyboardHelper;
import unnamed.PageNavigator;

/**
 * Subclasses get the action bar, action menu, API service and page navigator through the delegate,
 * via the DelegateOwner getters.
 */
public abstract class BaseAppActivity extends NActivity implements DelegateOwner {

    /**
     * Assigned only in initPresenter during onCreate, so getWarningPopupRequest and onStart depend
     * on onCreate having run first.
     */
    private BaseActivityPresenter mPresenter;
    public ActivityDelegate mDelegate;

    @Nullable
    private AlertDialog invalidApiDialog;
    /**
     * Holds the most recent error dialog from showDialogError; onStop dismisses it if it is still
     * on screen.
     */
    @Nullable
    private AlertDialog dialogEmail;
    /**
     * Lets onKeyDown ignore back presses while the close-app question is open, so a second copy is
     * never stacked on top.
     */
    @Nullable
    private AlertDialog mBackDialog;
    @Nullable
    private AlertDialog updateDialog;

    /**
     * Asks the presenter to fetch the warning popup; mPresenter is null before onCreate.
     */
    public final void getWarningPopupRequest() {
        mPresenter.fetchWarningPopup();
    }

    /**
     * Id of the container view for page content; subclasses may override it.
     */
    public int getContentLayout() {
        return R.id.contentLayout;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // The delegate must exist before initPresenter, because the presenter is built with
        // getApi(), which reads from mDelegate.
        mDelegate = new ActivityDelegate(this);
        super.onCreate(savedInstanceState);
        initPresenter(savedInstanceState);
    }

    @Override
    public void onBackPressed() {
        // The delegate gets the first chance, for example to pop a page; the default back action
        // runs only when it returns false.
        if (!mDelegate.handleBackPress()) {
            super.onBackPressed();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        mPresenter.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();

        mPresenter.onStop();
        // The error dialog is closed once the activity is no longer visible so it does not outlive
        // the screen it belongs to.
        if (dialogEmail != null && dialogEmail.isShowing()) {
            dialogEmail.dismiss();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        mDelegate.release();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Paired with activityResumed in onResume, so the application companion hears about every
        // pause and resume of these activities.
        MyApplication.Companion.activityPaused();
    }

    @Override
    public void onResume() {
        super.onResume();
        MyApplication.Companion.activityResumed();
    }

    @Override
    public boolean onKeyDown(int keyCode, @Nullable KeyEvent keyEvent) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back key is always consumed; on the main screen it asks before closing the app
            if (!(mBackDialog != null && mBackDialog.isShowing())) {
                // Back presses the delegate does not handle open the dialog only on MainActivity.
                // Elsewhere they do nothing, because returning true below keeps onBackPressed from
                // running.
                if (!mDelegate.handleBackPress() && (this instanceof MainActivity)) {
                    // Yes calls finishAffinity, which closes this activity and those below it in
                    // the task. No has an empty listener and only closes the dialog.
                    mBackDialog = DialogHelper.createDialog$default(
                            DialogHelper.INSTANCE,
                            this,
                            null,
                            getString(R.string.message_close_app),
                            getString(R.string.common_yes),
                            (dialog, which) -> finishAffinity(),
                            getString(R.string.common_no),
                            (dialog, which) -> {},
                            null,
                            null,
                            386,
                            null
                    );
                }
            }
            return true;
        } else {
            // Other keys go to the delegate first; the platform handler runs only when the
            // delegate returns false.
            return mDelegate.handleKeyDown(keyCode) || super.onKeyDown(keyCode, keyEvent);
        }
    }

    /**
     * The view is attached before the presenter's onCreate, so work started there can already
     * reach this activity.
     */
    private void initPresenter(Bundle savedInstanceState) {
        mPresenter = new BaseActivityPresenter(getApi());
        mPresenter.attachView(this);
        mPresenter.onCreate(savedInstanceState);
    }

    /**
     * Each call replaces the reference in dialogEmail, so onStop can only dismiss the latest error
     * dialog.
     */
    public void showDialogError(@Nullable String title, @Nullable String message) {
        dialogEmail = DialogHelper.createDialog$default(
                DialogHelper.INSTANCE,
                this,
                title,
                message,
                null,
                null,
                null,
                null,
                null,
                null,
                504,
                null
        );
    }

    /**
     * Does nothing here; subclasses that show progress override it.
     */
    public void showDialogProgress(boolean isShow) {
    }

    @Override
    @NotNull
    public PageNavigator getNavigationManager() {
        return getMDelegate().getNavigationManager();
    }

    public final void showPopupWarning() {
        // Only MainActivity reacts, by running notifyAfterRelogin; on other screens the call has
        // no effect.
        if (this instanceof MainActivity) {
            ((MainActivity) this).notifyAfterRelogin();
        }
    }

    public final boolean isShowingChangeMailFragment() {
        // True only when the navigator's current page is a ChangePasswordFragment.
        return getNavigationManager().getCurrentPage() instanceof ChangePasswordFragment;
    }

    @NotNull
    public final ActivityDelegate getMDelegate() {
        return mDelegate;
    }

    public final void setMDelegate(@NotNull ActivityDelegate mDelegate) {
        this.mDelegate = mDelegate;
    }

    @Override
    @Nullable
    public ActionBar2 getActionBar_2() {
        return getMDelegate().getActionBar_2();
    }

    @Override
    @Nullable
    public ActionMenu getActionMenu() {
        return getMDelegate().getActionMenu();
    }

    @Override
    @NotNull
    public ApiService getApi() {
        return getMDelegate().getApi();
    }

    public final void showDialogConfirmInvalidApi(
            @Nullable String title,
            @Nullable String message,
            @Nullable String urs,
            @Nullable String notify
    ) {
        // While an invalid-API dialog is still showing, further requests are dropped instead of
        // stacking dialogs.
        if (invalidApiDialog != null && invalidApiDialog.isShowing()) {
            return;
        }

        invalidApiDialog = DialogHelper.createDialog$default(
                DialogHelper.INSTANCE,
                this,
                title,
                message,
                urs,
                null,
                notify,
                (dialog, which) -> {
                    // The listener passed with notify ends this activity and then the whole
                    // process with System.exit.
                    finish();
                    System.exit(0);
                },
                null,
                null,
                384,
                null);

        if (invalidApiDialog != null) {
            // -1 is DialogInterface.BUTTON_POSITIVE. getButton can return null before the dialog's
            // views exist, hence the check. A listener set directly on the button view replaces
            // the dialog's own handler, so tapping it does not dismiss the dialog.
            Button button = invalidApiDialog.getButton(-1);
            if (button != null) {
                button.setOnClickListener(v -> {
                    Uri uri;
                    String packageName = getPackageName();
                    try {
                        uri = Uri.parse(KeyboardHelper.INSTANCE.getMarketUri(packageName == null ? "" : packageName));
                    } catch (ActivityNotFoundException e) {
                        uri = Uri.parse(KeyboardHelper.INSTANCE.getWebUri(packageName == null ? "" : packageName));
                    }

                    // A non-empty upgrade link from AppPrefs takes precedence. Only when it is
                    // null or empty is the market URI for this package opened.
                    String androidUpgradleLink = AppPrefs.Companion.get().getAndroidUpgradleLink();
                    isFinishing();
                    if (!TextUtils.isEmpty(androidUpgradleLink)) {
                        startActivity(new Intent("android.intent.action.VIEW", Uri.parse(androidUpgradleLink)));
                    } else {
                        try {
                            startActivity(new Intent("android.intent.action.VIEW", uri));
                        } catch (ActivityNotFoundException e) {
                            startActivity(new Intent("android.intent.action.VIEW", Uri.parse(KeyboardHelper.INSTANCE.getWebUri(packageName == null ? "" : packageName))));
                        }
                    }
                });
            }
        }
    }

    public final void gotoSignUpActivity() {
        // Does nothing while already on LoginEmailActivity; otherwise it opens FirstScreenActivity
        // and closes this screen, so back does not return here.
        if (!(this instanceof LoginEmailActivity)) {
            startActivity(new Intent(this.getApplicationContext(), FirstScreenActivity.class));
            finish();
        }
    }

    /**
     * Same flow as showDialogConfirmInvalidApi without the notify button, so the dialog offers no
     * way to exit the app.
     */
    public final void showDialogConfirmInvalidVersion(
            @Nullable String title,
            @Nullable String message,
            @Nullable String urs
    ) {
        // Repeated calls while the update dialog is visible are ignored.
        if (updateDialog != null && updateDialog.isShowing()) {
            return;
        }
        updateDialog = DialogHelper.createDialog$default(
                DialogHelper.INSTANCE,
                this,
                title,
                message,
                urs,
                null,
                null,
                null,
                null,
                false,
                240,
                null);
        if (updateDialog != null) {
            // The positive button opens the saved upgrade link, the market or the web store page
            // in the same order as in the invalid-API dialog.
            Button button = updateDialog.getButton(-1);
            if (button != null) {
                button.setOnClickListener(v -> {
                    Uri uri;
                    String packageName = getPackageName();
                    try {
                        uri = Uri.parse(KeyboardHelper.INSTANCE.getMarketUri(packageName == null ? "" : packageName));
                    } catch (ActivityNotFoundException e) {
                        uri = Uri.parse(KeyboardHelper.INSTANCE.getWebUri(packageName == null ? "" : packageName));
                    }

                    String androidUpgradleLink = AppPrefs.Companion.get().getAndroidUpgradleLink();
                    isFinishing();
                    if (!TextUtils.isEmpty(androidUpgradleLink)) {
                        startActivity(new Intent("android.intent.action.VIEW", Uri.parse(androidUpgradleLink)));
                    } else {
                        try {
                            startActivity(new Intent("android.intent.action.VIEW", uri));
                        } catch (ActivityNotFoundException e) {
                            startActivity(new Intent("android.intent.action.VIEW", Uri.parse(KeyboardHelper.INSTANCE.getWebUri(packageName == null ? "" : packageName))));
                        }
                    }
                });
            }
        }
    }

    public final void startMaintainActivity() {
        Intent intent = new Intent(this, WebViewActivity.class);
        // WebViewActivity reads page_type and page_url; the URL is the maintenance link kept in
        // AppPrefs.
        intent.putExtra("page_type", 15);
        intent.putExtra("page_url", AppPrefs.Companion.get().getMaintainLink());

        startActivity(intent);
        // Finishing here means back from the maintenance page does not return to this screen.
        finish();
    }

    /**
     * Getters and setters expose the dialog fields so callers can check or replace the dialogs
     * that the duplicate checks rely on.
     */
    @Nullable
    public final AlertDialog getInvalidApiDialog() {
        return invalidApiDialog;
    }

    public final void setInvalidApiDialog(@Nullable AlertDialog invalidApiDialog) {
        this.invalidApiDialog = invalidApiDialog;
    }

    @Nullable
    public final AlertDialog getDialogEmail() {
        return dialogEmail;
    }

    public final void setDialogEmail(@Nullable AlertDialog dialogEmail) {
        this.dialogEmail = dialogEmail;
    }

    @Nullable
    public final AlertDialog getMBackDialog() {
        return mBackDialog;
    }

    public final void setMBackDialog(@Nullable AlertDialog mBackDialog) {
        this.mBackDialog = mBackDialog;
    }

    @Nullable
    public final AlertDialog getUpdateDialog() {
        return updateDialog;
    }

    public final void setUpdateDialog(@Nullable AlertDialog updateDialog) {
        this.updateDialog = updateDialog;
    }
}
