/*
 * Shows the email login screen and acts as the passive view of LoginEmailPresenter. onCreate
 * inflates the layout, builds the presenter from the base activity's API and this view, then wires
 * the toolbar and the click listeners. The login button hands the typed email and password to the
 * presenter. The presenter calls back to show or hide a progress dialog, show an error dialog,
 * start the word-list service or open the main screen.
 */
package com.project.ui.screens.loginemail;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import com.base.activities.BaseAppActivity;
import com.project.R;
import com.project.services.DataFetcherService;
import com.project.ui.screens.forgotpass.ForgotPassActivity;
import com.project.ui.screens.main.passiView.MainActivity;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import unnamed.DialogHelper;
import unnamed.KeyboardHelper;

public final class LoginEmailActivity extends BaseAppActivity implements LoginEmailContract.View {
    private LoginEmailPresenter mPresenter;
    @Nullable
    private ProgressDialog mProgressDialog;

    @Override
    public void getWarningPopup() {
        this.getWarningPopupRequest();
    }

    private void initPresenter(Bundle savedInstanceState) {
        mPresenter = new LoginEmailPresenter(this.getApi(), this);
        getPresenter().initPassiveView(this);
        // The view is attached through initPassiveView before the presenter's onCreate runs.
        getPresenter().onCreate(savedInstanceState);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setUpView, whose findViewById lookups would otherwise return null.
        setContentView(R.layout.activity_login_email);
        initPresenter(savedInstanceState);
        setUpView();
    }

    private void setUpView() {
        // The toolbar is optional, but the login and forgot-password views below are looked up
        // without a null check, so the layout must contain them.
        if (findViewById(R.id.toolbar) != null) {
            setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
            ActionBar supportActionBar = getSupportActionBar();
            if (supportActionBar != null) {
                supportActionBar.setDisplayShowHomeEnabled(false);
                supportActionBar.setDisplayShowTitleEnabled(false);
                supportActionBar.setCustomView(R.layout.actionbar_default);
                supportActionBar.setDisplayShowCustomEnabled(true);
                ((TextView) supportActionBar.getCustomView().findViewById(com.popo.popo.R.id.actionbarTitle))
                        .setText(getString(R.string.login));
                (supportActionBar.getCustomView()
                        .findViewById(com.popo.popo.R.id.actionbarLeft))
                        .setOnClickListener(view -> {
                            // The custom left action closes this screen.
                            this.finish();
                        });
            }
        }
        (findViewById(R.id.buttonLogin))
                .setOnClickListener(view -> {
                    KeyboardHelper.INSTANCE.hideKeyboard(this);
                    // Both fields are read when the button is clicked, so the presenter gets the
                    // current text.
                    mPresenter.loginWithEmail(((EditText) findViewById(R.id.etEmail)).getText().toString(),
                            ((EditText) findViewById(R.id.etPassWord)).getText().toString());
                });
        (findViewById(R.id.tvForgotPass))
                .setOnClickListener(view -> {
                    KeyboardHelper.INSTANCE.hideKeyboard(this);
                    Intent intent = new Intent(this, ForgotPassActivity.class);
                    this.startActivity(intent);
                });
    }

    @Override
    public boolean onKeyDown(int keyCode, @Nullable KeyEvent event) {
        // Key code 4 closes the screen and consumes the event; every other key goes to the default
        // handling.
        if (keyCode == 4) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void showDialogProgress(boolean isShowDialog) {
        if (isShowDialog) {
            showProgressDialog();
        } else {
            hideProgressDialog();
        }
    }

    @Override
    public void showDialogError(@Nullable String title, @Nullable String message) {
        // 504 marks the remaining optional arguments as defaulted
        DialogHelper.showDialog$default(DialogHelper.INSTANCE, this, title, message, null,
                null, null, null,
                null, null, 504, null);
    }

    @Override
    public void startMain() {
        Intent intent = new Intent(this, MainActivity.class);
        // Finishes this activity and those below it with the same affinity before launching main,
        // so back doesn't return to login.
        this.finishAffinity();
        this.startActivity(intent);
    }

    @Override
    public void startLoadDirtyWord() {
        DataFetcherService.Companion.serviceGetDirtyWord(this);
    }

    public void showProgressDialog() {
        if (mProgressDialog == null) {
            // Created once and reused on later calls; it is not cancelable, so back or an outside
            // touch doesn't dismiss it.
            mProgressDialog = new ProgressDialog(this);
            if (mProgressDialog != null) {
                mProgressDialog.setCancelable(false);
            }
            if (mProgressDialog != null) {
                mProgressDialog.setMessage(getString(R.string.waiting));
            }
        }

        if (mProgressDialog != null) {
            mProgressDialog.show();
        }
    }

    public void hideProgressDialog() {
        // Dismisses the dialog only when it is showing; the instance is kept for the next
        // showProgressDialog call.
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            if (mProgressDialog != null) {
                mProgressDialog.dismiss();
                return;
            }
        }
    }

    @Override
    @NotNull
    public LoginEmailContract.Presenter getPresenter() {
        // Null until initPresenter has run in onCreate.
        return mPresenter;
    }
}
