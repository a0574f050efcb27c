package unnamed

import java.util.Locale

/**
 * Small time helpers of the audio player and the telop banner.
 */
object TimeUtils {

    /** A length in milliseconds as "mm:ss". */
    @JvmStatic
    fun formatDuration(durationMillis: Long): String {
        val seconds = Math.max(0L, durationMillis / 1000)
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60)
    }

    /** A player position in milliseconds as "mm:ss". */
    @JvmStatic
    fun formatTime(positionMillis: Int): String = formatDuration(positionMillis.toLong())

    @JvmStatic
    fun now(): Long = System.currentTimeMillis()
}
