/*
 * Runs a call-settings screen where the user turns voice and video call waiting on or off, picks
 * an appeal time from a spinner, writes an appeal comment and opens entries from a time-zone list.
 * The fragment passes each user change to an ICallSettingPresenter, and the presenter sends state
 * back through the ICallSettingView callbacks, which refresh the switches, spinner, comment text,
 * counter and list. The presenter is built in onCreate and bound in onViewCreated through
 * initPassiveView before its own onCreate or a state replay runs. A tutorial object built for this
 * fragment gets back presses first and shows tooltips, while the host MainActivity's realtime
 * tutorial is hidden or shown around it.
 */
package com.project.ui.screens.callsetting.view

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import androidx.recyclerview.widget.LinearLayoutManager
import com.base.fragments.BaseAppFragment
import com.project.R
import com.project.ui.actionbars.ActionBarTextRightController
import com.project.ui.screens.callsetting.adapter.CallTimeZoneAdapter
import com.project.ui.screens.callsetting.model.CallTimeZone
import com.project.ui.screens.callsetting.presenter.CallSettingPresenter
import com.project.ui.screens.callsetting.presenter.ICallSettingPresenter
import com.project.ui.screens.main.passiView.MainActivity
import com.project.ui.screens.tutorial.ITutorial
import com.project.ui.screens.tutorial.TutorialFactory
import com.project.ui.screens.tutorial.TutorialHandle
import com.project.ui.screens.verifyage.view.VerifyAgeFragment
import com.suke.widget.SwitchButton
import kotlinx.android.synthetic.main.fragment_call_setting.*
import unnamed.ActionBarButtonProvider
import unnamed.ActionBarController
import unnamed.ActionBarControllerHost
import unnamed.ActionBarEventListener
import unnamed.ActionBarLayoutProvider
import unnamed.DialogHelper
import unnamed.KeyboardHelper

class CallSettingFragment : BaseAppFragment(),
        ActionBarLayoutProvider,
        ActionBarEventListener,
        ActionBarButtonProvider,
        ActionBarControllerHost,
        View.OnClickListener,
        AdapterView.OnItemSelectedListener,
        ICallSettingView,
        TutorialHandle,
        TextWatcher,
        CallTimeZoneAdapter.OnCallTimeZoneClickListener,
        SwitchButton.OnCheckedChangeListener {

    // region Enum

    companion object {
        /**
         * Tells presenter.onCheckableViewChanged which switch changed; this class only sends VOICE
         * and VIDEO.
         */
        enum class ViewType {
            VOICE,
            VIDEO,
            APPEND,
            ALL_TIME
        }
    }

    override fun getLeftResource(): Int = R.mipmap.ic_back

    override fun getRightResource(): Int = R.string.common_done

    override fun getActionBarLayoutRes(): Int = R.layout.actionbar_call_setting

    override fun getActionBarController(): ActionBarController = ActionBarTextRightController()

    override fun getLeftEmptyResource(): Int = R.mipmap.ic_back

    override fun getActionbarTitle(): String = getString(R.string.call_setting_title)

    override fun getLayoutRes(): Int = R.layout.fragment_call_setting

    /**
     * The tutorial handles the back press first, and navigation goes back only when
     * iTutorial.onBack() returns false; true is always returned, so the press counts as consumed
     * either way.
     */
    override fun onLeftHandled(): Boolean {
        if (!iTutorial.onBack()) {
            getNavigationManager()?.goBack()
        }
        return true
    }

    /**
     * The done button only starts a save. Leaving the screen happens later, when the presenter
     * calls onDone or the review dialog is confirmed.
     */
    override fun onRightHandled(): Boolean {
        done()
        return true
    }

    //endregion

    private var mTimeZoneAdapter: CallTimeZoneAdapter? = null
    private lateinit var mCallSettingPresenter: ICallSettingPresenter
    private lateinit var iTutorial: ITutorial
    private var appealTimeArray: List<String> = ArrayList()
    /**
     * Set to true once a time-zone page is opened and never cleared in this class. When the view
     * is created again on return from that page, the screen replays presenter state instead of
     * running presenter.onCreate a second time.
     */
    private var hasCallableTimeZoneOpened: Boolean = false

    //region Lifecycle
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mCallSettingPresenter = CallSettingPresenter(api)
        // Must be set here, before the view exists, because onLeftHandled and showToolTip read it
        // without a null check.
        iTutorial = TutorialFactory().getTutorial(this)
        iTutorial.setCurrentFragment(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Without a context the array stays empty and the spinner shows no items.
        context?.resources?.let {
            appealTimeArray = it.getStringArray(R.array.appeal_time_array).toList()
        }
        spinnerAppealTime.adapter =
                ArrayAdapter(requireActivity(), R.layout.item_appeal_time, appealTimeArray)
        spinnerAppealTime.onItemSelectedListener = this
        toggleVideoSetting.setOnCheckedChangeListener(this)
        toggleVoiceSetting.setOnCheckedChangeListener(this)
        rlAppealTime.setOnClickListener(this)
        etAppealComment.addTextChangedListener(this)

        iTutorial.initGroupView(view)
        iTutorial.setTutorialHandle(this)

        rvListTimeZone.layoutManager = LinearLayoutManager(context)
        rvListTimeZone.setHasFixedSize(true)
        context?.let {
            // The adapter gets the presenter's own mTimeZones list, so updateTimeZones only has to
            // call notifyDataSetChanged after the presenter changes that list.
            this.mTimeZoneAdapter = CallTimeZoneAdapter(it, presenter.mTimeZones, this, presenter)
        }
        rvListTimeZone.adapter = mTimeZoneAdapter
        // The view is bound before presenter.onCreate so that callbacks made while it loads have a
        // view to update.
        presenter.initPassiveView(this)
        if (!hasCallableTimeZoneOpened) {
            presenter.onCreate(savedInstanceState)
        } else {
            // Replay path: the switches are set from the presenter's stored flags, and
            // checkShowView then reads those switches to choose the visible sections.
            showIsCallWaiting(presenter.isVoiceWaiting,
                    presenter.isVideoWaiting)
            checkShowView()
        }
    }

    /**TODO: Nice to have - tối ưu chỗ này: đang check dựa vào trạng thái của toggleBox, không phải là state*/
    override fun checkShowView() {
        // With both switches off, the waiting, appeal time, description and comment sections are
        // hidden and the two rejected-time-zone labels are shown. Any other case shows the
        // reverse. For example, voice on and video off shows the sections and hides the labels.
        if (!toggleVoiceSetting.isChecked && !toggleVideoSetting.isChecked) {
            tvCallWaitingSettings.visibility = View.GONE
            dividerCallWaitingSettings.visibility = View.GONE
            flAppealTime.visibility = View.GONE
            dividerAppealTime.visibility = View.GONE
            tvCallTimeSettingDescription.visibility = View.GONE
            flAppealComment.visibility = View.GONE
            dividerAppealComment.visibility = View.GONE
            tvVoiceRejectedTimeZone.visibility = View.VISIBLE
            tvVideoRejectedTimeZone.visibility = View.VISIBLE
        } else {
            tvCallWaitingSettings.visibility = View.VISIBLE
            dividerCallWaitingSettings.visibility = View.VISIBLE
            flAppealTime.visibility = View.VISIBLE
            dividerAppealTime.visibility = View.VISIBLE
            tvCallTimeSettingDescription.visibility = View.VISIBLE
            flAppealComment.visibility = View.VISIBLE
            dividerAppealComment.visibility = View.VISIBLE
            tvVoiceRejectedTimeZone.visibility = View.GONE
            tvVideoRejectedTimeZone.visibility = View.GONE
        }
    }

    override fun onPause() {
        super.onPause()
        presenter.onPause()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Hides the keyboard so it does not stay open over the next screen after the comment field
        // is gone.
        KeyboardHelper.hideKeyboard(activity)
        presenter.onDestroyView()
        (activity as? MainActivity)?.showRealtimeTeLopTutorial()
    }
    //endregion

    // region Logic

    override fun onDone() {
        KeyboardHelper.hideKeyboard(activity)
        getNavigationManager()?.goBack()
    }

    private fun done() {
        // The comment is trimmed before saving, so "  hello " is saved as "hello".
        presenter.save(etAppealComment.text.toString().trim(), requireActivity())
    }

    //endregion

    //region Implement onclick

    override fun onClick(v: View?) {
        when (v?.id) {
            // A tap anywhere on the row opens the spinner's dropdown.
            com.popo.popo.R.id.rlAppealTime -> {
                spinnerAppealTime.performClick()
            }
        }
    }

    override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        // The presenter hears about every position, including 0, even when the label below is not
        // updated.
        presenter.onAppealTimeSelected(position)
        // Position 0 clears the label, and any other position shows its array text. The bounds
        // check skips the label when the array did not load, for example when there was no
        // context.
        if (position < appealTimeArray.size) {
            tvAppealTime.text = when (position) {
                0 -> ""
                else -> appealTimeArray[position]
            }
        }
    }

    //endregion

    override fun onCheckedChanged(button: SwitchButton?, isChecked: Boolean) {
        // The checked state is read from the switch field instead of the isChecked parameter, and
        // only the voice and video ids are sent on.
        when (button?.id) {
            com.popo.popo.R.id.toggleVoiceSetting -> {
                toggleVoiceSetting?.let {
                    presenter.onCheckableViewChanged(ViewType.VOICE, it.isChecked)
                }
            }
            com.popo.popo.R.id.toggleVideoSetting -> {
                toggleVideoSetting?.let {
                    presenter.onCheckableViewChanged(ViewType.VIDEO, it.isChecked)
                }
            }
        }
    }

    override fun onNothingSelected(parent: AdapterView<*>?) {
    }


    //region Implement presenter

    override fun getPresenter(): ICallSettingPresenter {
        return mCallSettingPresenter
    }

    override fun updateAppealCommentCount(remainCount: Int) {
        tvAppealCommentCount.text = remainCount.toString()
    }

    override fun updateAppealTimeSelection(position: Int) {
        spinnerAppealTime.setSelection(position)
    }

    override fun updateAppealComment(commentString: String) {
        etAppealComment.setText(commentString)
    }

    override fun updateTimeZones() {
        mTimeZoneAdapter?.notifyDataSetChanged()
    }

    override fun showDialogReviewAppealComment() {
        // Confirming the review dialog runs onDone, which hides the keyboard and goes back.
        DialogHelper.showDialog(activity,
                null,
                getString(R.string.appeal_comment_update_dialog_review)) { onDone() }
    }

    override fun showVerifiedAgeDialog() {
        // Confirming opens the age verification page, and the second, empty lambda means
        // dismissing does nothing.
        DialogHelper.showVerifyAgeDialog(activity,
                {
                    getNavigationManager()?.popPage(VerifyAgeFragment.newInstance())
                },
                {
                })
    }

    override fun showIsCallWaiting(isVoiceWaiting: Boolean, isVideoWaiting: Boolean) {
        toggleVoiceSetting.isChecked = isVoiceWaiting
        toggleVideoSetting.isChecked = isVideoWaiting
    }

    override fun showDataLoading() {
        showProgressDialog()
    }

    override fun hideDataLoading() {
        hideProgressDialog()
    }

    override fun showDialogVideoWarning() {
        // Loading is hidden after the warning appears, so the progress indicator is not left
        // running behind the dialog.
        DialogHelper.videoWarningDialog(activity).show()
        hideDataLoading()
    }

    //endregion

    //region Implement edit text changed listener

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
    }

    /**
     * The counter shows 40 minus the current length, so 12 typed characters show 28.
     */
    override fun afterTextChanged(s: Editable) {
        // Remaining characters out of a 40-character limit
        updateAppealCommentCount(40 - s.length)
    }

    //endregion

    //region Implement time zone adapter listener
    override fun onTimeZoneClick(timeZones: java.util.ArrayList<CallTimeZone>, position: Int) {
        // The same presenter goes to the time-zone page, so changes made there act on the list
        // this adapter shows. The flag set next makes the view replay state on return.
        getNavigationManager()?.popPage(CallableTimeZoneFragment.newInstance(timeZones, position, presenter))
        hasCallableTimeZoneOpened = true
    }
    //endregion

    fun setShowNotification(showNotification: Boolean) {
    }

    override fun updateAccessPages() {
        // The presenter updates the access page first, and then the host's realtime tutorial is
        // shown again.
        presenter.updateAccessPage()
        (activity as? MainActivity)?.showRealtimeTeLopTutorial()
    }

    //region Implement tutorial

    override fun showToolTip() {
        // A tooltip already on screen is not started twice, but the host's realtime tutorial is
        // hidden in both cases.
        if (!iTutorial.isShowing) {
            iTutorial.showToolTip()
        }
        (activity as? MainActivity)?.hideRealtimeTeLopTutorial()
    }

    override fun clickLastTutorial() {
        //do nothing
    }

    //endregion
}
