/*
 * Holds the update_participation_ranking key, the same string the participation request uses as
 * its API name.
 */
package com.project.ui.screens.settings.presenter;

import org.jetbrains.annotations.NotNull;

public final class SettingsPresenterKt {
    @NotNull
    public final static String UPDATE_PARTICIPATION_RANKING = "update_participation_ranking";
}
