/*
 * Runs a three-step tooltip tutorial over the call settings screen, using TourGuide overlays built
 * from inflated tooltip layouts. The public entry showToolTip picks a step from currentStep. Each
 * step method inflates its layout, builds one TourGuide through initTooltipsTutorial, wires its
 * buttons and hands off to handlerShowTutorial, which highlights a settings row for steps 1 and 2
 * and shows the guide after a short delay. Next and back discard the current guide before moving
 * to another step, while close and system back discard it, hide the cover view and notify the
 * TutorialHandle. Callers must set the fragment, then call initGroupView, before showing any step.
 */
package com.project.ui.screens.tutorial

import android.os.Handler
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment

import com.project.R
import com.project.extensions.getAppContext
import com.project.ui.screens.callsetting.view.CallSettingFragment

import tourguide.ntq.Overlay
import tourguide.ntq.Shape
import tourguide.ntq.ToolTip
import tourguide.ntq.TourGuide

class SettingCallTutorial : ITutorial {

    private var settingCallFragment: CallSettingFragment? = null
    /**
     * Step index: 0 is the intro, 1 the call waiting row, 2 the time zone row. Close sets 3, which
     * no show branch handles, so nothing further is shown.
     */
    private var currentStep = 0
    private var isShowing: Boolean = false
    private var tutorialHandle: TutorialHandle? = null
    /**
     * The single live guide. It must be reset to null after cleanUp, because initTooltipsTutorial
     * builds a new guide only when this is null.
     */
    private var tooltipsTutorialSettingCall: TourGuide? = null
    private var mRootView: View? = null
    private lateinit var inflater: LayoutInflater

    /**
     * For steps 1 and 2 this queues a highlight on the matching row, using a rectangular hole with
     * no padding and no vertical offset. Step 0 has no target view. The yLocation parameter is not
     * read.
     */
    private fun handlerShowTutorial(yLocation: Int = 48) {
        // Highlight the setting UI of the current step.
        val highlightShape = Shape(
            Shape.Style.RECTANGLE
        ).setPadding(0)
        when (currentStep) {
            1 -> {
                tooltipsTutorialSettingCall?.playLater(
                    mRootView?.findViewById<View>(R.id.llSettingCallWaiting),
                    highlightShape
                )
                    ?.setHoleOffsetY(0)
            }
            2 -> {
                tooltipsTutorialSettingCall?.playLater(
                    mRootView?.findViewById<View>(R.id.llListTimeZone),
                    highlightShape
                )
                    ?.setHoleOffsetY(0)
            }
        }
        // The show call is posted 50 ms later on the calling thread's looper instead of running at
        // once.
        Handler().postDelayed({
            tooltipsTutorialSettingCall?.show()
        }, 50L)
    }

    /**
     * Close ends the tutorial. It hides the cover, removes the guide, turns fragment notifications
     * back on and sets the step to 3, and only then asks the handle to update access pages.
     */
    private fun handlerTooltipsClose(tooltipsClose: Button) {
        tooltipsClose.setOnClickListener {
            var vSpace = mRootView?.findViewById<View>(R.id.vSpace)
            vSpace?.visibility = View.GONE
            tooltipsTutorialSettingCall?.cleanUp()
            tooltipsTutorialSettingCall = null
            settingCallFragment?.setShowNotification(true) 
            currentStep =  3
            updateAccessPages()
            
        }
    }

    /**
     * Next switches steps. The guide is cleaned up and nulled first so the next step method can
     * build a fresh one. For example, pressing next on step 1 sets currentStep to 2 and shows the
     * time zone tooltip.
     */
    private fun handlerTooltipsNext(tooltipsNext: Button, nextStep: Int) {
        tooltipsNext.setOnClickListener {
            tooltipsTutorialSettingCall?.cleanUp()
            tooltipsTutorialSettingCall = null
            settingCallFragment?.setShowNotification(false)
            this.currentStep = nextStep
            showTooltips()
        }
    }

    /**
     * Builds a guide only if none exists, so a second call within a step keeps the first guide and
     * its first view. Steps 0 and 2 replace the SCREEN_FOCUS gravity type from getTooltips with
     * SCREEN. Step 2 also passes yLocation, which is -1 from each call in this class. Other steps
     * keep SCREEN_FOCUS.
     */
    private fun initTooltipsTutorial(toolTipsView: View, yLocation: Int = -1) {
        if (tooltipsTutorialSettingCall != null) return
        when (currentStep) {
            0 -> {
                tooltipsTutorialSettingCall = TourGuide.init(settingCallFragment?.activity)
                    .with(null)
                    .setToolTip(
                        getTooltips(toolTipsView)
                            .setGravityType(ToolTip.GRAVITY_TYPE.SCREEN)
                    )
                    .setOverlay(getOverLay())
            }
            2 -> {
                tooltipsTutorialSettingCall = TourGuide.init(settingCallFragment?.activity)
                    .with(null)
                    .setToolTip(
                        getTooltips(toolTipsView)
                            .setGravityType(ToolTip.GRAVITY_TYPE.SCREEN)
                            .setGravity(yLocation)
                    )
                    .setOverlay(getOverLay())
            }
            else -> {
                tooltipsTutorialSettingCall = TourGuide.init(settingCallFragment?.activity)
                    .with(null)
                    .setToolTip(
                        getTooltips(toolTipsView)
                    )
                    .setOverlay(getOverLay())
            }

        }
    }

    /**
     * The overlay stops touches from passing through the highlighted hole, so the highlighted row
     * can't be tapped while the tooltip is up.
     */
    private fun getOverLay(): Overlay {
        return Overlay()
            .disableClickThroughHole(true)
    }

    /**
     * The inflated view must contain tooltips_view_group as a LinearLayout, or the cast throws.
     * Only that group becomes the tooltip content, and it fills its parent in both directions.
     */
    private fun getTooltips(toolTipsView: View): ToolTip {
        val layoutParams = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.MATCH_PARENT
        )
        val toolTipsViewGroup =
            toolTipsView.findViewById<View>(R.id.tooltips_view_group) as LinearLayout
        var markerHeight = 0
        return ToolTip()
            .setShadow(false)
            .setGravityType(ToolTip.GRAVITY_TYPE.SCREEN_FOCUS)
            .setLayoutParams(layoutParams)
            .setCustomView(toolTipsViewGroup)
            .setBackgroundColor(markerHeight)
    }

    /**
     * Steps outside 0 to 2, such as 3 after close, match no branch and show nothing.
     */
    private fun showTooltips() {
        when (currentStep) {
            0 -> {
                showTooltipsTutorialFirst()
            }
            1 -> {
                showTooltipsTutorialOne()
            }
            2 -> {
                showTooltipsTutorialTwo()
            }
        }
    }

    /**
     * Intro step: fills the title and content, makes its back button act as close, and sends next
     * to step 1. Notifications are turned off both before and after the guide is queued.
     */
    private fun showTooltipsTutorialFirst() {
        isShowing = true
        settingCallFragment?.setShowNotification(false)
        var toolTipsView =
            inflater.inflate(R.layout.tooltips_first, null)
        initTooltipsTutorial(toolTipsView)
        toolTipsView.findViewById<TextView>(R.id.tooltips_first_title)
            .setText(getAppContext().getString(R.string.tooltips_setting_call_title))
        toolTipsView.findViewById<TextView>(R.id.tooltips_first_content)
            .setText(getAppContext().getString(R.string.tooltips_setting_call_content))
        // back.
        val tooltipsClose = toolTipsView.findViewById<Button>(R.id.tooltips_first_btn_back)
        handlerTooltipsClose(tooltipsClose)
        val tooltipsNext = toolTipsView.findViewById<Button>(R.id.tooltips_first_btn_next)
        handlerTooltipsNext(tooltipsNext, 1)
        handlerShowTutorial()
        settingCallFragment?.setShowNotification(false)
    }

    /**
     * Step 1 scrolls the settings to the top so the call waiting row is in view before it is
     * highlighted.
     */
    private fun showTooltipsTutorialOne() {
        isShowing = true
        var toolTipsView =
            inflater.inflate(R.layout.tooltips_for_call_settings, null, false)
        val scrollView = mRootView?.findViewById<NestedScrollView>(com.popo.popo.R.id.scrollView)
        val backgroundCover = mRootView?.findViewById<View>(R.id.vSpace)
        // The cover shown here is hidden again only by the close handler and system back; next and
        // the back button leave it visible.
        backgroundCover?.visibility = View.VISIBLE
        scrollView?.scrollTo(0, 0)
        initTooltipsTutorial(toolTipsView)
        toolTipsView.findViewById<TextView>(R.id.tooltips_description)
            .setText(
                Html.fromHtml(
                    getAppContext().getString(
                        R.string.tooltips_setting_call_description_one
                    )
                )
            )
        // back.
        val tooltipsBack = toolTipsView.findViewById<Button>(R.id.tooltips_back)
        // Back rebuilds the intro step. The guide is nulled first so initTooltipsTutorial creates
        // a new one, and the intro step turns notifications off again on its own.
        tooltipsBack.setOnClickListener {
            tooltipsTutorialSettingCall?.cleanUp()
            tooltipsTutorialSettingCall = null
            currentStep = 0
            showTooltips()
        }
        // next
        val tooltipsNext = toolTipsView.findViewById<Button>(R.id.tooltips_next)
        handlerTooltipsNext(tooltipsNext, 2)
        // close
        val tooltipsClose = toolTipsView.findViewById<Button>(R.id.tooltips_close)
        handlerTooltipsClose(tooltipsClose)
        handlerShowTutorial()
        settingCallFragment?.setShowNotification(false)
    }

    /**
     * Step 2 places its tooltip below the time zone row. It scrolls down by the content layout's
     * height, reads the row's on-screen position and sizes a spacer to the row's height. This step
     * has only a close button, with no next or back.
     */
    private fun showTooltipsTutorialTwo() {
        isShowing = true
        val toolTipsView = inflater.inflate(R.layout.tooltips_focus_time, null, false)

        val detailSettingLayout: View? =
            mRootView?.findViewById(R.id.contentLayout)
        val scrollView = mRootView?.findViewById<NestedScrollView>(com.popo.popo.R.id.scrollView)
        scrollView?.scrollTo(0, detailSettingLayout?.height ?: 0)
        val tempCoord = IntArray(2)
        val timeZoneView: View? = mRootView?.findViewById(R.id.llListTimeZone)
        timeZoneView?.getLocationOnScreen(tempCoord)
        val viewMargin = toolTipsView?.findViewById<TextView>(R.id.viewMargin)
        viewMargin?.setHeight(timeZoneView?.height ?: 0)
        // Top padding is the row's screen y minus a fixed margin. For example, a row at y 900 with
        // a 120 px margin gives 780 px of padding. A missing row leaves tempCoord at 0, which
        // gives negative padding.
        toolTipsView.setPadding(
            0,
            tempCoord[1] - getAppContext().getResources().getDimensionPixelOffset(R.dimen.tooltips_call_seting_time_margin_top),
            0,
            0
        )
        initTooltipsTutorial(toolTipsView)
        toolTipsView.findViewById<TextView>(R.id.tooltipsDescriptionTop)
            .setText(
                Html.fromHtml(
                    getAppContext().getString(
                        R.string.tooltips_setting_call_description_two
                    )
                )
            )

        // close
        val tooltipsClose = toolTipsView.findViewById<Button>(R.id.tooltipsCloseStepTwo)
        handlerTooltipsClose(tooltipsClose)
        handlerShowTutorial()
        settingCallFragment?.setShowNotification(false)
    }

    override fun setTutorialHandle(tutorialHandle: TutorialHandle) {
        this.tutorialHandle = tutorialHandle
    }

    override fun setCurrentFragment(currentFragment: Fragment) {
        // The cast throws for any fragment that isn't a CallSettingFragment.
        this.settingCallFragment = currentFragment as CallSettingFragment
    }

    fun updateAccessPages() {
        tutorialHandle?.updateAccessPages()
    }

    /**
     * Must run after setCurrentFragment, because the inflater comes from that fragment's activity.
     * It must also run before any step is shown, because inflater is lateinit and is read by every
     * step method.
     */
    override fun initGroupView(view: View) {
        mRootView = view
        inflater = LayoutInflater.from(settingCallFragment?.activity)
    }

    /**
     * Consumes back only while a guide exists: the guide is removed, the cover hidden and access
     * pages updated. Unlike close, it leaves currentStep and the notification flag as they were.
     */
    override fun onBack(): Boolean {
        tooltipsTutorialSettingCall?.let {
            it.cleanUp()
            tooltipsTutorialSettingCall = null
            mRootView?.findViewById<View>(R.id.vSpace)?.visibility = View.GONE
            updateAccessPages()
            return true
        }
        return false
    }

    override fun onDestroyFragment() {
        settingCallFragment = null
    }

    override fun getCurrentStep(): Int {
        return currentStep
    }

    /**
     * Sets the step that showToolTip displays next. There is no range check, so any value other
     * than 0, 1 or 2 shows nothing.
     */
    override fun setCurrentStep(currentStep: Int) {
        this.currentStep = currentStep
    }

    override fun nextToolTip() {
    }

    /**
     * Marks the tutorial as not showing and removes the current guide from the screen.
     */
    override fun clearToolTip() {
        isShowing = false
        tooltipsTutorialSettingCall?.cleanUp()

    }

    override fun isShowing(): Boolean {
        return isShowing
    }

    /**
     * Uses the same step dispatch as showTooltips and exposes it through ITutorial, so calling it
     * with the step at 3 shows nothing.
     */
    override fun showToolTip() {
        when (currentStep) {
            0 -> {
                showTooltipsTutorialFirst()
            }
            1 -> {
                showTooltipsTutorialOne()
            }
            2 -> {
                showTooltipsTutorialTwo()
            }
        }
    }
}
