/*
 * A ScrollView whose height is capped by maxHeight, in pixels. The cap is read from the first
 * ScrollViewWithMaxHeight styleable attribute or set in code, and -1 means no cap. On each measure
 * pass it clamps the offered height, turns the spec into an at-most limit, writes the height into
 * its layout params and then measures as a normal ScrollView.
 */
package com.base.custom.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

import com.project.R;

import java.util.LinkedHashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class ScrollViewWithMaxHeight extends ScrollView {
    /**
     * -1 is the sentinel for no cap; both the attribute default and the plain constructors use it.
     */
    public static int unsetHeight = -1;
    public int maxHeight;
    @NotNull
    public static final ScrollViewWithMaxHeight.Companion Companion = new ScrollViewWithMaxHeight.Companion(null);
    @NotNull
    public Map<Integer, View> viewMap = new LinkedHashMap<>();

    public final void setMaxHeight(int maxHeight) {
        this.maxHeight = maxHeight;
    }

    // Clamps the measured height to maxHeight when one is set.
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        try {
            // getSize ignores the spec mode, so the offered size is clamped whatever the parent's
            // mode.
            int height = MeasureSpec.getSize(heightMeasureSpec);
            int maxHeight = this.maxHeight;
            // For example, with maxHeight 600, a parent offering 1200 px gives 600, while one
            // offering 400 px keeps 400.
            if (maxHeight != unsetHeight && height > maxHeight) {
                height = maxHeight;
            }

            // Integer.MIN_VALUE is MeasureSpec.AT_MOST, so the content may be shorter than the
            // clamped height but never taller.
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, Integer.MIN_VALUE);
            // If there are no layout params, the exception is swallowed, but the rewritten spec
            // from the line above still reaches super.onMeasure in the finally block.
            this.getLayoutParams().height = height;
        } catch (Exception ignored) {
        } finally {
            // Runs on every path, so the view is always measured even when clamping fails.
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }

    }

    public ScrollViewWithMaxHeight(@NotNull Context context, @NotNull AttributeSet attrs) {
        super(context, attrs);
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(attrs, "attrs");
        this.maxHeight = unsetHeight;
        TypedArray styledAttributes = context.getTheme().obtainStyledAttributes(attrs, R.styleable.ScrollViewWithMaxHeight, 0, 0);

        try {
            // The attribute is truncated to whole pixels, and the default -1 keeps the view
            // uncapped when the attribute is absent.
            this.setMaxHeight(styledAttributes.getDimensionPixelOffset(0, unsetHeight));
        } finally {
            // The TypedArray is recycled in finally so it is released even if reading the
            // attribute throws.
            styledAttributes.recycle();
        }

    }

    public ScrollViewWithMaxHeight(@NotNull Context context) {
        super(context);
        Intrinsics.checkNotNullParameter(context, "context");
        this.maxHeight = unsetHeight;
    }

    /**
     * This constructor does not read the max height attribute, so the cap stays unset until
     * setMaxHeight is called.
     */
    public ScrollViewWithMaxHeight(@NotNull Context context, @NotNull AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(attrs, "attrs");
        this.maxHeight = unsetHeight;
    }

    public static final class Companion {
        public Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

}
