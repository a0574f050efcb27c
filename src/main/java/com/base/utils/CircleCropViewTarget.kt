package com.base.utils

import android.graphics.Bitmap
import android.widget.ImageView

import unnamed.aa0
import unnamed.hb0

/**
 * A null resource is skipped, and the view keeps whatever it showed.
 */
class CircleCropViewTarget(private val imageView: ImageView): aa0(imageView) {

    public override fun setResource(resource: Bitmap?) {
        resource?.let {
            val output: Bitmap? = hb0.a(it, 50)
            imageView.setImageBitmap(output)
        }
    }
}
