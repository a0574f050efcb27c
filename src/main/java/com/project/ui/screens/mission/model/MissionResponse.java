/*
 * Gson target for mission summary data, the type the view's updateInfoMission receives. It holds
 * completed and total counts for basic and advance missions, flags for starting and unlocking, a
 * remaining-time string and the two mission lists. The class's implicit no-argument constructor
 * lets Gson run the field initializers, so missing numeric and boolean keys stay at 0 and false.
 * remainingTime and both lists have no default, so they are null whenever their keys are absent,
 * and callers must check for null before using them.
 */
package com.project.ui.screens.mission.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import org.jetbrains.annotations.Nullable;

public final class MissionResponse {

    @SerializedName("completed_basic_missions")
    private int completedBasicMissions = 0;

    @SerializedName("completed_advance_missions")
    private int completedAdvanceMissions = 0;

    @SerializedName("total_basic_missions")
    private int totalBasicMissions = 0;

    @SerializedName("total_advance_missions")
    private int totalAdvanceMissions = 0;

    @SerializedName("can_start_mission")
    private boolean canStartMission = false;

    /**
     * Null when the key is absent or the JSON value is null. The format is whatever the server
     * sends, kept as text.
     */
    @SerializedName("remaining_time")
    @Nullable
    private String remainingTime;

    @SerializedName("unlock_advance_missions")
    private boolean unlockAdvanceMissions = false;

    /**
     * Null if the key is missing, and an empty list if the JSON holds []. Code reading this list
     * has to handle both cases.
     */
    @SerializedName("advance_missions")
    @Nullable
    private List<MissionItem> advanceMissions;

    @SerializedName("basic_missions")
    @Nullable
    private List<MissionItem> basicMissions;

    public final int getCompletedBasicMissions() {
        return completedBasicMissions;
    }

    public final int getCompletedAdvanceMissions() {
        return completedAdvanceMissions;
    }

    public final int getTotalBasicMissions() {
        return totalBasicMissions;
    }

    public final int getTotalAdvanceMissions() {
        return totalAdvanceMissions;
    }

    public final boolean getCanStartMission() {
        return canStartMission;
    }

    @Nullable
    public final String getRemainingTime() {
        return remainingTime;
    }

    public final boolean getUnlockAdvanceMissions() {
        return unlockAdvanceMissions;
    }

    @Nullable
    public final List<MissionItem> getAdvanceMissions() {
        // Returns the stored list itself, so changes made through the result change this response.
        return advanceMissions;
    }

    @Nullable
    public final List<MissionItem> getBasicMissions() {
        return basicMissions;
    }

    public final void setCompletedBasicMissions(int completedBasicMissions) {
        this.completedBasicMissions = completedBasicMissions;
    }

    public final void setCompletedAdvanceMissions(int completedAdvanceMissions) {
        this.completedAdvanceMissions = completedAdvanceMissions;
    }

    public final void setTotalBasicMissions(int totalBasicMissions) {
        this.totalBasicMissions = totalBasicMissions;
    }

    public final void setTotalAdvanceMissions(int totalAdvanceMissions) {
        this.totalAdvanceMissions = totalAdvanceMissions;
    }

    public final void setCanStartMission(boolean canStartMission) {
        this.canStartMission = canStartMission;
    }

    public final void setRemainingTime(@Nullable String remainingTime) {
        this.remainingTime = remainingTime;
    }

    public final void setUnlockAdvanceMissions(boolean unlockAdvanceMissions) {
        this.unlockAdvanceMissions = unlockAdvanceMissions;
    }

    /**
     * Stores the caller's list reference directly, so later changes to that list show through
     * getAdvanceMissions.
     */
    public final void setAdvanceMissions(@Nullable List<MissionItem> advanceMissions) {
        this.advanceMissions = advanceMissions;
    }

    /**
     * Like setAdvanceMissions, this keeps the caller's list itself rather than a copy.
     */
    public final void setBasicMissions(@Nullable List<MissionItem> basicMissions) {
        this.basicMissions = basicMissions;
    }
}
