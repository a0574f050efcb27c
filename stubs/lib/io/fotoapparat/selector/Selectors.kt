// Stand-in for the Fotoapparat camera library's selectors (the library is not served by Maven).
// A selector picks one value out of what the camera offers, or null when none fits.
package io.fotoapparat.selector

import io.fotoapparat.parameter.Flash
import io.fotoapparat.parameter.FocusMode
import io.fotoapparat.parameter.FpsRange
import io.fotoapparat.parameter.LensPosition
import io.fotoapparat.parameter.Resolution
import kotlin.math.abs

typealias LensPositionSelector = (Iterable<LensPosition>) -> LensPosition?
typealias FlashSelector = (Iterable<Flash>) -> Flash?
typealias FocusModeSelector = (Iterable<FocusMode>) -> FocusMode?
typealias FpsRangeSelector = (Iterable<FpsRange>) -> FpsRange?
typealias ResolutionSelector = (Iterable<Resolution>) -> Resolution?

fun back(): LensPositionSelector = single(LensPosition.Back)

fun front(): LensPositionSelector = single(LensPosition.Front)

fun off(): FlashSelector = single(Flash.Off)

fun fixed(): FocusModeSelector = single(FocusMode.Fixed)

fun autoFocus(): FocusModeSelector = single(FocusMode.Auto)

fun continuousFocusPicture(): FocusModeSelector = single(FocusMode.ContinuousFocusPicture)

/** The range with the highest maximum, then the highest minimum. */
fun highestFps(): FpsRangeSelector = { ranges ->
    ranges.maxWithOrNull(compareBy<FpsRange>({ it.max }, { it.min }))
}

fun highestResolution(): ResolutionSelector = { resolutions -> resolutions.maxByOrNull { it.area } }

/** Applies selector to the 16:9 resolutions only. */
fun wideRatio(selector: ResolutionSelector): ResolutionSelector = aspectRatio(16f / 9f, selector)

/** Applies selector to the 4:3 resolutions only. */
fun standardRatio(selector: ResolutionSelector): ResolutionSelector = aspectRatio(4f / 3f, selector)

/** The answer of the first selector that finds something. */
fun <T> firstAvailable(vararg selectors: (Iterable<T>) -> T?): (Iterable<T>) -> T? = { values ->
    selectors.asSequence().mapNotNull { it(values) }.firstOrNull()
}

private fun <T> single(value: T): (Iterable<T>) -> T? = { values -> values.firstOrNull { it == value } }

private fun aspectRatio(ratio: Float, selector: ResolutionSelector): ResolutionSelector = { resolutions ->
    selector(resolutions.filter { abs(it.aspectRatio - ratio) <= 0.01f })
}
