/*
 * Tracks a horizontal drag from the raw X of the finger's down event. onInterceptTouchEvent takes
 * the gesture away from the children once the finger has moved past the touch slop, and
 * onTouchEvent then moves this view through translationX. On release, settle either slides the
 * view a full width out while fading it, or springs it back to zero, and reports the outcome from
 * the animation's end action. downX and swiping are shared by both touch paths, and reset returns
 * the view to its start state.
 */
package com.base.custom.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import org.jetbrains.annotations.Nullable;

/**
 * A layout that can be dragged sideways. Released past a third of its width it slides out
 * (onSwipeClampReached); otherwise it goes back to its place. A touch without a drag stays a
 * click.
 */
public class SwipeLayout extends FrameLayout {

    /**
     * The boolean of each callback is true for a swipe to the right.
     */
    public interface SwipeListener {
        void onBeginSwipe(@Nullable SwipeLayout layout, boolean toRight);

        void onSwipeClampReached(@Nullable SwipeLayout layout, boolean toRight);

        void onLeftStickyEdge(@Nullable SwipeLayout layout, boolean toRight);

        void onRightStickyEdge(@Nullable SwipeLayout layout, boolean toRight);

        void onTouchBegin(@Nullable SwipeLayout layout);

        void onTouchReleased(@Nullable SwipeLayout layout);
    }

    /**
     * Length in milliseconds of both settle animations.
     */
    private static final long SETTLE_DURATION = 200L;

    @Nullable
    private SwipeListener swipeListener;
    /**
     * Horizontal distance in pixels that a finger must move from downX before the touch counts as
     * a swipe; shorter moves stay taps and long presses.
     */
    private final int touchSlop;
    /**
     * Screen X of the last down event. Raw coordinates are used because translationX moves the
     * view itself, so view-local X values would shift under the finger while dragging.
     */
    private float downX;
    /**
     * Set once the slop is first crossed, and cleared by settle, reset or a new down event.
     */
    private boolean swiping;

    public SwipeLayout(Context context) {
        this(context, null);
    }

    public SwipeLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOnSwipeListener(@Nullable SwipeListener listener) {
        this.swipeListener = listener;
    }

    /**
     * Puts the layout back in its place, with nothing dragged.
     */
    public void reset() {
        // The running animation is cancelled first so that a settle in progress does not keep
        // overwriting the values set below.
        animate().cancel();
        setTranslationX(0f);
        setAlpha(1f);
        swiping = false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getRawX();
                swiping = false;
                if (swipeListener != null) {
                    swipeListener.onTouchBegin(this);
                }
                // Returning false on down leaves the gesture with the child that the finger landed
                // on.
                return false;
            case MotionEvent.ACTION_MOVE:
                // Once the move passes the slop, returning true takes the rest of the gesture; the
                // child then receives ACTION_CANCEL.
                return startSwipeIfDragged(event);
            default:
                return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getRawX();
                swiping = false;
                if (swipeListener != null) {
                    swipeListener.onTouchBegin(this);
                }
                super.onTouchEvent(event);
                // Down reaches this method only when no child consumed it. Returning true keeps
                // the later events of the gesture coming here, and the super call keeps press
                // handling.
                return true;
            case MotionEvent.ACTION_MOVE:
                // The move that first crosses the slop already shifts the view. For example, with
                // a down at 100, a move to 130 and a slop of 24, translationX becomes 30.
                if (swiping || startSwipeIfDragged(event)) {
                    setTranslationX(event.getRawX() - downX);
                    return true;
                }
                // Below the slop, the View's own handling keeps press and click state.
                return super.onTouchEvent(event);
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Only a real swipe settles. Otherwise the super call lets a tap end as a click.
                // onTouchReleased follows in both cases.
                if (swiping) {
                    settle(event.getRawX() - downX);
                } else {
                    super.onTouchEvent(event);
                }
                if (swipeListener != null) {
                    swipeListener.onTouchReleased(this);
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private boolean startSwipeIfDragged(MotionEvent event) {
        float dx = event.getRawX() - downX;
        // Only the first crossing starts the swipe; abs lets either direction count.
        if (!swiping && Math.abs(dx) > touchSlop) {
            swiping = true;
            // Clearing the long press and the pressed state stops a drag from turning into a long
            // click.
            cancelLongPress();
            setPressed(false);
            if (getParent() != null) {
                // Asks the ancestors not to intercept, so that a scrolling parent cannot take over
                // the drag.
                getParent().requestDisallowInterceptTouchEvent(true);
            }
            if (swipeListener != null) {
                // The direction comes from the sign of dx at the moment the slop is crossed.
                swipeListener.onBeginSwipe(this, dx > 0);
            }
        }
        return swiping;
    }

    private void settle(float dx) {
        final boolean toRight = dx > 0;
        swiping = false;
        // For a width of 300 the threshold is 100: a dx of 120 slides out to +300, while a dx of
        // -80 springs back to 0.
        if (Math.abs(dx) > getWidth() / 3f) {
            // The view ends up one full width aside with alpha 0, and stays that way until reset.
            animate().translationX(toRight ? getWidth() : -getWidth()).alpha(0f)
                    .setDuration(SETTLE_DURATION)
                    .withEndAction(() -> {
                        if (swipeListener != null) {
                            swipeListener.onSwipeClampReached(this, toRight);
                        }
                    }).start();
        } else {
            animate().translationX(0f).setDuration(SETTLE_DURATION)
                    .withEndAction(() -> {
                        if (swipeListener == null) {
                            return;
                        }
                        // A rightward drag that springs back ends in onLeftStickyEdge(true), and a
                        // leftward one ends in onRightStickyEdge(false).
                        if (toRight) {
                            swipeListener.onLeftStickyEdge(this, true);
                        } else {
                            swipeListener.onRightStickyEdge(this, false);
                        }
                    }).start();
        }
    }
}
