/*
 * Runs a three-stage tooltip tutorial over a template screen with the TourGuide library: step 0
 * shows a title and content card, step 1 highlights the create button and step 3 highlights the
 * fill button. The host sets the fragment, calls initGroupView with the root view, then calls
 * showToolTip, which picks a stage from mCurrentStep. Each stage inflates a fresh custom view,
 * wires its buttons and builds the guide 100 ms later on the root view. The shared showing flag
 * lets clearToolTip cancel a pending build, and step 5 ends the tutorial because no stage matches
 * it.
 */
package com.project.ui.screens.tutorial

import android.text.Html
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView

import androidx.fragment.app.Fragment

import com.project.R
import com.project.extensions.appContext
import com.project.prefers.UserPrefs
import com.project.toDp
import com.project.ui.screens.template.TemplateFragment

import tourguide.ntq.Shape
import tourguide.ntq.ToolTip
import tourguide.ntq.TourGuide

import tourguide.ntq.Overlay

class TemplateTutorial : ITutorial {
    private var templateFragment: TemplateFragment? = null
    private var mRootView: View? = null
    private var mCurrentStep = 0
    private var mFirstTooltip: TourGuide? = null
    private var mInflater: LayoutInflater? = null
    private var mViewTooltips: View? = null
    private var mSecondTooltip: TourGuide? = null
    private var mSecondContent: View? = null
    private var mThirdTooltip: TourGuide? = null
    private var mTutorialHandel: TutorialHandle? = null
    private var mNoView: View? = null
    private var mCreate: TextView? = null
    private var showing = false


    /**
     * Builds a new Shape on each read, so guides never share one instance.
     */
    private val shape: Shape
        get() = Shape().setStyle(Shape.Style.ROUNDED_RECTANGLE).setPadding(0).setCornerRadius(8)

    /**
     * Reads mViewTooltips when accessed, so it must be read only after the current stage has
     * inflated its layout; colour 0 makes the bubble background transparent so only the custom
     * view shows.
     */
    private val tooltips: ToolTip
        get() = ToolTip().setShadow(false).setCustomView(mViewTooltips as ViewGroup?).setBackgroundColor(0)

    /**
     * The flag is passed straight to the library; the first stage passes true and the later stages
     * pass false.
     */
    private fun getOverLay(isClickable: Boolean): Overlay =
        Overlay().disableClickThroughHole(isClickable)

    override fun onDestroyFragment() {
        templateFragment = null
    }

    override fun setCurrentFragment(currentFragment: Fragment) {
        // Throws ClassCastException if the tutorial is attached to any other fragment type.
        this.templateFragment = currentFragment as TemplateFragment
    }

    /**
     * Call after setCurrentFragment, since the placeholder view is created from the fragment's
     * activity; the root must be a ViewGroup or the cast fails.
     */
    override fun initGroupView(view: View) {
        mRootView = view
        // A GONE placeholder in the root gives the first stage an anchor without highlighting a
        // real control.
        mNoView = View(templateFragment?.activity)
        mNoView?.visibility = View.GONE
        mRootView?.let {
            (it as ViewGroup).addView(mNoView)
        }
        mCreate = view.findViewById<View>(com.popo.popo.R.id.btn_create) as TextView
    }

    /**
     * Step 1: title and content tooltip with back and next buttons, anchored to a hidden view
     */
    private fun showTooltipFirst() {
        if (!UserPrefs.get().isShouldShowTooltipsTemplate_2) {
            return
        }
        showing = true
        if (mInflater == null) {
            mInflater = LayoutInflater.from(appContext)
        }
        mViewTooltips = mInflater?.inflate(R.layout.tooltips_first, null, false)
        mViewTooltips!!.let { groupViewTooltips ->
            groupViewTooltips.findViewById<TextView>(com.popo.popo.R.id.tooltips_first_title).apply {
                text =
                    templateFragment?.getString(R.string.tooltips_title_template_first)
            }
            groupViewTooltips.findViewById<TextView>(com.popo.popo.R.id.tooltips_first_content).apply {
                text =
                    templateFragment?.getString(R.string.tooltips_content_template_first)
            }
            val mButtonBack = groupViewTooltips.findViewById<Button>(com.popo.popo.R.id.tooltips_first_btn_back)
            // Back ends the whole tutorial by jumping to step 5 and tells the handle to refresh
            // its pages.
            mButtonBack.setOnClickListener {
                clearToolTip()
                mCurrentStep = 5
                mTutorialHandel?.updateAccessPages()
            }
            val mButtonNext = groupViewTooltips.findViewById<Button>(com.popo.popo.R.id.tooltips_first_btn_next)
            mButtonNext.setOnClickListener { nextToolTip() }
        }

        // The delay lets layout settle before the guide is attached.
        mRootView?.postDelayed({
            // Skipped if clearToolTip ran inside the delay.
            if (!showing) return@postDelayed
            mFirstTooltip = TourGuide.init(templateFragment?.activity)
                .with(null)
                .setToolTip(tooltips)
                .setOverlay(getOverLay(true))
            mFirstTooltip?.playLater(mNoView, shape)
            mFirstTooltip?.show()
            setShowNotification(false)
        }, 100)
    }

    /**
     * Step 2: highlights the create button, with the content placed above or below it
     */
    private fun showTooltipSecond() {
        if (!UserPrefs.get().isShouldShowTooltipsTemplate_2) {
            return
        }
        showing = true
        if (mInflater == null) {
            mInflater = LayoutInflater.from(appContext)
        }
        mViewTooltips = mInflater?.inflate(R.layout.include_button_close_tooltip, null, false)
        mViewTooltips!!.let { groupViewTooltips ->
            mSecondContent = groupViewTooltips.findViewById(com.popo.popo.R.id.tooltips_first_content)
            groupViewTooltips.findViewById<View?>(com.popo.popo.R.id.tooltips_btn_close)?.setOnClickListener {
                clearToolTip()
                mCurrentStep = 5
                mTutorialHandel?.updateAccessPages()
            }
        }
        // Throws if initGroupView has not set the root view.
        mRootView!!.postDelayed({
            if (!showing) return@postDelayed
            val locationY = IntArray(2)
            mCreate?.getLocationOnScreen(locationY)
            // Only the vertical screen position of the create button is used.
            var screenY = locationY[1]
            val displaymetrics = DisplayMetrics()
            templateFragment?.activity?.windowManager?.defaultDisplay?.getMetrics(displaymetrics)
            // Lower half of the screen: move the content up, otherwise below the button
            screenY = if (screenY > displaymetrics.heightPixels / 2) {
                screenY - ((mCreate?.height ?: 0) + mSecondContent!!.height)
            } else {
                screenY + (mCreate?.height ?: 0)
            }
            // Example: on a 2000 px display, a button at y 1500 that is 100 px tall with 300 px of
            // content gives 1500 − (100 + 300) = 1100, so the content ends at the button's top; a
            // button at y 400 gives 400 + 100 = 500, just under it.
            mSecondContent?.y = screenY.toFloat()
            mSecondContent?.visibility = View.VISIBLE
            mSecondTooltip = TourGuide.init(templateFragment?.activity)
                .with(null)
                .setToolTip(tooltips)
                .setOverlay(getOverLay(false))
            // The corner radius comes from a dimension resource converted with toDp; it falls back
            // to 0 when the root view is missing.
            mSecondTooltip?.playLater(mCreate, Shape().setStyle(Shape.Style.ROUNDED_RECTANGLE).setPadding(0)
                .setCornerRadius(
                    mRootView?.resources?.getDimensionPixelOffset(R.dimen.corner_full)?.toDp()
                        ?: 0
                ))
            mSecondTooltip?.show()
            setShowNotification(false)
        }, 100)
    }

    /**
     * Step 3: highlights the fill button with the closing tooltip
     */
    private fun showTooltipThird() {
        if (!UserPrefs.get().isShouldShowTooltipsTemplate_2) {
            return
        }
        showing = true
        // Unlike the other stages, this one notifies the handle before anything is displayed.
        mTutorialHandel?.updateAccessPages()
        if (mInflater == null) {
            mInflater = LayoutInflater.from(appContext)
        }
        mViewTooltips =
            mInflater!!.inflate(R.layout.include_layout_end_tooltip_template, null, false)
        mViewTooltips!!.let { groupViewTooltips ->
            groupViewTooltips.findViewById<View?>(com.popo.popo.R.id.tooltips_btn_next)?.setOnClickListener {
                clearToolTip()
                // The final button finishes through clickLastTutorial instead of
                // updateAccessPages.
                mCurrentStep = 5
                mTutorialHandel?.clickLastTutorial()
            }
            val mContentTitle =
                groupViewTooltips.findViewById<TextView>(com.popo.popo.R.id.tooltips_first_content)
            mContentTitle.text =
                Html.fromHtml(appContext.getString(R.string.tooltips_content_end_template))
        }

        mRootView?.postDelayed({
            if (!showing) return@postDelayed
            // An existing third guide is reused; clearToolTip nulls it, so after a clear a new one
            // is built.
            if (mThirdTooltip == null) {
                mThirdTooltip = TourGuide.init(templateFragment?.activity)
                    .with(null)
                    .setToolTip(tooltips)
                    .setOverlay(getOverLay(false))
            }
            // The fill button is looked up at display time, and the non-null assertion throws if
            // the root view is gone.
            mThirdTooltip?.playLater(mRootView!!.findViewById(com.popo.popo.R.id.btnFill), Shape()
                .setStyle(Shape.Style.ROUNDED_RECTANGLE)
                .setPadding(
                    mRootView?.resources?.getDimensionPixelOffset(R.dimen.space_smallest)
                        ?.toDp() ?: 0
                )
                .setCornerRadius(
                    mRootView?.resources?.getDimensionPixelOffset(R.dimen.space_larger)?.toDp()
                        ?: 0
                ))
            mThirdTooltip?.show()
            setShowNotification(false)
        }, 100)
    }

    /**
     * Only steps 0, 1 and 3 show anything; any other value, including the finished step 5, leaves
     * the screen unchanged.
     */
    override fun showToolTip() {
        when (mCurrentStep) {
            0 -> showTooltipFirst()
            1 -> showTooltipSecond()
            3 -> showTooltipThird()
        }
    }

    /**
     * Resetting showing first makes any delayed build still queued return early; every guide is
     * cleaned up and nulled so onBack reports none, and notifications are restored.
     */
    override fun clearToolTip() {
        showing = false
        mFirstTooltip?.cleanUp()
        mSecondTooltip?.cleanUp()
        mThirdTooltip?.cleanUp()
        mFirstTooltip = null
        mSecondTooltip = null
        mThirdTooltip = null
        setShowNotification(true)
    }

    /**
     * Only the move from 0 to 1 shows the next stage at once; from 1 the step becomes 3 and the
     * third stage appears on a later showToolTip call, and from 3 the step becomes 5 to end the
     * tutorial.
     */
    override fun nextToolTip() {
        clearToolTip()
        when (mCurrentStep) {
            0 -> {
                mCurrentStep = 1
                showTooltipSecond()
            }
            1 -> mCurrentStep = 3
            3 -> mCurrentStep = 5
        }
    }

    override fun isShowing(): Boolean {
        return showing
    }

    override fun getCurrentStep(): Int =
        mCurrentStep

    /**
     * No range check: a value other than 0, 1, 3 or 5 makes showToolTip do nothing.
     */
    override fun setCurrentStep(mCurrentStep: Int) {
        this.mCurrentStep = mCurrentStep
    }

    /**
     * Hides the fragment's notification while a guide is on screen and shows it again on clear.
     */
    fun setShowNotification(isShowing: Boolean) {
        templateFragment?.setShowNotification(isShowing)
    }

    /**
     * Consumes back only once a guide object exists; during the 100 ms before a guide is built it
     * returns false even though showing is already true.
     */
    override fun onBack(): Boolean {
        return if (mFirstTooltip != null || mSecondTooltip != null || mThirdTooltip != null) {
            clearToolTip()
            mCurrentStep = 5
            mTutorialHandel?.updateAccessPages()
            true
        } else {
            false
        }
    }

    override fun setTutorialHandle(tutorialHandle: TutorialHandle) {
        mTutorialHandel = tutorialHandle
    }
}
