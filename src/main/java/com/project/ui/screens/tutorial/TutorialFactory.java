/*
 * Picks a tutorial controller from the fragment's runtime type. CallSettingFragment,
 * TemplateFragment and AddOrUpdateTemplateFragment each get their own class, and any other
 * fragment falls back to ProfileTutorial. Each call creates a new instance.
 */
package com.project.ui.screens.tutorial;

import androidx.fragment.app.Fragment;

import com.project.ui.screens.callsetting.view.CallSettingFragment;
import com.project.ui.screens.template.TemplateFragment;
import com.project.ui.screens.template.addorupdate.AddOrUpdateTemplateFragment;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class TutorialFactory {
    @NotNull
    public final ITutorial getTutorial(@NotNull Fragment fragment) {
        Intrinsics.checkNotNullParameter(fragment, "fragment");
        if (fragment instanceof CallSettingFragment) {
            return new SettingCallTutorial();
        }
        if (fragment instanceof TemplateFragment) {
            return new TemplateTutorial();
        } else
            return fragment instanceof AddOrUpdateTemplateFragment ? new AddTemplateTutorial() : new ProfileTutorial();
    }
}
