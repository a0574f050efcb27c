/*
 * getItemOffsets reserves dividerSize pixels after each item, and onDraw paints the divider color
 * into that gap. Both use the same orientation test, so the painted strip lines up with the
 * reserved space. Any orientation other than VERTICAL (1) is treated as horizontal.
 */
package com.project.ui.screens.meetpeople.utils

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.project.R

/**
 * Divider line of the given thickness in pixels after each item of a list. Orientation 1 puts it
 * below each row (vertical list), 0 to the right of each item (horizontal list).
 */
class DividerItemDecoration(context: Context, private val dividerSize: Int, private val orientation: Int) :
        RecyclerView.ItemDecoration() {

    /**
     * The color is read once, from the resources of the context given at construction.
     */
    private val paint = Paint().apply { color = ContextCompat.getColor(context, R.color.meetpeople_divider) }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        if (orientation == VERTICAL) outRect.set(0, 0, 0, dividerSize) else outRect.set(0, 0, dividerSize, 0)
    }

    /**
     * Runs beneath the items and covers only the children currently on screen. Example: a size of
     * 2 and a row ending at y 100 give a strip from 100 to 102, spanning the parent's width minus
     * its padding.
     */
    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            if (orientation == VERTICAL) {
                c.drawRect(parent.paddingLeft.toFloat(), child.bottom.toFloat(),
                        (parent.width - parent.paddingRight).toFloat(), (child.bottom + dividerSize).toFloat(), paint)
            } else {
                c.drawRect(child.right.toFloat(), child.top.toFloat(),
                        (child.right + dividerSize).toFloat(), child.bottom.toFloat(), paint)
            }
        }
    }

    companion object {
        const val HORIZONTAL = 0
        const val VERTICAL = 1
    }
}
