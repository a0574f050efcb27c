package com.base.utils

import android.graphics.Bitmap
import android.widget.ImageView

import com.bumptech.glide.request.target.BitmapImageViewTarget
import unnamed.hb0

/**
 * A null resource is skipped, and the view keeps whatever it showed.
 */
class CircleCropViewTarget(private val imageView: ImageView): BitmapImageViewTarget(imageView) {

    public override fun setResource(resource: Bitmap?) {
        resource?.let {
            val output: Bitmap? = hb0.a(it, 50)
            imageView.setImageBitmap(output)
        }
    }
}
