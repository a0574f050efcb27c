/*
 * Implements ITutorial for the profile pager screen by showing one tooltip that points at the chat
 * view inside the root view. setCurrentFragment must receive a UserProfilePagerFragment, because
 * the cast throws ClassCastException for any other fragment. showToolTip saves status 2 when it
 * shows the tooltip, and it returns early while the status is still 2. Touching inside the tooltip
 * saves 3 and dismisses it. onBack and onDestroyFragment change a status still at 2 to -1. The
 * step and handle methods here return 0 or do nothing.
 */
package com.project.ui.screens.tutorialmale

import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import androidx.fragment.app.Fragment
import com.project.R
import com.project.prefers.UserPrefs
import com.project.ui.screens.tutorial.ITutorial
import com.project.ui.screens.tutorial.TutorialHandle
import com.project.ui.screens.user.profile.view.UserProfilePagerFragment
import tourguide.ntq.Shape
import tourguide.ntq.Overlay

class MaleProfileTutorial : ITutorial {

    private var rootView: View? = null
    private var myProfileFragment: UserProfilePagerFragment? = null
    private var tutorial: Tutorial? = null

    /**
     * A new Overlay is built on each call, so tooltips never share an overlay instance.
     */
    private fun getOverLay(): Overlay {
        return Overlay().disableClickThroughHole(false)
    }

    override fun initGroupView(view: View) {
        rootView = view
    }

    override fun setCurrentFragment(currentFragment: Fragment) {
        // This cast throws if the fragment passed in is not a UserProfilePagerFragment.
        myProfileFragment = (currentFragment as UserProfilePagerFragment)
    }

    override fun clearToolTip() {
        tutorial?.clear()
    }

    fun isShow(): Boolean {
        return  tutorial?.isShow ?: false
    }

    override fun isShowing(): Boolean {
        TODO("not implemented")
    }

    override fun showToolTip() {
        // This guard keeps a second call from replacing a tooltip that is already showing.
        if (isShow()) {
            return
        }
        // Status 2 is saved just below, so a repeat call made before the user touches the tooltip
        // returns here. After status 3 is saved, this check no longer blocks.
        if (UserPrefs.get().tutorialStatus == 2) {
            return
        }
        UserPrefs.get().saveTutorialStatus(2)
        val view  = LayoutInflater.from(myProfileFragment?.activity).inflate(R.layout.layout_tutorial_step2, null)
        val shape = Shape(Shape.Style.ROUNDED_RECTANGLE).setCornerRadius(8).setPadding(0)
        val target  = rootView?.findViewById<View>(R.id.chat)
        tutorial?.clear()
        tutorial = Tutorial.with(myProfileFragment?.activity)
            .customView(view)
            .overlay(getOverLay())
            .shape(shape)
            .gravity(Gravity.TOP)
            .target(target)
            .touchInside {
                // The status is saved before the tooltip is cleared, so it already reads 3 when
                // the tooltip goes away.
                UserPrefs.get().saveTutorialStatus(3)
                clearToolTip()
            }
        tutorial?.show()
    }

    override fun getCurrentStep(): Int {
        return 0
    }

    override fun setCurrentStep(step: Int) {

    }

    override fun nextToolTip() {
    }

    override fun setTutorialHandle(tutorialHandle: TutorialHandle) {

    }

    override fun onDestroyFragment() {
        if (UserPrefs.get().tutorialStatus == 2) {
            UserPrefs.get().saveTutorialStatus(-1)
        }
        myProfileFragment = null
    }

    override fun onBack(): Boolean{
        // Leaving while the tooltip is still pending moves status 2 to -1. Any other status is
        // left as it is.
        if (UserPrefs.get().tutorialStatus == 2) {
            UserPrefs.get().saveTutorialStatus(-1)
        }
        // The result is true only when a tooltip was showing and has been cleared here.
        val check = tutorial?.isShow ?: false
        if (check) {
            clearToolTip()
            return true
        }
        return false
    }
}
