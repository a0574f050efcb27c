/*
 * Shows a full-screen prompt that offers a mission and is meant to be a child of
 * MeetPeopleFragment. Both buttons clear the show-mission-popup preference and dismiss; then, if
 * the parent is MeetPeopleFragment, one opens its mission page and the other calls its
 * checkShowLogicDialog. isShow lets callers ask whether the dialog is on screen.
 */
package com.project.ui.screens.mission.dialog

import android.graphics.Point
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.ImageView
import android.widget.TextView
import com.project.R
import com.project.prefers.UserPrefs
import com.project.ui.screens.meetpeople.MeetPeopleFragment
import androidx.fragment.app.DialogFragment

class NewMissionDialog : DialogFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val window = dialog?.window
        // The title feature is requested here, before the layout is inflated into the window.
        window?.requestFeature(Window.FEATURE_NO_TITLE)
        return inflater.inflate(R.layout.dialog_new_mission, container, false)
    }

    override fun onResume() {
        val window = dialog?.window
        val display = window?.windowManager?.defaultDisplay
        val size = Point()
        display?.getSize(size)
        window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        window?.setGravity(Gravity.CENTER)
        window?.setBackgroundDrawable(ColorDrawable(resources.getColor(R.color.mission_background_window)))
        super.onResume()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Clears the flag first, so the prompt stays off whichever button is used, then hands off
        // to the parent's mission page.
        requireView().findViewById<TextView>(R.id.btnDoMission).setOnClickListener {
            UserPrefs.get().setShowMissionPopup(false)
            dismiss()
            if (parentFragment is MeetPeopleFragment) {
                (parentFragment as MeetPeopleFragment).openMissionPage()
            }
        }
        // Same flag and dismissal as the other button, but the parent continues with
        // checkShowLogicDialog instead of the mission page.
        requireView().findViewById<ImageView>(R.id.btnIgnoreMission).setOnClickListener {
            UserPrefs.get().setShowMissionPopup(false)
            dismiss()
            if (parentFragment is MeetPeopleFragment) {
                (parentFragment as MeetPeopleFragment).checkShowLogicDialog()
            }
        }
    }

    /**
     * False when no Dialog exists yet, e.g. before the fragment is shown; otherwise reflects
     * isShowing.
     */
    val isShow: Boolean
        get() = if (dialog != null) dialog?.isShowing == true else false

    companion object {
        fun newInstance(): NewMissionDialog {
            return NewMissionDialog()
        }
    }
}
