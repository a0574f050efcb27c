/*
 * The shader matrix is worked out only in onBoundsChange, so until bounds are set the circle is
 * empty and nothing is drawn. draw paints a single oval filled through a clamped BitmapShader, and
 * alpha and color filter changes go to that same Paint.
 */
package com.project.customview;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Draws a bitmap as a round avatar: the bitmap is scaled to cover the bounds (center crop) and
 * clipped to the largest circle that fits in them.
 */
public class RoundedAvatarDrawable extends Drawable {

    private final Bitmap bitmap;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final BitmapShader shader;
    private final Matrix shaderMatrix = new Matrix();
    private final RectF circleBounds = new RectF();

    public RoundedAvatarDrawable(@NonNull Bitmap bitmap) {
        this.bitmap = bitmap;
        shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        paint.setShader(shader);
    }

    @NonNull
    public Bitmap getBitmap() {
        return bitmap;
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        // The diameter is the shorter side, centred in the bounds; e.g. bounds 100 by 60 give a 60
        // px circle from x 20 to 80.
        float size = Math.min(bounds.width(), bounds.height());
        circleBounds.set(bounds.exactCenterX() - size / 2f, bounds.exactCenterY() - size / 2f,
                bounds.exactCenterX() + size / 2f, bounds.exactCenterY() + size / 2f);
        // The larger ratio makes the bitmap cover the circle on both axes; e.g. a 200 by 100
        // bitmap in that circle gives max(0.3, 0.6) = 0.6, a 120 by 60 image.
        float scale = Math.max(circleBounds.width() / bitmap.getWidth(), circleBounds.height() / bitmap.getHeight());
        shaderMatrix.setScale(scale, scale);
        // Centres the scaled bitmap on the circle: in that example x moves by 50 - 60 = -10, so
        // the image spans -10 to 110 and 30 px overflow the circle on each side.
        shaderMatrix.postTranslate(circleBounds.centerX() - bitmap.getWidth() * scale / 2f,
                circleBounds.centerY() - bitmap.getHeight() * scale / 2f);
        shader.setLocalMatrix(shaderMatrix);
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        canvas.drawOval(circleBounds, paint);
    }

    /**
     * The intrinsic size is the bitmap's own, so a view that wraps its content takes the bitmap's
     * size.
     */
    @Override
    public int getIntrinsicWidth() {
        return bitmap.getWidth();
    }

    @Override
    public int getIntrinsicHeight() {
        return bitmap.getHeight();
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(@Nullable ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        // Translucent, because the corners outside the circle are never painted.
        return PixelFormat.TRANSLUCENT;
    }
}
