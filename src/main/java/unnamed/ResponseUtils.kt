/*
 * Copies a response body's bytes into a new JPEG in the shared Pictures collection and returns
 * whether the copy finished. On Android 10 (Q) and later it goes through a MediaStore entry;
 * earlier versions write a file into the public Pictures directory.
 */
package unnamed

import android.content.ContentValues
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import com.project.MyApplication
import okhttp3.ResponseBody
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

/** Stores downloaded bodies. */
object ResponseUtils {

    /** Writes a downloaded image into the Pictures folder; false when nothing was written. */
    @JvmStatic
    fun saveImage(body: ResponseBody?): Boolean {
        // A null body returns false before any entry or file is created.
        body ?: return false
        // The name is built from the current time in milliseconds, so saves made at different
        // milliseconds get different names.
        val name = "IMG_" + System.currentTimeMillis() + ".jpg"
        return try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                val resolver = MyApplication.get().contentResolver
                val values = ContentValues().apply {
                    put(MediaStore.MediaColumns.DISPLAY_NAME, name)
                    put(MediaStore.MediaColumns.MIME_TYPE, "image/jpeg")
                    put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_PICTURES)
                }
                // If insert returns null, nothing was created and the result is false.
                val uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values) ?: return false
                // If no stream can be opened, the result is false and the inserted entry is left
                // in place. Both streams are closed by use, even when the copy throws.
                resolver.openOutputStream(uri)?.use { out -> body.byteStream().use { it.copyTo(out) } } ?: return false
            } else {
                @Suppress("DEPRECATION")
                val folder = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
                // The method gives up only when the folder is missing and cannot be created.
                if (!folder.exists() && !folder.mkdirs()) return false
                FileOutputStream(File(folder, name)).use { out -> body.byteStream().use { it.copyTo(out) } }
            }
            true
        } catch (e: IOException) {
            AppLogger.logError(e)
            false
        }
    }
}
