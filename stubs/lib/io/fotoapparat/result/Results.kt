// Stand-in for the Fotoapparat camera library's photo results (the library is not served by Maven).
package io.fotoapparat.result

import android.graphics.Bitmap
import android.os.Handler
import android.os.Looper

/** A taken photo as a bitmap, with the degrees it is turned from upright. */
class BitmapPhoto(val bitmap: Bitmap, val rotation: Int)

/** A value that becomes available later; callbacks run on the main thread. */
class PendingResult<T>(private val compute: () -> T?) {
    fun whenAvailable(callback: (T?) -> Unit) {
        val value = compute()
        Handler(Looper.getMainLooper()).post { callback(value) }
    }
}

/** The result of takePicture: null when no photo could be taken (the camera was not started). */
class PhotoResult(private val photo: () -> BitmapPhoto?) {
    fun toBitmap(): PendingResult<BitmapPhoto> = PendingResult(photo)
}
