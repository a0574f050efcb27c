package com.project.ui.screens.mission.view

import android.content.Context
import android.os.CountDownTimer
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import java.util.Locale

/**
 * Countdown label of the mission screen (fragment_mission's missionRemainTime). It shows the time
 * left as HH:mm:ss, counts down once a second and calls the time-end listener when it reaches
 * zero.
 */
class MissionRemainTimeView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.textViewStyle
) : AppCompatTextView(context, attrs, defStyleAttr) {

    private var timer: CountDownTimer? = null
    private var onTimeEnd: (() -> Unit)? = null

    fun setOnTimeEndListener(listener: () -> Unit) {
        onTimeEnd = listener
    }

    /**
     * [source] is the server's remaining time: a number of seconds ("3600") or "HH:mm:ss". A null
     * or unreadable value stops the countdown and clears the label.
     */
    fun setSourceTime(source: String?) {
        timer?.cancel()
        timer = null
        val seconds = parseSeconds(source)
        if (seconds == null) {
            text = ""
            return
        }
        showRemain(seconds)
        if (seconds <= 0L) return
        timer = object : CountDownTimer(seconds * 1000L, 1000L) {
            override fun onTick(millisUntilFinished: Long) {
                showRemain((millisUntilFinished + 999L) / 1000L)
            }

            override fun onFinish() {
                showRemain(0L)
                timer = null
                onTimeEnd?.invoke()
            }
        }.start()
    }

    override fun onDetachedFromWindow() {
        timer?.cancel()
        timer = null
        super.onDetachedFromWindow()
    }

    private fun showRemain(seconds: Long) {
        text = String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, seconds % 3600 / 60, seconds % 60)
    }

    private fun parseSeconds(source: String?): Long? {
        val value = source?.trim() ?: return null
        if (value.isEmpty()) return null
        value.toLongOrNull()?.let { return it }
        val parts = value.split(":").map { it.trim().toLongOrNull() ?: return null }
        return parts.fold(0L) { total, part -> total * 60 + part }
    }
}
