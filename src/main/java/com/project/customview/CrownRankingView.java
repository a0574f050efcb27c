/*
 * Draws three coloured dots over the image: a larger dot at the canvas centre and two smaller dots
 * two thirds of the way down, at a quarter and three quarters of the width. initView picks both
 * colours once from a styled integer, where 1 and 2 get their own pair and any other value gets a
 * third pair, and fixes the radii in dp. The paint exists only when an AttributeSet was given, so
 * onDraw draws the dots only for views built with attributes.
 */
package com.project.customview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatImageView;

import com.project.R;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import androidx.core.content.ContextCompat;

public final class CrownRankingView extends AppCompatImageView {
    @Nullable
    private Paint mPaint;
    private int typeCrown;
    private int bigCircleRadius;
    private int smallCircleRadius;
    private int bigCircleColor;
    private int smallCircleColor;

    /**
     * Scales by the screen density and truncates toward zero; for example, 2.5dp at density 3 is
     * 7.5px, stored as 7.
     */
    private int dpToPx(Context context, float valueInDp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, valueInDp,
                context.getResources().getDisplayMetrics());
    }

    private void initView(Context context, AttributeSet attrs) {
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CrownRankingView);
            // Reads the styleable attribute at index 0 and defaults to 1, so a view that omits it
            // gets the first colour pair.
            typeCrown = typedArray.getInt(0, 1);
            // Values 1 and 2 select their own colours; 0, 3 and every other value fall through to
            // the third colour pair.
            switch (typeCrown) {
                case 1:
                    smallCircleColor = ContextCompat.getColor(context, R.color.ranking_small_circle_1st);
                    bigCircleColor = ContextCompat.getColor(context, R.color.ranking_big_circle_1st);
                    break;
                case 2:
                    smallCircleColor = ContextCompat.getColor(context, R.color.ranking_small_circle_2st);
                    bigCircleColor = ContextCompat.getColor(context, R.color.ranking_big_circle_2st);
                    break;
                default:
                    smallCircleColor = ContextCompat.getColor(context, R.color.ranking_small_circle_3st);
                    bigCircleColor = ContextCompat.getColor(context, R.color.ranking_big_circle_3st);
                    break;
            }
            smallCircleRadius = dpToPx(context, 1.5f);
            bigCircleRadius = dpToPx(context, 2.5f);
            // The paint is created only inside the attrs check, which is what lets onDraw skip the
            // dots when it is null.
            mPaint = new Paint();
            typedArray.recycle();
        }
    }

    public CrownRankingView(@NotNull Context context) {
        super(context);
        initView(context, null);
    }

    public CrownRankingView(@NotNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public CrownRankingView(@NotNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    @Override
    public void onDraw(@NotNull Canvas canvas) {
        super.onDraw(canvas);
        Paint paint = this.mPaint;
        if (paint != null) {
            paint.setColor(bigCircleColor);
            // Integer division sets the centre, so a canvas 101px wide puts the big dot at x 50.
            canvas.drawCircle(canvas.getWidth() / 2, canvas.getHeight() / 2, bigCircleRadius, paint);
            paint.setColor(smallCircleColor);
            // On a 120x90 canvas the small dots land at (30, 60) and (90, 60).
            canvas.drawCircle(canvas.getWidth() / 4, canvas.getHeight() * 2 / 3, smallCircleRadius, paint);
            canvas.drawCircle(canvas.getWidth() * 3 / 4, canvas.getHeight() * 2 / 3, smallCircleRadius, paint);
        }
        // Requests another draw after every draw, so onDraw keeps running for as long as the view
        // is shown.
        invalidate();
    }
}
