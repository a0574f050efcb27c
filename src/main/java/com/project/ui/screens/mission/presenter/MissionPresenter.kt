/*
 * Drives a mission list screen: it fetches mission data through ApiService, keeps the latest
 * MissionResponse, sets per-item flags, and pushes a header-plus-missions list to the view for the
 * current tab. initPassiveView must run before loadListMission or results reach no view, and
 * onCreate restores the tab that onSavedInstanceState writes to the Bundle. A mission's numeric
 * status picks what a click or action does. Moves to status 3 and 5 are sent to the server, and
 * each successful response replaces missionData and re-renders through updateListMission, which
 * calls changeTab again.
 */
package com.project.ui.screens.mission.presenter

import android.os.Bundle

import com.project.R
import com.project.prefers.UserPrefs
import com.project.ui.screens.mission.MissionContract
import com.project.ui.screens.mission.model.ListMissionRequest
import com.project.ui.screens.mission.model.MissionHeader
import com.project.ui.screens.mission.model.MissionItem
import com.project.ui.screens.mission.model.MissionResponse
import com.project.ui.screens.mission.model.UpdateMissionRequest

import unnamed.ApiResponse
import unnamed.ApiService

class MissionPresenter(api: ApiService?) : MissionContract.Presenter {

    companion object {
        private const val KEY_CURRENT_TAB = "key.current.tab"
        private const val REQUEST_LIST_MISSION = "request.list.mission"
        private const val REQUEST_UPDATE_LIST_MISSION_START = "request.update.list.mission.start"
        private const val REQUEST_UPDATE_LIST_MISSION_FINISHED =
            "request.update.list.mission.finished"
    }

    /**
     * Selected tab: 0 is the basic list and 1 the advance list; changeTab only ever stores these
     * two values.
     */
    private var mCurrentTab = 0
    val api: ApiService? = api
    private var missionView: MissionContract.View? = null
    /**
     * Last successful response, replaced whole by each API callback; while null, updateListMission
     * renders nothing.
     */
    private var missionData: MissionResponse? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        // A missing Bundle falls back to the basic tab.
        mCurrentTab = savedInstanceState?.getInt(KEY_CURRENT_TAB) ?: 0
    }

    override fun onDestroy() {
        // Once cleared, late API callbacks still update missionData, but every view call is
        // skipped by the ?. calls.
        missionView = null
    }

    override fun onSavedInstanceState(outState: Bundle?) {
        outState?.putInt(KEY_CURRENT_TAB, mCurrentTab)
    }

    override fun initPassiveView(view: MissionContract.View) {
        missionView = view
    }

    /**
     * Any tab other than 0 is treated as the advance tab. When the advance tab is refused,
     * mCurrentTab is left unchanged, so the next refresh redraws the previous tab.
     */
    override fun changeTab(tab: Int) {
        if (tab == 0) {
            mCurrentTab = 0
            missionView?.showBasicMissionTab()
            missionView?.updateListMission(createMissionList(missionData?.basicMissions))
        } else {
            if (missionData?.unlockAdvanceMissions == true) {
                // Until the pref is set, the completion notice is shown instead of switching tabs.
                if (!UserPrefs.get().isShowBasicMissionCompleted) {
                    missionView?.showBasicMissionComplete()
                } else {
                    mCurrentTab = 1
                    missionView?.showAdvanceMissionTab()
                    missionView?.updateListMission(createMissionList(missionData?.advanceMissions))
                }
            } else {
                missionView?.showDialogLocked(R.string.mission_advance_block_dialog_mess)
            }
        }
    }

    /**
     * Only the dialog is chosen here; statuses other than 1 to 4 do nothing.
     */
    override fun doMissionClick(mission: MissionItem) {
        when (mission.status) {
            1 -> {
                missionView?.showDialogLocked(R.string.mission_block_dialog_mess)
            }
            2 -> {
                missionView?.showMissionDialog(mission, mission.description)
            }

            3 -> {             // 진행중
                val currentSteps = mission.currentSteps
                if (currentSteps == 0) {                            // 아직 진행구간에 들어가지 않음. => 바로 이동불가
                    missionView?.showMissionDialog(mission, mission.description)
                } else if (currentSteps == mission.totalSteps) {// 완료한 단계.
                    // Mutates the caller's item in place, so a later handleMissionAction on it
                    // takes the finish branch (status 4) instead of visiting a page.
                    mission.status = 4
                    missionView?.showMissionDialog(mission, mission.description)
                } else {
                    missionView?.showMissionDialog(mission, mission.description)
                }
            }

            4 -> {                // 결괏값 대기
                missionView?.showMissionDialog(mission, mission.description)
            }
        }
    }

    override fun handleMissionAction(mission: MissionItem) {
        when (mission.status) {
            2 -> {
                // 진행상태 업데이트
                val request = UpdateMissionRequest(
                    mission.uniqueName,
                    3
                )
                // Asks the server to move the mission to status 3 (started).
                api?.updateListMission(REQUEST_UPDATE_LIST_MISSION_START, request, { _, _ -> },
                    { _, response: ApiResponse<MissionResponse> ->
                        if (response.isSuccess) {
                            this@MissionPresenter.missionData = response.data
                            updateListMission()
                            // Looks in the fresh list because the passed mission still holds its
                            // old status.
                            val listMission = if (mission.isBasicMission) {
                                missionData?.basicMissions
                            } else {
                                missionData?.advanceMissions
                            }

                            checkMissionVisitPage(mission, listMission)
                        } else {
                            missionView?.showErrorDialog(response.code)
                        }
                    })
            }
            3 -> {                                       // 바로가기
                handleMissionVisitPage(mission)
            }
            4 -> {                                       // 학습완료
                val request = UpdateMissionRequest(
                    mission.uniqueName,
                    5
                )
                api?.updateListMission(
                    REQUEST_UPDATE_LIST_MISSION_FINISHED, request,
                    { _, _ -> },
                    { _, response: ApiResponse<MissionResponse> ->
                        if (response.isSuccess) {
                            this@MissionPresenter.missionData = response.data

                            // Sets the local copy to 5 so the dialog reflects completion before
                            // the list is redrawn from the new data.
                            mission.status = 5
                            missionView?.showMissionDialog(mission, mission.description)
                            updateListMission()
                        } else {
                            missionView?.showErrorDialog(response.code)
                        }
                    }
                )
            }
            6 -> {                                    // 고급 학습미션 해금
                missionView?.showAdvanceMissionTab()
                // changeTab can still refuse and show the locked dialog or completion notice if
                // the new data does not unlock the advance tab.
                changeTab(1)
            }
        }

    }

    override fun loadListMission() {
        // Redraws any cached data right away, before the request returns.
        updateListMission()
        api?.getListMission(
            REQUEST_LIST_MISSION, ListMissionRequest(), { _, _ -> },
            { _, response: ApiResponse<MissionResponse> ->
                if (response.isSuccess) {
                    missionData = response.data
                    updateListMission()
                } else {
                    missionView?.showErrorDialog(response.code)
                }
            }
        )
    }

    /**
     * The header always comes first, so the adapter gets list size plus one items; e.g. three
     * missions give four entries, and a null list gives only the header.
     */
    private fun createMissionList(listMission: List<MissionItem>?): List<Any> {
        val items = ArrayList<Any>()

        val header = MissionHeader()
        header.currentTab = mCurrentTab
        header.unlockAdvanceMissions = missionData?.unlockAdvanceMissions ?: false

        items.add(header)

        listMission?.let {
            items.addAll(it)
        }

        return items
    }

    /**
     * Navigates only if the server's copy of this mission is now in status 3; the first match ends
     * the search, and null or no match does nothing.
     */
    private fun checkMissionVisitPage(mission: MissionItem, items: List<MissionItem>?) {
        if (items != null) {
            items.forEach {
                if (it.uniqueName == mission.uniqueName) {
                    if (it.status == 3) {
                        handleMissionVisitPage(mission)
                        return
                    }
                }
            }
        }
    }

    private fun handleMissionVisitPage(mission: MissionItem) {
        // Names not listed here cause no navigation.
        when (mission.uniqueName) {
            "set_avatar_image",
            "set_appeal_comment",
            "set_about_info" -> {
                missionView?.visitEditProfile()
            }
            "set_template",
            "send_message_by_template" -> {
                missionView?.visitTemplate()
            }
            "add_favorite",
            "add_footprint",
            "make_call" -> {
                missionView?.visitMeetPeople()
            }
            "like_buzz",
            "comment_buzz" -> {
                missionView?.visitTimeline()
            }
            "visit_notification_page" -> {
                missionView?.visitNotification()
            }
            "register_email" -> {
                missionView?.visitChangePassword()
            }
            "upload_backstage_image" -> {
                missionView?.visitBackstage()
            }
            "set_call_waiting" -> {
                missionView?.visitCallSetting()
            }
        }
    }

    /**
     * Flags must be set before the view reads the data. changeTab is what re-sends the item list
     * for the current tab.
     */
    private fun updateListMission() {
        missionData?.let {
            progressDataListMission(it)
            missionView?.updateInfoMission(it)
            changeTab(mCurrentTab)
        }
    }

    private fun progressDataListMission(response: MissionResponse) {
        // 학습미션 리스트 구성
        response.basicMissions?.forEach {
            it.isBasicMission = true
            // 카드의 상태
            it.canStart = response.canStartMission || (it.status != 2 && response.remainingTime != "000000")

        }

        // 고급미션 리스트 구성
        response.advanceMissions?.forEach {
            it.isBasicMission = false
            // Without parentheses, && binds tighter than ||, so this matches the basic-mission
            // rule above.
            it.canStart = response.canStartMission || it.status != 2 && response.remainingTime != "000000"
        }
    }
}
