/*
 * A ViewPager whose height is set as a fraction of its width, giving its pages a fixed aspect
 * ratio. Each onMeasure pass forces an exact height of width times percent, and setPercent changes
 * that ratio for later passes.
 */
package com.project.ui.screens.chat.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import unnamed.KeyboardHelper;

public final class StickerViewPager extends ViewPager {
    /**
     * Height-to-width ratio used by onMeasure; the default 0.5 makes the pager half as tall as it
     * is wide.
     */
    private float percent = 0.5f;
    private int mHeight;

    public final float getPercent() {
        return percent;
    }

    @Override
    public void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        // This uses the width from the incoming width spec. A width
        // of 1080 with percent 0.5 gives 540.
        this.mHeight = (int) ((float) View.MeasureSpec.getSize(widthMeasureSpec) * this.percent);
        super.onMeasure(widthMeasureSpec, View.MeasureSpec.makeMeasureSpec(this.mHeight, View.MeasureSpec.EXACTLY));
    }

    /**
     * Takes effect only at the next measure pass, because this setter does not request a new
     * layout.
     */
    public final void setPercent(final float percent) {
        this.percent = percent;
    }

    public StickerViewPager(@NotNull final Context context) {
        super(context);

        final KeyboardHelper keyboardHelper = KeyboardHelper.INSTANCE;
        final Context viewContext = this.getContext();
        // Seeds mHeight from KeyboardHelper before the first measure; onMeasure then replaces it
        // with the width-based value.
        this.mHeight = keyboardHelper.getHeight(viewContext);
    }

    public StickerViewPager(@NotNull final Context context, @Nullable final AttributeSet attrs) {
        super(context, attrs);
        final KeyboardHelper keyboardHelper = KeyboardHelper.INSTANCE;
        final Context viewContext = this.getContext();
        this.mHeight = keyboardHelper.getHeight(viewContext);
    }
}
