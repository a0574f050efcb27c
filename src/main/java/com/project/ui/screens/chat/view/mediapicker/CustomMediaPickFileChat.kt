/*
 * A chat attachment panel that lists photos or videos from the device's media store in a
 * four-column grid and lets the user pick up to five of them. setMediaType chooses the kind of
 * media, clears the grid and starts two background loads: one page of items and the list of
 * folders. Later pages load as the user scrolls, and tapping a folder reloads the grid for that
 * folder. All of this shares typeSelected, currentFolder and one CompositeDisposable. The
 * selection lives in selectFileMap, and getListFileSelected hands it to the caller once its videos
 * have been checked.
 */
package com.project.ui.screens.chat.view.mediapicker

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.database.Cursor
import android.net.Uri
import android.provider.MediaStore
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.FileProvider
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.base.views.pullrefreshview.OnAppRecyclerScrollListener
import com.cyremex.model.Folder
import com.cyremex.model.MediaItem
import com.project.R
import com.project.toPx

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers

import java.io.File
import java.io.IOException

import kotlinx.android.synthetic.main.layout_custom_media_chat.view.*

import unnamed.KeyboardHelper
import unnamed.MediaQueries
import unnamed.MediaUtils
import unnamed.SpaceItemDecoration

class CustomMediaPickFileChat @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {

    companion object {
        /**
         * Tapping more items once five are held does nothing, but the count is still reported to
         * the listener.
         */
        private const val MAX_SELECTION = 5
        /**
         * The scroll listener starts loading the next page once totalItemCount minus dy is at most
         * this value.
         */
        private const val REMAIN = 16
        /**
         * The page size, placed in the LIMIT clause of every media query.
         */
        const val TAKE = 32
    }

    private var mediaPickerListener: OnMediaPickerListener? = null

    var photoFileCapture: File? = null
        private set

    /**
     * Keyed by each item's title, which is its file path. The LinkedHashMap keeps the order of
     * selection, and getListFileSelected returns items in that order.
     */
    private val selectFileMap: MutableMap<String, MediaItem> = LinkedHashMap()

    /**
     * The empty string means all media: getMediaCursor adds no WHERE clause for it, and the folder
     * list uses it as the key of the all-media entry.
     */
    private var currentFolder: String = ""

    // 1 = photos, 2 = videos, -1 = nothing selected
    var typeSelected = -1

    var mActivity: AppCompatActivity? = null

    private var disposable: CompositeDisposable = CompositeDisposable()

    private var mediaAdapter: ChatMediaAdapter? = null

    /**
     * Set before a page request and cleared when that request completes or fails, so that scroll
     * events do not start overlapping requests.
     */
    internal var isRefreshing = false

    init {

        LayoutInflater.from(context).inflate(R.layout.layout_custom_media_chat, this, true)

        findViewById<TextView>(R.id.tvCamera).setOnClickListener {
            mediaPickerListener?.takePhotoOrVideo()
        }

        recycleFilePicker.addItemDecoration(SpaceItemDecoration(2.toPx()))
        recycleFilePicker.addOnScrollListener(object : OnAppRecyclerScrollListener() {
            override fun onScroll(recyclerView: RecyclerView, dx: Int, dy: Int, totalItemCount: Int) {
                super.onScroll(recyclerView, dx, dy, totalItemCount)
                val countList = mediaAdapter?.itemCount ?: 0
                // The offset is the adapter's count less one. For example, with 33 items shown,
                // the next page is asked for at OFFSET 32.
                if (totalItemCount - dy <= REMAIN) {
                    // Load more media
                    if (!isRefreshing) {
                        isRefreshing = true
                        if (typeSelected == 1)
                            requestPhotos(currentFolder, countList - 1)
                        else if (typeSelected == 2)
                            requestVideos(currentFolder, countList - 1)
                    }
                }
            }
        })

        val gridLayoutManager = GridLayoutManager(context, 4)
        // Position 0 spans all four columns, and every other position takes one column.
        gridLayoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                return if (position == 0) 4 else 1
            }
        }
        recycleFilePicker.layoutManager = gridLayoutManager

        mediaAdapter = ChatMediaAdapter(
            selectFileMap,
            { mediaItem ->
                if (selectFileMap.containsKey(mediaItem.title)) {
                    selectFileMap.remove(mediaItem.title)
                    mediaAdapter?.notifyDataSelected()
                } else {
                    if (selectFileMap.count() < MAX_SELECTION) {
                        selectFileMap[mediaItem.title] = mediaItem;
                        mediaAdapter?.notifyDataSelected()
                    }
                }
                mediaPickerListener?.updateCountChoose(selectFileMap.count())
            }
        ) { f ->
            if (currentFolder != f.name) {
                currentFolder = f.name
                mediaAdapter?.clearMediaData()
                if (typeSelected == 1) {
                    requestPhotos(currentFolder, 0)
                } else if (typeSelected == 2) {
                    requestVideos(currentFolder, 0)
                }
            }
        }
        recycleFilePicker.adapter = mediaAdapter
    }

    fun setOnMediaPickerListener(mediaPickerListener: OnMediaPickerListener) {
        this.mediaPickerListener = mediaPickerListener
    }

    override fun setVisibility(visibility: Int) {
        super.setVisibility(visibility)
        // Resetting the type means the next setMediaType call reloads, even for the type that was
        // shown before.
        if (visibility != VISIBLE) {
            typeSelected = -1
        }
    }

    /**
     * Emits a single list, which puts the all-media entry first because it is inserted on the
     * first row. That is followed by one entry per folder name in the order first met. Rows arrive
     * newest first, so each folder's path and date come from its most recent item.
     */
    private fun createFolderObservable(uri: Uri, projection: Array<String>): Observable<List<Folder>> {
        return Observable.create {
            if (!it.isDisposed) {
                val cursor = getFolderCursor(uri, projection)
                try {
                    val folderMap: MutableMap<String, Folder> = LinkedHashMap()
                    if (cursor != null && cursor.moveToFirst()) {
                        var allMedia: Folder? = null
                        do {
                            // Index 3 of the projection is read as the folder name, and index 0 as
                            // a long date. getMediaCursor also filters on index 3, so both
                            // projections must keep these columns at these indexes.
                            val folderName = cursor.getString(cursor.getColumnIndex(projection[3])) ?: ""
                            val lastAdded = cursor.getLong(cursor.getColumnIndex(projection[0]))

                            // Folder exists or not
                            var mediaFolder: Folder? = folderMap[folderName]

                            // Add media to the all media
                            if (allMedia == null) {
                                val uriStr: String = if (typeSelected == 1) {
                                    MediaUtils.getFilePath(context, MediaQueries.photoUri(cursor))
                                } else {
                                    MediaUtils.getFilePath(context, MediaQueries.videoUri(cursor))
                                }
                                allMedia = Folder(0, "", lastAdded).apply {
                                    isSelected = true
                                    this.path = uriStr
                                }
                                folderMap[""] = allMedia
                            }

                            // Add media to the other folder
                            if (mediaFolder == null) {
                                val uriStr: String = if (typeSelected == 1) {
                                    MediaUtils.getFilePath(context, MediaQueries.photoUri(cursor))
                                } else {
                                    MediaUtils.getFilePath(context, MediaQueries.videoUri(cursor))
                                }
                                mediaFolder = Folder(1, folderName, lastAdded).apply {
                                    this.path = uriStr
                                }
                                folderMap[folderName] = mediaFolder
                            } else {
                                mediaFolder.incrementCount()
                            }
                            // Every row is counted once in the all-media entry and once in its own
                            // folder, unless the folder entry was just created.
                            allMedia.incrementCount()
                        } while (cursor.moveToNext() && !it.isDisposed)
                    }
                    cursor?.close()

                    // Emits even when the cursor is null or empty, so the adapter then gets a list
                    // with no entries.
                    it.onNext(folderMap.values.toList())
                    it.onComplete()
                } catch (exception: Exception) {
                    cursor?.close()
                    it.onError(exception)
                }
            }
        }
    }

    /**
     * Emits one MediaItem per row of a single page. A row whose file path resolves to empty is
     * skipped, so a page can hold fewer than TAKE items. The loop stops early once the subscriber
     * has disposed.
     */
    private fun createMediaObservable(uri: Uri, projection: Array<String>,
                                      folder: String, offset: Int): Observable<MediaItem> {
        return Observable.create {
            if (!it.isDisposed) {
                val cursor = getMediaCursor(uri, projection, folder, offset)
                try {
                    if (cursor != null && cursor.moveToFirst()) {
                        do {
                            val mediaBucket: MediaItem?
                            if (typeSelected == 1) {
                                mediaBucket = MediaItem(typeSelected, MediaQueries.photoUri(cursor), null)
                                mediaBucket.title = MediaUtils.getFilePath(context, mediaBucket.uri)
                            } else {
                                mediaBucket = MediaItem(typeSelected, MediaQueries.videoUri(cursor), null)
                                mediaBucket.title = MediaUtils.getFilePath(context, mediaBucket.uri)
                            }
                            if (!TextUtils.isEmpty(mediaBucket.title)) {
                                it.onNext(mediaBucket)
                            }
                        } while (cursor.moveToNext() && !it.isDisposed)
                    }
                    cursor?.close()

                    it.onComplete()
                } catch (exception: Exception) {
                    cursor?.close()
                    it.onError(exception)
                }
            }
        }
    }

    private fun getFolderCursor(uri: Uri, projection: Array<String>): Cursor? {
        return context.contentResolver?.query(uri, projection, null, null,
                MediaStore.Images.Media.DATE_ADDED + " DESC")
    }

    private fun getMediaCursor(uri: Uri, projection: Array<String>, folder: String,
                               offset: Int): Cursor? {
        var selection: String? = null
        var selectionArgs: Array<String>? = null
        // Paging is done by appending LIMIT and OFFSET to the sort order. For offset 32 this gives
        // "... DESC LIMIT 32 OFFSET 32".
        val order = MediaStore.Images.Media.DATE_ADDED + " DESC LIMIT " +
                TAKE + " OFFSET " + offset

        // Set selection
        if (folder.isNotEmpty()) {
            selection = projection[3] + " = ?"
            selectionArgs = arrayOf(folder)
        }

        return context.contentResolver?.query(uri, projection, selection, selectionArgs, order)
    }

    /**
     * The folder list is loaded on the io scheduler and handed to the adapter on the main thread.
     * Errors are only printed.
     */
    private fun requestFolder(uri: Uri, projection: Array<String>) {
        disposable.add(createFolderObservable(uri, projection)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeBy(onComplete = {
                }, onNext = {
                    mediaAdapter?.updateListFolder(it)
                }, onError = {
                    it.printStackTrace()
                }))
    }

    private fun requestFolderPhotos() {
        val uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI
        val projection = MediaQueries.PROJECT_PHOTO
        requestFolder(uri, projection)
    }

    private fun requestFolderVideos() {
        val uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI
        val projection = MediaQueries.PROJECT_VIDEO
        requestFolder(uri, projection)
    }

    private fun requestMedia(uri: Uri, projection: Array<String>, folder: String, offset: Int) {
        // Reset request
        if (offset == 0) {
            disposable.dispose()
            disposable = CompositeDisposable()
        }

        disposable.add(createMediaObservable(uri, projection, folder, offset)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeBy(onComplete = {
                    isRefreshing = false
                }, onNext = {
                    mediaAdapter?.appendMedia(it)
                }, onError = {
                    isRefreshing = false
                }))
    }

    private fun requestPhotos(folder: String, offset: Int) {
        val uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI
        val projection = MediaQueries.PROJECT_PHOTO
        requestMedia(uri, projection, folder, offset)
    }

    private fun requestVideos(folder: String, offset: Int) {
        val uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI
        val projection = MediaQueries.PROJECT_VIDEO
        requestMedia(uri, projection, folder, offset)
    }

    /**
     * Creates the output file first. If that throws, the method returns without launching the
     * camera and photoFileCapture stays null. The file is exposed through FileProvider under the
     * given authority, and the result comes back to the fragment with request code 100.
     */
    private fun takePhoto(fragment: Fragment) {
        try {
            photoFileCapture = MediaQueries.createImageFile()
        } catch (ex: IOException) {
            ex.printStackTrace()
            photoFileCapture = null
            return
        }
        val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        intent.putExtra(
                MediaStore.EXTRA_OUTPUT,
                FileProvider.getUriForFile(fragment.requireContext(), "com.popo.popo.provider", photoFileCapture!!)
        )
        try {
            // The exception is swallowed when no activity handles the intent, so nothing happens
            // on such devices.
            fragment.startActivityForResult(intent, 100)
        } catch (e: ActivityNotFoundException) {
        }
    }

    /**
     * The recording comes back to the fragment with request code 200. As with photos, a missing
     * camera app is ignored.
     */
    private fun takeVideo(fragment: Fragment) {
        val intent = Intent(MediaStore.ACTION_VIDEO_CAPTURE)
        // Limit recording to 90 seconds
        intent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, 90)
        try {
            fragment.startActivityForResult(intent, 200)
        } catch (e: ActivityNotFoundException) {
        }
    }

    /**
     * Also reports a count of zero to the listener.
     */
    fun clearAllSelected() {
        selectFileMap.clear()
        mediaAdapter?.notifyDataSelected()
        mediaPickerListener?.updateCountChoose(selectFileMap.count())
    }

    fun destroy() {
        disposable.dispose()
        disposable.clear()
    }

    /**
     * Every selected video is checked first. If any reports a duration of zero or less, or of
     * 91000 or more, the method returns false and leaves both the output list and the selection
     * untouched. Otherwise it replaces the list's contents with the selection and clears the
     * selection.
     */
    fun getListFileSelected(listMediaSelected: ArrayList<MediaItem>): Boolean {
        selectFileMap.values.forEach {
            if (it.isVideo) {
                val duration = KeyboardHelper
                    .getVideoDuration(
                        context,
                        it.uri,
                        getRealPathFromURI(it.uri, context)
                    )
                if (duration <= 0 || duration >= 91000) {
                    return false
                }
            }
        }
        listMediaSelected.clear()
        listMediaSelected.addAll(selectFileMap.values.toList())
        clearAllSelected()
        return true
    }

    /**
     * Returns the DATA column of the first row. It returns an empty string when the resolver or
     * URI is null, the query returns nothing, or the column is absent.
     */
    fun getRealPathFromURI(contentUri: Uri?, pContext: Context): String {
        var path = ""
        if (pContext.contentResolver != null && contentUri != null) {
            val cursor: Cursor? = pContext.contentResolver.query(contentUri, null, null, null, null)
            if (cursor != null) {
                val idx = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA)
                if (cursor.moveToFirst() && idx >= 0) {
                    path = cursor.getString(idx) ?: ""
                }
                cursor.close()
            }
        }
        return path
    }

    fun hideActionCamera() {
        llHeader.visibility = View.GONE
    }

    fun onSlide(slideOffset: Float) {
        (recycleFilePicker.layoutParams as FrameLayout.LayoutParams).let {
            // slideOffset 0 pulls the grid up by 81 dp under the opaque header; at 1 the margin is 0
            // and the header has faded out (the chat hides it once the sheet is expanded).
            it.topMargin = -(81.toPx() * (1 - slideOffset)).toInt()
            recycleFilePicker.layoutParams = it
        }
        llHeader.alpha = (1 - slideOffset)
    }

    /**
     * Calling with the current type does nothing. The page request is made before the folder
     * request because a request from offset 0 disposes everything pending, and reversing the order
     * would cancel the folder load. Types other than 1 and 2 still clear the grid but load
     * nothing.
     */
    fun setMediaType(type: Int) {
        if (typeSelected == type) {
            return
        }
        typeSelected = type
        mediaAdapter?.clearData()
        currentFolder = ""
        // Reset data
        when (type) {
            1 -> {
                requestPhotos(currentFolder, 0)
                requestFolderPhotos()
            }
            2 -> {
                requestVideos(currentFolder, 0)
                requestFolderVideos()
            }
        }
    }

    fun showActionCamera() {
        llHeader.visibility = View.VISIBLE
    }

    /**
     * Any type other than 1, including -1 when nothing is selected, launches video capture.
     */
    fun takePhotoOrVideo(fragment: Fragment) {
        if (typeSelected == 1) {
            takePhoto(fragment)
        } else {
            takeVideo(fragment)
        }
    }

    /**
     * takePhotoOrVideo is called when the camera button is tapped. updateCountChoose receives the
     * selection size after every change.
     */
    interface OnMediaPickerListener {
        fun takePhotoOrVideo()
        fun updateCountChoose(countChoose: Int)
    }
}
