/*
 * A FrameLayout that reports the coordinates of each finger-down to an optional listener and can
 * cut its children off from touches. Reporting happens in dispatchTouchEvent before normal
 * dispatch, and blocking happens in onInterceptTouchEvent, with both gated by the same enableTouch
 * flag.
 */
package com.base.custom.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import java.util.LinkedHashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.jvm.internal.Intrinsics;

public final class DispatchTouchLayout extends FrameLayout {
    @Nullable
    public DispatchTouchLayout.TouchDownListener dispatchListener;
    public boolean enableTouch = true;
    @NotNull
    public Map<Integer, View> viewMap = new LinkedHashMap<>();

    public final void setEnableTouch(boolean enableTouch) {
        this.enableTouch = enableTouch;
    }

    public final void setDispatchListener(@NotNull DispatchTouchLayout.TouchDownListener listener) {
        Intrinsics.checkNotNullParameter(listener, "listener");
        this.dispatchListener = listener;
    }

    public final void clearDispatchListener() {
        this.dispatchListener = (DispatchTouchLayout.TouchDownListener) null;
    }

    @Override
    public boolean dispatchTouchEvent(@NotNull MotionEvent ev) {
        Intrinsics.checkNotNullParameter(ev, "ev");
        // Action 0 is ACTION_DOWN, so the listener fires once per gesture and only while touch is
        // enabled. Because it runs before dispatch, it sees the down even if a child consumes it.
        if (ev.getAction() == 0 && dispatchListener != null && enableTouch) {
            DispatchTouchLayout.TouchDownListener listener = dispatchListener;
            Intrinsics.checkNotNull(listener);

            listener.onTouchDown(ev.getX(), ev.getY());
        }

        // The result of normal dispatch is returned unchanged, so the listener never affects which
        // view handles the touch.
        return super.dispatchTouchEvent(ev);
    }

    // Intercepts every event while touch is disabled.
    @Override
    public boolean onInterceptTouchEvent(@Nullable MotionEvent ev) {
        // Returning true routes events to this layout's own onTouchEvent, so children receive none
        // until enableTouch is set back to true.
        return !enableTouch || super.onInterceptTouchEvent(ev);
    }

    /**
     * Only the attribute-taking constructor exists, so the view is built from a layout file.
     */
    public DispatchTouchLayout(@NotNull Context context, @NotNull AttributeSet attrs) {
        super(context, attrs);
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(attrs, "attrs");
    }


    public interface TouchDownListener {
        void onTouchDown(float x, float y);
    }
}
