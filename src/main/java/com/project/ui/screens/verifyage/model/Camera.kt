/*
 * Bundles a lens selector with a Fotoapparat CameraConfiguration for the back and the front
 * camera, as two fixed objects of one sealed class. Both turn the flash off, take the highest
 * preview fps and prefer wide-ratio sizes over standard ones. Photos are sized by
 * findResolutionByMp(3f), which picks the smallest resolution of at least 3 MP, or the largest one
 * if none reaches that.
 */
package com.project.ui.screens.verifyage.model

import io.fotoapparat.configuration.CameraConfiguration
import io.fotoapparat.selector.LensPositionSelector
import io.fotoapparat.selector.back
import io.fotoapparat.selector.standardRatio
import io.fotoapparat.selector.wideRatio
import io.fotoapparat.selector.firstAvailable
import io.fotoapparat.selector.front
import io.fotoapparat.selector.highestFps
import io.fotoapparat.selector.highestResolution
import io.fotoapparat.selector.off
import io.fotoapparat.selector.autoFocus
import io.fotoapparat.selector.continuousFocusPicture
import io.fotoapparat.selector.fixed

sealed class Camera(
    val lensPosition: LensPositionSelector,
    val configuration: CameraConfiguration
) {
    /**
     * Continuous picture focus is used when the lens supports it, with autofocus as the fallback.
     * Example: given sizes of 2, 4 and 8 MP, the 4 MP one is chosen, and given only 1 and 2 MP,
     * the 2 MP one is chosen.
     */
    object Back : Camera(lensPosition = back(), configuration = CameraConfiguration(
        flashMode = off(),
        focusMode = firstAvailable(continuousFocusPicture(), autoFocus()),
        previewFpsRange = highestFps(),
        pictureResolution = firstAvailable(
            wideRatio(findResolutionByMp(3f)),
            standardRatio(findResolutionByMp(3f))
        ),
        previewResolution = firstAvailable(
            wideRatio(highestResolution()),
            standardRatio(highestResolution())
        ),
        frameProcessor = {
            // Preview frames are not processed
        }))

    /**
     * Focus tries fixed first and then autofocus, and unlike Back no frameProcessor is passed
     * here.
     */
    object Front : Camera(
        lensPosition = front(),
        configuration = CameraConfiguration(
            flashMode = off(),
            focusMode = firstAvailable(fixed(), autoFocus()),
            previewFpsRange = highestFps(),
            pictureResolution = firstAvailable(
                wideRatio(findResolutionByMp(3f)),
                standardRatio(findResolutionByMp(3f))
            ),
            previewResolution = firstAvailable(
                wideRatio(highestResolution()),
                standardRatio(highestResolution())
            )
        ))
}
