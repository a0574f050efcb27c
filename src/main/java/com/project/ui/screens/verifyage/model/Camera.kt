package com.project.ui.screens.verifyage.model

import io.fotoapparat.configuration.CameraConfiguration
import io.fotoapparat.selector.LensPositionSelector
import io.fotoapparat.selector.back
import io.fotoapparat.selector.d
import io.fotoapparat.selector.f
import io.fotoapparat.selector.firstAvailable
import io.fotoapparat.selector.front
import io.fotoapparat.selector.highestFps
import io.fotoapparat.selector.highestResolution
import unnamed.jd1
import unnamed.kd1

/**
 * Sealed, so the only lens choices are Back and Front, each pairing a lens selector with a
 * complete CameraConfiguration.
 */
sealed class Camera(
    val lensPosition: LensPositionSelector,
    val configuration: CameraConfiguration
) {
    /**
     * firstAvailable tries its selectors in order; the picture size aims for about 3 MP, while the
     * preview uses the highest resolution.
     */
    object Back : Camera(lensPosition = back(), configuration = CameraConfiguration(
        flashMode = jd1.a(),
        focusMode = firstAvailable(kd1.b(), kd1.a()),
        previewFpsRange = highestFps(),
        pictureResolution = firstAvailable(
            f(findResolutionByMp(3f)),
            d(findResolutionByMp(3f))
        ),
        previewResolution = firstAvailable(
            f(highestResolution()),
            d(highestResolution())
        ),
        frameProcessor = {
            // Preview frames are not processed
        }))

    /**
     * Differs from Back in the lens, the first focus choice and the missing frameProcessor, which
     * keeps the CameraConfiguration default.
     */
    object Front : Camera(
        lensPosition = front(),
        configuration = CameraConfiguration(
            flashMode = jd1.a(),
            focusMode = firstAvailable(kd1.c(), kd1.a()),
            previewFpsRange = highestFps(),
            pictureResolution = firstAvailable(
                f(findResolutionByMp(3f)),
                d(findResolutionByMp(3f))
            ),
            previewResolution = firstAvailable(
                f(highestResolution()),
                d(highestResolution())
            )
        ))
}
