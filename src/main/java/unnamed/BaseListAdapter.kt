package unnamed

import androidx.recyclerview.widget.RecyclerView

/**
 * RecyclerView adapter over a list of items held here. add and clear change the list only; the
 * subclass or caller notifies the change.
 */
abstract class BaseListAdapter<T, VH : RecyclerView.ViewHolder> : RecyclerView.Adapter<VH>() {

    val mItems: ArrayList<T> = ArrayList()

    val items: MutableList<T>
        get() = mItems

    open fun getItem(position: Int): T = mItems[position]

    open fun add(item: T) {
        mItems.add(item)
    }

    open fun clear() {
        mItems.clear()
    }

    override fun getItemCount(): Int = mItems.size
}
