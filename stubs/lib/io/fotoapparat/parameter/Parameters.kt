// Stand-in for the Fotoapparat camera library's camera parameters (the library is not served by Maven).
package io.fotoapparat.parameter

/** A picture or preview size in pixels. */
data class Resolution(val width: Int, val height: Int) {
    val area: Int
        get() = width * height

    val aspectRatio: Float
        get() = if (height == 0) 0f else width.toFloat() / height
}

/** Preview frames per second, in thousandths (30 fps = 30000). */
data class FpsRange(val min: Int, val max: Int)

sealed class LensPosition {
    object Back : LensPosition()
    object Front : LensPosition()
}

sealed class Flash {
    object Off : Flash()
}

sealed class FocusMode {
    object Fixed : FocusMode()
    object Auto : FocusMode()
    object ContinuousFocusPicture : FocusMode()
}

/** How the preview fills its view. */
sealed class ScaleType {
    object CenterCrop : ScaleType()
    object CenterInside : ScaleType()
}
