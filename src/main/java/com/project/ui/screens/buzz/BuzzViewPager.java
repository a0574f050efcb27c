/*
 * A ViewPager whose paging by touch can be switched on and off. While the flag is false, it
 * neither intercepts touches meant for its children nor handles its own, so swipes never change
 * the page. The flag starts false, so touch paging stays off until setMEnabled(true) is called.
 */
package com.project.ui.screens.buzz;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class BuzzViewPager extends ViewPager {

    // Touch and swipe handling is only passed on to the pager while enabled.
    private boolean mEnabled;

    public final boolean getMEnabled() {
        return this.mEnabled;
    }

    public final void setMEnabled(boolean mEnabled) {
        this.mEnabled = mEnabled;
    }

    public BuzzViewPager(@NotNull Context context) {
        super(context);
    }

    
    public BuzzViewPager(@NotNull Context context, @Nullable AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public boolean onInterceptTouchEvent(@NotNull MotionEvent motionEvent) {
        // The && short-circuits, so while disabled the superclass never sees the event at all and
        // keeps no drag state from it; this method and onTouchEvent must stay in step.
        return this.mEnabled && super.onInterceptTouchEvent(motionEvent);
    }

    @Override
    public boolean onTouchEvent(@NotNull MotionEvent motionEvent) {
        return this.mEnabled && super.onTouchEvent(motionEvent);
    }
}
