/*
 * Recovery screen shown after a logout, offering email login, Facebook login, automatic re-login
 * and a support mail. onCreate inflates the layout, creates a SupportLogoutPresenter, attaches
 * this view and wires the four click targets. Clicks and forwarded activity or permission results
 * go to the presenter or to local helpers. The presenter calls back through the view methods to
 * navigate or toggle a shared, lazily created progress dialog.
 */
package com.project.ui.screens.supportlogout.view;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.base.activities.BaseAppActivity;
import com.project.Const;
import com.project.R;
import com.project.ui.models.User;
import com.project.ui.screens.loginemail.LoginEmailActivity;
import com.project.ui.screens.main.passiView.MainActivity;
import com.project.ui.screens.register.view.RegisterActivity;
import com.project.ui.screens.supportlogout.presenter.ISupportLogoutPresenter;
import com.project.ui.screens.supportlogout.presenter.SupportLogoutPresenter;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.Objects;

public final class SupportLogoutActivity extends BaseAppActivity implements ISupportLogoutView, View.OnClickListener {
    @Nullable
    private ProgressDialog mProgressDialog;
    /**
     * Assigned in onCreate; until then it is null and getPresenter returns null.
     */
    public ISupportLogoutPresenter supportLogoutPresenter;
    /**
     * Same value as the literal request code used in goToLoginActivity.
     */
    public static final int REQUEST_EXIT = 101;
    @NotNull
    public static final SupportLogoutActivity.Companion Companion = new Companion();

    /**
     * Must run after setContentView, because each lookup needs the inflated layout.
     */
    private final void initListener() {
        ((TextView) this.findViewById(R.id.tvLogin)).setOnClickListener(this);
        ((TextView) this.findViewById(R.id.tvLoginFacebook)).setOnClickListener(this);
        ((Button) this.findViewById(R.id.btnRelogin)).setOnClickListener(this);
        ((TextView) this.findViewById(R.id.tvSupport)).setOnClickListener(this);
    }

    private final void goToLoginActivity() {
        // The login result returns through onActivityResult, which hands it to the presenter.
        this.startActivityForResult(new Intent(this, LoginEmailActivity.class), 101);
    }

    private final void sendMailSupport() {
        Intent intent = new Intent("android.intent.action.SEND");
        // The rfc822 type limits the chooser to apps that handle mail; the body text comes from
        // the presenter.
        intent.setType("message/rfc822");
        intent.putExtra("android.intent.extra.EMAIL", new String[]{"support@mail.example"});
        intent.putExtra("android.intent.extra.SUBJECT", "[不具合発生]ログアウト-アカウント復旧について");
        intent.putExtra("android.intent.extra.TEXT", this.getPresenter().initMailContent());

        try {
            // If nothing can handle the chooser, a short toast (duration 0 is Toast.LENGTH_SHORT)
            // is shown instead.
            this.startActivity(Intent.createChooser(intent, "Send mail..."));
        } catch (ActivityNotFoundException ex) {
            Toast.makeText(this, "There are no email clients installed.", 0).show();
        }

    }

    @Nullable
    public final ProgressDialog getMProgressDialog() {
        return this.mProgressDialog;
    }

    public final void setMProgressDialog(@Nullable ProgressDialog mProgressDialog) {
        this.mProgressDialog = mProgressDialog;
    }

    @NotNull
    public final ISupportLogoutPresenter getSupportLogoutPresenter() {
        return this.supportLogoutPresenter;
    }

    public final void setSupportLogoutPresenter(@NotNull ISupportLogoutPresenter supportLogoutPresenter) {
        this.supportLogoutPresenter = supportLogoutPresenter;
    }

    @Override
    public void getWarningPopup() {
        // Delegates to the inherited getWarningPopupRequest method.
        this.getWarningPopupRequest();
    }

    @Override
    public void startRegisterActivity(@NotNull User user) {
        Intent intentRegister = new Intent(this, RegisterActivity.class);
        // The user travels to RegisterActivity as an extra under the key from Const; this screen
        // stays open.
        intentRegister.putExtra(Const.INSTANCE.getEXTRA_USER_DATA(), user);
        this.startActivity(intentRegister);
    }

    @Override
    public void goToMainActivity() {
        // Unlike the splash navigation, this screen is not finished, so it stays in the back
        // stack.
        this.startActivity(new Intent(this, MainActivity.class));
    }

    @Override
    public void showProgressDialog() {
        // The dialog is built once, not cancelable and labelled "Loading...", then reused, so
        // repeated calls only show it again.
        if (this.mProgressDialog == null) {
            ProgressDialog dialog = new ProgressDialog(this);
            this.mProgressDialog = dialog;
            if (this.mProgressDialog != null) {
                this.mProgressDialog.setCancelable(false);
            }

            if (this.mProgressDialog != null) {
                this.mProgressDialog.setMessage("Loading...");
            }
        }

        if (this.mProgressDialog != null) {
            this.mProgressDialog.show();
        }

    }

    @Override
    public void hideProgressDialog() {
        boolean showing;
        // Dismisses only if the dialog exists and is showing; calling this before any show does
        // nothing.
        if (this.mProgressDialog != null && this.mProgressDialog.isShowing()) {
            showing = true;
        } else {
            showing = false;
        }

        if (showing && this.mProgressDialog != null) {
            this.mProgressDialog.dismiss();
        }

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_support_logout);
        // Order matters: presenter first, then the view attachment and presenter onCreate, then
        // the listeners that call into it.
        this.setSupportLogoutPresenter(new SupportLogoutPresenter(this.getApi(), this));
        this.getPresenter().initPassiveView(this);
        this.getPresenter().onCreate(savedInstanceState);
        this.initListener();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // The presenter sees the result before the base class does.
        this.getPresenter().onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NotNull String[] permissions, @NotNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        this.getPresenter().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public boolean onKeyDown(int keyCode, @Nullable KeyEvent event) {
        // Back finishes this screen directly and consumes the event; other keys get default
        // handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            this.finish();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void onClick(@Nullable View view) {
        // The clicked view is matched by comparing it with each looked-up target in turn; an
        // unmatched or null view does nothing.
        if (Objects.equals(view, (TextView) this.findViewById(R.id.tvLogin))) {
            this.goToLoginActivity();
        } else if (Objects.equals(view, (Button) this.findViewById(R.id.btnRelogin))) {
            this.getPresenter().autoLogin();
        } else if (Objects.equals(view, (TextView) this.findViewById(R.id.tvSupport))) {
            this.sendMailSupport();
        } else if (Objects.equals(view, (TextView) this.findViewById(R.id.tvLoginFacebook))) {
            this.getPresenter().facebookLogin();
        }

    }

    @Override
    @NotNull
    public ISupportLogoutPresenter getPresenter() {
        return this.getSupportLogoutPresenter();
    }

    public static final class Companion {
        private Companion() {
        }
    }
}
