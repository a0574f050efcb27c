/*
 * Measures the soft keyboard's height with an invisible, zero-width, full-height popup that
 * resizes above the keyboard, and reports changes to registered listeners. The host calls onResume
 * after the activity's content view exists. That call records the view and, once it is laid out,
 * shows the popup and starts listening for layout passes on the popup's content. onPause stops
 * listening and dismisses the popup. Each layout pass compares the visible frames of the two
 * windows, stores positive heights in KeyboardInfo and notifies listeners when the value changes.
 */
package com.project.ui.screens.connection.view

import android.app.Activity
import android.content.Context
import android.graphics.Rect
import android.view.Gravity
import android.view.View
import android.view.ViewTreeObserver
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.PopupWindow
import com.project.R

class KeyboardHeightProvider(private val activity: Activity) : PopupWindow(activity) {

    private var parentView: View? = null

    private var resizableView: View
    /**
     * This is -1 before the first measurement, so the first computed height other than -1 is
     * always reported.
     */
    private var lastKeyboardHeight = -1

    private val keyboardListeners: MutableList<KeyboardListener> = ArrayList()

    private val globalLayoutListener = ViewTreeObserver.OnGlobalLayoutListener {
        computeKeyboardState()
    }

    init {
        // Initialise the popup autonomously via configuration here
        contentView = View.inflate(activity, R.layout.keyboard_popup, null)

        // Find the resizable view in the popup view
        resizableView = contentView.findViewById(R.id.keyResizeContainer)

        // Initialise popup configuration
        // Instruct window to resize to fit above the keyboard
        softInputMode = (WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE
                or WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)

        // Discourage keyboard from being obscured.
        inputMethodMode = INPUT_METHOD_NEEDED

        // Set layout parameters of the popup window
        width = 0
        height = WindowManager.LayoutParams.MATCH_PARENT
    }

    private fun computeKeyboardState() {
        val r = Rect()

        parentView?.getWindowVisibleDisplayFrame(r)
        val contentViewTop = r.bottom
        val visibleTop : Rect = Rect()
        resizableView.getWindowVisibleDisplayFrame(visibleTop)
        val orientation = activity.resources.configuration.orientation
        // The popup's visible frame ends at the top of the keyboard while the content view's frame
        // bottom is taken as the reference, e.g. bottoms 2000 and 1200 give 800; when both bottoms
        // match the result is 0.
        val keyboardHeight = contentViewTop - visibleTop.bottom
        // Only positive heights are stored, so KeyboardInfo keeps the last open-keyboard height
        // after the keyboard closes.
        if(keyboardHeight > 0) {
            KeyboardInfo.setKeyboardHeight(keyboardHeight)
        }

        if (keyboardHeight != lastKeyboardHeight) {
            notifyKeyboardHeightChanged(keyboardHeight, orientation)
        }

        lastKeyboardHeight = keyboardHeight
    }

    private fun notifyKeyboardHeightChanged(height: Int, orientation: Int) {
        keyboardListeners.forEach {
            it.onHeightChanged(height)
        }
    }

    fun addKeyboardListener(listener: KeyboardListener) {
        keyboardListeners.add(listener)
    }

    fun removeKeyboardListener(listener: KeyboardListener) {
        keyboardListeners.remove(listener)
    }

    fun getLastKeyboardHeight(): Int = lastKeyboardHeight


    fun hideKeyboard(){
        val inputMethodManager = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        inputMethodManager.hideSoftInputFromWindow(parentView?.windowToken,0)
    }



    fun onPause() {
        resizableView.viewTreeObserver.removeOnGlobalLayoutListener(globalLayoutListener)
        dismiss()
    }

    fun onResume() {
        val top = activity.findViewById<View>(android.R.id.content)
        parentView = top
        top?.let {
            // Posting defers the work until the content view is attached, so its window token
            // exists, which showAtLocation needs.
            it.post {
                resizableView.viewTreeObserver.addOnGlobalLayoutListener(globalLayoutListener)
                if(!isShowing && parentView?.windowToken != null) {
                    showAtLocation(parentView, Gravity.NO_GRAVITY, 0, 0)
                }
            }
        }
    }

    interface KeyboardListener {
        fun onHeightChanged(height: Int)
    }
}
