/*
 * Lets the user enter a verification code and a new password for an email passed in by the
 * launching intent, and hands all three to the presenter. onCreate reads the email, then builds
 * and starts the presenter, then sets the layout, and only then wires the views, because setUpView
 * looks each view up by id in that layout. The presenter calls back through the View methods to
 * show dialogs, to show or hide a blocking progress dialog, or to clear the task and open
 * MainActivity.
 */
package com.project.ui.screens.checkcodeforgot;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import com.base.activities.BaseAppActivity;
import com.project.Const;
import com.project.R;
import com.project.ui.screens.main.passiView.MainActivity;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import unnamed.DialogHelper;
import unnamed.KeyboardHelper;

public final class CheckCodeForgotActivity
  extends BaseAppActivity
  implements CheckCodeForgotContract.View
{

    /**
     * Null when the intent has no email extra; the send button then does nothing.
     */
    @Nullable
    private String email;
    /**
     * Set only in initPresenter during onCreate; getPresenter returns this field, so it is null
     * before onCreate runs.
     */
    private CheckCodeForgotPresenter mPresenter;

    /**
     * Created on the first showProgressDialog call and reused after that.
     */
    @Nullable
    private ProgressDialog mProgressDialog;

    private final void initPresenter(Bundle paramBundle)
    {
        // The presenter gets this view and then the saved state before setContentView runs, so
        // anything it does in onCreate runs before this screen's views exist.
        this.mPresenter = new CheckCodeForgotPresenter(
                getApi(),
                this);
        getPresenter().initPassiveView(this);
        getPresenter().onCreate(paramBundle);
    }

    private final void setUpView()
    {
        int toolbarId = R.id.toolbar;
        // The toolbar is optional; without it the action bar keeps its default look and has no
        // close button.
        if ((Toolbar)findViewById(toolbarId) != null)
        {
            setSupportActionBar((Toolbar)findViewById(toolbarId));
            ActionBar actionBar = getSupportActionBar();
            if (actionBar != null)
            {
                actionBar.setDisplayShowHomeEnabled(false);
                actionBar.setDisplayShowTitleEnabled(false);
                // A custom layout replaces the default title; its title text is set from a string
                // resource and its left element closes the screen.
                actionBar.setCustomView(R.layout.actionbar_default);
                actionBar.setDisplayShowCustomEnabled(true);
                ((TextView)actionBar.getCustomView().findViewById(com.popo.popo.R.id.actionbarTitle)).setText(getString(R.string.login_forgot_verify_dialog_title));
                actionBar.getCustomView().findViewById(com.popo.popo.R.id.actionbarLeft).setOnClickListener(view -> {
                    finish();
                });
            }
        }

        ((Button)findViewById(R.id.activity_forgotpassword_sendcode_btn_send)).setOnClickListener(view -> {
            // Hides the keyboard, then passes the code and password exactly as typed, with no
            // trimming or empty check here; if the email is null, nothing is sent.
            KeyboardHelper.INSTANCE.hideKeyboard(CheckCodeForgotActivity.this);
            String email = CheckCodeForgotActivity.this.email;
            if (email != null) {
                CheckCodeForgotPresenter presenter = CheckCodeForgotActivity.this.mPresenter;
                CharSequence text = ((EditText)CheckCodeForgotActivity.this.findViewById(
                        R.id.activity_forgotpassword_sendcode_edt_verifycode)).getText();
                String verifyCode = text.toString();
                text = ((EditText)CheckCodeForgotActivity.this.findViewById(R.id.activity_forgotpassword_sendcode_edt_newpassword))
                        .getText();
                String newPassword = text.toString();
                presenter.sendCodeEmail(email, verifyCode, newPassword);
            }
        });
    }

    public final void hideProgressDialog() {
        // Flag set to 1 only when a dialog exists and is showing, so dismiss is called only on a
        // visible dialog.
        int isShowing = 0;
        ProgressDialog dialog = mProgressDialog;
        if (dialog != null) {
            if (dialog.isShowing()) {
                isShowing = 1;
            }
        }

        if (isShowing != 0) {
            dialog = this.mProgressDialog;
            if (dialog != null) {
                dialog.dismiss();
            }
        }

    }

    @Override
    public void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        // The email must be read before the presenter starts, since the send button depends on it.
        this.email = this.getIntent().getStringExtra(Const.INSTANCE.getKEY_INTENT_EMAIL());
        this.initPresenter(bundle);
        this.setContentView(R.layout.activity_forgot_check_code_email);
        this.setUpView();
    }

    @Override
    public boolean onKeyDown(int i, @Nullable KeyEvent event) {
        // Back finishes the activity and consumes the event; every other key goes to the default
        // handling.
        if(i == KeyEvent.KEYCODE_BACK) {
            this.finish();
            return true;
        } else {
            return super.onKeyDown(i, event);
        }
    }

    @Override
    public void showDialogCode(int code) {
        // Shows a dialog titled with the common error string and the given numeric code.
        DialogHelper.showCodeDialog$default(DialogHelper.INSTANCE, this, this.getResources().getString(R.string.common_error), code, null, null, null, null, null, null, 504, null);
    }

    @Override
    public void showDialogConfirm() {
        DialogHelper helper = DialogHelper.INSTANCE;
        CheckCodeForgotActivity activity = this;
        // Empty title; the dialog shows only the code-sent message with yes and cancel buttons.
        String title = "";
        String message = this.getString(R.string.message_code_sent);
        String positiveText = this.getString(R.string.common_yes);
        DialogInterface.OnClickListener positiveListener = new DialogInterface.OnClickListener() {
            @Override
            public final void onClick(@Nullable DialogInterface dialog, int which) {
            }
        };
        String negativeText = this.getString(R.string.common_cancel);
        DialogHelper.showDialog$default(helper, activity, title, message, positiveText, positiveListener, negativeText, null, null, null, 448, null);
    }


    @Override
    public void showDialogError(@Nullable String title, @Nullable String message) {
        DialogHelper.showDialog$default(DialogHelper.INSTANCE, this, title, message, null, null, null, null, null, null, 504, null);
    }

    @Override
    public void showDialogProgress(boolean show) {
        // true shows the progress dialog and false hides it, so repeated calls with the same value
        // are harmless.
        if (show) {
            this.showProgressDialog();
        } else {
            this.hideProgressDialog();
        }

    }

    public final void showProgressDialog() {
        // Built once with a waiting message and made non-cancelable, so the user cannot dismiss it
        // while the presenter works; later calls only show it again.
        if (this.mProgressDialog == null) {
            this.mProgressDialog = new ProgressDialog(this);
            ProgressDialog dialog = this.mProgressDialog;
            if (dialog != null) {
                dialog.setCancelable(false);
            }

            dialog = this.mProgressDialog;
            if (dialog != null) {
                dialog.setMessage(this.getString(R.string.waiting));
            }
        }

        ProgressDialog dialog = this.mProgressDialog;
        if (dialog != null) {
            dialog.show();
        }

    }

    @Override
    public void startToMain() {
        Intent intent = new Intent(this, MainActivity.class);
        // finishAffinity closes this activity and the ones below it in the task, so Back from
        // MainActivity does not return to this flow.
        this.finishAffinity();
        this.startActivity(intent);
    }

    @Override
    @NotNull
    public CheckCodeForgotContract.Presenter getPresenter() {
        return this.mPresenter;
    }
}
