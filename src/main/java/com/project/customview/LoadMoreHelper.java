/*
 * A scroll listener that calls onScrollToEnd when the last visible item comes within the threshold
 * of the item count. attachTo builds the listener, and the constructor registers it on the
 * RecyclerView. Each scroll and each scroll-state change runs checkingLoadMore, which compares the
 * current item count with the count saved from the last load to tell when new items have arrived
 * or the list was cleared. The callback fires only while both hasLoadMore and isLoadMoreComplete
 * are true. Because firing clears isLoadMoreComplete, the caller must set it back with
 * setLoadMoreComplete before the callback can fire again.
 */
package com.project.customview;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import org.jetbrains.annotations.NotNull;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.DefaultConstructorMarker;

public final class LoadMoreHelper extends RecyclerView.OnScrollListener {
    public static final int VISIBLE_THRESHOLD_GRID = 12;
    public static final int VISIBLE_THRESHOLD_LIST = 5;
    @NotNull
    public static final LoadMoreHelper.Companion Companion = new LoadMoreHelper.Companion((DefaultConstructorMarker)null);
    @NotNull
    private final RecyclerView recyclerView;
    private final int threshold;
    private boolean isLoading;
    private boolean hasLoadMore;
    private boolean isLoadMoreComplete;
    @NotNull
    private final Function0<Unit> onScrollToEnd;
    private int previousTotalItemCount;

    /**
     * Takes the largest of the per-span last positions; for example, {7, 9, 8} gives 9, and an
     * empty array gives 0.
     */
    private final int getLastVisibleItem(int[] lastVisibleItemPositions) {
        int maxSize = 0;
        int i = 0;

        for(int length = lastVisibleItemPositions.length; i < length; ++i) {
            if (i == 0) {
                maxSize = lastVisibleItemPositions[i];
            } else if (lastVisibleItemPositions[i] > maxSize) {
                maxSize = lastVisibleItemPositions[i];
            }
        }

        return maxSize;
    }

    private final void checkingLoadMore() {
        RecyclerView.LayoutManager countLayoutManager = this.recyclerView.getLayoutManager();
        // No layout manager counts as an empty list.
        int totalItemCount = countLayoutManager != null ? countLayoutManager.getItemCount() : 0;
        // Stays 0 for layout manager types other than the three checked below.
        int lastVisibleItem = 0;
        RecyclerView.LayoutManager layoutManager = this.recyclerView.getLayoutManager();
        if (layoutManager instanceof StaggeredGridLayoutManager) {
            // Passing null lets the manager allocate an array with one entry per span.
            int[] lastVisibleItemPositions = ((StaggeredGridLayoutManager)layoutManager).findLastVisibleItemPositions((int[])null);
            lastVisibleItem = this.getLastVisibleItem(lastVisibleItemPositions);
        } else if (layoutManager instanceof GridLayoutManager) {
            lastVisibleItem = ((GridLayoutManager)layoutManager).findLastVisibleItemPosition();
        } else if (layoutManager instanceof LinearLayoutManager) {
            lastVisibleItem = ((LinearLayoutManager)layoutManager).findLastVisibleItemPosition();
        }

        // A count below the saved one means the data was replaced or cleared. With zero items,
        // isLoading stays true until items arrive; otherwise checking resumes from the new, lower
        // count.
        if (totalItemCount < this.previousTotalItemCount) {
            this.previousTotalItemCount = totalItemCount;
            if (totalItemCount == 0) {
                this.isLoading = true;
            } else {
                this.isLoading = false;
            }
        }

        // While a load is pending, any growth past the saved count means items were delivered, so
        // checking resumes and the new count becomes the baseline.
        if (this.isLoading && totalItemCount > this.previousTotalItemCount) {
            this.isLoading = false;
            this.previousTotalItemCount = totalItemCount;
        }

        // Example: with threshold 5 and 20 items, last position 16 gives 21 > 20 and triggers, but
        // position 15 gives 20 and does not.
        if (!this.isLoading && lastVisibleItem + this.threshold > totalItemCount) {
            if (this.hasLoadMore && this.isLoadMoreComplete) {
                this.isLoadMoreComplete = false;
                this.onScrollToEnd.invoke();
            }

            // This is set whether or not the callback ran, so no further trigger can happen until
            // the item count changes.
            this.isLoading = true;
        }

    }

    @Override
    public void onScrollStateChanged(@NotNull RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        // Both hooks run the same check, often many times per gesture; the flags are what keep the
        // callback from repeating.
        this.checkingLoadMore();
    }

    @Override
    public void onScrolled(@NotNull RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        this.checkingLoadMore();
    }

    @NotNull
    public final RecyclerView getRecyclerView() {
        return this.recyclerView;
    }

    public final int getThreshold() {
        return this.threshold;
    }

    public final boolean isLoadMoreComplete() {
        return this.isLoadMoreComplete;
    }

    public final void setLoadMoreComplete(boolean isLoadMoreComplete) {
        this.isLoadMoreComplete = isLoadMoreComplete;
    }

    @NotNull
    public final Function0<Unit> getOnScrollToEnd() {
        return this.onScrollToEnd;
    }

    public final boolean getHasLoadMore() {
        return this.hasLoadMore;
    }

    public final void setHasLoadMore(boolean hasLoadMore) {
        this.hasLoadMore = hasLoadMore;
    }

    /**
     * isLoading starts true with a saved count of 0, so nothing fires until the first check sees
     * at least one item.
     */
    private LoadMoreHelper(RecyclerView recyclerView, int threshold,  Function0<Unit> onScrollToEnd) {
        super();
        this.recyclerView = recyclerView;
        this.threshold = threshold;
        this.onScrollToEnd = onScrollToEnd;
        this.isLoading = true;
        this.hasLoadMore = true;
        this.isLoadMoreComplete = true;
        // Each instance adds itself here, so attaching twice to the same RecyclerView registers
        // two independent listeners.
        this.recyclerView.addOnScrollListener(this);
    }

    public LoadMoreHelper(RecyclerView recyclerView,  int threshold,  Function0<Unit> onScrollToEnd, DefaultConstructorMarker marker) {
        this(recyclerView, threshold, onScrollToEnd);
    }

    /** Static access for Kotlin callers, the same as Companion.attachTo. */
    @NotNull
    public static LoadMoreHelper attachTo(@NotNull RecyclerView recyclerView, int threshold, @NotNull Function0<Unit> onScrollToEnd) {
        return Companion.attachTo(recyclerView, threshold, onScrollToEnd);
    }

    public static final class Companion {
        @NotNull
        public final LoadMoreHelper attachTo(@NotNull RecyclerView recyclerView, int threshold, @NotNull Function0<Unit> onScrollToEnd) {
            // The marker argument only selects the public constructor; it is passed as null and
            // ignored.
            return new LoadMoreHelper(recyclerView, threshold, onScrollToEnd, (DefaultConstructorMarker)null);
        }

        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
