package com.project.ui.screens.callsetting.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

import org.jetbrains.annotations.NotNull;

public final class NoScrollGridView extends GridView {
    public NoScrollGridView(@NotNull Context context, @NotNull AttributeSet attrs) {
        super(context, attrs);
    }

    // Measures with the largest possible height so that every row is shown and the grid never scrolls
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 536870911 is Integer.MAX_VALUE >> 2, a size that fits within a MeasureSpec; with AT_MOST
        // the grid takes the full height of its rows.
        int heightMeasureSpec_custom = MeasureSpec.makeMeasureSpec(536870911, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec_custom);
    }
}
