/*
 * Feeds one RecyclerView with a full-width album row followed by media thumbnails, keeping both in
 * one flat `data` list whose element types pick the view type. Album and media lists arrive
 * separately through updateAlbumList and updateMediaList. Each call rebuilds `data` and refreshes
 * every row, and media are held back until an album list has arrived. Tapping a thumbnail toggles
 * one shared selection kept in the adapter, reports it through onMediaClick, then repaints every
 * media row with a payload so only the check mark is redrawn. The album strip's scroll position
 * survives recycling in a field of the adapter.
 */
package com.project.ui.screens.chat.mediapicker.view

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSnapHelper
import androidx.recyclerview.widget.RecyclerView
import com.base.utils.ImageUtil
import com.makeramen.roundedimageview.RoundedImageView
import com.project.R
import com.project.extensions.inflate
import com.project.ui.screens.chat.mediapicker.models.MediaAlbum
import com.project.ui.screens.chat.mediapicker.models.MediaFile

class MediaPickerAdapter(
    private val onAlbumClick: (MediaAlbum) -> Unit,
    private val onMediaClick: (MediaFile?) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Name of the last album tapped in the nested strip, given to the album adapter on each bind
     * so the strip marks it; empty until the first tap.
     */
    private var currentAlbum: String = ""

    /**
     * Index 0 holds the whole album List and every later index holds a MediaFile; getItemViewType
     * and notifyMediaSelectedChanged both rely on this layout.
     */
    private val data = arrayListOf<Any>()
    private var albumList: List<MediaAlbum>? = null
    private var mediaList: List<MediaFile>? = null
    /**
     * The single selected item or null; cells compare against it with ==, so MediaFile equality
     * decides which cell shows as checked.
     */
    private var currentMediaFile: MediaFile? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == 0) {
            MediaViewHolder(parent.inflate(R.layout.layout_item_media))
        } else {
            AlbumViewHolder(parent.inflate(R.layout.layout_item_folder_list))
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is MediaViewHolder) {
            holder.bind(data[position] as MediaFile, currentMediaFile == data[position] as MediaFile)
        } else if (holder is AlbumViewHolder) {
            albumList?.let { holder.bind(it) }
        }
    }

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {
        if (payloads.isEmpty()) {
            // An empty payload means a full rebind, which the base class sends to the two-argument
            // onBindViewHolder.
            super.onBindViewHolder(holder, position, payloads)
        } else {
            // Partial rebind: only the selection state changes
            if (holder is MediaViewHolder) {
                // Reached through notifyMediaSelectedChanged, whose payload makes this list
                // non-empty, so the thumbnail image is not reloaded.
                holder.updateSelected(currentMediaFile == data[position] as MediaFile)
            }
        }
    }

    override fun getItemCount(): Int {
        return data.size
    }

    override fun getItemViewType(position: Int): Int {
        // 0 for media and 1 for the album list; onCreateViewHolder uses the same two numbers.
        return if (data[position] is MediaFile) {
            0
        } else {
            1
        }
    }

    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        super.onViewRecycled(holder)
        if (holder is AlbumViewHolder) {
            holder.onViewRecycled()
        }
    }

    fun updateAlbumList(albumList: List<MediaAlbum>) {
        this.albumList = albumList
        updateData()
    }

    fun updateMediaList(mediaList: List<MediaFile>) {
        this.mediaList = mediaList
        updateData()
    }

    // The album row comes first; media items are only shown once albums are known
    private fun updateData() {
        data.clear()
        albumList?.let { albums ->
            data.add(albums)
            mediaList?.let { data.addAll(it) }
        }
        notifyDataSetChanged()
    }

    /**
     * First fully visible album position, saved when the album row is recycled and restored on its
     * next bind; it is kept here because the holder that saved it may not be the one that binds
     * next.
     */
    private var lastIndex = 0

    inner class AlbumViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val albumAdapter: MediaAlbumAdapter by lazy {
            // Stores the tapped album before forwarding it, so the rebind that follows the new
            // media list still highlights it.
            MediaAlbumAdapter { album ->
                currentAlbum = album.name
                onAlbumClick.invoke(album)
            }
        }

        init {
            itemView.findViewById<RecyclerView>(R.id.listFolder).apply {
                layoutManager =
                    LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
                LinearSnapHelper().attachToRecyclerView(this)
                adapter = albumAdapter
            }
        }

        fun bind(folderList: List<MediaAlbum>) {
            albumAdapter.setSelectAlbum(currentAlbum)
            albumAdapter.submitList(folderList)
            itemView.findViewById<RecyclerView>(R.id.listFolder).scrollToPosition(lastIndex)
        }

        fun onViewRecycled() {
            lastIndex =
                (itemView.findViewById<RecyclerView>(R.id.listFolder).layoutManager as LinearLayoutManager).findFirstCompletelyVisibleItemPosition()
        }
    }

    inner class MediaViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bind(mediaItem: MediaFile, isPrevious: Boolean) {
            itemView.findViewById<ImageView>(R.id.ivMediaSelected).isSelected = isPrevious
            itemView.setOnClickListener {
                // A tap on a checked cell clears the selection to null, and a tap on any other
                // cell replaces it, so at most one item is selected at a time.
                currentMediaFile =
                    if (it.findViewById<ImageView>(R.id.ivMediaSelected).isSelected) null else mediaItem
                onMediaClick.invoke(currentMediaFile)
                notifyMediaSelectedChanged()
            }
            ImageUtil.loadImageSimple(
                itemView.context,
                mediaItem.mediaUri ?: "",
                itemView.findViewById<RoundedImageView>(R.id.ivMedia),
                R.drawable.bg_no_media
            )

            itemView.findViewById<ImageView>(R.id.ivMediaSelected)
                .setImageResource(if (isPrevious) R.drawable.bg_selected_file_choose else R.drawable.bg_selected_file_un_choose)
        }

        fun updateSelected(isSelected: Boolean) {
            itemView.findViewById<ImageView>(R.id.ivMediaSelected).isSelected = isSelected
            itemView.findViewById<ImageView>(R.id.ivMediaSelected)
                .setImageResource(if (isSelected) R.drawable.bg_selected_file_choose else R.drawable.bg_selected_file_un_choose)
        }
    }

    private fun notifyMediaSelectedChanged() {
        // Starts at 1 to skip the album row, and data.size - 1 covers every media item: with 20
        // media the range is positions 1 to 20. The non-null payload sends the rebind to the
        // partial path.
        notifyItemRangeChanged(1, data.size - 1, 0)
    }
}
