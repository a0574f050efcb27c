/*
 * Presenter contract for the support-logout screen. It takes activity and permission results
 * forwarded by the view, runs automatic and Facebook re-login, and builds the body text for the
 * support mail.
 */
package com.project.ui.screens.supportlogout.presenter;

import android.content.Intent;

import com.project.ui.screens.IPresenter;
import com.project.ui.screens.supportlogout.view.ISupportLogoutView;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface ISupportLogoutPresenter extends IPresenter<ISupportLogoutView> {
    void onActivityResult(int requestCode, int resultCode, @Nullable Intent data);
    void onRequestPermissionsResult(int requestCode, @NotNull String[] permissions, @NotNull int[] grantResults);
    void autoLogin();
    void facebookLogin();
    @NotNull
    String initMailContent();
}
