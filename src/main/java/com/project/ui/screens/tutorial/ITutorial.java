/*
 * Contract for a screen's tour controller. A view, handle and fragment are supplied, the show,
 * next and clear methods drive the overlay, and onBack reports whether a back press was consumed.
 */
package com.project.ui.screens.tutorial;

import android.view.View;

import androidx.fragment.app.Fragment;

import org.jetbrains.annotations.NotNull;

public interface ITutorial {

    void onDestroyFragment();

    void initGroupView(@NotNull View view);

    void setTutorialHandle(@NotNull TutorialHandle tutorialHandle);

    void setCurrentFragment(@NotNull Fragment fragment);

    boolean onBack();

    void setCurrentStep(int step);

    int getCurrentStep();

    void clearToolTip();

    void nextToolTip();

    void showToolTip();

    boolean isShowing();

}
