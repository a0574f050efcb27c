/*
 * Declares the view and presenter sides of the mission screen. The presenter loads the mission
 * list, switches tabs and reacts to mission clicks. The view renders the results, shows dialogs
 * and opens the screens that missions point to.
 */
package com.project.ui.screens.mission;

import com.project.ui.screens.IPresenter;
import com.project.ui.screens.IView;
import com.project.ui.screens.mission.model.MissionItem;
import com.project.ui.screens.mission.model.MissionResponse;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface MissionContract {

    interface View extends IView<MissionContract.Presenter>{
        void updateInfoMission(@NotNull MissionResponse info);
        /**
         * The wildcard element type lets the list hold rows of different types.
         */
        void updateListMission(@NotNull List<? extends Object> listMission);
        /**
         * Receives a mission status int to choose which error to show.
         */
        void showErrorDialog(int missionStatus);
        void showDialogLocked(int type);
        void showBasicMissionTab();
        void showBasicMissionComplete();
        void showAdvanceMissionTab();
        /**
         * actionText is passed in with the item, so the dialog's wording is chosen by the caller.
         */
        void showMissionDialog(@NotNull MissionItem item, @NotNull String actionText);
        void visitMeetPeople();
        void visitTimeline();
        void visitNotification();
        void visitEditProfile();
        void visitCallSetting();
        void visitBackstage();
        void visitTemplate();
        void visitChangePassword();
    }

    interface Presenter extends IPresenter<MissionContract.View> {
        void loadListMission();
        void changeTab(int tab);
        void doMissionClick(@NotNull MissionItem missionItem);
        void handleMissionAction(@NotNull MissionItem missionItem);
    }
}
