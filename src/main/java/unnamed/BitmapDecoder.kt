/*
 * Decodes an image file twice: bounds first, then pixels at the largest power-of-two sample that
 * keeps its longer side at least the screen's.
 */
package unnamed

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory

/** Reads photos scaled down to about the screen size, so large pictures fit in memory. */
object BitmapDecoder {

    @JvmStatic
    fun decodeSampled(context: Context, path: String): Bitmap? {
        val metrics = context.resources.displayMetrics
        val maxSide = Math.max(metrics.widthPixels, metrics.heightPixels).coerceAtLeast(1)
        val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        BitmapFactory.decodeFile(path, bounds)
        var sample = 1
        // E.g. a 4000 px image on a 1920 px screen: 4000/2 ≥ 1920 gives sample 2; 4000/4 = 1000
        // stops.
        while (Math.max(bounds.outWidth, bounds.outHeight) / (sample * 2) >= maxSide) {
            sample *= 2
        }
        return BitmapFactory.decodeFile(path, BitmapFactory.Options().apply { inSampleSize = sample })
    }
}
