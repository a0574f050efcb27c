/*
 * Mutable holder for the selected tab index and whether advance missions are unlocked. Both start
 * at 0 and false, which selects the first tab with advance missions still locked.
 */
package com.project.ui.screens.mission.model;

public final class MissionHeader {
    private int currentTab;
    private boolean unlockAdvanceMissions;

    public final int getCurrentTab() {
        return this.currentTab;
    }

    public final void setCurrentTab(int currentTab) {
        this.currentTab = currentTab;
    }

    public final boolean getUnlockAdvanceMissions() {
        return this.unlockAdvanceMissions;
    }

    public final void setUnlockAdvanceMissions(boolean unlockAdvanceMissions) {
        this.unlockAdvanceMissions = unlockAdvanceMissions;
    }
}
