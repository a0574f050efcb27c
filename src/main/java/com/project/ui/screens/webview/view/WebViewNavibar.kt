/*
 * Inflates the button layout into this horizontal bar and sends each button's click to one
 * optional listener. Back and forward are kept as fields because notifyDataSetChanged switches
 * whether they are enabled.
 */
package com.project.ui.screens.webview.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import com.project.R

/**
 * The bar under an in-app web page: back, forward, refresh and home. Back and forward are enabled
 * only while the web view has history that way (notifyDataSetChanged).
 */
class WebViewNavibar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    interface IOnNaviButtonClicked {
        fun onGoBackClick()
        fun onGoForwardClick()
        fun onRefreshClick()
        fun onHomeClick()
    }

    /**
     * Null until setOnNaviButtonClicked is called; until then, or after null is set, clicks do
     * nothing.
     */
    private var onNaviButtonClicked: IOnNaviButtonClicked? = null
    private val btnBack: View
    private val btnForward: View

    init {
        orientation = HORIZONTAL
        // Attaching the inflated views to this layout is what lets the findViewById calls below
        // find them.
        LayoutInflater.from(context).inflate(R.layout.view_webview_navibar, this, true)
        btnBack = findViewById(R.id.btnNaviBack)
        btnForward = findViewById(R.id.btnNaviForward)
        // The listener is read at click time, so a listener set later still gets the clicks.
        btnBack.setOnClickListener { onNaviButtonClicked?.onGoBackClick() }
        btnForward.setOnClickListener { onNaviButtonClicked?.onGoForwardClick() }
        findViewById<View>(R.id.btnNaviRefresh).setOnClickListener { onNaviButtonClicked?.onRefreshClick() }
        findViewById<View>(R.id.btnNaviHome).setOnClickListener { onNaviButtonClicked?.onHomeClick() }
        // Both buttons start disabled, so a new bar offers no back or forward until its owner
        // reports history.
        notifyDataSetChanged(false, false)
    }

    fun setOnNaviButtonClicked(listener: IOnNaviButtonClicked?) {
        onNaviButtonClicked = listener
    }

    fun notifyDataSetChanged(isLeftEnabled: Boolean, isRightEnabled: Boolean) {
        btnBack.isEnabled = isLeftEnabled
        btnForward.isEnabled = isRightEnabled
    }
}
