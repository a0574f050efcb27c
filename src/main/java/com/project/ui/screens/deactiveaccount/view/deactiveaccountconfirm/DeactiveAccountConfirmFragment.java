/*
 * Fragment that asks the user to confirm account deactivation; it supplies its layout and a
 * back-arrow action bar, and shows a message chosen by its presenter. onCreate builds the
 * presenter. onViewCreated attaches this fragment as the presenter's view, passes it the email
 * stored in UserPrefs, and wires the Yes and No buttons. The presenter then calls back at once
 * into formatMsgConfirm or formatMsgCfmAndGotoChangePassFragment, and both fill the same message
 * TextView. Yes hands a new DeactiveAccountFragment to the navigator and No goes back;
 * onDestroyView detaches the view from the presenter.
 */
package com.project.ui.screens.deactiveaccount.view.deactiveaccountconfirm;

import android.os.Bundle;
import android.text.SpannableString;
import android.view.View;
import android.widget.TextView;

import com.base.fragments.BaseAppFragment;
import com.project.R;
import com.project.prefers.UserPrefs;
import com.project.ui.actionbars.ActionBarDefaultController;
import com.project.ui.screens.account.changepassword.passiveView.ChangePasswordFragment;
import com.project.ui.screens.deactiveaccount.presenter.deactiveaccountconfirm.DeactiveAccountConfirmPresenter;
import com.project.ui.screens.deactiveaccount.presenter.deactiveaccountconfirm.IDeactiveAccountConfirmPresenter;
import com.project.ui.screens.deactiveaccount.view.deactiveaccount.DeactiveAccountFragment;


import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import unnamed.ActionBarControllerHost;
import unnamed.ActionBarEventListener;
import unnamed.ActionBarLayoutProvider;
import unnamed.ActionBarController;
import unnamed.FormatUtils;
import unnamed.PageNavigator;
import kotlin.jvm.internal.Intrinsics;

public final class DeactiveAccountConfirmFragment extends BaseAppFragment implements ActionBarLayoutProvider, ActionBarControllerHost, ActionBarEventListener, DeactiveAccountConfirmView {
    /**
     * Set in onCreate and read through getPresenter, which throws while it is unset, so nothing
     * may use it before onCreate has run.
     */
    private DeactiveAccountConfirmPresenter mPresenter;

    @Override
    public int getLayoutRes() {
        return R.layout.fragment_deactive_account_confirm;
    }

    @NotNull
    @Override
    public String getActionbarTitle() {
        String actionTitle = getResources().getString(R.string.settings_account_deactivate);
        Intrinsics.checkNotNullExpressionValue(actionTitle, "resources.getString(R.st\u2026tings_account_deactivate)");
        return actionTitle;
    }

    @Override
    public int getLeftResource() {
        return R.mipmap.ic_back;
    }

    @Override
    public int getActionBarLayoutRes() {
        return R.layout.actionbar_default;
    }

    @Override
    public int getLeftEmptyResource() {
        return R.mipmap.ic_back;
    }

    /**
     * Returns false, so this fragment does not claim the left button click itself.
     */
    @Override
    public boolean onLeftHandled() {
        return false;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A new presenter for each fragment instance; its view is attached later, in init, once
        // the layout exists.
        DeactiveAccountConfirmPresenter mPresenter = new DeactiveAccountConfirmPresenter();
        this.mPresenter = mPresenter;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the presenter's view reference, so any later presenter call does nothing rather
        // than look up views in a destroyed layout.
        getPresenter().onDestroyView();
    }

    @Override
    public void onViewCreated(@NotNull View view, @Nullable Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(view, "view");

        super.onViewCreated(view, savedInstanceState);

        // init runs here rather than in onCreate because the presenter calls straight back into
        // the formatMsg methods, which look up views under getView().
        init();

        getView().findViewById(R.id.btnDeactiveConfirmNo).setOnClickListener(view1 -> {
            DeactiveAccountConfirmFragment.this.deactiveConfirmNoPerform();
        });

        getView().findViewById(R.id.btnDeactiveConfirmYes).setOnClickListener(view2 -> {
            DeactiveAccountConfirmFragment.this.deactiveConfirmYesPerform();
        });
    }

    private final void init() {
        DeactiveAccountConfirmPresenter mPresenter = this.mPresenter;
        if (mPresenter == null) {
            // Kotlin's lateinit check: throwUninitializedPropertyAccessException throws, so the
            // null assignment after it is never reached.
            Intrinsics.throwUninitializedPropertyAccessException("mPresenter");
            mPresenter = null;
        }
        mPresenter.initPassiveView(this);

        IDeactiveAccountConfirmPresenter presenter = getPresenter();
        String email = UserPrefs.Companion.get().getEmail();
        // A missing email becomes an empty string, which makes the presenter choose the plain
        // message without a clickable link.
        if (email == null) {
            email = "";
        }
        presenter.checkEmailForRegisterEmail(email);
    }

    private final void deactiveConfirmYesPerform() {
        PageNavigator navigationManager = getNavigationManager();
        // When no navigator is available the tap is ignored, and the same holds for the No button
        // and the span click.
        if (navigationManager != null) {
            navigationManager.popPage(new DeactiveAccountFragment());
        }
    }

    private final void deactiveConfirmNoPerform() {
        PageNavigator navigationManager = getNavigationManager();
        if (navigationManager != null) {
            navigationManager.goBack();
        }
    }

    @Override
    public void formatMsgConfirm() {
        TextView view = (TextView) getView().findViewById(R.id.txtDeactiveAccountConfirmMessage);
        String string = getString(R.string.settings_account_deactivate_confirm_message);
        Intrinsics.checkNotNullExpressionValue(string, "getString(R.string.setti\u2026activate_confirm_message)");
        // Puts the link text into the message's format placeholder as plain, non-clickable text,
        // formatted with the default locale.
        String format = String.format(string, getString(R.string.settings_account_deactivate_confirm_message_link));
        Intrinsics.checkNotNullExpressionValue(format, "format(format, *args)");
        view.setText(format);
    }

    @Override
    public void formatMsgCfmAndGotoChangePassFragment() {
        final String emailLink = getString(R.string.settings_account_deactivate_confirm_message_link);
        Intrinsics.checkNotNullExpressionValue(emailLink, "getString(R.string.setti\u2026ate_confirm_message_link)");
        final FormatUtils kit = FormatUtils.INSTANCE;
        // The link text becomes a clickable span; a click hands a new ChangePasswordFragment to
        // the navigator, if there is one.
        SpannableString spanString = kit.makeClickableSpan(emailLink, view1 -> {
            PageNavigator navigationManager = getNavigationManager();
            if (navigationManager != null) {
                navigationManager.popPage(new ChangePasswordFragment());
            }
        });
        final String msg = getString(R.string.settings_account_deactivate_confirm_message);
        Intrinsics.checkNotNullExpressionValue(msg, "getString(R.string.setti\u2026activate_confirm_message)");
        TextView textView5 = (TextView) getView().findViewById(R.id.txtDeactiveAccountConfirmMessage);
        // Sets the raw message on the TextView before the span text is written into that same view
        // below.
        textView5.setText(msg);

        TextView txtDeactiveAccountConfirmMessage = (TextView) getView().findViewById(R.id.txtDeactiveAccountConfirmMessage);
        Intrinsics.checkNotNullExpressionValue(txtDeactiveAccountConfirmMessage, "txtDeactiveAccountConfirmMessage");
        String string = getString(R.string.format_content_deactive_confirm_msg);
        Intrinsics.checkNotNullExpressionValue(string, "getString(R.string.forma\u2026ent_deactive_confirm_msg)");
        // setFormattedSpanText takes a separate template, format_content_deactive_confirm_msg,
        // plus the clickable span built above, not the confirm message.
        kit.setFormattedSpanText(txtDeactiveAccountConfirmMessage, string, spanString);

        TextView mTxtLink5 = (TextView) getView().findViewById(R.id.txtDeactiveAccountConfirmMessage);
        Intrinsics.checkNotNullExpressionValue(mTxtLink5, "txtDeactiveAccountConfirmMessage");
        // Applied to the same message TextView, after its span text has been set.
        kit.enableLinkClick(mTxtLink5);
    }

    @NotNull
    @Override
    public ActionBarController getActionBarController() {
        // Each call returns a new ActionBarDefaultController rather than a cached one.
        return new ActionBarDefaultController();
    }

    @NotNull
    @Override
    public IDeactiveAccountConfirmPresenter getPresenter() {
        DeactiveAccountConfirmPresenter mPresenter = this.mPresenter;
        if (mPresenter != null) {
            return mPresenter;
        }
        // Same lateinit check as in init: calling this before onCreate throws, so the return null
        // is never reached.
        Intrinsics.throwUninitializedPropertyAccessException("mPresenter");
        return null;
    }
}
