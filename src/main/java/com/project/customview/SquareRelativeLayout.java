/*
 * A RelativeLayout measured with its width spec in both directions, which makes the height follow
 * the width. It can only be built with attributes.
 */
package com.project.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import org.jetbrains.annotations.Nullable;

public final class SquareRelativeLayout extends RelativeLayout {

    // Measures with the width spec for both dimensions to stay square
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Example: an exact width of 300px gives a 300x300 layout whatever height the parent
        // offers.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }

    public SquareRelativeLayout(@Nullable Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public SquareRelativeLayout(@Nullable Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

}
