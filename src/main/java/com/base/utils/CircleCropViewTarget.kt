/*
 * Crops each non-null loaded bitmap to a circle through Glide's bitmap pool before setting it on
 * the view; it is the display step for ImageUtil.loadCroppedImage, whose request applies no
 * transformation.
 */
package com.base.utils

import android.graphics.Bitmap
import android.widget.ImageView

import com.bumptech.glide.request.target.BitmapImageViewTarget
import com.bumptech.glide.load.resource.bitmap.TransformationUtils
import com.bumptech.glide.Glide

class CircleCropViewTarget(private val imageView: ImageView): BitmapImageViewTarget(imageView) {

    public override fun setResource(resource: Bitmap?) {
        resource?.let {
            val output: Bitmap? = TransformationUtils.circleCrop(Glide.get(imageView.context).bitmapPool, it, it.width, it.height)
            imageView.setImageBitmap(output)
        }
    }
}
