// Stand-in for the Fotoapparat camera library (the library is not served by Maven). A plain camera:
// it offers a back and a front lens and a few small picture sizes, and each photo it takes is a solid
// light-grey bitmap of the chosen size. A photo needs the camera to be started.
package io.fotoapparat

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.view.View
import io.fotoapparat.concurrent.CameraExecutor
import io.fotoapparat.configuration.CameraConfiguration
import io.fotoapparat.log.Logger
import io.fotoapparat.log.logcat
import io.fotoapparat.parameter.LensPosition
import io.fotoapparat.parameter.Resolution
import io.fotoapparat.parameter.ScaleType
import io.fotoapparat.result.BitmapPhoto
import io.fotoapparat.result.PhotoResult
import io.fotoapparat.selector.LensPositionSelector
import io.fotoapparat.view.CameraView

class Fotoapparat(
    private val context: Context,
    private val view: CameraView,
    private val focusView: View? = null,
    private var lensPosition: LensPositionSelector,
    private val scaleType: ScaleType = ScaleType.CenterCrop,
    private var cameraConfiguration: CameraConfiguration = CameraConfiguration(),
    private val cameraErrorCallback: (Exception) -> Unit = {},
    private val executor: CameraExecutor,
    private val logger: Logger = logcat()
) {
    @Volatile
    private var started = false

    fun start() {
        if (started) {
            return
        }
        if (selectedLens() == null) {
            cameraErrorCallback(IllegalStateException("No camera matches the lens selector"))
            return
        }
        started = true
        logger.log("start ${selectedLens()}")
    }

    fun stop() {
        if (!started) {
            return
        }
        started = false
        logger.log("stop")
    }

    fun switchTo(lensPosition: LensPositionSelector, cameraConfiguration: CameraConfiguration) {
        this.lensPosition = lensPosition
        this.cameraConfiguration = cameraConfiguration
        logger.log("switch to ${selectedLens()}")
    }

    fun takePicture(): PhotoResult = PhotoResult {
        if (!started) {
            logger.log("takePicture: the camera is not started")
            null
        } else {
            val size = cameraConfiguration.pictureResolution(PICTURE_SIZES) ?: PICTURE_SIZES.first()
            val bitmap = Bitmap.createBitmap(size.width, size.height, Bitmap.Config.ARGB_8888)
            bitmap.eraseColor(Color.LTGRAY)
            logger.log("takePicture ${size.width}x${size.height}")
            BitmapPhoto(bitmap, 0)
        }
    }

    private fun selectedLens(): LensPosition? = lensPosition(listOf(LensPosition.Back, LensPosition.Front))

    private companion object {
        val PICTURE_SIZES = listOf(Resolution(320, 240), Resolution(640, 360), Resolution(640, 480))
    }
}
