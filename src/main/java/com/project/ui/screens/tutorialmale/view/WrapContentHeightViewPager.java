/*
 * A ViewPager that sizes itself to its tallest child whenever the parent does not fix its height.
 */
package com.project.ui.screens.tutorialmale.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import org.jetbrains.annotations.NotNull;

import kotlin.jvm.internal.Intrinsics;

public final class WrapContentHeightViewPager extends ViewPager {

    public WrapContentHeightViewPager(@NotNull Context context) {
        super(context);
        Intrinsics.checkNotNullParameter(context, "context");
    }

    public WrapContentHeightViewPager(@NotNull Context context, @NotNull AttributeSet attrs) {
        super(context, attrs);
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(attrs, "attrs");
    }

    // Wraps the height to the tallest child when the height is not fixed
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // A height spec in EXACTLY mode is passed straight through; only UNSPECIFIED and AT_MOST
        // heights are recomputed.
        int mode = MeasureSpec.getMode(heightMeasureSpec);
        int heightMeasureSpec_Out;
        if (mode != MeasureSpec.UNSPECIFIED && mode != MeasureSpec.AT_MOST) {
            heightMeasureSpec_Out = heightMeasureSpec;
        } else {
            // The first super pass lets ViewPager create and attach its pages, so getChildCount
            // below can see them.
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            // The mode variable is reused here to hold the child count.
            mode = this.getChildCount();
            int height = 0;

            for (int i = 0; i < mode; ++i) {
                View child = this.getChildAt(i);
                // A spec of size 0 and mode 0 (UNSPECIFIED) lets each child report its natural
                // height.
                child.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, 0));
                int measuredHeight = child.getMeasuredHeight();
                if (measuredHeight > height) {
                    height = measuredHeight;
                }
            }

            // For example, children measuring 120 and 300 pixels produce an EXACTLY spec of 300
            // for the final pass.
            heightMeasureSpec_Out = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec_Out);
    }
}
