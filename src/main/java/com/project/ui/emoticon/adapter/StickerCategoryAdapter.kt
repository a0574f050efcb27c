/*
 * Lists sticker categories by code in a RecyclerView, showing each thumbnail and dimming the
 * selected category. The adapter keeps one selected index that all holders share: bindData reads
 * it to set alpha, and a tap overwrites it before passing the code to onItemClick. Thumbnails load
 * from a local folder when the file is readable, otherwise from a remote request.
 */
package com.project.ui.emoticon.adapter

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.base.utils.ImageUtil
import com.project.R
import com.project.extensions.inflate
import com.project.prefers.UserPrefs
import com.project.ui.models.ImageRequest
import com.project.ui.screens.chat.ChatUtils
import java.io.File

class StickerCategoryAdapter(var data: List<String>?,
                             var onItemClick: (String) -> Unit) : RecyclerView.Adapter<StickerCategoryAdapter.StickerCategoryHolder>() {
    /**
     * Index of the highlighted category, starting at the first; only a holder's click handler
     * changes it.
     */
    private var selectedPos = 0

    override fun onCreateViewHolder(parent: ViewGroup, i: Int): StickerCategoryHolder {
        return StickerCategoryHolder(parent.inflate(R.layout.item_sticker_category), onItemClick)
    }

    operator fun get(i: Int): String {
        return data!![i]
    }

    override fun getItemCount(): Int {
        return if (null == data) 0 else data!!.size
    }

    override fun onBindViewHolder(holder: StickerCategoryHolder, i: Int) {
        holder.bindData(data!![i], i)
    }

    inner class StickerCategoryHolder(view: View, var onItemClick: (String) -> Unit) : RecyclerView.ViewHolder(view) {

        fun bindData(code: String, i: Int) {
            // The image, alpha and click listener from whatever category this holder showed
            // before are cleared before returning here.
            if (ChatUtils.getItemMediaSticker(itemView.context, code).isEmpty()) {
                itemView.findViewById<ImageView>(R.id.stickerCategory).setImageDrawable(null)
                itemView.findViewById<ImageView>(R.id.stickerCategory).setAlpha(1f)
                itemView.setOnClickListener(null)
                return
            }

            val uri = ChatUtils.getThumbnailStickerFolder(itemView.context, code)
            val file = File(uri?.path)
            // A readable thumbnail file loads from disk; otherwise the string form of an
            // ImageRequest built from the user's token (empty if absent) and the code is used as
            // the URL.
            if (file.canRead()) {
                ImageUtil.loadAvatarFromUri(itemView.context, uri!!, UserPrefs.get().gender, itemView.findViewById(R.id.stickerCategory))

            } else {
                val thumbnail = ImageRequest(
                        UserPrefs.get().token ?: "",
                        5,
                        code
                )

                ImageUtil.loadAvatarFromUrl(itemView.context, "$thumbnail", imageView = itemView.findViewById(R.id.stickerCategory))
            }

            // The position is kept as a tag so the click handler can mark the selected category
            itemView.findViewById<ImageView>(R.id.stickerCategory).setTag(R.id.stickerCategory, i)
            // The selected row is drawn at half opacity and every other row is reset to full, so
            // recycled holders do not keep an old dimming.
            if (selectedPos == i) {
                itemView.findViewById<ImageView>(R.id.stickerCategory).setAlpha(0.5f)
            } else {
                itemView.findViewById<ImageView>(R.id.stickerCategory).setAlpha(1f)
            }
            itemView.setOnClickListener {
                // Only the stored index changes and nothing is notified, so other rows pick up the
                // new alpha when they are next bound.
                selectedPos = itemView.findViewById<ImageView>(R.id.stickerCategory).getTag(R.id.stickerCategory) as Int
                onItemClick(code)
            }
        }
    }
}
