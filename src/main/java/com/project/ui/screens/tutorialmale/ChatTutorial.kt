/*
 * Shows the chat screen's tutorial tooltips through Tutorial, anchored to views in the root view
 * and inflated with the chat fragment's activity. Call initGroupView and setCurrentFragment before
 * either show method, because both read rootView and chatFragment. Each show clears the tooltip it
 * holds and then replaces it, so only one is held at a time. Progress is kept in UserPrefs:
 * showFirstToolTip saves status 4, and onBack or onDestroyFragment change a status still at 4 to
 * -1.
 */
package com.project.ui.screens.tutorialmale

import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import com.project.R
import com.project.prefers.UserPrefs
import com.project.ui.screens.chat.passiveViews.ChatFragment
import tourguide.ntq.Shape
import tourguide.ntq.Overlay

class ChatTutorial {
    private var rootView: View? = null
    private var chatFragment: ChatFragment? = null
    private var tutorial: Tutorial? = null

    fun initGroupView(view: View) {
        rootView = view
    }

    fun setCurrentFragment(currentFragment: ChatFragment) {
        chatFragment = currentFragment
    }

    fun clearToolTip() {
        tutorial?.clear()
    }

    fun resetTutorial() {
        tutorial?.reset()
    }

    fun isShow(): Boolean {
        return tutorial?.isShow ?: false
    }

    fun showFirstToolTip() {
        // The status is saved before anything is inflated, so it reads 4 from the moment this is
        // called.
        UserPrefs.get().saveTutorialStatus(4)
        val view = LayoutInflater.from(chatFragment?.activity).inflate(R.layout.layout_tutorial_step3, null)
        val shape = Shape(Shape.Style.RECTANGLE).setPadding(0)
        // If initGroupView has not run, rootView is null and the tooltip gets a null target.
        val target = rootView?.findViewById<View>(com.popo.popo.R.id.llBottom)
        tutorial?.clear()
        tutorial = Tutorial.with(chatFragment?.activity)
            .customView(view)
            .overlay(Overlay().disableClickThroughHole(false))
            .shape(shape)
            .gravity(Gravity.TOP)
            .target(target)
            .touchInside {
                // Touching inside saves the same status again and does not dismiss the tooltip.
                UserPrefs.get().saveTutorialStatus(4)
            }
        tutorial?.show()
    }

    fun onDestroyFragment() {
        // Only status 4 is reset, so progress saved by other tutorials is left alone.
        if (UserPrefs.get().tutorialStatus == 4) {
            UserPrefs.get().saveTutorialStatus(-1)
        }
        chatFragment = null
    }

    fun onBack(): Boolean {
        if (UserPrefs.get().tutorialStatus == 4) {
            UserPrefs.get().saveTutorialStatus(-1)
        }
        // The showing state is read before clearing, so the result is true only when a tooltip was
        // open and has just been closed.
        val check = isShow()
        if (check) {
            clearToolTip()
        }
        return check
    }

    fun showTooltipsGet(chatTutorialEvent: (() -> Unit)){
        val v = LayoutInflater.from(chatFragment?.activity).inflate(R.layout.layout_tutorial_4, null)
        tutorial?.clear()
        tutorial = Tutorial.with(chatFragment?.activity)
            .customView(v)
            .overlay(Overlay().disableClickThroughHole(true))
            .gravity(Gravity.CENTER)
        // The button only runs the callback, so the tooltip stays up unless the callback clears
        // it.
        v.findViewById<View>(R.id.btnGet).setOnClickListener {
            chatTutorialEvent.invoke()
        }
        tutorial?.show()
    }
}
