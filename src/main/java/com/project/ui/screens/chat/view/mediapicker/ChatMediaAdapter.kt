/*
 * Feeds a chat media picker list whose first row is a horizontally scrolling strip of folders and
 * whose other rows are media thumbnails. The outer adapter keeps one mixed list: slot 0 holds a
 * folder list and later slots hold MediaItem objects, and the row type is chosen from each entry's
 * runtime type. Taps call back with the tapped media item or folder. Selection marks are read from
 * selectFileMap, which the adapter never writes, so the caller must call notifyDataSelected after
 * changing that map.
 */
package com.project.ui.screens.chat.view.mediapicker

import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSnapHelper
import androidx.recyclerview.widget.RecyclerView

import com.base.utils.ImageUtil
import com.makeramen.roundedimageview.RoundedImageView
import com.cyremex.model.Folder
import com.cyremex.model.MediaItem
import com.project.R
import com.project.extensions.inflate

class ChatMediaAdapter(
    private val selectFileMap: Map<String, MediaItem>,
    private val onMediaSelected: (MediaItem) -> Unit,
    private val onFolderSelected: (Folder) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Position of the first fully visible folder, saved when the folder row is recycled and
     * scrolled back to on its next bind; clearData resets it to 0.
     */
    private var lastIndex = 0
    /**
     * Typed Any because slot 0 is a List<Folder> and every later slot is a MediaItem; both
     * onBindViewHolder casts depend on this layout.
     */
    private val data = arrayListOf<Any>()
    private var selectFolder = ""

    // The first item always holds the folder list; the following items are media.
    init {
        data.add(arrayListOf<Folder>())
    }

    /**
     * Media is only ever appended, so the folder list stays at index 0.
     */
    fun appendMedia(mediaItem: MediaItem) {
        data.add(mediaItem)
        notifyItemInserted(data.size - 1)
    }

    fun clearData() {
        lastIndex = 0
        selectFolder = ""
        data.clear()
        data.add(arrayListOf<Folder>())
        notifyDataSetChanged()
    }

    /**
     * Keeps the current folder list in slot 0 and drops only the media, whereas clearData also
     * empties the folders and resets lastIndex.
     */
    fun clearMediaData() {
        val folderList = data[0]
        data.clear()
        data.add(folderList)
        notifyDataSetChanged()
    }
    override fun getItemCount() = data.size

    /**
     * Returns 0 for media and 1 for anything else, which is only the folder slot;
     * onCreateViewHolder maps these values back to holders.
     */
    override fun getItemViewType(position: Int) = when (data[position]) {
        is MediaItem -> 0
        else -> 1
    }

    fun notifyDataSelected() {
        // Starts at 1 to skip the folder row. With 5 items it refreshes positions 1 to 4, a count
        // of 4. The non-null payload makes RecyclerView use the payload overload of
        // onBindViewHolder.
        notifyItemRangeChanged(1, itemCount - 1, "")
    }

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int
    ) {
        when (holder) {
            is MediaViewHolder -> holder.bind(data[position] as MediaItem, onMediaSelected)
            is FolderListViewHolder -> holder.bind(data[position] as List<Folder>, onFolderSelected)
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ) =
        when (viewType) {
            0 -> MediaViewHolder(parent.inflate(R.layout.layout_item_media))
            else -> FolderListViewHolder(parent.inflate(R.layout.layout_item_folder_list))
        }

    /**
     * Lets the folder row record its scroll position before the holder is reused.
     */
    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        super.onViewRecycled(holder)
        if (holder is FolderListViewHolder) {
            holder.onViewRecycled()
        }
    }

    fun updateListFolder(folderList: List<Folder>) {
        // Replaces slot 0 in place and rebinds only the folder row.
        data[0] = folderList
        notifyItemChanged(0)
    }

    fun updateSelectFolder(folder: String) {
        selectFolder = folder
        notifyItemChanged(0)
    }

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {
        // The base implementation calls the two-argument bind, so each bind first rebinds the row
        // fully and then refreshes the check icon.
        super.onBindViewHolder(holder, position, payloads)
        if (holder is MediaViewHolder) {
            holder.changeSelection(data[position] as MediaItem)
        }
    }

    inner class MediaViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bind(
            mediaItem: MediaItem,
            onMediaSelected: (MediaItem) -> Unit
        ) {
            itemView.setOnClickListener {
                onMediaSelected.invoke(mediaItem)
            }
            // The title serves both as the image source and as the key into selectFileMap. A null
            // title loads an empty source, and bg_no_media is passed as the placeholder.
            ImageUtil.loadImageSimple(itemView.context, mediaItem.title ?: "",
                itemView.findViewById<RoundedImageView>(R.id.ivMedia), R.drawable.bg_no_media)
            itemView.findViewById<ImageView>(R.id.ivMediaSelected).setImageResource(
                if (selectFileMap.containsKey(mediaItem.title))
                    R.drawable.bg_selected_file_choose
                else R.drawable.bg_selected_file_un_choose
            )
        }

        fun changeSelection(mediaItem: MediaItem){
            itemView.findViewById<ImageView>(R.id.ivMediaSelected).setImageResource(
                if (selectFileMap.containsKey(mediaItem.title))
                    R.drawable.bg_selected_file_choose
                else R.drawable.bg_selected_file_un_choose
            )
        }
    }

    inner class FolderListViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Each folder row owns a single inner adapter, and init creates it when the holder is
         * built.
         */
        private val adapter: FolderAdapter by lazy {
            FolderAdapter()
        }

        init {
            itemView.findViewById<RecyclerView>(R.id.listFolder).layoutManager = LinearLayoutManager(
                itemView.context,
                RecyclerView.HORIZONTAL, false
            )
            // After a fling, the snap helper settles on the nearest folder.
            LinearSnapHelper().attachToRecyclerView(itemView.findViewById<RecyclerView>(R.id.listFolder))
            itemView.findViewById<RecyclerView>(R.id.listFolder).adapter = adapter
        }

        fun bind(
            folderList: List<Folder>,
            onFolderSelected: (Folder) -> Unit
        ) {
            adapter.submitList(folderList)
            adapter.setOnFolderSelected(onFolderSelected)
            // Restores the position saved in onViewRecycled, or 0 after clearData.
            itemView.findViewById<RecyclerView>(R.id.listFolder).scrollToPosition(lastIndex)
        }

        fun onViewRecycled() {
            lastIndex =
                (itemView.findViewById<RecyclerView>(R.id.listFolder).layoutManager as LinearLayoutManager).findFirstCompletelyVisibleItemPosition()
        }

    }

    class FolderAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        private val folderList = arrayListOf<Folder>()
        private var onFolderSelected: ((Folder) -> Unit)? = null

        override fun getItemCount() = folderList.size

        override fun onBindViewHolder(
            holder: RecyclerView.ViewHolder,
            position: Int
        ) {
            when (holder) {
                is FolderViewHolder -> holder.bind(folderList[position])
            }
        }

        override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int
        ): RecyclerView.ViewHolder {
            val folderViewHolder = FolderViewHolder(parent.inflate(R.layout.layout_item_folder))
            // The listener is set once per holder and reads adapterPosition at click time, so it
            // stays correct after the holder is rebound to another folder.
            folderViewHolder.itemView.setOnClickListener {
                // Ignores taps while the holder has no adapter position, for example during
                // removal.
                if (folderViewHolder.adapterPosition == RecyclerView.NO_POSITION) return@setOnClickListener
                // Marks only the tapped folder as selected and clears every other flag. These are
                // the same Folder objects held in the outer list, since submitList copies
                // references. Nothing here redraws the rows.
                folderList.forEachIndexed { index, folder ->
                    folder.isSelected = index == folderViewHolder.adapterPosition
                }
                onFolderSelected?.invoke(folderList[folderViewHolder.adapterPosition])
            }
            return folderViewHolder
        }

        fun setOnFolderSelected(onFolderSelected: (Folder) -> Unit) {
            this.onFolderSelected = onFolderSelected
        }

        /**
         * Copies the entries into the adapter's own list, so later changes to the passed list do
         * not alter this adapter's rows.
         */
        fun submitList(folderList: List<Folder>) {
            this.folderList.clear()
            this.folderList.addAll(folderList)
            notifyDataSetChanged()
        }

    }

    class FolderViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bind(folder: Folder) {
            ImageUtil.loadImageSimple(itemView.context, folder.path ?: "",
                itemView.findViewById<RoundedImageView>(R.id.ivFolder),
                R.drawable.bg_no_media)
            itemView.findViewById<TextView>(R.id.tvFolderName).text =
                if (folder.name.isEmpty()) {
                    itemView.resources.getString(R.string.camera_roll)
                } else {
                    folder.name
                }

            // The selection overlay is visible only for the folder whose isSelected flag is set.
            itemView.findViewById<FrameLayout>(R.id.flFolderSelected).visibility =
                if (!folder.isSelected) View.GONE else View.VISIBLE
        }
    }
}
