/*
 * Shows the mission screen, which has basic and advance completion counters, a countdown and a
 * list of missions under tab headers, all driven by MissionPresenter through MissionContract.View.
 * The presenter is built in onCreate and attached to this view in onViewCreated, before the
 * adapter's click lambdas and the countdown listener can call it. Row and tab clicks go to the
 * presenter. The presenter answers through updateInfoMission and updateListMission, the show
 * methods that recolour the list or open dialogs, and the visit methods that navigate. The
 * action-bar controller starts the unread count in onViewCreated and is unregistered in
 * onDestroyView.
 */
package com.project.ui.screens.mission.view

import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.base.fragments.BaseAppFragment
import com.project.R
import com.project.prefers.UserPrefs
import com.project.ui.actionbars.ActionBarHomeController
import com.project.ui.screens.account.changepassword.passiveView.ChangePasswordFragment
import com.project.ui.screens.buzz.notification.view.BuzzNotificationFragment
import com.project.ui.screens.buzz.view.BuzzFragment
import com.project.ui.screens.callsetting.view.CallSettingFragment
import com.project.ui.screens.editprofile.view.EditProfileFragment
import com.project.ui.screens.main.passiView.MainActivity
import com.project.ui.screens.meetpeople.MeetPeopleFragment
import com.project.ui.screens.mission.MissionContract
import com.project.ui.screens.mission.dialog.LockedMissionDialog
import com.project.ui.screens.mission.dialog.MissionDialog
import com.project.ui.screens.mission.model.MissionItem
import com.project.ui.screens.mission.model.MissionResponse
import com.project.ui.screens.mission.presenter.MissionPresenter
import com.project.ui.screens.notification.NotificationPageFragment
import com.project.ui.screens.template.TemplateFragment
import kotlinx.android.synthetic.main.fragment_mission.*
import unnamed.ActionBarButtonProvider
import unnamed.ActionBarController
import unnamed.ActionBarEventListener
import unnamed.ActionBarLayoutProvider
import unnamed.DialogHelper

class MissionFragment : BaseAppFragment(), MissionContract.View, ActionBarLayoutProvider,
    ActionBarEventListener, ActionBarButtonProvider {

    private lateinit var missionAdapter: MissionAdapter

    /**
     * Assigned in onCreate, so it exists before getPresenter is used by any later lifecycle
     * method.
     */
    private lateinit var mMissionPresenter: MissionPresenter
    /**
     * This one instance is returned to the action-bar machinery and is also used to register and
     * unregister the unread count, so both act on the same controller.
     */
    private val act = ActionBarHomeController()
    override fun getActionBarController(): ActionBarController {
        return act
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The presenter property resolves to this field through getPresenter, so it must be
        // assigned before the next line runs.
        mMissionPresenter = MissionPresenter(getApi())
        presenter.onCreate(savedInstanceState)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        presenter.onDestroy()
        // Pairs with updateNumberUnreadMessage in onViewCreated, so the controller stops referring
        // to this fragment once its view is gone.
        act.unregisterNumberUnreadTimeline(this)
    }

    override fun getRightResource(): Int {
        return R.mipmap.ic_notification_timeline
    }

    override fun onRightHandled(): Boolean {
        // Clears the stored notification count before the notification page opens.
        UserPrefs.get().numberNoty = 0
        val fragment = BuzzNotificationFragment.newInstance()
        navigationManager?.popPage(fragment)
        return true
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        presenter.onSavedInstanceState(outState)
    }

    override fun getActionbarTitle(): String {
        return resources.getString(R.string.title_list__mission_fragment)
    }

    override fun getActionBarLayoutRes(): Int {
        return R.layout.actionbar_home
    }

    override fun getLayoutRes(): Int {
        return R.layout.fragment_mission
    }

    override fun getPresenter(): MissionContract.Presenter {
        return mMissionPresenter
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Attaches the view first, so that calls made by onCreate and loadListMission can reach
        // this fragment.
        mMissionPresenter.initPassiveView(this)
        mMissionPresenter.onCreate(savedInstanceState)

        missionAdapter = MissionAdapter(
            {
                presenter.doMissionClick(it)
            }, {
                presenter.changeTab(it)
            }
        )
        // When the countdown reaches zero, the list is reloaded so the presenter can push fresh
        // missions and a new remaining time.
        missionRemainTime.setOnTimeEndListener {
            presenter.loadListMission()
        }
        listMission.layoutManager = LinearLayoutManager(context)
        listMission.adapter = missionAdapter
        // Initial load. Its results come back through updateInfoMission and updateListMission.
        presenter.loadListMission()
        act.updateNumberUnreadMessage(this)
    }

    fun performClickMission(mission: MissionItem) {
        // Goes to handleMissionAction, which is a separate path from row clicks; those use
        // doMissionClick.
        presenter.handleMissionAction(mission)
    }

    override fun showAdvanceMissionTab() {
        listMission.setBackgroundColor(ContextCompat.getColor(requireActivity(), R.color.mission_bg_advance))
    }

    override fun showBasicMissionComplete() {
        // Only the status is set on a fresh MissionItem, and the dialog gets an empty message.
        val mission = MissionItem().apply {
            status = 6
        }
        MissionDialog.newInstance(mission, "").show(childFragmentManager, "")
    }

    override fun showBasicMissionTab() {
        listMission.setBackgroundColor(ContextCompat.getColor(requireActivity(), R.color.mission_bg_basic))
    }

    override fun showDialogLocked(messageId: Int) {
        LockedMissionDialog.newInstance(resources.getString(messageId))
            .show(childFragmentManager, "")
    }

    override fun showErrorDialog(message: Int) {
        DialogHelper.showError(activity, R.string.common_error, message)
    }

    override fun showMissionDialog(mission: MissionItem, message: String) {
        MissionDialog.newInstance(mission, message).show(childFragmentManager, "")
    }

    override fun updateInfoMission(data: MissionResponse) {
        // The format's two arguments are filled in order, completed first and then total, for
        // example 3 and 10 for the basic missions.
        basicCleared.text =
            getString(R.string.text_completed_mission, data.completedBasicMissions, data.totalBasicMissions)
        advanceCleared.text =
            getString(R.string.text_completed_mission, data.completedAdvanceMissions, data.totalAdvanceMissions)
        // Restarts the countdown. Its end fires the reload listener set in onViewCreated.
        missionRemainTime.setSourceTime(data.remainingTime)
    }

    override fun updateListMission(missionList: List<Any>) {
        // No tab is passed, so the adapter's tab value goes back to its default of 0.
        missionAdapter.updateData(missionList)
    }

    override fun visitBackstage() {
        // Uses removePage instead of popPage for the meet-people page, and shows the plus tab only
        // when the host activity is MainActivity.
        navigationManager?.removePage(MeetPeopleFragment.newInstance(), false)
        if (activity is MainActivity) {
            (activity as MainActivity).showTabPlus()
        }
    }

    override fun visitCallSetting() {
        navigationManager?.popPage(CallSettingFragment())
    }

    override fun visitChangePassword() {
        navigationManager?.popPage(ChangePasswordFragment.newInstance())
    }

    override fun visitEditProfile() {
        navigationManager?.popPage(EditProfileFragment.newInstance())
    }

    override fun visitMeetPeople() {
        // Same navigation as visitBackstage, but without the plus-tab step.
        navigationManager?.removePage(MeetPeopleFragment.newInstance(), false)
    }

    override fun visitNotification() {
        navigationManager?.popPage(NotificationPageFragment.newInstance(NotificationPageFragment.TAB_NEWS))
    }

    override fun visitTemplate() {
        navigationManager?.popPage(TemplateFragment.newInstance(1))
    }

    override fun visitTimeline() {
        navigationManager?.popPage(BuzzFragment.newInstance(0))
    }

}
