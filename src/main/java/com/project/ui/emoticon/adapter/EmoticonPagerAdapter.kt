/*
 * Shows one ViewPager page per Media entry, each page a grid RecyclerView backed by
 * EmoticonAdapter. instantiateItem sizes the grid by media type and sends grid taps to the
 * EmoticonListener: an emoticon as a resource and code, a sticker as itself plus a generated chat
 * message. The inflated page view is also the page key, which destroyItem removes.
 */
package com.project.ui.emoticon.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.project.R
import com.project.ui.emoticon.model.EmoticonListener
import com.project.ui.emoticon.model.MEDIA_TYPE
import com.project.ui.emoticon.model.Media
import com.project.ui.screens.chat.ChatUtils

class EmoticonPagerAdapter(
        var context: Context,
        var listItem: ArrayList<Media>?,
        var listener: EmoticonListener,
        var windowWidth: Int
) : PagerAdapter() {

    override fun isViewFromObject(view: View, obj: Any): Boolean {
        return view == obj
    }

    override fun getCount(): Int {
        // A null list gives zero pages, so the pager requests none.
        return listItem?.size ?: 0
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        if (container is ViewPager && obj is View)
            container.removeView(obj)
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        var view = View.inflate(context, R.layout.item_pager_media, null)
        var item = listItem!![position]
        var grid = view.findViewById<RecyclerView>(R.id.item_pager_media_grid)
        var layout = GridLayoutManager(context, 5)
        grid.layoutManager = layout
        var imageWidth = 0
        // Emoticons get an eighth of the window width in 5 columns, stickers a quarter in 4, so a
        // 1080 px window gives 135 and 270. Other types keep 5 columns and a width of 0.
        when (item.type) {
            MEDIA_TYPE.EMOTICON -> {
                imageWidth = windowWidth / 8
                layout.spanCount = 5
            }
            MEDIA_TYPE.STICKER -> {
                imageWidth = windowWidth / 4
                layout.spanCount = 4
            }
            else -> {}
        }
        grid.adapter = EmoticonAdapter(context, item, imageWidth, { type, childPosition ->
            when (type) {
                MEDIA_TYPE.EMOTICON -> {
                    var imageRes = listItem!![position].emoticons!![childPosition].resource
                    var imageText = listItem!![position].emoticons!![childPosition].code
                    listener.onEmoticonSelected(imageRes, imageText)
                }
                MEDIA_TYPE.STICKER -> {
                    var stickerImage = listItem!![position].stickers!![childPosition]
                    var message = ChatUtils.generateMessageSticker(stickerImage!!)
                    listener.onStickerSelected(stickerImage, message)
                }
                else -> {}
            }
        })

        container.addView(view)
        return view
    }
}
