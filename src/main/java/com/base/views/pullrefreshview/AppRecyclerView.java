/*
 * Adds one scroll listener of its own in the constructor and forwards its events to the
 * AppScrollListener set later, so that listener can be replaced or cleared without touching the
 * RecyclerView's list of listeners. scrollState keeps the last state so that each onScroll can
 * report it.
 */
package com.base.views.pullrefreshview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import unnamed.AppScrollListener;

/**
 * RecyclerView that reports its scrolling to an AppScrollListener: the reached top and bottom,
 * and after each scroll the last visible position and the item count.
 */
public class AppRecyclerView extends RecyclerView {

    @Nullable
    private AppScrollListener onAppScrollListener;
    /**
     * Starts idle and is updated on each state change, before the null check below.
     */
    private int scrollState = SCROLL_STATE_IDLE;

    public AppRecyclerView(@NonNull Context context) {
        this(context, null);
    }

    public AppRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AppRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                scrollState = newState;
                // Top and bottom are only checked once scrolling has come to rest.
                if (onAppScrollListener == null || newState != SCROLL_STATE_IDLE) {
                    return;
                }
                // -1 checks upward and 1 downward. Top is checked first, so a list too short to
                // scroll reports only onTop.
                if (!recyclerView.canScrollVertically(-1)) {
                    onAppScrollListener.onTop(recyclerView);
                } else if (!recyclerView.canScrollVertically(1)) {
                    onAppScrollListener.onBottom(recyclerView);
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                LayoutManager layoutManager = recyclerView.getLayoutManager();
                if (onAppScrollListener == null || layoutManager == null) {
                    return;
                }
                // The last position comes from the shared helper and is NO_POSITION for layout
                // managers other than linear and staggered grid. The count is the layout manager's
                // item count.
                onAppScrollListener.onScroll(recyclerView, scrollState,
                        OnAppRecyclerScrollListener.lastVisiblePosition(layoutManager), layoutManager.getItemCount());
            }
        });
    }

    @Nullable
    public AppScrollListener getOnAppScrollListener() {
        return onAppScrollListener;
    }

    public void setOnAppScrollListener(@Nullable AppScrollListener listener) {
        this.onAppScrollListener = listener;
    }
}
