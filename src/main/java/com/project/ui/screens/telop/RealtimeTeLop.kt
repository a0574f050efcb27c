/*
 * Shows a banner over the activity's content frame that slides down from above, scrolls a message
 * across a set number of times and slides back up, then repeats on a timer. update reads the
 * server response, strips tags from the message and waits for layout so that viewWidth,
 * widthMessage and mAnimationDuration are measured before any animation uses them. A Handler posts
 * each run, either repeatedly (startAnimation) or once (startAnimationOnlyOne). Each phase's
 * ObjectAnimator starts the next phase from its end listener. isRunning, shared by the animators
 * and the show/hide methods, marks the time from slide-in to slide-out.
 */
package com.project.ui.screens.telop

import android.animation.ObjectAnimator
import android.app.Activity
import android.graphics.Color
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import com.base.views.EmojiTextView
import com.project.R
import com.project.extensions.addListener
import com.project.extensions.onViewDrawed
import com.project.ui.screens.telop.response.RealTimeTeLopResponse
import unnamed.LinkClickMovementMethod
import unnamed.KeyboardHelper

class RealtimeTeLop(activity: Activity, private val onLinkClick: (String) -> Unit, private val onClose: () -> Unit) {
  /**
   * True from the start of a slide-in until the slide-out ends or endAnimation runs; the show and
   * hide methods act only while it is true.
   */
  private var isRunning = false
  private var viewWidth: Int = 0
  private var widthMessage = 0f
  private var delayStart = -0L
  private var timePeriod = 0
  private var numberLoopPeriod = 0
  /**
   * Nulled by endAnimation, so pending posts are dropped until startAnimation or
   * startAnimationOnlyOne creates a new one.
   */
  private var handlerAnimation: Handler? = Handler()
  private var runnableAnimation: Runnable? = null
  /**
   * Scrolls still to run in the current period, counted down by the text animator's end listener.
   */
  private var numberLoopRunning: Int = 0
  private var mAnimationDuration = 0L

  /**
   * Read once, on the first slide animation after layout; later height changes are not seen.
   */
  private val heightLayout: Int by lazy { teLopView.height }

  private var rootView: FrameLayout
  private lateinit var teLopView: View
  private val tvMessage: EmojiTextView

  private var message: String = ""
  /**
   * Read at the start of each slide-in and each scroll, so a change takes effect at the next
   * phase.
   */
  var isShowTutorial: Boolean = false

  init {
    rootView = activity.findViewById<FrameLayout>(android.R.id.content)
    teLopView = LayoutInflater.from(activity).inflate(R.layout.layout_telop, rootView, false)
    // The banner is added at construction but stays invisible until the first run; clear removes
    // it from the frame.
    rootView.addView(teLopView, teLopView.layoutParams)

    tvMessage = teLopView.findViewById<View>(R.id.tvMsgTeLop) as EmojiTextView
    tvMessage.highlightColor = Color.TRANSPARENT
    tvMessage.movementMethod = object : LinkClickMovementMethod() {
      override fun onLinkClick(url: String) {
        onLinkClick.invoke(url)
      }
    }
    // Closing hides the banner and cancels future scheduled runs before notifying the caller.
    teLopView.findViewById<ImageView>(R.id.btnClose).setOnClickListener {
      endAnimation()
      onClose.invoke()
    }
    teLopView.visibility = View.INVISIBLE
  }

  fun hiddenLayoutRealTimeTeLop() {
    if (isRunning) {
      if (teLopView.visibility == View.VISIBLE) {
        teLopView.visibility = View.INVISIBLE
      }
    }
  }

  /**
   * Also reveals the message, which may still be invisible if the text phase had not started.
   */
  fun showLayoutRealTimeTeLop() {
    if (isRunning) {
      if (teLopView.visibility == View.INVISIBLE) {
        teLopView.visibility = View.VISIBLE
        if (tvMessage.visibility == View.INVISIBLE) {
          tvMessage.visibility = View.VISIBLE
        }
      }
    }
  }

  private fun calculateWithTextMessage() {
    // Get the text from text view and measure length
    val text = tvMessage.text
    widthMessage = Math.round(tvMessage.paint.measureText(text, 0, text.length)).toFloat() + /* Add padding to right */10;

    // Force the TextView's width to widthMessage so it wraps to content instead of device width
    val layoutParams = tvMessage.layoutParams
    layoutParams.width = widthMessage.toInt()
    tvMessage.layoutParams = layoutParams

    // Scroll time grows with message length. With viewWidth 1000 and widthMessage 2500, the scroll
    // takes 12500 ms. Messages no wider than the view, or a view not laid out yet (width 0, which
    // would make the duration endless), take 5000 ms.
    mAnimationDuration = if (viewWidth > 0 && widthMessage > viewWidth) (5000L * widthMessage / viewWidth).toLong() else 5000L
  }

  fun update(response: RealTimeTeLopResponse) {
    val isOnlyOne = response.reservation == 1
    val startTime = response.startTime
    val endTime = response.endTime
    numberLoopPeriod = response.numRepetition
    this.timePeriod = response.numMinute

    // A notice whose end has passed schedules nothing.
    if (KeyboardHelper.getCurrentTime() > endTime) {
      return
    }

    delayStart = 0L
    if (KeyboardHelper.getCurrentTime() < startTime) {
      // For a start 10000 ahead of now, delayStart is 10000, and it is passed straight to
      // postDelayed as milliseconds.
      delayStart = startTime - KeyboardHelper.getCurrentTime()
    }

    message = convertMessage(response.message)
    tvMessage.renderMessage(message, true)

    // The width is read in this callback because a view not laid out yet reports 0, which would
    // give a 5000 ms scroll and a wrong start position.
    teLopView.onViewDrawed {
      // prepare width of view
      viewWidth = teLopView.width
      // prepare width of message
      calculateWithTextMessage()

      if (isOnlyOne) {
        startAnimationOnlyOne()
      } else {
        startAnimation()
      }
    }
  }

  private fun convertMessage(message: String): String {
    var newMessage = message
    // Each entry is treated as a regular expression and every match is removed, in list order.
    for (tag in TeLopConst.TAG_REMOVE_TELOP) {
      newMessage = newMessage.replace(Regex(tag), "")
    }
    return newMessage
  }

  private fun convertTimeMillisSecondsFromTime(time: Int): Int {
    // Multiplies by 60000 in total, so 5 gives 300000 ms.
    val hours = time * 60
    return hours * 1000
  }

  private fun getDelayPeriod(): Long {
    // Idle time left in one period after a full run. With timePeriod 1 and a run of 21100 ms, this
    // is 60000 - 21100 = 38900 ms.
    return convertTimeMillisSecondsFromTime(timePeriod) - getTimeTotalRunOnePeriodAnimation()
  }

  private fun getTimeTotalRunOnePeriodAnimation(): Long {
    // Total time of one run: the 1000 ms slide-in and 1000 ms slide-out make up the fixed 2000,
    // plus a 2000 ms pause between scrolls and a margin of 100. With a 5000 ms scroll and 3 loops:
    // 15000 + 4000 + 2000 + 100 = 21100 ms.
    return mAnimationDuration * numberLoopPeriod + (numberLoopPeriod - 1) * 2000L + 2000L + 100
  }

  fun clear() {
    rootView.removeView(teLopView)
  }

  fun destroy() {
    endAnimation()
  }

  private fun startAnimation() {
    // Clears any schedule from an earlier update before the handler is replaced, so two schedules
    // never run together.
    handlerAnimation?.removeCallbacks(runnableAnimation)
    // create handler for condition run period again.
    handlerAnimation = Handler()

    if (delayStart >= 0) {
      // run animation view
      runnableAnimation = Runnable {
        startAnimationLayout()

        // If the period has room left, the next run starts one full period after this one (38900 +
        // 21100 = 60000 ms). Otherwise runs follow back to back: 21100 + 300 + 30 = 21430 ms for 3
        // loops.
        val delay = if (getDelayPeriod() > 0L) getDelayPeriod() + getTimeTotalRunOnePeriodAnimation() else getTimeTotalRunOnePeriodAnimation() + 300 + (numberLoopPeriod * 10)
        // run animation perioded in delay milliSeconds
        handlerAnimation?.postDelayed(runnableAnimation, delay)
      }
      handlerAnimation?.postDelayed(runnableAnimation, delayStart)
    }
  }

  private fun endAnimation() {
    isRunning = false
    teLopView.visibility = View.GONE

    handlerAnimation?.removeCallbacks(runnableAnimation)
    handlerAnimation = null
  }

  /**
   * run animation immediately or waiting startTime is current time and loop for period counter time.
   * flow: startAnimationLayout() -> createObjectAnimationLayout() -> startAnimationTextView() -> createObjectAnimationTextView() - > !!!loop period time!!!
   * after finish period of message, it will be startAnimationAllView(). Just wait period count for run message animation again.
   */
  private fun startAnimationLayout() {
    isRunning = true

    // While the tutorial is shown, the telop stays invisible
    if (!isShowTutorial) {
      teLopView.visibility = View.VISIBLE
    } else {
      teLopView.visibility = View.INVISIBLE
    }
    // The text is hidden during the slide-in so only the bar moves; startAnimationTextView reveals
    // it.
    tvMessage.visibility = View.INVISIBLE
    createObjectAnimationLayout()
  }

  private fun startAnimationTextView() {
    if (!isShowTutorial) {
      tvMessage.visibility = View.VISIBLE
    } else {
      tvMessage.visibility = View.INVISIBLE
    }
    createObjectAnimationTextView()
  }

  private fun createObjectAnimationLayout() {
    // Starts one banner height above its resting place and slides down to 0, then the end listener
    // starts the scroll.
    val oac = ObjectAnimator.ofFloat(teLopView, "translationY", -heightLayout.toFloat(), 0.toFloat())
    oac.duration = 1000L
    oac.interpolator = LinearInterpolator()
    oac.addListener(onEnd = { startAnimationTextView() })
    oac.start()
  }

  private fun createObjectAnimationTextView() {
    numberLoopRunning = numberLoopPeriod
    // Starts with the text's left edge at the banner's right edge and ends with its right edge
    // past the left edge.
    val oac = ObjectAnimator.ofFloat(tvMessage, "translationX", viewWidth.toFloat(), -widthMessage)
    oac.duration = mAnimationDuration
    oac.interpolator = LinearInterpolator()
    oac.addListener(onEnd = {
      if (numberLoopRunning - 1 > 0) {
        // The same animator is restarted with a 2000 ms pause. With numberLoopPeriod 3, the count
        // goes 3, 2, 1 and three scrolls play before the slide-out. Values of 0 or 1 give a single
        // scroll.
        oac.startDelay = 2000L
        oac.start()
        numberLoopRunning -= 1
      } else {
        startAnimationAllView()
      }
    })
    oac.start()
  }

  private fun startAnimationAllView() {
    tvMessage.visibility = View.INVISIBLE
    val oaLayout = ObjectAnimator.ofFloat(teLopView, "translationY", 0f, -heightLayout.toFloat())
    oaLayout.duration = 1000L
    oaLayout.interpolator = LinearInterpolator()
    // The next scheduled run sets the banner visible again through startAnimationLayout.
    oaLayout.addListener(onEnd = {
      isRunning = false
      teLopView.visibility = View.GONE
    })
    oaLayout.start()
  }

  private fun startAnimationOnlyOne() {
    handlerAnimation?.removeCallbacks(runnableAnimation)
    // create handler for condition run period again.
    handlerAnimation = Handler()

    if (delayStart >= 0) {
      // run animation view
      runnableAnimation = Runnable {
        startAnimationLayout()
        // The caller is notified as soon as the slide-in starts, not when the single run ends, and
        // nothing is posted again.
        onClose.invoke()
      }
      handlerAnimation?.postDelayed(runnableAnimation, delayStart)
    }
  }
}
