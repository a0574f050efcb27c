package unnamed

import android.content.Context
import android.content.Intent
import com.project.MyApplication
import com.project.prefers.UserPrefs
import io.reactivex.Single

/**
 * The unread count on the launcher icon. Launchers that show counts listen for the
 * BADGE_COUNT_UPDATE broadcast; [load] tells whether a push should go to the system tray (app in
 * the background) rather than to the open screens.
 */
object UnreadBadge {
    private const val ACTION_BADGE_COUNT_UPDATE = "android.intent.action.BADGE_COUNT_UPDATE"

    /** True while no screen of the app is visible, so a push has to be shown as a notification. */
    @JvmStatic
    fun load(context: Context): Single<Boolean> = Single.fromCallable { !MyApplication.isAppVisible() }

    /** Shows [count] on the launcher icon. */
    @JvmStatic
    fun updateCount(context: Context, count: Int) {
        val launcher = context.packageManager.getLaunchIntentForPackage(context.packageName)
        val intent = Intent(ACTION_BADGE_COUNT_UPDATE)
                .putExtra("badge_count", Math.max(0, count))
                .putExtra("badge_count_package_name", context.packageName)
                .putExtra("badge_count_class_name", launcher?.component?.className.orEmpty())
        context.sendBroadcast(intent)
    }

    /** Shows the stored unread messages and notifications on the launcher icon. */
    @JvmStatic
    fun update(context: Context) {
        val prefs = UserPrefs.get()
        updateCount(context, (prefs.numberUnreadMessage ?: 0) + (prefs.numberNotification ?: 0))
    }
}
