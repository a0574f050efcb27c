/*
 * Shows a tutorial overlay that darkens the screen, cuts a hole around an optional target view and
 * places a custom view above, below or in the centre of it. Builder calls set the target, shape,
 * overlay, gravity and hole-touch callback, and `customView` and `overlay` must be called before
 * `show`, since both are lateinit. `show` waits for the target's first layout if needed, then
 * `setupFrameLayout` adds a `FrameLayoutWithHole` to the window's decor view and wires its clicks.
 * `reset` rebuilds a visible overlay so positions are measured again, while `clear` removes it and
 * resets the target, shape and gravity.
 */
package com.project.ui.screens.tutorialmale

import android.app.Activity
import android.os.Build
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.view.ViewTreeObserver
import android.widget.FrameLayout

import tourguide.ntq.FrameLayoutWithHole
import tourguide.ntq.Shape

import tourguide.ntq.Overlay
import androidx.core.view.ViewCompat

class Tutorial private constructor(private var activity: Activity?) {
    private var mFrameLayout: FrameLayoutWithHole? = null
    private lateinit var mCustomView: View
    private var mTarget: View? = null
    private var mGravity = Gravity.CENTER
    private var mShape: Shape? = null
    private lateinit var mOverlay: Overlay
    private var clickInsideHole: Function0<Unit>? = null
    var isShow: Boolean = false

    /**
     * The overlay's own listener wins; otherwise, with clicks disabled, the frame swallows every
     * touch silently so taps never reach the views beneath it, and with neither set the frame's
     * click handling is left untouched.
     */
    private fun handleDisableClicking(mFrameLayout: FrameLayoutWithHole) {
        if (mOverlay.onClickListener != null) {
            mFrameLayout.isClickable = true
            mFrameLayout.setOnClickListener(mOverlay.onClickListener)
        } else if (mOverlay.isDisableClick) {
            mFrameLayout.consumeAllTouches()
            mFrameLayout.isSoundEffectsEnabled = false
            mFrameLayout.setOnClickListener {
                // Do nothing
            }
        }
    }

    private fun setupFrameLayout() {
        val frameLayoutParams = FrameLayout.LayoutParams(
            MATCH_PARENT, MATCH_PARENT
        )
        // Needs a non-null activity with a window, since the decor view is cast to `ViewGroup`
        // without a null check.
        val contentView = activity?.window?.decorView as ViewGroup
        val locationCustomView = IntArray(2)
        contentView.getLocationOnScreen(locationCustomView)
        mFrameLayout = FrameLayoutWithHole(
            activity,
            mTarget?.let { arrayListOf(it) },
            null,
            mOverlay,
            mShape?.let { arrayListOf(it) })
        // The negative top margin cancels the decor view's screen offset so the frame's
        // coordinates match the screen coordinates of the target; a decor view at y=24 gets a
        // margin of -24.
        frameLayoutParams.setMargins(0, -locationCustomView[1], 0, 0)
        contentView.addView(mFrameLayout, frameLayoutParams)
        val locationTarget = IntArray(2)
        mTarget?.getLocationOnScreen(locationTarget)
        (mCustomView.parent as? ViewGroup)?.removeView(mCustomView)
        (mFrameLayout)?.addView(mCustomView)
        val customViewLayoutParams = FrameLayout.LayoutParams(
            MATCH_PARENT, WRAP_CONTENT
        )
        // With no target, `locationTarget` stays at zeros, and any gravity other than these three
        // keeps the view at the top-left.
        when (mGravity) {
            Gravity.CENTER -> customViewLayoutParams.gravity = Gravity.CENTER
            // Below the target: a target at y=400 with height 100 gives a top margin of 500.
            Gravity.BOTTOM -> {
                //Margin top
                customViewLayoutParams.topMargin = locationTarget[1] + (mTarget?.height ?: 0)
                customViewLayoutParams.gravity = Gravity.TOP
            }
            // Above the target: with a decor height of 1920 and a target at y=400, the bottom
            // margin is 1520.
            Gravity.TOP -> {
                //Margin bottom
                customViewLayoutParams.bottomMargin =
                    contentView.height - locationTarget[1]
                customViewLayoutParams.gravity = Gravity.BOTTOM
            }
        }
        mCustomView.layoutParams = customViewLayoutParams
        mFrameLayout?.let { handleDisableClicking(it) }
        mFrameLayout?.setOnTouchInsideHoleListener {
            clickInsideHole?.invoke()
        }
        // Setting this flag lets `reset` tell that there is an overlay to rebuild.
        isShow = true
    }

    /**
     * Only a visible overlay is rebuilt, and `show` then measures the target's position again.
     */
    fun reset() {
        if (isShow) {
            //Deattach the view with activity
            mFrameLayout?.cleanUp()
            if (mFrameLayout != null) {
                val contentView = activity?.window?.decorView as ViewGroup
                contentView.removeView(mFrameLayout)
            }
            //Re attach the view with activity
            show()
        }
    }

    /**
     * An unlaid-out target has no valid size or position yet, so setup is deferred to its next
     * global layout and the listener removes itself so setup runs once; a null tree observer means
     * nothing is shown.
     */
    fun show() {
        val target = mTarget
        if (target != null) {
            if (!ViewCompat.isLaidOut(target)) {
                val observer = target.viewTreeObserver ?: return
                observer.addOnGlobalLayoutListener(
                    object : ViewTreeObserver.OnGlobalLayoutListener {
                        override fun onGlobalLayout() {
                            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                                target.viewTreeObserver?.removeGlobalOnLayoutListener(this)
                            } else {
                                target.viewTreeObserver?.removeOnGlobalLayoutListener(this)
                            }
                            setupFrameLayout()
                        }
                    })
            } else {
                setupFrameLayout()
            }
        } else {
            // Nothing to highlight: the custom view is shown over the whole screen.
            setupFrameLayout()
        }
    }

    /**
     * Only the target, shape and gravity are reset; the custom view, overlay and hole-touch
     * callback stay set for the next `show`.
     */
    fun clear() {
        mFrameLayout?.cleanUp()
        if (mFrameLayout != null) {
            val viewGroup = activity?.window?.decorView as ViewGroup
            viewGroup.removeView(mFrameLayout)
        }
        mFrameLayout = null
        mTarget = null
        mShape = null
        mGravity = Gravity.CENTER
        isShow = false
    }

    //=============================================================================================
    // Builder
    //=============================================================================================
    fun target(mTarget: View?): Tutorial {
        this.mTarget = mTarget
        return this
    }

    fun customView(view: View): Tutorial {
        this.mCustomView = view
        return this
    }

    fun touchInside(callback: Function0<Unit>): Tutorial {
        this.clickInsideHole = callback
        return this
    }

    fun gravity(mGravity: Int): Tutorial {
        this.mGravity = mGravity
        return this
    }

    fun shape(mShape: Shape?): Tutorial {
        this.mShape = mShape
        return this
    }

    fun overlay(overlay: Overlay): Tutorial {
        this.mOverlay = overlay
        return this
    }


    companion object {
        /**
         * Each call returns a new instance with default gravity `CENTER` and no target.
         */
        fun with(activity: Activity?): Tutorial {
            return Tutorial(activity)
        }
    }
}
