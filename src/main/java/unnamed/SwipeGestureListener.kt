package unnamed

import android.view.GestureDetector
import android.view.MotionEvent
import kotlin.math.abs

/**
 * Turns a vertical fling into onSwipeTop (finger moved up) or onSwipeBottom (finger moved down).
 * A fling counts when it travels at least SWIPE_THRESHOLD pixels, mostly vertically, faster than
 * SWIPE_VELOCITY_THRESHOLD pixels per second.
 */
abstract class SwipeGestureListener : GestureDetector.SimpleOnGestureListener() {

    override fun onDown(e: MotionEvent?): Boolean = true

    override fun onFling(e1: MotionEvent?, e2: MotionEvent?, velocityX: Float, velocityY: Float): Boolean {
        if (e1 == null || e2 == null) return false
        val diffY = e2.y - e1.y
        val diffX = e2.x - e1.x
        if (abs(diffY) <= abs(diffX) || abs(diffY) < SWIPE_THRESHOLD || abs(velocityY) < SWIPE_VELOCITY_THRESHOLD) {
            return false
        }
        if (diffY > 0) onSwipeBottom() else onSwipeTop()
        return true
    }

    protected open fun onSwipeTop() {}

    protected open fun onSwipeBottom() {}

    companion object {
        private const val SWIPE_THRESHOLD = 100
        private const val SWIPE_VELOCITY_THRESHOLD = 100
    }
}
