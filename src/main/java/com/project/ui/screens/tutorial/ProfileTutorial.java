/*
 * Runs a seven-step guided tour over a user profile screen, highlighting its buttons one at a time
 * with TourGuide overlays. Each step has its own method that checks the profile pager fragment is
 * visible, inflates a fresh help layout through changeTooltip, fills in its text and buttons in
 * setupToolTips, builds a TourGuide on the fragment's activity and points it at the step's target
 * view. The help layout's buttons route back to onClick, which cleans up the shown step and calls
 * the previous or next step method. currentHelp and the seven TourGuide fields are the state
 * shared between steps. Host code is expected to call setCurrentFragment and then initGroupView
 * before any step is shown, and leaving the tour ends in updateAccessPages on the tutorial handle.
 */
package com.project.ui.screens.tutorial;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.base.fragments.BaseAppFragment;
import com.project.R;
import com.project.extensions.ViewExtensionsKt;
import com.project.prefers.UserPrefs;
import com.project.ui.screens.user.profile.view.UserProfileFragment;
import com.project.ui.screens.user.profile.view.UserProfilePagerFragment;

import kotlin.NotImplementedError;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import tourguide.ntq.Shape;
import tourguide.ntq.ToolTip;
import tourguide.ntq.TourGuide;

import unnamed.ActionBar2;
import unnamed.KeyboardHelper;
import kotlin.jvm.internal.Intrinsics;
import tourguide.ntq.Overlay;
import androidx.core.content.ContextCompat;

/**
 * Implements the tutorial contract for the profile screen and also listens to the help layout's
 * buttons itself, so every button in every step goes through the one onClick handler.
 */
public final class ProfileTutorial
implements ITutorial,
View.OnClickListener {
    /**
     * Current step, 1 to 7, set by each step method once its tour is built. It starts at 0, where
     * showToolTip and the go, back and next handlers do nothing. getCurrentStep and getCurrentHelp
     * both return it.
     */
    private int currentHelp;
    /**
     * Tour for step 1. Each of the seven TourGuide fields holds the tour of one step, and that
     * tour is rebuilt each time the step is shown after its old instance is cleaned up.
     */
    @Nullable
    private TourGuide firstTour;
    @Nullable
    private TourGuide focusCall;
    @Nullable
    private TourGuide focusFavourite;
    @Nullable
    private TourGuide focusGift;
    @Nullable
    private TourGuide focusMessage;
    @Nullable
    private TourGuide focusOnlineAlert;
    @Nullable
    private TourGuide focusVideo;
    /**
     * Inflater for the help layouts, created in initGroupView from the pager fragment's activity;
     * getInflater throws if it is read before that.
     */
    @NotNull
    public LayoutInflater inflater;
    /**
     * Receives updateAccessPages when the tour is quit, closed, finished or backed out of; while
     * it is null those calls do nothing.
     */
    @Nullable
    private TutorialHandle mTutorialHandle;
    /**
     * Pager fragment the tour runs over. Every step first checks that it is visible, and its
     * parent fragment supplies the menu and gift views. onDestroyFragment clears it, after which
     * no step is shown.
     */
    @Nullable
    private UserProfilePagerFragment myProfileFragment;
    /**
     * Profile layout passed to initGroupView, searched for the message, voice call, video call and
     * favourite buttons.
     */
    @Nullable
    private View rootView;
    /**
     * The view_group_help container inside the latest inflated help view. It becomes the tooltip's
     * custom view, so each changeTooltip call with a step number from 1 to 7 replaces it.
     */
    @Nullable
    private FrameLayout tooltipsViewGroup;
    /**
     * Root of the latest inflated help layout; setupToolTips finds the step text and buttons in
     * it.
     */
    @NotNull
    public View viewTooltips;

    /**
     * Inflates a new copy of the help layout for steps 1 to 7, then configures it for step n.
     * Every case inflates the same layout. Any other n keeps the previous viewTooltips and
     * tooltipsViewGroup and reconfigures them, which throws from getViewTooltips if nothing was
     * inflated yet. The view is inflated with no parent and is attached only when a TourGuide
     * takes it as its tooltip.
     */
    private final void changeTooltip(int n) {
        switch (n) {
            default: {
                break;
            }
            case 7: {
                View view = this.getInflater().inflate(R.layout.support_user_profile_help, null, false);
                Intrinsics.checkNotNullExpressionValue(view, "inflater.inflate(R.layou\u2026rofile_help, null, false)");
                this.setViewTooltips(view);
                this.tooltipsViewGroup = (FrameLayout)this.getViewTooltips().findViewById(R.id.view_group_help);
                break;
            }
            case 6: {
                View view = this.getInflater().inflate(R.layout.support_user_profile_help, null, false);
                Intrinsics.checkNotNullExpressionValue(view, "inflater.inflate(R.layou\u2026rofile_help, null, false)");
                this.setViewTooltips(view);
                this.tooltipsViewGroup = (FrameLayout)this.getViewTooltips().findViewById(R.id.view_group_help);
                break;
            }
            case 5: {
                View view = this.getInflater().inflate(R.layout.support_user_profile_help, null, false);
                Intrinsics.checkNotNullExpressionValue(view, "inflater.inflate(R.layou\u2026rofile_help, null, false)");
                this.setViewTooltips(view);
                this.tooltipsViewGroup = (FrameLayout)this.getViewTooltips().findViewById(R.id.view_group_help);
                break;
            }
            case 4: {
                View view = this.getInflater().inflate(R.layout.support_user_profile_help, null, false);
                Intrinsics.checkNotNullExpressionValue(view, "inflater.inflate(R.layou\u2026rofile_help, null, false)");
                this.setViewTooltips(view);
                this.tooltipsViewGroup = (FrameLayout)this.getViewTooltips().findViewById(R.id.view_group_help);
                break;
            }
            case 3: {
                View view = this.getInflater().inflate(R.layout.support_user_profile_help, null, false);
                Intrinsics.checkNotNullExpressionValue(view, "inflater.inflate(R.layou\u2026rofile_help, null, false)");
                this.setViewTooltips(view);
                this.tooltipsViewGroup = (FrameLayout)this.getViewTooltips().findViewById(R.id.view_group_help);
                break;
            }
            case 2: {
                View view = this.getInflater().inflate(R.layout.support_user_profile_help, null, false);
                Intrinsics.checkNotNullExpressionValue(view, "inflater.inflate(R.layou\u2026rofile_help, null, false)");
                this.setViewTooltips(view);
                this.tooltipsViewGroup = (FrameLayout)this.getViewTooltips().findViewById(R.id.view_group_help);
                break;
            }
            case 1: {
                View view = this.getInflater().inflate(R.layout.support_user_profile_help, null, false);
                Intrinsics.checkNotNullExpressionValue(view, "inflater.inflate(R.layou\u2026rofile_help, null, false)");
                this.setViewTooltips(view);
                this.tooltipsViewGroup = (FrameLayout)this.getViewTooltips().findViewById(R.id.view_group_help);
            }
        }
        // Runs after the switch so the newly inflated view gets its text, button visibility and
        // click listeners before a tour takes it.
        this.setupToolTips(this.getViewTooltips(), n);
    }

    /**
     * Shows step 1: a full-screen tooltip with no highlighted view that offers to start or quit
     * the tour.
     */
    private final void firstHelp() {
        Fragment fragment = this.myProfileFragment;
        fragment = fragment == null ? null : fragment.getParentFragment();
        // Step 1 also needs the pager to sit inside a UserProfileFragment; the other steps only
        // check that the pager is visible.
        if (!(fragment instanceof UserProfileFragment)) {
            return;
        }
        int n = (fragment = this.myProfileFragment) != null && fragment.isVisible() ? 1 : 0;
        if (n == 0) {
            return;
        }
        // Cleans up the earlier step 1 tour, if any, before a new one replaces it in firstTour.
        TourGuide tourGuide = this.firstTour;
        if (tourGuide != null) {
            tourGuide.cleanUp();
        }
        // Must run before tooltipsViewGroup is read below, because it swaps in the new container.
        this.changeTooltip(1);
        UserProfilePagerFragment pagerFragment = this.myProfileFragment;
        tourGuide = TourGuide.init(pagerFragment == null ? null : pagerFragment.getActivity()).with(null);
        FrameLayout frameLayout = this.tooltipsViewGroup;
        // Throws if the inflated help layout has no view_group_help.
        Intrinsics.checkNotNull(frameLayout);
        // The tooltip keeps the SCREEN gravity from getTooltips here, unlike the steps that switch
        // to FOCUS gravity around a target.
        tourGuide = tourGuide.setToolTip(this.getTooltips(frameLayout)).setOverlay(this.getOverLay());
        this.firstTour = tourGuide;
        this.currentHelp = 1;
        // Shown with no playLater target, so no view is highlighted in this step.
        if (tourGuide != null) {
            tourGuide.show();
        }
        // Every step ends by calling setShowNotification(false) on the pager, even when no tour
        // was shown.
        if ((pagerFragment = this.myProfileFragment) != null) {
            pagerFragment.setShowNotification(false);
        }
    }

    /**
     * Shows step 3, highlighting the voice call button in the root view with a rounded rectangle
     * of corner radius 24 and no padding. Like the message step, it leaves the parent fragment's
     * more menu alone.
     */
    private final void focusCallView() {
        UserProfilePagerFragment fragment = this.myProfileFragment;
        int n = fragment != null && fragment.isVisible() ? 1 : 0;
        if (n == 0) {
            return;
        }
        TourGuide tourGuide = this.focusCall;
        if (tourGuide != null) {
            tourGuide.cleanUp();
        }
        this.changeTooltip(3);
        fragment = this.myProfileFragment;
        tourGuide = TourGuide.init(fragment == null ? null : fragment.getActivity()).with(null);
        FrameLayout frameLayout = this.tooltipsViewGroup;
        Intrinsics.checkNotNull(frameLayout);
        this.focusCall = tourGuide.setToolTip(this.getTooltips(frameLayout).setGravityType(ToolTip.GRAVITY_TYPE.FOCUS)).setOverlay(this.getOverLay());
        // currentHelp is set even if the button below is not found and nothing is shown, so a
        // later showToolTip tries step 3 again.
        this.currentHelp = 3;
        Shape shape = new Shape(Shape.Style.ROUNDED_RECTANGLE).setPadding(0).setCornerRadius(24);
        View view = this.rootView;
        // The tour is shown only when the root view and the voice call button both exist.
        if (view != null && (view = view.findViewById(com.popo.popo.R.id.btnVoiceCallUserProfile)) != null && (tourGuide = this.focusCall) != null && (tourGuide = tourGuide.playLater(view, shape)) != null) {
            tourGuide.show();
        }
        if ((fragment = this.myProfileFragment) != null) {
            fragment.setShowNotification(false);
        }
    }

    /**
     * Shows step 2, highlighting the chat button. Before the tour is built, it scrolls the profile
     * if the space below the button is too small for the tooltip.
     */
    private final void focusMessageView() {
        UserProfilePagerFragment fragment = this.myProfileFragment;
        int n = fragment != null && fragment.isVisible() ? 1 : 0;
        if (n == 0) {
            return;
        }
        View view = this.rootView;
        view = view == null ? null : view.findViewById(com.popo.popo.R.id.btnChatUserProfile);
        if (view != null) {
            // Scroll the profile so the tooltip below the chat button fits on screen
            int[] location = new int[2];
            view.getLocationOnScreen(location);
            Context context = view.getContext();
            Intrinsics.checkNotNullExpressionValue(context, "it.context");
            int screenHeight = KeyboardHelper.INSTANCE.getScreenHeight(context);
            // n is reused here to hold the tooltip's maximum height in pixels.
            n = view.getResources().getDimensionPixelSize(R.dimen.tooltips_profile_max_height);
            // The shortfall is the maximum height minus the space from the button's top to the
            // bottom of the screen. Example: with a 1920 px screen, the button top at 1600 and a
            // max height of 500, the space is 320, which is below 500, so the fragment is asked to
            // scroll by 500 + 1600 - 1920 = 180.
            if (screenHeight - location[1] < n && (fragment = this.myProfileFragment) != null) {
                fragment.scrollFocusTutorial(n + location[1] - screenHeight);
            }
        }
        TourGuide tourGuide = this.focusMessage;
        if (tourGuide != null) {
            tourGuide.cleanUp();
        }
        // In step 2 the text comes with the back/next row and the close button shown.
        this.changeTooltip(2);
        fragment = this.myProfileFragment;
        tourGuide = TourGuide.init(fragment == null ? null : fragment.getActivity()).with(null);
        FrameLayout frameLayout = this.tooltipsViewGroup;
        Intrinsics.checkNotNull(frameLayout);
        this.focusMessage = tourGuide.setToolTip(this.getTooltips(frameLayout).setGravityType(ToolTip.GRAVITY_TYPE.FOCUS)).setOverlay(this.getOverLay());
        this.currentHelp = 2;
        Shape shape = new Shape(Shape.Style.ROUNDED_RECTANGLE).setPadding(0).setCornerRadius(24);
        // view is the chat button found above. If it was missing, currentHelp is still 2 but no
        // tour is shown.
        if (view != null && (tourGuide = this.focusMessage) != null && (tourGuide = tourGuide.playLater(view, shape)) != null) {
            tourGuide.show();
        }
        if ((fragment = this.myProfileFragment) != null) {
            fragment.setShowNotification(false);
        }
    }

    /**
     * Builds a new Overlay for every tour rather than sharing one, since each step makes its own
     * TourGuide; disableClickThroughHole(true) is applied every time.
     */
    private final Overlay getOverLay() {
        Overlay overlay = new Overlay().disableClickThroughHole(true);
        Intrinsics.checkNotNullExpressionValue(overlay, "Overlay()\n              \u2026bleClickThroughHole(true)");
        return overlay;
    }

    /**
     * Wraps the help container in a tooltip that fills its parent (-1 is MATCH_PARENT), with no
     * shadow, a transparent background (0) and SCREEN gravity. Focus steps override the gravity on
     * the returned tooltip.
     */
    private final ToolTip getTooltips(ViewGroup viewGroup) {
        ToolTip toolTip = new ToolTip().setShadow(false).setGravityType(ToolTip.GRAVITY_TYPE.SCREEN).setLayoutParams(new FrameLayout.LayoutParams(-1, -1)).setCustomView(viewGroup).setBackgroundColor(0);
        Intrinsics.checkNotNullExpressionValue(toolTip, "ToolTip()\n              \u2026dColor(Color.TRANSPARENT)");
        return toolTip;
    }

    /**
     * Wires all five help buttons to onClick, then sets the step's HTML text and which buttons
     * appear, using View visibility codes 0 for VISIBLE and 8 for GONE. Step 1 shows quit and go.
     * Steps 2 to 6 hide those and show the back/next row and close. Step 7 hides the row and
     * restyles close. Views not set for a step keep what the freshly inflated layout declares.
     */
    private final void setupToolTips(View view, int n) {
        int quitTutorial = R.id.quit_tutorial;
        ((Button)view.findViewById(quitTutorial)).setOnClickListener(this);
        int btnClose = R.id.tooltips_btn_close;
        ((Button)view.findViewById(btnClose)).setOnClickListener(this);
        int goTutorial = R.id.tooltips_go_tutorial;
        ((Button)view.findViewById(goTutorial)).setOnClickListener(this);
        ((Button)view.findViewById(R.id.tooltips_btn_next)).setOnClickListener(this);
        ((Button)view.findViewById(R.id.tooltips_btn_back)).setOnClickListener(this);
        // Any n outside 1 to 7 leaves the text and visibility as inflated, with only the listeners
        // attached.
        switch (n) {
            // The step strings are parsed as HTML, so they may carry markup.
            case 1: {
                ((TextView)view.findViewById(R.id.support_text)).setText(Html.fromHtml(ViewExtensionsKt.getAppContext().getString(R.string.user_profile_tooltips_help_1)));
                ((Button)view.findViewById(quitTutorial)).setVisibility(0);
                ((Button)view.findViewById(goTutorial)).setVisibility(0);
                break;
            }
            case 2: {
                ((TextView)view.findViewById(R.id.support_text)).setText(Html.fromHtml(ViewExtensionsKt.getAppContext().getString(R.string.user_profile_tooltips_help_2)));
                ((Button)view.findViewById(quitTutorial)).setVisibility(8);
                ((Button)view.findViewById(goTutorial)).setVisibility(8);
                ((LinearLayout)view.findViewById(R.id.support_tutorial_button)).setVisibility(0);
                ((Button)view.findViewById(btnClose)).setVisibility(0);
                break;
            }
            case 3: {
                ((TextView)view.findViewById(R.id.support_text)).setText(Html.fromHtml(ViewExtensionsKt.getAppContext().getString(R.string.user_profile_tooltips_help_3)));
                ((Button)view.findViewById(quitTutorial)).setVisibility(8);
                ((Button)view.findViewById(goTutorial)).setVisibility(8);
                ((LinearLayout)view.findViewById(R.id.support_tutorial_button)).setVisibility(0);
                ((Button)view.findViewById(btnClose)).setVisibility(0);
                break;
            }
            case 4: {
                ((TextView)view.findViewById(R.id.support_text)).setText(Html.fromHtml(ViewExtensionsKt.getAppContext().getString(R.string.user_profile_tooltips_help_4)));
                ((Button)view.findViewById(quitTutorial)).setVisibility(8);
                ((Button)view.findViewById(goTutorial)).setVisibility(8);
                ((LinearLayout)view.findViewById(R.id.support_tutorial_button)).setVisibility(0);
                ((Button)view.findViewById(btnClose)).setVisibility(0);
                break;
            }
            case 5: {
                ((TextView)view.findViewById(R.id.support_text)).setText(Html.fromHtml(ViewExtensionsKt.getAppContext().getString(R.string.user_profile_tooltips_help_5)));
                ((Button)view.findViewById(quitTutorial)).setVisibility(8);
                ((Button)view.findViewById(goTutorial)).setVisibility(8);
                ((LinearLayout)view.findViewById(R.id.support_tutorial_button)).setVisibility(0);
                ((Button)view.findViewById(btnClose)).setVisibility(0);
                break;
            }
            case 6: {
                ((TextView)view.findViewById(R.id.support_text)).setText(Html.fromHtml(ViewExtensionsKt.getAppContext().getString(R.string.user_profile_tooltips_help_6)));
                ((Button)view.findViewById(quitTutorial)).setVisibility(8);
                ((Button)view.findViewById(goTutorial)).setVisibility(8);
                ((LinearLayout)view.findViewById(R.id.support_tutorial_button)).setVisibility(0);
                ((Button)view.findViewById(btnClose)).setVisibility(0);
                break;
            }
            case 7: {
                // Last step: the close button becomes a primary "back to profile" button
                ((TextView)view.findViewById(R.id.support_text)).setText(Html.fromHtml(ViewExtensionsKt.getAppContext().getString(R.string.user_profile_tooltips_help_7)));
                ((Button)view.findViewById(quitTutorial)).setVisibility(8);
                ((Button)view.findViewById(goTutorial)).setVisibility(8);
                ((LinearLayout)view.findViewById(R.id.support_tutorial_button)).setVisibility(8);
                ((Button)view.findViewById(btnClose)).setVisibility(0);
                ((Button)view.findViewById(btnClose)).setBackground(ContextCompat.getDrawable(ViewExtensionsKt.getAppContext(), R.mipmap.bg_btn_primary));
                ((Button)view.findViewById(btnClose)).setTextColor(ContextCompat.getColor(ViewExtensionsKt.getAppContext(), R.color.white));
                ((Button)view.findViewById(btnClose)).setText(ViewExtensionsKt.getAppContext().getString(R.string.back_to_profile));
                break;
            }
            default: {
                break;
            }
        }
    }

    /**
     * Passes control back to the tutorial handle when the tour ends; does nothing without one.
     */
    private final void updateAccessPages() {
        TutorialHandle tutorialHandle = this.mTutorialHandle;
        if (tutorialHandle != null) {
            tutorialHandle.updateAccessPages();
        }
    }

    /**
     * Cleans up all seven tours without nulling the fields or changing currentHelp, so showToolTip
     * can later rebuild the same step. Unlike close, it does not call updateAccessPages.
     */
    @Override
    public void clearToolTip() {
        TourGuide tourGuide = this.firstTour;
        if (tourGuide != null) {
            tourGuide.cleanUp();
        }
        if ((tourGuide = this.focusMessage) != null) {
            tourGuide.cleanUp();
        }
        if ((tourGuide = this.focusCall) != null) {
            tourGuide.cleanUp();
        }
        if ((tourGuide = this.focusVideo) != null) {
            tourGuide.cleanUp();
        }
        if ((tourGuide = this.focusFavourite) != null) {
            tourGuide.cleanUp();
        }
        if ((tourGuide = this.focusGift) != null) {
            tourGuide.cleanUp();
        }
        if ((tourGuide = this.focusOnlineAlert) != null) {
            tourGuide.cleanUp();
        }
    }

    public final int getCurrentHelp() {
        return this.currentHelp;
    }

    /**
     * Interface view of currentHelp; getCurrentHelp returns the same value.
     */
    @Override
    public int getCurrentStep() {
        return this.currentHelp;
    }

    @Nullable
    public final TourGuide getFirstTour() {
        return this.firstTour;
    }

    @Nullable
    public final TourGuide getFocusCall() {
        return this.focusCall;
    }

    @Nullable
    public final TourGuide getFocusFavourite() {
        return this.focusFavourite;
    }

    @Nullable
    public final TourGuide getFocusGift() {
        return this.focusGift;
    }

    @Nullable
    public final TourGuide getFocusMessage() {
        return this.focusMessage;
    }

    @Nullable
    public final TourGuide getFocusOnlineAlert() {
        return this.focusOnlineAlert;
    }

    @Nullable
    public final TourGuide getFocusVideo() {
        return this.focusVideo;
    }

    /**
     * Throws UninitializedPropertyAccessException until initGroupView or setInflater has run; the
     * return after that call is never reached.
     */
    @NotNull
    public final LayoutInflater getInflater() {
        LayoutInflater layoutInflater = this.inflater;
        if (layoutInflater != null) {
            return layoutInflater;
        }
        Intrinsics.throwUninitializedPropertyAccessException("inflater");
        return null;
    }

    @Nullable
    public final TutorialHandle getMTutorialHandle() {
        return this.mTutorialHandle;
    }

    @Nullable
    public final UserProfilePagerFragment getMyProfileFragment() {
        return this.myProfileFragment;
    }

    @Nullable
    public final View getRootView() {
        return this.rootView;
    }

    @Nullable
    public final FrameLayout getTooltipsViewGroup() {
        return this.tooltipsViewGroup;
    }

    /**
     * Throws until changeTooltip has inflated a help view or setViewTooltips has been called.
     */
    @NotNull
    public final View getViewTooltips() {
        View view = this.viewTooltips;
        if (view != null) {
            return view;
        }
        Intrinsics.throwUninitializedPropertyAccessException("viewTooltips");
        return null;
    }

    /**
     * Stores the profile root view and builds the inflater from the pager fragment's activity, so
     * setCurrentFragment is expected to have run first.
     */
    @Override
    public void initGroupView(@NotNull View view) {
        Intrinsics.checkNotNullParameter(view, "view");
        this.rootView = view;
        UserProfilePagerFragment fragment = this.myProfileFragment;
        LayoutInflater layoutInflater = LayoutInflater.from(fragment == null ? null : fragment.getActivity());
        Intrinsics.checkNotNullExpressionValue(layoutInflater, "from(myProfileFragment?.activity)");
        this.setInflater(layoutInflater);
    }

    @Override
    public boolean isShowing() {
        String string = new StringBuilder().append("An operation is not implemented: ").append("not implemented").toString();
        throw new NotImplementedError((String)string);
    }

    /**
     * Back press handler. It cleans up and nulls every tour field still set, then, if at least one
     * was, calls updateAccessPages and returns true to consume the press. With all seven fields
     * null it returns false and leaves the press to the caller. Fields left set by close or
     * clearToolTip are cleared here too and still count toward returning true.
     */
    @Override
    public boolean onBack() {
        // Flag, set to 1 once any tour has been found.
        int n = 0;
        TourGuide tourGuide = this.focusMessage;
        if (tourGuide != null) {
            tourGuide.cleanUp();
            this.focusMessage = null;
            n = 1;
        }
        if ((tourGuide = this.focusCall) != null) {
            tourGuide.cleanUp();
            this.focusCall = null;
            n = 1;
        }
        if ((tourGuide = this.focusVideo) != null) {
            tourGuide.cleanUp();
            this.focusVideo = null;
            n = 1;
        }
        if ((tourGuide = this.focusFavourite) != null) {
            tourGuide.cleanUp();
            this.focusFavourite = null;
            n = 1;
        }
        if ((tourGuide = this.focusGift) != null) {
            tourGuide.cleanUp();
            this.focusGift = null;
            n = 1;
        }
        if ((tourGuide = this.firstTour) != null) {
            tourGuide.cleanUp();
            this.firstTour = null;
            n = 1;
        }
        if ((tourGuide = this.focusOnlineAlert) != null) {
            tourGuide.cleanUp();
            this.focusOnlineAlert = null;
            n = 1;
        }
        if (n != 0) {
            this.updateAccessPages();
            return true;
        }
        return false;
    }

    /**
     * Routes clicks from the help layout by view id and currentHelp; a null view or an unknown id
     * does nothing. Each branch cleans up the shown step's tour before calling the next step
     * method, because a step builds its own TourGuide and does not remove the others.
     */
    @Override
    public void onClick(@Nullable View view) {
        Integer id = view != null ? Integer.valueOf(view.getId()) : null;
        TourGuide tourGuide;
        // Go button: from step 1 it starts the focused steps at step 2, and from step 7 it cleans
        // up the favourite tour and ends the tour.
        if (id != null && id == com.popo.popo.R.id.tooltips_go_tutorial) {
            int n = this.currentHelp;
            if (n != 1) {
                if (n == 7) {
                    tourGuide = this.focusFavourite;
                    if (tourGuide != null) {
                        tourGuide.cleanUp();
                    }
                    this.updateAccessPages();
                }
            } else {
                tourGuide = this.firstTour;
                if (tourGuide != null) {
                    tourGuide.cleanUp();
                }
                this.focusMessageView();
            }
        } else if (id != null && id == com.popo.popo.R.id.tooltips_btn_back) {
            int n = this.currentHelp;
            if (n != 2) {
                if (n != 3) {
                    if (n != 4) {
                        if (n != 5) {
                            if (n == 6) {
                                tourGuide = this.focusGift;
                                if (tourGuide != null) {
                                    tourGuide.cleanUp();
                                }
                                this.setFocusOnlineAlert();
                            }
                        } else {
                            tourGuide = this.focusOnlineAlert;
                            if (tourGuide != null) {
                                tourGuide.cleanUp();
                            }
                            this.setFocusVideo();
                        }
                    } else {
                        tourGuide = this.focusVideo;
                        if (tourGuide != null) {
                            tourGuide.cleanUp();
                        }
                        this.focusCallView();
                    }
                } else {
                    tourGuide = this.focusCall;
                    if (tourGuide != null) {
                        tourGuide.cleanUp();
                    }
                    this.focusMessageView();
                }
            } else {
                tourGuide = this.focusMessage;
                if (tourGuide != null) {
                    tourGuide.cleanUp();
                }
                this.firstHelp();
            }
        } else if (id != null && id == com.popo.popo.R.id.tooltips_btn_next) {
            int n = this.currentHelp;
            if (n != 2) {
                if (n != 3) {
                    if (n != 4) {
                        if (n != 5) {
                            if (n == 6) {
                                tourGuide = this.focusGift;
                                if (tourGuide != null) {
                                    tourGuide.cleanUp();
                                }
                                this.setFocusFavourite();
                            }
                        } else {
                            tourGuide = this.focusOnlineAlert;
                            if (tourGuide != null) {
                                tourGuide.cleanUp();
                            }
                            // The gift step is skipped when virtual gifts are turned off
                            if (Intrinsics.areEqual(UserPrefs.Companion.get().isTurnOffVirtualGift(), Boolean.TRUE)) {
                                this.setFocusFavourite();
                            } else {
                                this.setFocusGift();
                            }
                        }
                    } else {
                        tourGuide = this.focusVideo;
                        if (tourGuide != null) {
                            tourGuide.cleanUp();
                        }
                        this.setFocusOnlineAlert();
                    }
                } else {
                    tourGuide = this.focusCall;
                    if (tourGuide != null) {
                        tourGuide.cleanUp();
                    }
                    this.setFocusVideo();
                }
            } else {
                tourGuide = this.focusMessage;
                if (tourGuide != null) {
                    tourGuide.cleanUp();
                }
                this.focusCallView();
            }
        } else if (id != null && id == com.popo.popo.R.id.quit_tutorial) {
            tourGuide = this.firstTour;
            if (tourGuide != null) {
                tourGuide.cleanUp();
            }
            this.updateAccessPages();
        } else if (id != null && id == com.popo.popo.R.id.tooltips_btn_close) {
            tourGuide = this.firstTour;
            if (tourGuide != null) {
                tourGuide.cleanUp();
            }
            if ((tourGuide = this.focusMessage) != null) {
                tourGuide.cleanUp();
            }
            if ((tourGuide = this.focusCall) != null) {
                tourGuide.cleanUp();
            }
            if ((tourGuide = this.focusVideo) != null) {
                tourGuide.cleanUp();
            }
            if ((tourGuide = this.focusFavourite) != null) {
                tourGuide.cleanUp();
            }
            if ((tourGuide = this.focusGift) != null) {
                tourGuide.cleanUp();
            }
            if ((tourGuide = this.focusOnlineAlert) != null) {
                tourGuide.cleanUp();
            }
            this.updateAccessPages();
        }
    }

    /**
     * Drops the fragment reference. The step methods then return at their visibility check, while
     * rootView and the inflater are kept.
     */
    @Override
    public void onDestroyFragment() {
        this.myProfileFragment = null;
    }

    /**
     * Casts to UserProfilePagerFragment, so any other fragment type throws ClassCastException.
     */
    @Override
    public void setCurrentFragment(@NotNull Fragment fragment) {
        Intrinsics.checkNotNullParameter(fragment, "currentFragment");
        this.myProfileFragment = (UserProfilePagerFragment)fragment;
    }

    public final void setCurrentHelp(int n) {
        this.currentHelp = n;
    }

    /**
     * Sets the step that showToolTip will rebuild, without showing it.
     */
    @Override
    public void setCurrentStep(int n) {
        this.currentHelp = n;
    }

    public final void setFirstTour(@Nullable TourGuide tourGuide) {
        this.firstTour = tourGuide;
    }

    public final void setFocusCall(@Nullable TourGuide tourGuide) {
        this.focusCall = tourGuide;
    }

    public final void setFocusFavourite(@Nullable TourGuide tourGuide) {
        this.focusFavourite = tourGuide;
    }

    /**
     * Shows step 7, the last one, highlighting the favourite button in the root view. It first
     * closes the parent fragment's more menu, as steps 4 and 6 do, since step 5 opens that menu.
     */
    private final void setFocusFavourite() {
        UserProfilePagerFragment pagerFragment = this.myProfileFragment;
        int n = pagerFragment != null && pagerFragment.isVisible() ? 1 : 0;
        if (n == 0) {
            return;
        }
        pagerFragment = this.myProfileFragment;
        Fragment fragment = pagerFragment == null ? null : pagerFragment.getParentFragment();
        if (fragment instanceof UserProfileFragment) {
            ((UserProfileFragment)fragment).dismissMenuMore();
        }
        TourGuide tourGuide = this.focusFavourite;
        if (tourGuide != null) {
            tourGuide.cleanUp();
        }
        this.changeTooltip(7);
        pagerFragment = this.myProfileFragment;
        tourGuide = TourGuide.init(pagerFragment == null ? null : pagerFragment.getActivity()).with(null);
        FrameLayout frameLayout = this.tooltipsViewGroup;
        Intrinsics.checkNotNull(frameLayout);
        this.focusFavourite = tourGuide.setToolTip(this.getTooltips(frameLayout).setGravityType(ToolTip.GRAVITY_TYPE.FOCUS)).setOverlay(this.getOverLay().disableClickThroughHole(true));
        // Back, next and go are hidden at this step, so the tour is left through the close button
        // relabelled as back to profile, or through onBack.
        this.currentHelp = 7;
        Shape shape = new Shape(Shape.Style.ROUNDED_RECTANGLE).setPadding(0).setCornerRadius(24);
        View view = this.rootView;
        if (view != null && (view = view.findViewById(com.popo.popo.R.id.btnFavoriteUserProfile)) != null && (tourGuide = this.focusFavourite) != null && (tourGuide = tourGuide.playLater(view, shape)) != null) {
            tourGuide.show();
        }
        if ((pagerFragment = this.myProfileFragment) != null) {
            pagerFragment.setShowNotification(false);
        }
    }

    public final void setFocusGift(@Nullable TourGuide tourGuide) {
        this.focusGift = tourGuide;
    }

    /**
     * Shows step 6, highlighting the gift button with a plain rectangle padded by 8. The button is
     * looked up in the parent fragment's view rather than the root view. Its tooltip keeps SCREEN
     * gravity, as in step 1.
     */
    private final void setFocusGift() {
        UserProfilePagerFragment pagerFragment = this.myProfileFragment;
        int n = pagerFragment != null && pagerFragment.isVisible() ? 1 : 0;
        if (n == 0) {
            return;
        }
        pagerFragment = this.myProfileFragment;
        Fragment fragment = pagerFragment == null ? null : pagerFragment.getParentFragment();
        if (fragment instanceof UserProfileFragment) {
            ((UserProfileFragment)fragment).dismissMenuMore();
        }
        TourGuide tourGuide = this.focusGift;
        if (tourGuide != null) {
            tourGuide.cleanUp();
        }
        this.changeTooltip(6);
        pagerFragment = this.myProfileFragment;
        tourGuide = TourGuide.init(pagerFragment == null ? null : pagerFragment.getActivity()).with(null);
        FrameLayout frameLayout = this.tooltipsViewGroup;
        Intrinsics.checkNotNull(frameLayout);
        this.focusGift = tourGuide.setToolTip(this.getTooltips(frameLayout)).setOverlay(this.getOverLay());
        this.currentHelp = 6;
        Shape shape = new Shape(Shape.Style.RECTANGLE).setPadding(8);
        View view;
        // fragment here is the pager's parent of any type; the tour is shown only when btnGift is
        // found in its view.
        if (fragment != null && (view = fragment.getView()) != null && (view = view.findViewById(com.popo.popo.R.id.btnGift)) != null && (tourGuide = this.focusGift) != null && (tourGuide = tourGuide.playLater(view, shape)) != null) {
            tourGuide.show();
        }
        if ((pagerFragment = this.myProfileFragment) != null) {
            pagerFragment.setShowNotification(false);
        }
    }

    public final void setFocusMessage(@Nullable TourGuide tourGuide) {
        this.focusMessage = tourGuide;
    }

    /**
     * Shows step 5: opens the parent's more menu and highlights both the online alert entry in
     * that menu and the more button in the pager's action bar.
     */
    private final void setFocusOnlineAlert() {
        UserProfilePagerFragment pagerFragment = this.myProfileFragment;
        int n = pagerFragment != null && pagerFragment.isVisible() ? 1 : 0;
        if (n == 0) {
            return;
        }
        pagerFragment = this.myProfileFragment;
        Fragment fragment = pagerFragment == null ? null : pagerFragment.getParentFragment();
        if (fragment instanceof UserProfileFragment) {
            // Open the "more" menu so its online alert entry can be highlighted
            ((UserProfileFragment)fragment).performClickMenu();
        }
        TourGuide tourGuide = this.focusOnlineAlert;
        if (tourGuide != null) {
            tourGuide.cleanUp();
        }
        this.changeTooltip(5);
        FrameLayout frameLayout = this.tooltipsViewGroup;
        // Resets the new container to MATCH_PARENT before it is wrapped in the tooltip; only this
        // step does so.
        if (frameLayout != null) {
            frameLayout.setLayoutParams(new FrameLayout.LayoutParams(-1, -1));
        }
        pagerFragment = this.myProfileFragment;
        tourGuide = TourGuide.init(pagerFragment == null ? null : pagerFragment.getActivity()).with(null);
        frameLayout = this.tooltipsViewGroup;
        Intrinsics.checkNotNull(frameLayout);
        this.focusOnlineAlert = tourGuide.setToolTip(this.getTooltips(frameLayout).setGravityType(ToolTip.GRAVITY_TYPE.FOCUS)).setOverlay(this.getOverLay());
        this.currentHelp = 5;
        Shape shape = new Shape(Shape.Style.RECTANGLE).setPadding(0);
        // The pager is used as a BaseAppFragment to reach its action bar, where the more button is
        // looked up.
        BaseAppFragment baseFragment = this.myProfileFragment;
        ActionBar2 actionBar;
        View actionBarView;
        View moreView;
        if (baseFragment != null && (actionBar = baseFragment.getActionBar()) != null && (actionBarView = actionBar.getView()) != null) {
            moreView = actionBarView.findViewById(R.id.actionbarMore);
        } else {
            moreView = null;
        }
        View alertView = null;
        if (fragment != null) {
            View parentView = fragment.getView();
            if (parentView != null) {
                alertView = parentView.findViewById(R.id.flMenuSettingOnlineAlertUserProfile);
            }
        }
        // Both targets must exist. The alert entry is queued first and then the more button, on
        // the same tour.
        if (moreView != null && alertView != null && (tourGuide = this.focusOnlineAlert) != null && (tourGuide = tourGuide.playLater(alertView, shape)) != null && (tourGuide = tourGuide.playLater(moreView, shape)) != null) {
            tourGuide.show();
        }
        if ((pagerFragment = this.myProfileFragment) != null) {
            pagerFragment.setShowNotification(false);
        }
    }

    public final void setFocusVideo(@Nullable TourGuide tourGuide) {
        this.focusVideo = tourGuide;
    }

    /**
     * Shows step 4, highlighting the video call button in the root view after closing the parent's
     * more menu.
     */
    private final void setFocusVideo() {
        UserProfilePagerFragment pagerFragment = this.myProfileFragment;
        int n = pagerFragment != null && pagerFragment.isVisible() ? 1 : 0;
        if (n == 0) {
            return;
        }
        pagerFragment = this.myProfileFragment;
        Fragment fragment = pagerFragment == null ? null : pagerFragment.getParentFragment();
        if (fragment instanceof UserProfileFragment) {
            ((UserProfileFragment)fragment).dismissMenuMore();
        }
        TourGuide tourGuide = this.focusVideo;
        if (tourGuide != null) {
            tourGuide.cleanUp();
        }
        this.changeTooltip(4);
        pagerFragment = this.myProfileFragment;
        tourGuide = TourGuide.init(pagerFragment == null ? null : pagerFragment.getActivity()).with(null);
        FrameLayout frameLayout = this.tooltipsViewGroup;
        Intrinsics.checkNotNull(frameLayout);
        this.focusVideo = tourGuide.setToolTip(this.getTooltips(frameLayout).setGravityType(ToolTip.GRAVITY_TYPE.FOCUS)).setOverlay(this.getOverLay());
        this.currentHelp = 4;
        Shape shape = new Shape(Shape.Style.ROUNDED_RECTANGLE).setPadding(0).setCornerRadius(24);
        View view = this.rootView;
        if (view != null && (view = view.findViewById(com.popo.popo.R.id.btnVideoCallUserProfile)) != null && (tourGuide = this.focusVideo) != null && (tourGuide = tourGuide.playLater(view, shape)) != null) {
            tourGuide.show();
        }
        if ((pagerFragment = this.myProfileFragment) != null) {
            pagerFragment.setShowNotification(false);
        }
    }

    /**
     * Rejects null, so the field holds a usable inflater once this has run.
     */
    public final void setInflater(@NotNull LayoutInflater layoutInflater) {
        Intrinsics.checkNotNullParameter((Object)layoutInflater, "<set-?>");
        this.inflater = layoutInflater;
    }

    public final void setMTutorialHandle(@Nullable TutorialHandle tutorialHandle) {
        this.mTutorialHandle = tutorialHandle;
    }

    public final void setMyProfileFragment(@Nullable UserProfilePagerFragment userProfilePagerFragment) {
        this.myProfileFragment = userProfilePagerFragment;
    }

    public final void setRootView(@Nullable View view) {
        this.rootView = view;
    }

    public final void setTooltipsViewGroup(@Nullable FrameLayout frameLayout) {
        this.tooltipsViewGroup = frameLayout;
    }

    /**
     * Requires a non-null handle here, though the field stays null if this is never called.
     */
    @Override
    public void setTutorialHandle(@NotNull TutorialHandle tutorialHandle) {
        Intrinsics.checkNotNullParameter((Object)tutorialHandle, "tutorialHandle");
        this.mTutorialHandle = tutorialHandle;
    }

    /**
     * Rejects null; changeTooltip calls this with each newly inflated help view.
     */
    public final void setViewTooltips(@NotNull View view) {
        Intrinsics.checkNotNullParameter((Object)view, "<set-?>");
        this.viewTooltips = view;
    }

    /**
     * Rebuilds the step stored in currentHelp, which can restore a tour after clearToolTip or
     * setCurrentStep; values outside 1 to 7 show nothing.
     */
    @Override
    public void showToolTip() {
        switch (this.currentHelp) {
            case 1: {
                this.firstHelp();
                break;
            }
            case 2: {
                this.focusMessageView();
                break;
            }
            case 3: {
                this.focusCallView();
                break;
            }
            case 4: {
                this.setFocusVideo();
                break;
            }
            case 5: {
                this.setFocusOnlineAlert();
                break;
            }
            case 6: {
                this.setFocusGift();
                break;
            }
            case 7: {
                this.setFocusFavourite();
            }
        }
    }

    @Override
    public void nextToolTip() {
    }
}
