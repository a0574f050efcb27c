/*
 * Runs a one-step tour overlay over the add-or-update template screen. The caller supplies the
 * root view, a TutorialHandle and the fragment, then calls showToolTip, which reveals a tooltip
 * container and, after a short delay, outlines the whole root view with a TourGuide overlay. The
 * fragment's notifications stay off while the overlay is up. Back or clearToolTip tears it down.
 * Back also saves a flag in UserPrefs so the template tooltips are not shown again, then calls
 * updateAccessPages on the handle. The step methods do nothing in this class.
 */
package com.project.ui.screens.tutorial;

import android.os.Handler;
import android.view.View;
import android.view.WindowManager;

import androidx.fragment.app.Fragment;

import com.project.R;
import com.project.prefers.UserPrefs;
import com.project.ui.screens.template.addorupdate.AddOrUpdateTemplateFragment;

import kotlin.jvm.internal.Intrinsics;
import tourguide.ntq.Overlay;

import org.jetbrains.annotations.NotNull;

import tourguide.ntq.Shape;
import tourguide.ntq.TourGuide;

public final class AddTemplateTutorial implements ITutorial {
    private AddOrUpdateTemplateFragment addOrUpdateTemplateFragment;
    private View rootView;
    private TourGuide mFirstTooltip;
    private View mTooltipView;
    private TutorialHandle mTutorialHandle;
    private boolean isShowing;

    /**
     * The flag goes straight to disableClickThroughHole; showToolTip passes false.
     */
    private Overlay getOverLay(boolean isClicked) {
        Overlay overlay = new Overlay()
                .disableClickThroughHole(isClicked);
        Intrinsics.checkNotNullExpressionValue(overlay, "Overlay()\n              \u2026ThroughHole(clickThrough)");
        return overlay;
    }

    @Override
    public void onDestroyFragment() {
        // With the fragment reference gone, a pending delayed tooltip returns early and
        // clearToolTip no longer touches the activity.
        addOrUpdateTemplateFragment = null;
    }

    @Override
    public void initGroupView(@NotNull View view) {
        Intrinsics.checkNotNullParameter(view, "view");
        rootView = view;
        // Must run before showToolTip: rootView is the outlined target and mTooltipView is the
        // container shown and hidden.
        mTooltipView = rootView.findViewById(R.id.tooltips_view_group);
    }

    @Override
    public void setTutorialHandle(@NotNull TutorialHandle tutorialHandle) {
        Intrinsics.checkNotNullParameter(tutorialHandle, "tutorialHandle");
        mTutorialHandle = tutorialHandle;
    }

    @Override
    public void setCurrentFragment(@NotNull Fragment fragment) {
        Intrinsics.checkNotNullParameter(fragment, "currentFragment");
        // Any fragment that is not an AddOrUpdateTemplateFragment makes this cast throw
        // ClassCastException.
        addOrUpdateTemplateFragment = (AddOrUpdateTemplateFragment) fragment;
    }

    @Override
    public boolean onBack() {
        // Back is consumed only while a tour object exists; returning false lets the host handle
        // back as usual.
        if (mFirstTooltip != null) {
            clearToolTip();
            UserPrefs.Companion.get().saveShowTooltipsTemplate(false);
            if (mTutorialHandle != null)
                mTutorialHandle.updateAccessPages();
            return true;
        }
        return false;
    }

    @Override
    public void clearToolTip() {
        isShowing = false;

        // Every step is null-checked, so this can run twice or before showToolTip. Setting
        // isShowing false first also cancels a pending delayed build.
        if (mFirstTooltip != null) mFirstTooltip.cleanUp();
        mFirstTooltip = null;
        if (mTooltipView != null) mTooltipView.setVisibility(View.GONE);

        if (addOrUpdateTemplateFragment != null
                && addOrUpdateTemplateFragment.getActivity() != null
                && addOrUpdateTemplateFragment.getActivity().getWindow() != null) {
            // Brings back resize input mode on the hosting window, but only while the fragment is
            // still attached to an activity.
            addOrUpdateTemplateFragment.getActivity().getWindow()
                    .setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }
        if (addOrUpdateTemplateFragment != null) {
            addOrUpdateTemplateFragment.setShowNotification(true);
        }
    }

    @Override
    public boolean isShowing() {
        return isShowing;
    }

    @Override
    public void nextToolTip() {
    }

    @Override
    public void setCurrentStep(int step) {
    }

    @Override
    public int getCurrentStep() {
        return 0;
    }

    @Override
    public void showToolTip() {
        isShowing = true;
        if (mTooltipView != null) mTooltipView.setVisibility(View.VISIBLE);
        // The tooltip is built 100 ms later on the calling thread's Looper. It is skipped if
        // clearToolTip or onDestroyFragment ran inside that delay.
        new Handler().postDelayed(() -> {
            // The mFirstTooltip check also stops a second overlay when showToolTip is called twice
            // within the delay.
            if (!isShowing || mFirstTooltip != null || addOrUpdateTemplateFragment == null) return;
            mFirstTooltip = TourGuide
                    .init((addOrUpdateTemplateFragment != null
                            ? addOrUpdateTemplateFragment.getActivity()
                            : null))
                    .with(null)
                    .setToolTip(null)
                    .setOverlay(getOverLay(false));
            if (mFirstTooltip != null)
                mFirstTooltip.playLater(rootView, new Shape(Shape.Style.RECTANGLE).setPadding(0));
            if (mFirstTooltip != null) mFirstTooltip.show();
            // Notifications stay suppressed until clearToolTip turns them back on.
            if (addOrUpdateTemplateFragment != null)
                addOrUpdateTemplateFragment.setShowNotification(false);
        }, 100);

    }

}
