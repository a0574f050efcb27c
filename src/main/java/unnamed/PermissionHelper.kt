package unnamed

import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment

/**
 * Runtime permissions: a check answers whether all are held, and asks for the missing ones with
 * the given request code; the answer comes back in the screen's onRequestPermissionsResult.
 */
object PermissionHelper {
    private const val DEFAULT_REQUEST_CODE = 1

    val instance: PermissionHelper
        get() = this

    fun hasPermissions(context: Context?, permissions: Array<String>): Boolean {
        context ?: return false
        return permissions.all { ContextCompat.checkSelfPermission(context, it) == PackageManager.PERMISSION_GRANTED }
    }

    /** True when all are held; otherwise the missing ones are requested and false returned. */
    fun requestPermissions(activity: Activity?, permissions: Array<String>, requestCode: Int): Boolean {
        activity ?: return false
        if (hasPermissions(activity, permissions)) return true
        val missing = permissions.filter {
            ContextCompat.checkSelfPermission(activity, it) != PackageManager.PERMISSION_GRANTED
        }
        ActivityCompat.requestPermissions(activity, missing.toTypedArray(), requestCode)
        return false
    }

    @JvmOverloads
    fun checkPermissions(activity: Activity?, permissions: Array<String>, requestCode: Int = DEFAULT_REQUEST_CODE): Boolean =
            requestPermissions(activity, permissions, requestCode)

    fun checkOrRequestPermissions(activity: Activity?, permissions: Array<String>, requestCode: Int): Boolean =
            requestPermissions(activity, permissions, requestCode)

    /** The fragment variant: the answer comes back in the fragment's own callback. */
    fun checkPermission(fragment: Fragment, permissions: Array<String>, requestCode: Int): Boolean {
        if (hasPermissions(fragment.context, permissions)) return true
        fragment.requestPermissions(permissions, requestCode)
        return false
    }
}
