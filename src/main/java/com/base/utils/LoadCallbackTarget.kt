/*
 * Shows a loaded bitmap in the view, cut to a circle when isCircle is set, and calls loadFail
 * after the base class has shown the error drawable; success has no callback and a null resource
 * is skipped. The circle spans the shorter side, so a 200×100 bitmap becomes a 100×100 circle.
 */
package com.base.utils

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.widget.ImageView

import com.bumptech.glide.request.target.BitmapImageViewTarget
import com.bumptech.glide.load.resource.bitmap.TransformationUtils
import com.bumptech.glide.Glide

class LoadCallbackTarget(
    private val imageView: ImageView,
    private val isCircle: Boolean,
    private val loadFail: () -> Unit
) : BitmapImageViewTarget(imageView) {

    public override fun setResource(resource: Bitmap?) {
        resource?.let { bitmap ->
            if (isCircle) {
                val output: Bitmap? = TransformationUtils.circleCrop(Glide.get(imageView.context).bitmapPool, bitmap, bitmap.width, bitmap.height)
                imageView.setImageBitmap(output)
            } else {
                imageView.setImageBitmap(bitmap)
            }
        }
    }

    override fun onLoadFailed(errorDrawable: Drawable?) {
        super.onLoadFailed(errorDrawable)
        loadFail()
    }
}
