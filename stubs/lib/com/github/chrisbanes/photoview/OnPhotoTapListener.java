// Stand-in for PhotoView's OnPhotoTapListener (com.github.chrisbanes.photoview): told where on
// the photo a single tap landed, as fractions (0..1) of the displayed photo's width and height.
package com.github.chrisbanes.photoview;

import android.widget.ImageView;

public interface OnPhotoTapListener {
    void onPhotoTap(ImageView view, float x, float y);
}
