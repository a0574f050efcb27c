/*
 * Drives the meet-people list tutorial. It shows a centred first view, a step-1 tooltip on the
 * list's first child, and centred success or fail dialogs for getting points. Call
 * setCurrentFragment first, then initGroupView, then setTutorialHandle. inflater, mRootView and
 * mTutorialHandle are lateinit and throw UninitializedPropertyAccessException if they are read
 * before being set, and the inflater is built from the fragment's activity. Each show goes through
 * one of two init helpers, which hide the fragment's notification, clear the old tutorial and
 * replace it. closeTutorial brings the notification back and drops the tutorial. Closing the first
 * view or a points dialog also calls updateAccessPages on the handle.
 */
package com.project.ui.screens.tutorialmale

import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.project.R
import com.project.prefers.UserPrefs
import com.project.ui.screens.meetpeople.MeetPeopleFragment
import com.project.ui.screens.tutorial.TutorialHandle
import com.project.ui.screens.tutorialmale.adapter.FirstViewAdapter
import com.project.ui.screens.tutorialmale.view.FirstView
import tourguide.ntq.Shape
import tourguide.ntq.Overlay

class TopScreenTutorial {
    private lateinit var mTutorialHandle: TutorialHandle
    private var tutorial: Tutorial? = null
    private lateinit var inflater: LayoutInflater
    private lateinit var mRootView: RecyclerView
    var meetPeopleFragment: MeetPeopleFragment? = null

    private fun initTooltipsTutorialStep1(group: ViewGroup) {
        meetPeopleFragment?.setShowNotification(false)
        // This is the first child currently attached to the RecyclerView. After scrolling it may
        // not be adapter position 0, and it is null when the list has no children.
        val view = mRootView.getChildAt(0)
        val shape = Shape(Shape.Style.RECTANGLE).setPadding(0)

        tutorial?.clear()
        tutorial = Tutorial.with(meetPeopleFragment?.activity)
                .customView(group)
                .gravity(Gravity.BOTTOM)
                .shape(shape)
                .target(view)
                .overlay(Overlay().disableClickThroughHole(true))
    }

    /**
     * No shape or target is set, so this tutorial is placed in the centre with nothing
     * highlighted.
     */
    private fun initTooltipsTutorialCenter(group: ViewGroup){
        meetPeopleFragment?.setShowNotification(false)

        tutorial?.clear()
        tutorial = Tutorial.with(meetPeopleFragment?.activity)
                .customView(group)
                .gravity(Gravity.CENTER)
                .overlay(Overlay().disableClickThroughHole(true))
    }

    fun updateAccessPages() {
        mTutorialHandle.updateAccessPages()
    }

    fun initGroupView(view: RecyclerView) {
        mRootView = view
        inflater = LayoutInflater.from(meetPeopleFragment?.activity)
    }

    /**
     * Unlike clearToolTip, this also turns notifications back on and sets tutorial to null, so
     * isShow returns false afterwards.
     */
    fun closeTutorial() {
        tutorial?.clear()
        meetPeopleFragment?.setShowNotification(true)
        tutorial = null
    }

    fun clearToolTip() {
        tutorial?.clear()
    }

    fun onBack(): Boolean {
        // Status 0 becomes -1 and status 5 becomes 7. Any other status is left unchanged.
        if (UserPrefs.get().tutorialStatus == 0) {
            UserPrefs.get().saveTutorialStatus(-1)
        } else if (UserPrefs.get().tutorialStatus == 5) {
            UserPrefs.get().saveTutorialStatus(7)
        }
        val check = (tutorial?.isShow ?: false)
        if (check) {
            clearToolTip()
        }
        return check
    }

    fun isShow(): Boolean {
        return tutorial?.isShow ?: false
    }

    /**
     * This clears the tooltip but does not turn the fragment's notification back on.
     */
    fun onDestroyFragment() {
        clearToolTip()
        meetPeopleFragment = null
    }

    fun setCurrentFragment(currentFragment: Fragment) {
        meetPeopleFragment = (currentFragment as MeetPeopleFragment)
    }

    fun setTutorialHandle(tutorialHandle: TutorialHandle) {
        mTutorialHandle = tutorialHandle
    }

    fun showFirstView(onStart: () -> Unit){
        val firstTutorialView = FirstView(meetPeopleFragment?.activity)
        initTooltipsTutorialCenter(firstTutorialView)
        firstTutorialView.setListener(object : FirstViewAdapter.OnClick {
            override fun onClickClose() {
                closeTutorial()
                updateAccessPages()
                // Closing the first view turns the meet-people tooltips off and saves status 7.
                UserPrefs.get().saveShowTooltipsMeetPeople(false)
                UserPrefs.get().saveTutorialStatus(7)
            }

            override fun onClickStart() {
                // Start only runs the callback, so the first view stays until the callback
                // replaces or clears it.
                onStart.invoke()
            }

        })
        meetPeopleFragment?.setShowNotification(false)
        tutorial?.show()
        // Status 0 is saved after show, which marks the first view as pending for onBack.
        UserPrefs.get().saveTutorialStatus(0)
    }

    fun showTutorialStep1(insideClick: (() -> Unit)) {
        val v = inflater.inflate(R.layout.layout_tutorial_step1, null)
        initTooltipsTutorialStep1(v as ViewGroup)
        // The tooltip is cleared before the callback runs. If the callback shows the next tooltip,
        // that new one is not the one cleared here.
        tutorial?.touchInside{
            UserPrefs.get().saveTutorialStatus(1)
            clearToolTip()
            insideClick.invoke()
        }
        tutorial?.show()
    }

    fun showTutorialGetPtsSuccess(onClick: () -> Unit) {
        val v = inflater.inflate(R.layout.get_pts_success, null)
        initTooltipsTutorialCenter(v as ViewGroup)
        // Each action button closes the tutorial and updates access pages before it runs the
        // callback.
        v.findViewById<View>(R.id.btnGoToChatDetail).setOnClickListener {
            closeTutorial()
            updateAccessPages()
            onClick.invoke()
        }
        // The close button does the same cleanup as the other button but runs no callback.
        v.findViewById<View>(com.popo.popo.R.id.btnClose).setOnClickListener {
            closeTutorial()
            updateAccessPages()
        }
        tutorial?.show()
    }

    fun showTutorialGetPtsFail(onClick: () -> Unit){
        val v = inflater.inflate(R.layout.get_pts_fail, null)
        initTooltipsTutorialCenter(v as ViewGroup)
        v.findViewById<View>(R.id.btnGoToFreePoint).setOnClickListener {
            closeTutorial()
            updateAccessPages()
            onClick.invoke()
        }
        v.findViewById<View>(com.popo.popo.R.id.btnClose).setOnClickListener {
            closeTutorial()
            updateAccessPages()
        }
        tutorial?.show()
    }
}
