/*
 * A layout whose children can be dragged sideways with ViewDragHelper. A fast fling, or a slow
 * release past half the child's width, slides the whole layout off screen and then hides it. The
 * drag helper is created in onAttachedToWindow and the notification child is found in
 * onFinishInflate. computeScroll, onInterceptTouchEvent and returnLeft use mDragHelper without a
 * null check, so they depend on attachment having happened first. During a drag the callback
 * records the last dx and left position, and onViewReleased reads them to choose a direction or a
 * slide back.
 */
package com.project.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.widget.RelativeLayout;

import androidx.customview.widget.ViewDragHelper;

import com.popo.popo.R;
import com.project.Const;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class NotiSwipeRelativeLayout extends RelativeLayout {
    /**
     * Passed to ViewDragHelper.create; 1.0 keeps the helper's default touch slop.
     */
    private final float SENSITIVITY;
    /**
     * Release speed in pixels per second above which the drag direction alone decides the removal,
     * whatever the position.
     */
    private final int SWIPE_VELOCITY_THRESHOLD;
    @Nullable
    private ViewDragHelper mDragHelper;
    @Nullable
    private View mView;
    /**
     * The last horizontal step from clampViewPositionHorizontal; its sign picks the fling
     * direction.
     */
    private int mDx;
    private int mNewLeft;

    @Override
    public void computeScroll() {
        ViewDragHelper dragHelper = this.mDragHelper;
        // Each frame advances the slide started by smoothSlideViewTo, and posting another frame
        // keeps it moving until settling ends.
        if (dragHelper.continueSettling(true)) {
            this.postInvalidateOnAnimation();
        }

    }

    @Nullable
    public final ViewDragHelper getDragHelper() {
        return this.mDragHelper;
    }

    public final int getNewLeft() {
        return this.mNewLeft;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Sensitivity is set in the constructor, so its value is ready by the time the view is
        // attached.
        this.mDragHelper = ViewDragHelper.create(this, SENSITIVITY, new NotiSwipeRelativeLayout.DragHelperCallback());
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // This is the child returnLeft slides back; it stays null if the inflated layout has no
        // view with this id.
        this.mView = this.findViewById(R.id.rl_notification);
    }

    @Override
    public boolean onInterceptTouchEvent(@NotNull MotionEvent ev) {
        ViewDragHelper dragHelper = this.mDragHelper;
        return dragHelper.shouldInterceptTouchEvent(ev);
    }

    public final void returnLeft() {
        ViewDragHelper dragHelper = this.mDragHelper;
        View view = this.mView;
        // Targets left 0 at the child's current top, so only the horizontal offset is undone.
        if (dragHelper.smoothSlideViewTo(view, 0, view.getTop())) {
            this.postInvalidateOnAnimation();
        }

    }

    public NotiSwipeRelativeLayout(@NotNull Context context, @NotNull AttributeSet attrs) {
        super(context, attrs);
        // The only constructor needs attributes, so the view can be built from a layout file but
        // not from a context alone.
        this.SENSITIVITY = 1.0F;
        this.SWIPE_VELOCITY_THRESHOLD = 1000;
    }

    public final class DragHelperCallback extends ViewDragHelper.Callback {

        @Override
        public boolean tryCaptureView(@NotNull View child, int pointerId) {
            // Every child can be captured, so any child can be dragged.
            return true;
        }

        @Override
        public int clampViewPositionHorizontal( @NotNull View child, int left,  int dx) {
            NotiSwipeRelativeLayout.this.mDx = dx;
            NotiSwipeRelativeLayout.this.mNewLeft = left;
            // Returning left unchanged puts no horizontal limit on the drag.
            return left;
        }

        @Override
        public void onViewReleased( @NotNull View releasedChild, float xvel, float yvel) {
            int childWidth = releasedChild.getWidth();
            int thresHold = childWidth / 2;
            // Example: for a child 400px wide released at -1500 px/s with a last dx of -3, the
            // layout slides to -400.
            if (Math.abs(xvel) > NotiSwipeRelativeLayout.this.SWIPE_VELOCITY_THRESHOLD) {
                if (NotiSwipeRelativeLayout.this.mDx >= 0) {
                    // A value of 0 means VISIBLE, so a fling removes only a child that is shown.
                    if (releasedChild.getVisibility() == 0) {
                        this.deleteNotification(childWidth);
                    }
                } else if (releasedChild.getVisibility() == 0) {
                    this.deleteNotification(-childWidth);
                }
            } else if (releasedChild.getLeft() >= thresHold) {
                this.deleteNotification(childWidth);
            } else if (releasedChild.getRight() <= thresHold) {
                this.deleteNotification(-childWidth);
            } else if (Math.abs(NotiSwipeRelativeLayout.this.mNewLeft) > Const.INSTANCE.getLEFT_THRESHOLD()) {
                NotiSwipeRelativeLayout.this.returnLeft();
            }

        }

        private final void deleteNotification(int childWidth) {
            // Animates the whole layout, not the dragged child, by the signed width, which sets
            // the direction of exit.
            ViewPropertyAnimator animation = NotiSwipeRelativeLayout.this.animate().translationX((float)childWidth);
            NotiSwipeRelativeLayout layout = NotiSwipeRelativeLayout.this;
            Runnable endAction = () -> resetAfterDelete(layout);
            // The reset runs only after the slide animation finishes.
            animation.withEndAction(endAction).start();
        }

        // Hides the swiped-out layout and moves it back to its original position
        private void resetAfterDelete( NotiSwipeRelativeLayout layout) {
            layout.setVisibility(View.GONE);
            layout.setTranslationX(0.0F);
        }
    }
}
