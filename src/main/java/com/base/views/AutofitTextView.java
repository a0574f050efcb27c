/*
 * Keeps the text size it was given at construction as the largest size. On each change of text or
 * width it refits: starting from that size, it lowers the size by 1 px until the one-line text
 * fits inside the compound padding or the 8 sp floor is reached.
 */
package com.base.views;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * TextView that makes its text smaller, down to a minimum size, until it fits its width on one
 * line.
 */
public class AutofitTextView extends AppCompatTextView {

    /**
     * The floor in sp, converted to pixels for the current display at each refit.
     */
    private static final float MIN_TEXT_SIZE_SP = 8f;

    /**
     * setTextSize changes getTextSize, so the starting size is kept here; this lets shorter text
     * grow back.
     */
    private float maxTextSize;
    /**
     * A separate paint, so that trial sizes never touch the view's own paint.
     */
    private final Paint measurePaint = new Paint();

    public AutofitTextView(Context context) {
        this(context, null);
    }

    public AutofitTextView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public AutofitTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        maxTextSize = getTextSize();
        // One line, because the fit only measures the width of a single line.
        setMaxLines(1);
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        // Before the first layout getWidth is 0 and the refit returns early; onSizeChanged refits
        // once a width exists.
        refitText(getWidth());
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A change that only affects the height leaves the size as it is.
        if (w != oldw) {
            refitText(w);
        }
    }

    private void refitText(int viewWidth) {
        int available = viewWidth - getCompoundPaddingLeft() - getCompoundPaddingRight();
        CharSequence text = getText();
        if (available <= 0 || text == null || maxTextSize <= 0) {
            return;
        }
        float minTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, MIN_TEXT_SIZE_SP,
                getResources().getDisplayMetrics());
        float size = maxTextSize;
        measurePaint.set(getPaint());
        measurePaint.setTextSize(size);
        // Each step measures again. At density 2.625 with font scale 1 the floor is 21 px, so a 48
        // px start takes at most 27 steps.
        while (size > minTextSize && measurePaint.measureText(text, 0, text.length()) > available) {
            size -= 1f;
            measurePaint.setTextSize(size);
        }
        // max keeps the floor. For example, with a floor of 21, a size of 21.5 steps to 20.5 and
        // is raised back to 21.
        setTextSize(TypedValue.COMPLEX_UNIT_PX, Math.max(size, minTextSize));
    }
}
