/*
 * Shows a footer panel that swaps one ViewPager between an emoji grid and per-category sticker
 * grids, with a horizontal category strip and a page indicator. Construction inflates the layout
 * and builds one shared EmoticonListener. Emoji picks are rendered as HTML with image spans and
 * inserted into the attached EditText at the cursor. Sticker picks are forwarded, with the stored
 * user id and name, to the preview callback. The host must call setEditText, setCurrentUserId,
 * setCurrentUserName and setStickerPreviewListener before the user taps anything, or selections
 * are dropped. Every tab or category switch creates a fresh pager adapter and rebinds the
 * indicator.
 */
package com.project.ui.screens.connection.view

import android.content.Context
import android.net.Uri
import android.os.Build
import android.text.Spanned
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.project.R
import com.project.ui.emoticon.adapter.EmoticonPagerAdapter
import com.project.ui.emoticon.adapter.StickerCategoryAdapter
import com.project.ui.emoticon.model.EmoticonListener
import com.project.ui.emoticon.util.EmoticonUtils
import com.project.ui.screens.chat.ChatUtils
import com.viewpagerindicator.CirclePageIndicator
import android.text.Html
import unnamed.KeyboardHelper

class EmojiStickerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : RelativeLayout(context, attrs, defStyleAttr) {

    val TAB_EMOIJ = 0
    val TAB_STICKER = 1

    private var stickerCategoryAdapter: StickerCategoryAdapter? = null
    var currentTab = 0
    private var currentStickerCode: String = ""

    private var editText: EditText? = null
    private var userId: String? = null
    private var userName: String? = null
    /**
     * Receives the user id, user name, sticker uri and sticker code, in that order, when a sticker
     * is picked.
     */
    private var onStickerPreview: ((String, String, Uri, String) -> Unit)? = null
    internal var emoticonGetter: Html.ImageGetter

    private var emoticonPagerAdapter: EmoticonPagerAdapter? = null
    private var stickerPagerAdapter: EmoticonPagerAdapter? = null
    /**
     * Category shown in the pager, or null while the emoji page is up; it is used to skip
     * rebuilding when the same category is tapped again.
     */
    private var currentStickerCate: String? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.layout_custom_sticker_emoij_footprint, this, true)
        // bindData runs before emoticonGetter is assigned; this works because the getter is only
        // read inside the listener callback, which fires on user taps after construction.
        bindData(currentTab)
        // Resolves each image source in the converted HTML as a drawable resource name in this
        // package and scales it to 80% of its intrinsic size, e.g. a 40x40 drawable gets bounds
        // 0,0,32,32.
        emoticonGetter = Html.ImageGetter { source ->
            val id = resources.getIdentifier(source, "drawable", context.packageName)
            val drawable = ContextCompat.getDrawable(context, id)!!
            drawable.setBounds(
                0,
                0,
                (drawable.intrinsicWidth * 0.8).toInt(),
                (drawable.intrinsicHeight * 0.8).toInt()
            )
            return@ImageGetter drawable
        }
    }

    /**
     * Only called from init with tab 0, so the first load always shows the emoji page.
     */
    private fun bindData(tab: Int) {
        currentTab = tab

        val listener = object : EmoticonListener {
            override fun onEmoticonSelected(id: Int, code: String) {
                if (null == editText) {
                    return
                }
                val convertedNote =
                    EmoticonUtils.convertCodeToEmoticon(code)
                // A selection index of -1 (no cursor) falls back to 0; the min/max below handle a
                // backward selection, e.g. start 7 and end 3 replaces characters 3 to 7 with the
                // emoji spans.
                val cursorPositionStart: Int =
                    if (editText?.selectionStart ?: 0 >= 0) editText!!.selectionStart else 0
                val cursorPositionEnd: Int =
                    if (editText?.selectionEnd ?: 0 >= 0) editText!!.selectionEnd else 0
                val spanned: Spanned = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    Html.fromHtml(convertedNote, Html.FROM_HTML_MODE_LEGACY, emoticonGetter, null)
                } else {
                    Html.fromHtml(convertedNote, emoticonGetter, null)
                }
                editText?.text?.replace(
                    minOf(cursorPositionStart, cursorPositionEnd),
                    maxOf(cursorPositionStart, cursorPositionEnd),
                    spanned
                )
                editText?.setSelection(editText?.selectionEnd ?: 0)
            }

            override fun onStickerSelected(uri: Uri, code: String) {
                // kiểm ra nếu như vẫn chưa có đủ thông tin user thì thoát luôn
                if (userId == null || userName == null) return
                onStickerPreview?.invoke(userId!!, userName!!, uri, code)
            }

            override fun onStickerPanelHide() {

            }
        }

        val folders = ChatUtils.getListFolderSticker(context)
        // Tapping a category switches to the sticker tab, but the pager is rebuilt only when that
        // category differs from the one shown.
        stickerCategoryAdapter = StickerCategoryAdapter(folders) { category ->
            currentTab = TAB_STICKER
            if (currentStickerCate == null || !currentStickerCate.equals(category)) {
                showStickerCategory(listener, category)
            }
        }
        findViewById<RecyclerView>(R.id.recyclerViewListCategorySticker).layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        findViewById<RecyclerView>(R.id.recyclerViewListCategorySticker).adapter = stickerCategoryAdapter

        if (currentTab == TAB_EMOIJ) {
            showEmoijPage(listener)
        } else {
            // Starting on the sticker tab shows the first folder; this branch is not reached from
            // init, since currentTab is 0 there.
            showStickerCategory(listener, folders[0])
        }

        findViewById<ImageView>(R.id.imgEmoijTab).setOnClickListener {
            currentTab = TAB_EMOIJ
            // Clearing the category lets a later tap on any category, even the last one shown,
            // rebuild the sticker pager.
            currentStickerCate = null
            showEmoijPage(listener)
        }
    }

    private fun showEmoijPage(listener: EmoticonListener) {
        val emoticonMedias = ChatUtils.itemMediaEmoticon
        val columnCount = KeyboardHelper.columnCount(context)
        emoticonPagerAdapter =
            EmoticonPagerAdapter(context, emoticonMedias, listener, columnCount)
        findViewById<ViewPager>(R.id.viewPagerStickerAndEmoij).adapter = emoticonPagerAdapter
        // Rebinds the indicator to the pager so its dot count follows the new adapter's pages.
        findViewById<CirclePageIndicator>(R.id.chatEmoijStickerIndicator).setViewPager(findViewById<ViewPager>(R.id.viewPagerStickerAndEmoij))
        findViewById<CirclePageIndicator>(R.id.chatEmoijStickerIndicator).invalidate()
        findViewById<ViewPager>(R.id.viewPagerStickerAndEmoij).adapter?.notifyDataSetChanged()
    }

    private fun showStickerCategory(listener: EmoticonListener, category: String) {
        // Tạo page cho category được chọn
        currentStickerCate = category
        val stickerMedias = ChatUtils.getItemMediaSticker(context, category)
        val columnCount = KeyboardHelper.columnCount(context)
        stickerPagerAdapter = EmoticonPagerAdapter(context, stickerMedias, listener, columnCount)
        findViewById<ViewPager>(R.id.viewPagerStickerAndEmoij).adapter = stickerPagerAdapter
        findViewById<CirclePageIndicator>(R.id.chatEmoijStickerIndicator).setViewPager(findViewById<ViewPager>(R.id.viewPagerStickerAndEmoij))
        findViewById<CirclePageIndicator>(R.id.chatEmoijStickerIndicator).invalidate()
        findViewById<ViewPager>(R.id.viewPagerStickerAndEmoij).adapter?.notifyDataSetChanged()
    }

    fun setCurrentUserId(userId: String) {
        this.userId = userId
    }

    fun setCurrentUserName(userName: String) {
        this.userName = userName
    }

    fun setEditText(editText: EditText) {
        this.editText = editText
    }

    fun setStickerPreviewListener(listener: (String, String, Uri, String) -> Unit) {
        onStickerPreview = listener
    }
}
