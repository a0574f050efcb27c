/*
 * Subclasses override onScroll, which is empty here. onScrolled collects its three values from the
 * layout manager. The static helpers are shared with AppRecyclerView and read linear layout
 * managers (grid layout managers included, since they extend LinearLayoutManager) and staggered
 * grid layout managers; every other kind gives NO_POSITION.
 */
package com.base.views.pullrefreshview;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

/**
 * Scroll listener that reports, after each scroll, the first visible position, the number of
 * visible items and the number of items of the list, for loading more near the end.
 */
public abstract class OnAppRecyclerScrollListener extends RecyclerView.OnScrollListener {

    @Override
    public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager == null) {
            // With no layout manager there are no positions to report, so onScroll is skipped.
            return;
        }
        int firstVisibleItem = firstVisiblePosition(layoutManager);
        // Counts the child views laid out at this moment, partly visible ones included.
        int visibleItemCount = layoutManager.getChildCount();
        int totalItemCount = layoutManager.getItemCount();
        onScroll(recyclerView, firstVisibleItem, visibleItemCount, totalItemCount);
    }

    public void onScroll(RecyclerView recyclerView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    static int firstVisiblePosition(RecyclerView.LayoutManager layoutManager) {
        if (layoutManager instanceof LinearLayoutManager) {
            return ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();
        }
        if (layoutManager instanceof StaggeredGridLayoutManager) {
            // One position per span; passing null lets the manager allocate the array.
            int[] positions = ((StaggeredGridLayoutManager) layoutManager).findFirstVisibleItemPositions(null);
            int first = Integer.MAX_VALUE;
            // Takes the smallest over the spans: {4, 3, 5} gives 3.
            for (int position : positions) {
                first = Math.min(first, position);
            }
            // MAX_VALUE remains only when the array is empty, and that case maps to NO_POSITION.
            return first == Integer.MAX_VALUE ? RecyclerView.NO_POSITION : first;
        }
        return RecyclerView.NO_POSITION;
    }

    static int lastVisiblePosition(RecyclerView.LayoutManager layoutManager) {
        if (layoutManager instanceof LinearLayoutManager) {
            return ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
        }
        if (layoutManager instanceof StaggeredGridLayoutManager) {
            int[] positions = ((StaggeredGridLayoutManager) layoutManager).findLastVisibleItemPositions(null);
            // Starts at NO_POSITION, so an empty array returns it: {10, 12, 11} gives 12, {} gives
            // -1.
            int last = RecyclerView.NO_POSITION;
            for (int position : positions) {
                last = Math.max(last, position);
            }
            return last;
        }
        return RecyclerView.NO_POSITION;
    }
}
