/*
 * An ImageView that is always measured square, because onMeasure passes the width spec in as the
 * height spec as well. The height therefore follows whatever width the parent allows: an exact
 * 300px width gives a 300x300 view, whatever height was requested.
 */
package com.project.ui.screens.buzz;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import org.jetbrains.annotations.Nullable;

public final class SquareImageView extends ImageView {
    
    public SquareImageView(@Nullable Context context) {
        super(context);
    }

    
    public SquareImageView(@Nullable Context context, @Nullable AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public SquareImageView(@Nullable Context context, @Nullable AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
    }

    // The width spec is used for both dimensions to keep the view square.
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }
}
