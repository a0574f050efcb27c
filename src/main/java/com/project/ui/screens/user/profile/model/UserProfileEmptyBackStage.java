/*
 * Holds one tab number that starts at 3 and can be set to any int.
 */
package com.project.ui.screens.user.profile.model;

public final class UserProfileEmptyBackStage {
    private int tab = 3;

    public final int getTab() {
        return this.tab;
    }

    public final void setTab(int tab) {
        this.tab = tab;
    }
}
