package unnamed

import android.util.Log
import com.project.BuildConfig

/**
 * The app's log. Debug, info and verbose lines are written in debug builds only; errors always.
 * Java reaches it through INSTANCE or the logger field, Kotlin directly or through instance.
 */
object AppLogger {
    private const val TAG = "AppLogger"

    @JvmField
    val logger: AppLogger = this

    val instance: AppLogger
        get() = this

    private val verboseEnabled: Boolean
        get() = BuildConfig.DEBUG || BuildConfig.LOG_DEBUG

    /** Java callers that went through the companion: KeyboardHelper-style Companion.log(..). */
    object Companion {
        @JvmStatic
        fun log(message: String?) = AppLogger.log(message)
    }

    fun d(message: String?) = debug(message)

    fun debug(message: String?) {
        if (verboseEnabled) Log.d(TAG, message.toString())
    }

    fun verbose(message: String?) {
        if (verboseEnabled) Log.v(TAG, message.toString())
    }

    fun info(message: String?) {
        if (verboseEnabled) Log.i(TAG, message.toString())
    }

    fun log(message: String?) = debug(message)

    fun logDebug(message: String?) = debug(message)

    fun logId(message: String?) = debug(message)

    fun logMessage(message: String?) = debug(message)

    fun error(message: String?) {
        Log.e(TAG, message.toString())
    }

    fun logError(message: String?) = error(message)

    fun logError(error: Throwable?) {
        Log.e(TAG, error?.message.toString(), error)
    }
}
