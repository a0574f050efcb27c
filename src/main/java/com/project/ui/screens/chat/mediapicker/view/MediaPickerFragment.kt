/*
 * Hosts the media picker screen: it lays out a four-column grid whose first cell spans the whole
 * row, attaches the adapter, and asks the presenter to load media of the type stored in the
 * arguments. The presenter answers through updateListAlbum and updateListMedia, which pass the
 * lists on to the adapter. Album taps ask the presenter for that album's media, and media taps go
 * to the host activity when it is a ChatMediaPicker. The presenter is attached in onViewCreated
 * and detached in onDestroyView. Create it with newInstance so the media type argument is set.
 */
package com.project.ui.screens.chat.mediapicker.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.project.R
import com.project.toPx
import com.project.ui.screens.chat.mediapicker.models.MediaAlbum
import com.project.ui.screens.chat.mediapicker.models.MediaFile
import unnamed.SpaceItemDecoration

class MediaPickerFragment() : Fragment(), MediaPickerContract.View {
    private val presenter: MediaPickerContract.Presenter by lazy {
        MediaPickerPresenter()
    }

    private val mediaAdapter: MediaPickerAdapter by lazy {
        MediaPickerAdapter(onAlbumClick = this::onAlbumClick, onMediaClick = this::onMediaClick)
    }

    private fun onMediaClick(file: MediaFile?) {
        (activity as? ChatMediaPicker)?.onMediaClick(file)
    }

    private fun onAlbumClick(album: MediaAlbum) {
        presenter.loadMediaInAlbum(album.name)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_file_picker_chat, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        presenter.detachView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<RecyclerView>(R.id.listMediaPicker).run {
            this.layoutManager = GridLayoutManager(context, 4).apply {
                // The album row at position 0 spans the full width
                this.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                    override fun getSpanSize(position: Int): Int {
                        // Position 0 is the adapter's album row; taking all 4 spans gives it the
                        // full width, while each media cell takes 1, so four media cells fill a
                        // row.
                        return if (position == 0) {
                            4
                        } else {
                            1
                        }
                    }
                }
            }
        }

        requireView().findViewById<RecyclerView>(R.id.listMediaPicker).apply {
            addItemDecoration(SpaceItemDecoration(toPx(2)))
        }

        requireView().findViewById<RecyclerView>(R.id.listMediaPicker).adapter = mediaAdapter
        presenter.attachView(this)
        // With no arguments, or with the key absent, the type falls back to 0.
        presenter.loadMedia(arguments?.getInt("media_type") ?: 0)

    }

    override fun updateListAlbum(albumList: List<MediaAlbum>) {
        mediaAdapter.updateAlbumList(albumList)
    }

    override fun updateListMedia(mediaList: List<MediaFile>) {
        mediaAdapter.updateMediaList(mediaList)
    }

    companion object {
        fun newInstance(mediaType: Int): MediaPickerFragment {
            val fragment = MediaPickerFragment()
            val bundle = Bundle()
            // This key must match the one read in onViewCreated.
            bundle.putInt("media_type", mediaType)
            fragment.arguments = bundle
            return fragment
        }
    }
}
