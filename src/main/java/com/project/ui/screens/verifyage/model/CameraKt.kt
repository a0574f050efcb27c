@file:JvmName("CameraKt")

package com.project.ui.screens.verifyage.model

import io.fotoapparat.parameter.Resolution

// Picks the smallest resolution with at least the given megapixels, or the largest one otherwise
fun findResolutionByMp(megapixels: Float): (Iterable<Resolution>) -> Resolution? {
    return { result ->
        val sortedResolutions = result.sortedBy { resolution -> resolution.area }
        // Area is in megapixels: 2048x1536 gives 3.15 and passes for 3, while 1920x1080 gives 2.07
        // and is skipped. Empty input makes last() throw.
        sortedResolutions
            .firstOrNull { resolution -> resolution.area / 1E6f >= megapixels }
            ?: sortedResolutions.last()
    }
}
