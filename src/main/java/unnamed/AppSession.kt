package unnamed

import com.project.prefers.UserPrefs

/** The signed-in user of this session. */
object AppSession {
    fun currentUserId(): String = UserPrefs.get().userId.orEmpty()
}
