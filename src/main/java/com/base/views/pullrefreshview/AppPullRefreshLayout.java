/*
 * Creates its own AppRecyclerView as a child that fills the layout, and passes adapter, layout
 * manager and scroll listener calls through to it. A pull calls onAppRefresh, and the spinner
 * stops at once when none is set. updateEmptyView switches the empty view and the list whenever
 * the empty view or the adapter is replaced, and whenever the observed adapter reports changes,
 * insertions or removals.
 */
package com.base.views.pullrefreshview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import unnamed.AppScrollListener;

/**
 * A list (an AppRecyclerView) with pull-to-refresh. A pull runs onAppRefresh; the optional empty
 * view is shown instead of the list while the adapter has no items.
 */
public class AppPullRefreshLayout extends SwipeRefreshLayout {

    /**
     * Created in code, so callers set adapters and listeners through this layout or through
     * getRecyclerView.
     */
    @NonNull
    private final AppRecyclerView recyclerView;
    @Nullable
    private Function0<Unit> onAppRefresh;
    @Nullable
    private View emptyView;
    /**
     * The adapter that emptyObserver is registered on. It is kept so the observer can be removed
     * when a new adapter arrives.
     */
    @Nullable
    private RecyclerView.Adapter<?> observedAdapter;

    /**
     * Moves and item updates are not observed; only the callbacks overridden here refresh the
     * visibility.
     */
    private final RecyclerView.AdapterDataObserver emptyObserver = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            updateEmptyView();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            updateEmptyView();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            updateEmptyView();
        }
    };

    public AppPullRefreshLayout(@NonNull Context context) {
        this(context, null);
    }

    public AppPullRefreshLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        recyclerView = new AppRecyclerView(context);
        // A generated id lets the list save and restore its state.
        recyclerView.setId(View.generateViewId());
        addView(recyclerView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        setOnRefreshListener(() -> {
            if (onAppRefresh != null) {
                onAppRefresh.invoke();
            } else {
                // With no handler the spinner is stopped right away, so it does not spin forever.
                setRefreshing(false);
            }
        });
    }

    @NonNull
    public AppRecyclerView getRecyclerView() {
        return recyclerView;
    }

    /**
     * Returns the same list as getRecyclerView.
     */
    @NonNull
    public AppRecyclerView getRecylerView() {
        return recyclerView;
    }

    @Nullable
    public RecyclerView.Adapter getAdapter() {
        return recyclerView.getAdapter();
    }

    public void setAdapter(@Nullable RecyclerView.Adapter adapter) {
        if (observedAdapter != null) {
            // Unregistered first, so the old adapter no longer switches visibility once it is
            // replaced.
            observedAdapter.unregisterAdapterDataObserver(emptyObserver);
        }
        recyclerView.setAdapter(adapter);
        observedAdapter = adapter;
        if (adapter != null) {
            adapter.registerAdapterDataObserver(emptyObserver);
        }
        // The observer only fires on later changes, so the visibility is set now for the new
        // adapter.
        updateEmptyView();
    }

    @Nullable
    public RecyclerView.LayoutManager getLayoutManager() {
        return recyclerView.getLayoutManager();
    }

    public void setLayoutManager(@Nullable RecyclerView.LayoutManager layoutManager) {
        recyclerView.setLayoutManager(layoutManager);
    }

    @Nullable
    public Function0<Unit> getOnAppRefresh() {
        return onAppRefresh;
    }

    /**
     * Runs on a pull; the caller ends the spinner with setRefreshing(false).
     */
    public void setOnAppRefresh(@Nullable Function0<Unit> onAppRefresh) {
        // Stored here and read by the listener set in the constructor at each pull.
        this.onAppRefresh = onAppRefresh;
    }

    public void setOnAppScrollListener(@Nullable AppScrollListener listener) {
        recyclerView.setOnAppScrollListener(listener);
    }

    @Nullable
    public View getEmptyView() {
        return emptyView;
    }

    public void setEmptyView(@Nullable View emptyView) {
        this.emptyView = emptyView;
        updateEmptyView();
    }

    private void updateEmptyView() {
        if (emptyView == null) {
            return;
        }
        RecyclerView.Adapter<?> adapter = recyclerView.getAdapter();
        // A null adapter counts as empty.
        boolean empty = adapter == null || adapter.getItemCount() == 0;
        emptyView.setVisibility(empty ? View.VISIBLE : View.GONE);
        // INVISIBLE rather than GONE keeps the list's size in the layout while the empty view
        // shows.
        recyclerView.setVisibility(empty ? View.INVISIBLE : View.VISIBLE);
    }
}
