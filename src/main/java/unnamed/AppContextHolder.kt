/*
 * Gives callers the application context through one shared holder, asking MyApplication.get() on
 * every call.
 */
package unnamed

import android.content.Context
import com.project.MyApplication

/** Hands out the application context. */
class AppContextHolder private constructor() {

    fun context(): Context = MyApplication.get()

    companion object {
        val instance: AppContextHolder = AppContextHolder()
    }
}
