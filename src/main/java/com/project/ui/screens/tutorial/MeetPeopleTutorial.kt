/*
 * Runs a numbered, step-by-step overlay tutorial on the meet-people screen, using the tourguide
 * library to dim the screen and sometimes cut a circular hole around one button. The step counter
 * numberTooltips is the shared state: 1 is the intro card, 2 to 14 are the regular cards, 16 is
 * the closing card, and 17 marks the tutorial as done, after which
 * TutorialHandle.updateAccessPages is called. Each card inflates a fresh layout, builds a
 * TourGuide around it, and wires its buttons to clean that guide up and open the neighbouring
 * step. The host must call setCurrentFragment before initGroupView, and setTutorialHandle before
 * any card is closed.
 */
package com.project.ui.screens.tutorial

import android.text.Html
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

import androidx.fragment.app.Fragment

import com.popo.popo.R
import com.project.extensions.getAppContext
import com.project.ui.screens.meetpeople.MeetPeopleFragment

import tourguide.ntq.Shape
import tourguide.ntq.ToolTip
import tourguide.ntq.TourGuide

import tourguide.ntq.Overlay
import androidx.core.content.ContextCompat

/**
 * Implements ITutorial; showToolTip is the entry point, and it resumes at whatever step
 * setCurrentStep last stored.
 */
class MeetPeopleTutorial : ITutorial {
    /**
     * Must be set through setTutorialHandle before any finishing path runs, because
     * updateAccessPages reads it and an unset lateinit throws.
     */
    private lateinit var mTutorialHandle: TutorialHandle
    /**
     * Screen root passed to initGroupView; steps 9 to 12 look up the buttons they highlight inside
     * it.
     */
    private lateinit var mRootView: View
    /**
     * Guide for the card on screen, or null when there is none; every transition cleans it up and
     * nulls it so that the next card builds a new guide around its newly inflated view.
     */
    private var tooltipsTutorialMeetPeople: TourGuide? = null
    /**
     * Built from the fragment's activity in initGroupView and used by every card to inflate its
     * layout.
     */
    private lateinit var inflater: LayoutInflater
    /**
     * Supplies the activity for TourGuide and inflation and the action bar for step 14, and
     * receives the setShowNotification toggles; once it is cleared in onDestroyFragment, those
     * safe calls are skipped.
     */
    var meetPeopleFragment: MeetPeopleFragment? = null
    /**
     * Current step: 0 or 1 is the intro, 2 to 14 are regular cards, 16 is the closing card and 17
     * is finished.
     */
    private var numberTooltips: Int = 0
    /**
     * Radius of the circular holes for steps 10, 11, 12 and 14; step 9 passes the same value as a
     * literal.
     */
    val holeRadius: Int = 80

    override fun getCurrentStep(): Int {
        return this.numberTooltips
    }

    override fun setCurrentStep(numberTooltips: Int) {
        this.numberTooltips = numberTooltips
    }

    override fun initGroupView(view: View) {
        this.mRootView = view

        // Needs meetPeopleFragment to be set first so that the inflater gets the activity as its
        // context.
        inflater = LayoutInflater.from(meetPeopleFragment?.activity)
    }

    override fun nextToolTip() {

    }

    /**
     * Routes by the stored step: 0 and 1 both open the intro card, 16 opens the closing card, and
     * any other value goes to showTooltipsTutorial unchanged.
     */
    override fun showToolTip() {
        if (numberTooltips == 0 || numberTooltips == 1) {
            showTooltipsTutorialFirst()
        } else if (numberTooltips == 16) {
            showTooltipsTutorialFinish()
        } else {
            showTooltipsTutorial(numberTooltips)
        }
    }

    /**
     * Removes the current overlay; the step counter and the guide reference are left as they are.
     */
    override fun clearToolTip() {
        tooltipsTutorialMeetPeople?.cleanUp()
    }

    override fun setTutorialHandle(tutorialHandle: TutorialHandle) {
        this.mTutorialHandle = tutorialHandle
    }

    /**
     * Drops the fragment reference so that later calls skip the fragment through their safe calls.
     */
    override fun onDestroyFragment() {
        meetPeopleFragment = null
    }

    override fun setCurrentFragment(currentFragment: Fragment) {
        // Throws ClassCastException if the fragment is not a MeetPeopleFragment.
        this.meetPeopleFragment = currentFragment as MeetPeopleFragment
    }

    /**
     * Lets a back press dismiss the tutorial: when a card is showing, it is removed, notifications
     * are re-enabled, the step jumps to 17 and true is returned so the press counts as consumed;
     * otherwise false passes the press on.
     */
    override fun onBack(): Boolean {
        if (tooltipsTutorialMeetPeople != null) {
            tooltipsTutorialMeetPeople?.cleanUp()
            tooltipsTutorialMeetPeople = null
            meetPeopleFragment?.setShowNotification(true)
            //togle to success tooltips
            numberTooltips = 17
            updateAccessPages()
            return true
        }
        return false
    }

    override fun isShowing(): Boolean {
        TODO("not implemented")
    }

    /**
     * Hides notifications while a card is up, then builds a guide whose tooltip is the layout's
     * tooltips_view_group and whose overlay blocks clicks through the hole. Nothing is shown here;
     * callers later call show or playLater.
     */
    private fun initTooltipsTutorial(view: View): TourGuide {
        meetPeopleFragment?.setShowNotification(false)
        val tooltipsAction: LinearLayout =
            view.findViewById(com.project.R.id.tooltips_view_group)

        val tourGuideHandler =
            TourGuide.init(meetPeopleFragment?.activity)
                .with(null)
                .setToolTip(getTooltips(tooltipsAction))
                .setOverlay(getOverLay())

        return tourGuideHandler
    }

    /**
     * Blocking click-through stops the highlighted button from being tapped while its card is
     * displayed.
     */
    private fun getOverLay(): Overlay {
        return Overlay()
            .disableClickThroughHole(true)
    }

    /**
     * The custom view fills the screen and is centred relative to the screen, not to a target,
     * with the shadow off and background color 0, so the inflated layout supplies all the visuals.
     */
    private fun getTooltips(view: LinearLayout): ToolTip {
        val layoutParams = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.MATCH_PARENT
        )

        return ToolTip()
            .setShadow(false)
            .setGravity(Gravity.CENTER)
            .setGravityType(ToolTip.GRAVITY_TYPE.SCREEN)
            .setLayoutParams(layoutParams)
            .setCustomView(view)
            .setBackgroundColor(0)
    }

    private fun updateAccessPages() {
        mTutorialHandle.updateAccessPages()
    }

    /**
     * The close button on a regular card ends the tutorial the same way onBack does: it removes
     * the guide, re-enables notifications, sets step 17 and updates access pages.
     */
    private fun closeTooltipsTutorialClick(mView: View) {
        val tootipsClose = mView.findViewById<Button>(R.id.tooltips_close)

        tootipsClose.setOnClickListener {
            tooltipsTutorialMeetPeople?.cleanUp()
            meetPeopleFragment?.setShowNotification(true)
            //togle to success tooltips
            numberTooltips = 17

            tooltipsTutorialMeetPeople = null

            updateAccessPages()
        }
    }

    /**
     * Next from steps 2 to 13 shows the following step; from 14 it jumps to the closing card, so
     * for example 14 goes to 16 and step 15 is never reached this way. Any other step only removes
     * the current card.
     */
    private fun handlerNextTooltipsClick(numberTooltips: Int) {
        tooltipsTutorialMeetPeople?.cleanUp()
        tooltipsTutorialMeetPeople = null

        if (numberTooltips in 2..13) {
            showTooltipsTutorial((numberTooltips + 1))
        } else if (numberTooltips == 14) {
            showTooltipsTutorialFinish()
        }
    }

    /**
     * Back from step 1 or 2 returns to the intro card; any other step shows the one before it, so
     * for example 9 goes to 8.
     */
    private fun handlerBackTooltipsClick(numberTooltips: Int) {
        tooltipsTutorialMeetPeople?.cleanUp()
        tooltipsTutorialMeetPeople = null

        if (numberTooltips == 1 || numberTooltips == 2) {
            showTooltipsTutorialFirst()
        } else {
            showTooltipsTutorial((numberTooltips - 1))
        }
    }

    /**
     * Steps 9 to 12 cut a circle around a button in the root view and step 14 around the action
     * bar's left item, using playLater so the hole is placed on that view; every other step shows
     * the overlay with no hole. Notifications are hidden first.
     */
    private fun handlerShowHighLightView(numberTooltips: Int) {
        meetPeopleFragment?.setShowNotification(false)
        val shape = Shape(Shape.Style.RECTANGLE).setPadding(0)
        when (numberTooltips) {
            9 -> {
                val view =
                    mRootView.findViewById<View>(com.project.R.id.collection_button_meetpeople_search_settings)
                val shapeCircle = Shape(Shape.Style.CIRCLE).setRadius(80)
                tooltipsTutorialMeetPeople?.playLater(view, shapeCircle)?.show()
            }
            10 -> {
                val view = mRootView.findViewById<View>(com.project.R.id.collection_button_meetpeople_footprint)
                val shapeCircle = Shape(Shape.Style.CIRCLE).setRadius(holeRadius)
                tooltipsTutorialMeetPeople?.playLater(view, shapeCircle)?.show()
            }
            11 -> {
                val view = mRootView.findViewById<View>(com.project.R.id.collection_button_meetpeople_favorites)
                val shapeCircle = Shape(Shape.Style.CIRCLE).setRadius(holeRadius)
                tooltipsTutorialMeetPeople?.playLater(view, shapeCircle)?.show()
            }
            12 -> {
                val view = mRootView.findViewById<View>(com.project.R.id.collection_button_meetpeople_call_setting)
                val shapeCircle = Shape(Shape.Style.CIRCLE).setRadius(holeRadius)
                tooltipsTutorialMeetPeople?.playLater(view, shapeCircle)?.show()
            }
            14 -> {
                // Needs the fragment, its action bar and actionbarLeft to all be present; if any
                // of them is missing, the !! below throws NullPointerException.
                val view =
                    meetPeopleFragment?.actionBar?.view?.findViewById<View>(R.id.actionbarLeft)
                val shapeCircle = Shape(Shape.Style.CIRCLE).setRadius(holeRadius)
                tooltipsTutorialMeetPeople?.playLater(view!!, shapeCircle)?.show()
            }
            8
            -> {
                tooltipsTutorialMeetPeople?.show()
            }
            7 -> {
                tooltipsTutorialMeetPeople?.show()
            }
            6 -> {
                tooltipsTutorialMeetPeople?.show()
            }
            else -> tooltipsTutorialMeetPeople?.show()
        }
    }

    /**
     * Shown after the intro card is dismissed with its back button. This guide lives only in a
     * local and is removed by tapping its text; it is never stored in the field, so onBack and
     * clearToolTip do not reach it.
     */
    private fun showTooltipsTutorialClose() {
        val mView =
            inflater.inflate(com.project.R.layout.tooltips_top_close, null, false)

        val tooltipsAction =
            mView.findViewById<LinearLayout>(com.project.R.id.tooltips_view_group)

        val tourGuideHandler =
            TourGuide.init(meetPeopleFragment?.activity)
                .with(null)
                .setToolTip(getTooltips(tooltipsAction))
                .setOverlay(getOverLay())

        val mTooltipsText =
            mView.findViewById<TextView>(com.project.R.id.tooltips_top_text_close)

        mTooltipsText.setOnClickListener {
            tourGuideHandler.cleanUp()
        }

        tourGuideHandler.show()
    }

    /**
     * The closing card reuses the intro layout with the title hidden, new content text and
     * restyled buttons.
     */
    private fun showTooltipsTutorialFinish() {
        //config numberTooltips
        numberTooltips = 16

        val mView =
            inflater.inflate(com.project.R.layout.tooltips_first, null)

        // A guide is built only when none exists; the callers that reach here clear the field
        // first, so the new view is the one used.
        if (tooltipsTutorialMeetPeople == null) {
            tooltipsTutorialMeetPeople =
                initTooltipsTutorial(mView)
        }

        val mTitle: TextView = mView.findViewById(R.id.tooltips_first_title)
        mTitle.visibility = View.GONE

        val mContent: TextView = mView.findViewById(R.id.tooltips_first_content)
        mContent.text = getAppContext().getString(
            com.project.R.string.tooltips_top_description_sixteen
        )

        val mNext: Button =
            mView.findViewById(R.id.tooltips_first_btn_next)
        mNext.text = getAppContext().getString(com.project.R.string.tooltips_top_get_point)
        mNext.background = ContextCompat.getDrawable(
            getAppContext(),
            com.project.R.drawable.bg_btn_tooltips_get_point
        )
        // Next and back on this card both end the tutorial in the same way; neither returns to
        // step 14.
        mNext.setOnClickListener {
            tooltipsTutorialMeetPeople?.cleanUp()
            tooltipsTutorialMeetPeople = null
            meetPeopleFragment?.setShowNotification(true)
            //togle to success tooltips
            numberTooltips = 17
            updateAccessPages()
        }

        val mBack = mView.findViewById<Button>(R.id.tooltips_first_btn_back)
        mBack.text = getAppContext().getString(com.project.R.string.tooltips_top_back)
        mBack.setTextColor(
            ContextCompat.getColor(
                getAppContext(),
                com.project.R.color.white
            )
        )
        mBack.background = ContextCompat.getDrawable(
            getAppContext(),
            com.project.R.drawable.bg_btn_tootips_next
        )

        mBack.setOnClickListener {
            tooltipsTutorialMeetPeople?.cleanUp()
            tooltipsTutorialMeetPeople = null
            meetPeopleFragment?.setShowNotification(true)
            //togle to success tooltips
            numberTooltips = 17
            updateAccessPages()
        }

        tooltipsTutorialMeetPeople?.show()
    }

    /**
     * Intro card, step 1. Next opens step 2; back ends the tutorial at step 17 and then shows the
     * close hint.
     */
    fun showTooltipsTutorialFirst() {
        numberTooltips = 1
        val mView =
            inflater.inflate(com.project.R.layout.tooltips_first, null)

        if (tooltipsTutorialMeetPeople == null) {
            tooltipsTutorialMeetPeople =
                initTooltipsTutorial(mView)
        }

        val mBack =
            mView.findViewById<Button>(R.id.tooltips_first_btn_back)
        mBack.setOnClickListener {
            tooltipsTutorialMeetPeople?.cleanUp()
            meetPeopleFragment?.setShowNotification(true)
            //togle to success tooltips
            numberTooltips = 17
            // The field is nulled before the close hint is shown; that hint builds its own
            // separate guide.
            tooltipsTutorialMeetPeople = null
            showTooltipsTutorialClose()
            updateAccessPages()
        }

        val mNext =
            mView.findViewById<Button>(R.id.tooltips_first_btn_next)
        mNext.setOnClickListener {
            tooltipsTutorialMeetPeople?.cleanUp()
            tooltipsTutorialMeetPeople = null
            showTooltipsTutorial(2)
        }

        tooltipsTutorialMeetPeople?.show()
        // Hiding notifications again also covers the case where an existing guide was reused and
        // initTooltipsTutorial did not run.
        meetPeopleFragment?.setShowNotification(false)

    }

    /**
     * Maps steps 2 to 14 to string resources parsed as HTML; any other step leaves the layout's
     * own text in place.
     */
    private fun setDescriptionsTooltipsTutorial(mView: View, numberTooltips: Int) {
        val mTootipsDescription =
            mView.findViewById<TextView>(R.id.tooltips_description)

        when (numberTooltips) {
            2 -> {
                mTootipsDescription.text = Html.fromHtml(
                    getAppContext().getString(com.project.R.string.tooltips_top_description_tow)
                )
            }
            3 -> {
                mTootipsDescription.text = Html.fromHtml(
                    getAppContext().getString(com.project.R.string.tooltips_top_description_three)
                )
            }
            4 -> {
                mTootipsDescription.text = Html.fromHtml(
                    getAppContext().getString(com.project.R.string.tooltips_top_description_four)
                )
            }
            5 -> {
                mTootipsDescription.text = Html.fromHtml(
                    getAppContext().getString(com.project.R.string.tooltips_top_description_five)
                )
            }
            6 -> {
                mTootipsDescription.text = Html.fromHtml(
                    getAppContext().getString(com.project.R.string.tooltips_top_description_six)
                )
            }
            7 -> {
                mTootipsDescription.text = Html.fromHtml(
                    getAppContext().getString(com.project.R.string.tooltips_top_description_seven)
                )
            }
            8 -> {
                mTootipsDescription.text = Html.fromHtml(
                    getAppContext().getString(com.project.R.string.tooltips_top_description_eight)
                )
            }
            9 -> {
                mTootipsDescription.text = Html.fromHtml(
                    getAppContext().getString(com.project.R.string.tooltips_top_description_nine)
                )
            }
            10 -> {
                mTootipsDescription.text = Html.fromHtml(
                    getAppContext().getString(com.project.R.string.tooltips_top_description_teen)
                )
            }
            11 -> {
                mTootipsDescription.text = Html.fromHtml(
                    getAppContext().getString(com.project.R.string.tooltips_top_description_twelve)
                )
            }
            12 -> {
                mTootipsDescription.text = Html.fromHtml(
                    getAppContext().getString(com.project.R.string.tooltips_top_description_thirteen)
                )
            }
            13 -> {
                mTootipsDescription.text = Html.fromHtml(
                    getAppContext().getString(com.project.R.string.tooltips_top_description_fourteen)
                )
            }
            14 -> {
                mTootipsDescription.text = Html.fromHtml(
                    getAppContext().getString(com.project.R.string.tooltips_top_description_fifteen)
                )
            }
        }
    }

    /**
     * Shows regular card n: it records the step, inflates the card, wires close, description, back
     * and next, then displays it through handlerShowHighLightView.
     */
    private fun showTooltipsTutorial(numberTooltips: Int) {
        this.numberTooltips = numberTooltips

        //get layout tootips
        val mView =
            inflater.inflate(com.project.R.layout.tooltips, null, false)

        if (tooltipsTutorialMeetPeople == null) {
            tooltipsTutorialMeetPeople = initTooltipsTutorial(mView)
        }

        closeTooltipsTutorialClick(mView)

        setDescriptionsTooltipsTutorial(mView, numberTooltips)

        val mBack =
            mView.findViewById<Button>(R.id.tooltips_back)
        val mNext =
            mView.findViewById<Button>(R.id.tooltips_next)

        // The back and next listeners capture the numberTooltips parameter of this call, so each
        // card's buttons act relative to the card's own step even if the field changes later.
        mBack.setOnClickListener {
            handlerBackTooltipsClick(numberTooltips)
        }

        mNext.setOnClickListener {
            handlerNextTooltipsClick(numberTooltips)
        }

        handlerShowHighLightView(numberTooltips)
    }


}
