package unnamed

import android.view.View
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

    /** Called with the position and item of a tapped row whose view was passed to [bindItemClickListener]. */
    var onItemClickListener: ((position: Int, item: T) -> Unit)? = null

    fun bindItemClickListener(view: View, position: Int, item: T) {
        view.setOnClickListener { onItemClickListener?.invoke(position, item) }
    }
}
