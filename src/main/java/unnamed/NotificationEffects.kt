/*
 * Plays the notification sound and a short vibration. Each checks the user's setting first, then
 * what the device offers, and quietly does nothing when anything is missing.
 */
package unnamed

import android.content.Context
import android.media.RingtoneManager
import android.os.Build
import android.os.VibrationEffect
import android.os.Vibrator
import com.project.prefers.UserPrefs

/**
 * The sound and vibration of an in-app alert, each as the user's settings allow.
 */
object NotificationEffects {
    private const val VIBRATE_MILLIS = 300L

    fun playSound(context: Context) {
        // Only an explicit false skips the sound.
        if (UserPrefs.get().isSoundOn() == false) return
        val uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION) ?: return
        // The application context is passed, so the ringtone does not hold the caller; with no
        // ringtone, nothing plays.
        RingtoneManager.getRingtone(context.applicationContext, uri)?.play()
    }

    fun vibrate(context: Context) {
        if (UserPrefs.get().isVibration() == false) return
        val vibrator = context.getSystemService(Context.VIBRATOR_SERVICE) as? Vibrator ?: return
        if (!vibrator.hasVibrator()) return
        // Both branches vibrate for 300 ms: API 26 and later use a one-shot effect at the default
        // strength, and older versions use the millisecond call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            vibrator.vibrate(VibrationEffect.createOneShot(VIBRATE_MILLIS, VibrationEffect.DEFAULT_AMPLITUDE))
        } else {
            @Suppress("DEPRECATION")
            vibrator.vibrate(VIBRATE_MILLIS)
        }
    }
}
