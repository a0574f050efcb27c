package unnamed;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Scroll events of an AppRecyclerView (or the list inside an AppPullRefreshLayout).
 */
public interface AppScrollListener
{
	/**
	 * The list can't scroll up any more.
	 */
	void onTop(RecyclerView recyclerView);

	/**
	 * The list can't scroll down any more.
	 */
	void onBottom(RecyclerView recyclerView);

	/**
	 * After each scroll: the scroll state, the position of the last visible item and the number
	 * of items, so that a page can be loaded when the end comes near.
	 */
	void onScroll(RecyclerView recyclerView, int scrollState, int lastVisibleItem, int totalItemCount);
}
