package com.base.utils

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.widget.ImageView

import com.bumptech.glide.request.target.BitmapImageViewTarget
import com.bumptech.glide.load.resource.bitmap.TransformationUtils
import com.bumptech.glide.Glide

class CircleCropCallbackTarget(
    private val imageView: ImageView,
    private val isCircle: Boolean,
    private val loadSuccess: (bitmap: Bitmap) -> Unit,
    private val loadFail: () -> Unit
) : BitmapImageViewTarget(imageView) {

    /**
     * With isCircle set, the view is updated before loadSuccess runs. A null from the circle crop reaches
     * the !! and throws after the view was already given null.
     */
    public override fun setResource(resource: Bitmap?) {
        resource?.let { bitmap ->
            if (isCircle) {
                val output: Bitmap? = TransformationUtils.circleCrop(Glide.get(imageView.context).bitmapPool, bitmap, bitmap.width, bitmap.height)
                imageView.setImageBitmap(output)
                loadSuccess(output!!)
            } else {
                imageView.setImageBitmap(bitmap)
                loadSuccess(bitmap)
            }
        }
    }

    /**
     * super runs first, so the base handling of errorDrawable happens before loadFail.
     */
    override fun onLoadFailed(errorDrawable: Drawable?) {
        super.onLoadFailed(errorDrawable)
        loadFail()
    }
}
