/*
 * The row's state is the front view's translationX, from 0 (closed) to minus the first child's
 * width (open), plus an opened flag that onLayout applies again after each layout pass.
 * onInterceptTouchEvent watches the gesture and takes it once a mostly horizontal move passes the
 * touch slop; onTouchEvent then moves the front view with the finger and, on release or cancel,
 * animates it open or closed. Dragging is off while locked or with fewer than two children.
 */
package com.project.customview.swipe;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import org.jetbrains.annotations.Nullable;

/**
 * A list row whose front view (the last child) can be dragged to the left to reveal the view
 * behind it (the first child, at the right edge). Released past half of the hidden width it opens,
 * otherwise it closes.
 */
public class SwipeRevealLayout extends FrameLayout {

    /**
     * Told when the row has opened or closed.
     */
    public interface OnStateChangeListener {
        void onStateChanged(SwipeRevealLayout layout, boolean opened);
    }

    /**
     * Length of the open and close animations in milliseconds.
     */
    private static final long ANIMATION_DURATION = 200L;

    private final int touchSlop;
    private boolean lockDrag = false;
    private boolean opened = false;
    private boolean dragging = false;
    private float downX;
    private float downY;
    /**
     * The front view's translation when the gesture began, so a drag that starts on an open row
     * continues from there.
     */
    private float startTranslation;
    @Nullable
    private OnStateChangeListener stateChangeListener;

    public SwipeRevealLayout(Context context) {
        this(context, null);
    }

    public SwipeRevealLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeRevealLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /**
     * Package-private, so only code in this package can attach the listener.
     */
    void setOnStateChangeListener(@Nullable OnStateChangeListener listener) {
        this.stateChangeListener = listener;
    }

    public boolean isOpened() {
        return opened;
    }

    public boolean isDragLocked() {
        return lockDrag;
    }

    /**
     * While locked the row can't be dragged.
     */
    public void setLockDrag(boolean lock) {
        this.lockDrag = lock;
    }

    public void open(boolean animation) {
        moveTo(-revealWidth(), animation);
        // The flag and the listener change at once, before any animation has finished.
        setOpened(true);
    }

    public void close(boolean animation) {
        moveTo(0f, animation);
        setOpened(false);
    }

    @Nullable
    private View mainView() {
        // The front view is the last child, which a FrameLayout draws on top.
        return getChildCount() > 0 ? getChildAt(getChildCount() - 1) : null;
    }

    private float revealWidth() {
        // The hidden width is the first child's current width; with a single child nothing can be
        // revealed, so it is 0.
        return getChildCount() > 1 ? getChildAt(0).getWidth() : 0f;
    }

    private void moveTo(float translation, boolean animation) {
        View main = mainView();
        if (main == null) {
            return;
        }
        // Stops a running animation so that it cannot overwrite the new position.
        main.animate().cancel();
        if (animation) {
            main.animate().translationX(translation).setDuration(ANIMATION_DURATION).start();
        } else {
            main.setTranslationX(translation);
        }
    }

    private void setOpened(boolean opened) {
        boolean changed = this.opened != opened;
        this.opened = opened;
        // The listener fires only on a real change, so closing a row that is already closed stays
        // silent.
        if (changed && stateChangeListener != null) {
            stateChangeListener.onStateChanged(this, opened);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (getChildCount() > 1) {
            View secondary = getChildAt(0);
            int width = secondary.getMeasuredWidth();
            int parentWidth = right - left;
            // Pins the back view to the right edge whatever gravity it had, keeping its vertical
            // place; e.g. width 80 in a 400 wide row spans 320 to 400.
            secondary.layout(parentWidth - width, secondary.getTop(), parentWidth, secondary.getBottom());
        }
        View main = mainView();
        if (main != null) {
            // Matches the front view to the opened flag after every layout, also when the back
            // view's width has changed.
            main.setTranslationX(opened ? -revealWidth() : 0f);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (lockDrag || getChildCount() < 2) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                dragging = false;
                View main = mainView();
                startTranslation = main != null ? main.getTranslationX() : 0f;
                // Down is never intercepted, so the children still receive taps.
                return false;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getX() - downX;
                float dy = event.getY() - downY;
                // Takes the gesture only for a mostly horizontal move beyond the slop; vertical
                // moves stay with a scrolling parent.
                if (Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(dy)) {
                    dragging = true;
                    if (getParent() != null) {
                        // Keeps the parent, such as a list, from taking the gesture over once the
                        // drag has begun.
                        getParent().requestDisallowInterceptTouchEvent(true);
                    }
                }
                return dragging;
            default:
                return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (lockDrag || getChildCount() < 2) {
            return super.onTouchEvent(event);
        }
        View main = mainView();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                startTranslation = main != null ? main.getTranslationX() : 0f;
                super.onTouchEvent(event);
                // Returning true on down keeps the following move and up events coming to this
                // view.
                return true;
            case MotionEvent.ACTION_MOVE:
                // Reached when this view received the down event itself; here only the horizontal
                // distance is checked, not its ratio to the vertical one.
                if (!dragging && Math.abs(event.getX() - downX) > touchSlop) {
                    dragging = true;
                    // A drag must not also end as a long press or leave the row shown as pressed.
                    cancelLongPress();
                    setPressed(false);
                }
                if (dragging && main != null) {
                    float translation = startTranslation + event.getX() - downX;
                    // Clamped to [-revealWidth, 0]; e.g. revealWidth 80, starting at -80, a finger
                    // move of +30 gives -50.
                    main.setTranslationX(Math.max(-revealWidth(), Math.min(0f, translation)));
                    return true;
                }
                return super.onTouchEvent(event);
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging && main != null) {
                    dragging = false;
                    // Opens when more than half of the back view shows: at -50 with width 80, 50 >
                    // 40 opens, while at -30 it closes.
                    if (-main.getTranslationX() > revealWidth() / 2f) {
                        open(true);
                    } else {
                        close(true);
                    }
                    return true;
                }
                // A touch that never became a drag goes to the FrameLayout, so ordinary clicks
                // still work.
                return super.onTouchEvent(event);
            default:
                return super.onTouchEvent(event);
        }
    }
}
