/*
 * Inflates an emoji and sticker picker panel and connects it to the chat input held by
 * mbottomChatModelWrap. bindData builds one EmoticonListener and shares it between the emoji page
 * and every sticker category, so picks from either go through the same callbacks. Emojis are
 * rendered as inline images into the chat EditText, and stickers are previewed in the activity. A
 * horizontal category list and an emoji tab button swap the adapter of a single ViewPager, with
 * currentTab and currentStickerCate tracking what is shown. mbottomChatModelWrap must be assigned
 * before the user picks anything.
 */
package com.project.ui.screens.chat.view

import android.content.Context
import android.net.Uri
import android.os.Build
import android.text.Html
import android.text.Spanned
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.base.utils.ImageUtil
import com.project.R
import com.project.prefers.UserPrefs
import com.project.ui.emoticon.adapter.EmoticonPagerAdapter
import com.project.ui.emoticon.adapter.StickerCategoryAdapter
import com.project.ui.emoticon.model.EmoticonListener
import com.project.ui.emoticon.util.EmoticonUtils
import com.project.ui.models.ImageRequest
import com.project.ui.screens.chat.ChatUtils
import com.project.ui.screens.chat.passiveViews.ChatFragment
import com.viewpagerindicator.CirclePageIndicator
import java.io.File
import unnamed.KeyboardHelper
import androidx.core.content.ContextCompat

class CustomEmoijStickerChatView : RelativeLayout {
    /**
     * Every constructor inflates the same layout attached to this view, so the ViewPager,
     * indicator and category list that are looked up later exist right after construction.
     */
    constructor(context: Context?) : super(context) {
        LayoutInflater.from(this.context).inflate(R.layout.layout_custom_sticker_emoij, this, true)
    }


    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        LayoutInflater.from(this.context).inflate(R.layout.layout_custom_sticker_emoij, this, true)
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(
            context,
            attrs,
            defStyleAttr
    ) {
        LayoutInflater.from(this.context).inflate(R.layout.layout_custom_sticker_emoij, this, true)
    }

    /**
     * This is read only inside the listener callbacks, so leaving it unassigned makes the first
     * emoji pick throw, not bindData itself.
     */
    lateinit var mbottomChatModelWrap: ButtomChatModelWrapper;
    /**
     * tab chooses the first page: TAB_EMOIJ shows emojis, and any other value shows the first
     * sticker category, which throws when getListFolderSticker returns an empty list.
     */
    fun bindData(tab: Int) {
        currentTab = tab
        val listenerEmoij = object : EmoticonListener {
            override fun onEmoticonSelected(type: Int, content: String) {
                // Each emoji pick makes the send button visible.
                mbottomChatModelWrap.mCustomChatSendMessageView.findViewById<Button>(R.id.btnSendChat).visibility = View.VISIBLE
                val emoticon = EmoticonUtils.convertCodeToEmoticon(content)
                // A negative selection index falls back to 0, so the emoji then goes at the start
                // of the text.
                val start =
                        if ((mbottomChatModelWrap.mCustomChatSendMessageView.findViewById<EditText>(R.id.edtChatPopo)?.selectionStart ?: 0) >= 0) mbottomChatModelWrap.mCustomChatSendMessageView.findViewById<EditText>(R.id.edtChatPopo).selectionStart else 0
                val end =
                        if ((mbottomChatModelWrap.mCustomChatSendMessageView.findViewById<EditText>(R.id.edtChatPopo)?.selectionEnd ?: 0) >= 0) mbottomChatModelWrap.mCustomChatSendMessageView.findViewById<EditText>(R.id.edtChatPopo).selectionEnd else 0
                // The emoticon code becomes HTML whose images emoticonGetter resolves; the
                // two-argument overload is used below API 24, where the flags version does not
                // exist.
                val x: Spanned =
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) Html.fromHtml(
                                emoticon, Html.FROM_HTML_MODE_LEGACY, emoticonGetter, null
                        ) else Html.fromHtml(emoticon, emoticonGetter, null)
                // min and max make a backwards selection work: start 5 and end 2 replace
                // characters 2 to 5 with the emoji, and equal values simply insert at the cursor.
                mbottomChatModelWrap.mCustomChatSendMessageView.findViewById<EditText>(R.id.edtChatPopo).text.replace(minOf(start, end), maxOf(start, end), x)
                // Collapses any selection to a single cursor at its end position after the
                // replacement.
                mbottomChatModelWrap.mCustomChatSendMessageView.findViewById<EditText>(R.id.edtChatPopo).setSelection(
                        mbottomChatModelWrap.mCustomChatSendMessageView.findViewById<EditText>(R.id.edtChatPopo).selectionEnd
                )
            }

            override fun onStickerPanelHide() {
                // Looks the preview up in this view's own hierarchy.
                findViewById<RelativeLayout>(R.id.previewSticker).visibility = View.GONE
            }

            override fun onStickerSelected(sticker: Uri, content: String) {
                mbottomChatModelWrap.mActivity.findViewById<RelativeLayout>(R.id.previewSticker).visibility = View.VISIBLE
                // sticker.path is treated as a file path: a readable local file is loaded
                // directly, and anything else is fetched through a request built from the stored
                // token and the id taken from the URI.
                val stickerLocal = File(sticker.path)
                val stickerUrl: String
                if (stickerLocal.canRead()) {
                    ImageUtil.loadImage(
                            context,
                            stickerLocal,
                            mbottomChatModelWrap.mActivity.findViewById(R.id.stickerImg) as ImageView
                    )
                } else {
                    // A missing token becomes an empty string rather than stopping the load.
                    val token: String = UserPrefs.get().token ?: ""
                    val path = ChatUtils.getStickerIdFromUri(sticker)
                    val imageRequest = ImageRequest(token, 3, path)
                    // The string form of ImageRequest is what ImageUtil receives as the URL.
                    stickerUrl = imageRequest.toString()
                    ImageUtil.loadImage(
                            context,
                            stickerUrl,
                            mbottomChatModelWrap.mActivity.findViewById(R.id.stickerImg) as ImageView
                    )
                }

                // The chosen sticker's content is kept in a static field of ChatFragment, so it
                // outlives this listener and is replaced by each new pick.
                ChatFragment.stickerContent = content
            }
        }
        val listCategory = ChatUtils.getListFolderSticker(context)
        // Clicking a category switches to the sticker tab and rebuilds the pager only when it
        // differs from the one shown; clicking the current category again does nothing.
        stickerCategoryAdapter = StickerCategoryAdapter(listCategory) {
            currentTab = TAB_STICKER
            if (currentStickerCate == null || !currentStickerCate.equals(it)) {
                showStickerCategory(listenerEmoij, it)
            }
        }
        findViewById<RecyclerView>(R.id.recyclerViewListCategorySticker).layoutManager =
                LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        findViewById<RecyclerView>(R.id.recyclerViewListCategorySticker).adapter = stickerCategoryAdapter
        if (currentTab == TAB_EMOIJ) {
            showEmoijPage(listenerEmoij)
        } else {
            showStickerCategory(listenerEmoij, listCategory[0])
        }

        // The emoji tab clears currentStickerCate, so picking the previously shown category
        // afterwards reloads it instead of being ignored.
        findViewById<ImageView>(R.id.imgEmoijTab).setOnClickListener {
            currentTab = TAB_EMOIJ
            currentStickerCate = null
            showEmoijPage(listenerEmoij)
        }
    }

    var TAB_EMOIJ = 0
        private set
    val TAB_STICKER = 1
    /**
     * Starts on the emoji tab and is changed by bindData, category clicks and the emoji button.
     */
    var currentTab = TAB_EMOIJ
    /**
     * Resolves emoticon drawables by resource name, scaled down to 80%.
     */
    internal var emoticonGetter =
            Html.ImageGetter {
                // getIdentifier returns 0 for an unknown name, so the drawable lookup below fails
                // for any emoticon code that has no drawable of that name.
                val resId = resources.getIdentifier(
                        it, "drawable", context.packageName)
                val d = ContextCompat.getDrawable(context, resId)!!
                // Bounds are 80% of intrinsic size: a 50x40 drawable is drawn at 40x32, and toInt
                // truncates any fractional result.
                val scale = 0.8
                d.setBounds(
                        0, 0, (d.intrinsicWidth * scale).toInt(),
                        (d.intrinsicHeight * scale).toInt()
                )
                d
            }
    private var emoticonPagerAdapter: EmoticonPagerAdapter? = null
    private var stickerPagerAdapter: EmoticonPagerAdapter? = null
    private var stickerCategoryAdapter: StickerCategoryAdapter? = null
    /**
     * Builds a new adapter over the shared listener, installs it in the single ViewPager and
     * re-attaches the indicator so its dots match the new page count.
     */
    private fun showEmoijPage(listener: EmoticonListener) {
        val emotionList = ChatUtils.itemMediaEmoticon
        val reverseTheme = KeyboardHelper.getReverseTheme(context)
        emoticonPagerAdapter = EmoticonPagerAdapter(context, emotionList, listener, reverseTheme)
        findViewById<ViewPager>(R.id.viewPagerStickerAndEmoij).adapter = emoticonPagerAdapter
        findViewById<CirclePageIndicator>(R.id.chatEmoijStickerIndicator).setViewPager(findViewById<ViewPager>(R.id.viewPagerStickerAndEmoij))
        findViewById<CirclePageIndicator>(R.id.chatEmoijStickerIndicator).invalidate()
        findViewById<ViewPager>(R.id.viewPagerStickerAndEmoij).adapter?.notifyDataSetChanged()
    }

    private var currentStickerCode = ""
    private var currentStickerCate: String? = null

    /**
     * Records stickerType first so the category click check can skip reloading it, then does the
     * same adapter swap as showEmoijPage with the items ChatUtils returns for that type.
     */
    private fun showStickerCategory(listener: EmoticonListener, stickerType: String) {
        currentStickerCate = stickerType
        val stickerList = ChatUtils.getItemMediaSticker(context, stickerType)
        val reverseTheme = KeyboardHelper.getReverseTheme(context)
        stickerPagerAdapter = EmoticonPagerAdapter(context, stickerList, listener, reverseTheme)
        findViewById<ViewPager>(R.id.viewPagerStickerAndEmoij).adapter = stickerPagerAdapter
        findViewById<CirclePageIndicator>(R.id.chatEmoijStickerIndicator).setViewPager(findViewById<ViewPager>(R.id.viewPagerStickerAndEmoij))
        findViewById<CirclePageIndicator>(R.id.chatEmoijStickerIndicator).invalidate()
        findViewById<ViewPager>(R.id.viewPagerStickerAndEmoij).adapter?.notifyDataSetChanged()
    }

}
