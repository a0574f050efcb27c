/*
 * Shows a title-less dialog built from the invalid-account layout with two tappable texts. The
 * close text dismisses the dialog. The inquiry text opens the support web page through the
 * supplied PageNavigator and then dismisses. Both text views are looked up in onCreate and share
 * one click handler, which is the dialog itself.
 */
package com.project.ui.screens.verifyage.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.project.R;
import com.project.ui.screens.webview.WebConst;
import com.project.ui.screens.webview.view.WebViewFragment;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.jvm.internal.Intrinsics;
import unnamed.PageNavigator;

public final class DuplicateAccountDialog extends Dialog implements View.OnClickListener{
    /**
     * Null until onCreate finds the views in the layout; the setters can replace them, but
     * listeners are attached only in onCreate.
     */
    @Nullable
    private TextView close;
    @Nullable
    private TextView sentInquiries;
    @NotNull
    private final PageNavigator navigationManager;

    public DuplicateAccountDialog(@NotNull Context context, @NotNull PageNavigator navigationManager) {
        super(context);
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(navigationManager, "navigationManager");
        this.navigationManager = navigationManager;
    }

    /**
     * Creates a web view fragment for PAGE_TYPE_SUPPORT_WEB, passes it to the navigator's popPage,
     * then closes the dialog.
     */
    private final void gotoInquiry(){
        WebViewFragment fragment = WebViewFragment.Companion.newInstance(WebConst.PAGE_TYPE_SUPPORT_WEB);
        navigationManager.popPage(fragment);
        dismiss();
    }

    @Nullable
    public final TextView getClose() {
        return close;
    }

    @NotNull
    public final PageNavigator getNavigationManager() {
        return this.navigationManager;
    }

    @Nullable
    public final TextView getSentInquiries() {
        return sentInquiries;
    }

    public void onClick(@Nullable View view) {
        // A null view maps to a null id, so neither branch runs and the click is ignored; any id
        // other than the two texts is ignored too.
        Integer id;
        if (view != null) {
            id = view.getId();
        } else {
            id = null;
        }

        if (id != null && (Integer)id == R.id.tvClose) {
            this.dismiss();
        } else if (id != null && (Integer)id == R.id.sendInquiry) {
            this.gotoInquiry();
        }

    }

    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Feature 1 is Window.FEATURE_NO_TITLE; the platform requires window features to be
        // requested before setContentView adds content.
        this.requestWindowFeature(1);
        this.setContentView(R.layout.layout_invalid_account);
        this.close = this.findViewById(R.id.tvClose);
        this.sentInquiries = this.findViewById(R.id.sendInquiry);
        TextView textView = this.close;
        if (textView != null) {
            textView.setOnClickListener(this);
        }

        textView = this.sentInquiries;
        if (textView != null) {
            textView.setOnClickListener(this);
        }

    }

    public final void setClose(@Nullable TextView close) {
        this.close = close;
    }

    public final void setSentInquiries(@Nullable TextView sentInquiries) {
        this.sentInquiries = sentInquiries;
    }
}
