package com.project.extensions

import android.animation.Animator
import android.os.Build
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import com.caij.badge.BadgeTextView
import com.project.Const
import com.project.MyApplication

/**
 * @return Global [MyApplication] instance.
 */
val AppContext: MyApplication = MyApplication.get()

/**
 * Add listener.
 */
fun Animator.addListener(onStart: ((Animator?) -> Unit)? = null,
                         onEnd: ((Animator?) -> Unit)? = null,
                         onCancel: ((Animator?) -> Unit)? = null,
                         onRepeat: ((Animator?) -> Unit)? = null) = addListener(object : Animator.AnimatorListener {
    override fun onAnimationRepeat(animation: Animator) {
        onRepeat?.invoke(animation)
    }

    override fun onAnimationEnd(animation: Animator) {
        onEnd?.invoke(animation)
    }

    override fun onAnimationCancel(animation: Animator) {
        onCancel?.invoke(animation)
    }

    // Callbacks left null do nothing for that event.
    override fun onAnimationStart(animation: Animator) {
        onStart?.invoke(animation)
    }
})

/**
 * Inflates the given layout [resource] with this [ViewGroup] as parent, without attaching it as child.
 */
infix fun ViewGroup.inflate(resource: Int): View {
    // Passing the parent with attachToRoot false applies its layout params, but the caller must
    // add the view itself.
    return LayoutInflater.from(context).inflate(resource, this, false)
}

/**
 * Helper method that calls the given [callback] after the view is drawn for the first time, i.e.
 * when the describing [ViewTreeObserver.OnGlobalLayoutListener] is fired.
 *
 * @see onGlobalLayout
 */
fun View.onViewDrawed(callback: () -> Unit) {
    viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
        override fun onGlobalLayout() {
            // removeOnGlobalLayoutListener is used only above API 16, so API 16 itself still takes
            // the older call.
            if (Build.VERSION.SDK_INT > 16) {
                // The listener removes itself first, so the callback runs for the first layout
                // pass only, even if it causes another layout.
                viewTreeObserver.removeOnGlobalLayoutListener(this)
            } else {
                viewTreeObserver.removeGlobalOnLayoutListener(this)
            }

            callback()
        }
    })
}

/**
 * Shows [number] on the badge, also when it is zero; values above 9 are shown as "9+".
 */
fun BadgeTextView.setNumberAllowZero(number: Int) {
    // Every value is shown, including zero and negatives: 12 shows "9+", 0 shows "0", -1 shows
    // "-1".
    if (number > 9) {
        this.visibility = View.VISIBLE
        this.text = "9+"
    } else {
        this.visibility = View.VISIBLE
        this.text = number.toString()
    }
}

/**
 * Shows [number] on the badge when it reaches [Const.MIN_NUMBER], otherwise hides the badge.
 */
fun BadgeTextView.setNumberBage(number: Int) {
    // Values under Const.MIN_NUMBER reset the text and hide the badge.
    if (number >= Const.MIN_NUMBER) {
        if (number > 9) {
            this.visibility = View.VISIBLE
            this.text = "9+"
        } else {
            this.visibility = View.VISIBLE
            this.text = number.toString()
        }
    } else {
        this.text = Const.ZERO_NUMBER_STRING
        // INVISIBLE keeps the badge's space in the layout, so nearby views do not shift.
        this.visibility = View.INVISIBLE
    }
}
