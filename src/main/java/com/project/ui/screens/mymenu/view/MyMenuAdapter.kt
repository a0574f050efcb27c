/*
 * Shows a mixed List<Any> in a RecyclerView by mapping each element's runtime class to a view-type
 * constant. onCreateViewHolder builds one holder class per constant, and onBindViewHolder casts
 * the element back to its class. fillData replaces the whole list and triggers a full rebind. On
 * each bind the constructor's callbacks are passed to holders: the header listener to header rows,
 * the menu listener to menu rows, the buzz listener to buzz list and grid rows, and the (Int, Int)
 * lambda to backstage rows.
 */
package com.project.ui.screens.mymenu.view

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.project.Const
import com.project.R
import com.project.extensions.inflate
import com.project.ui.screens.buzz.OnActionBuzzListener
import com.project.ui.screens.buzz.model.BuzzListItem
import com.project.ui.screens.mymenu.model.MyMenuActionListener
import com.project.ui.screens.mymenu.model.MyMenuHeaderActionListener
import com.project.ui.screens.mymenu.model.MyMenuListInfo
import com.project.ui.screens.mymenu.model.MyMenuUserInfo
import com.project.ui.screens.mymenu.viewholder.BackStageEmptyViewHolder
import com.project.ui.screens.mymenu.viewholder.BackStageViewHolder
import com.project.ui.screens.mymenu.viewholder.BuzzGirdViewHolder
import com.project.ui.screens.mymenu.viewholder.BuzzImageViewHolder
import com.project.ui.screens.mymenu.viewholder.BuzzStatusViewHolder
import com.project.ui.screens.mymenu.viewholder.HeaderViewHolder
import com.project.ui.screens.mymenu.viewholder.MyMenuViewHolder
import com.project.ui.screens.user.profile.model.UserProfileBackStage
import com.project.ui.screens.user.profile.model.UserProfileBuzzImage
import com.project.ui.screens.user.profile.model.UserProfileEmptyBackStage

class MyMenuAdapter(
    private val onActionHeaderListener: MyMenuHeaderActionListener,
    private val onActionListener: MyMenuActionListener,
    private val onActionBuzzListener: OnActionBuzzListener,
    private val onClickBackStageImage: (Int, Int) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Starts empty, so getItemCount is 0 until fillData runs. It is reassigned, never mutated
     * here, so later changes to the caller's list appear only after another notify call.
     */
    private var listData: List<Any> = mutableListOf()
    override fun getItemCount(): Int {
        return listData.size
    }

    /**
     * The checks run top to bottom and the first match wins. Any class not listed gets
     * ITEM_TYPE_UNKNOWN (0).
     */
    override fun getItemViewType(position: Int): Int {
        return when {
            listData[position] is MyMenuUserInfo -> {
                ITEM_TYPE_USER_INFO
            }
            listData[position] is MyMenuListInfo -> {
                ITEM_TYPE_LEFT_INFO
            }
            listData[position] is UserProfileBackStage -> {
                ITEM_TYPE_BACK_STAGE
            }
            listData[position] is UserProfileEmptyBackStage -> {
                ITEM_TYPE_BACK_STAGE_EMPTY
            }
            listData[position] is BuzzListItem -> {
                // Only Const.BUZZ_TYPE_IMAGE maps to 5 (image layout). Every other buzz_type
                // value, including unexpected ones, maps to 4 (text layout).
                when ((listData[position] as BuzzListItem).buzz_type) {
                    Const.BUZZ_TYPE_IMAGE -> {
                        ITEM_TYPE_TIMELINE_LIST_IMAGE
                    }
                    else -> {
                        ITEM_TYPE_TIMELINE_LIST_TEXT
                    }
                }
            }
            listData[position] is UserProfileBuzzImage -> {
                ITEM_TYPE_TIMELINE_GRID
            }
            else -> ITEM_TYPE_UNKNOWN
        }
    }

    /**
     * Dispatches on the holder's class. Each cast relies on onCreateViewHolder having built that
     * holder from the view type of the same element's class.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is HeaderViewHolder -> {
                holder.fillData(
                    listData[position] as MyMenuUserInfo,
                    onActionHeaderListener
                )
            }
            is MyMenuViewHolder -> {
                holder.filLData(
                    listData[position] as MyMenuListInfo,
                    onActionListener
                )
            }
            is BuzzStatusViewHolder -> {
                // The row position is passed along with the buzz listener, so a callback can
                // report which row was acted on.
                holder.fillData(
                    listData[position] as BuzzListItem,
                    position,
                    onActionBuzzListener
                )
            }
            is BuzzImageViewHolder -> {
                holder.fillData(
                    listData[position] as BuzzListItem,
                    position,
                    onActionBuzzListener
                )
            }
            is BuzzGirdViewHolder -> {
                holder.fillData(
                    listData[position] as UserProfileBuzzImage,
                    position,
                    onActionBuzzListener
                )
            }
            is BackStageViewHolder -> {
                // onClickBackStageImage gets the row position too. Its (Int, Int) shape matches
                // Presenter.onClickImageBackstage(index, position).
                holder.fillData(
                    listData[position] as UserProfileBackStage,
                    position,
                    onClickBackStageImage
                )
            }
            is BackStageEmptyViewHolder -> {
                // The empty backstage row gets only its data: no position and no listener.
                holder.fillData(
                    listData[position] as UserProfileEmptyBackStage
                )
            }
        }
    }

    /**
     * Each known type code maps to exactly one layout and holder. Code 0 and any other value fall
     * back to the header layout and HeaderViewHolder.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            ITEM_TYPE_USER_INFO -> HeaderViewHolder(parent.inflate(R.layout.item_menu_header))
            ITEM_TYPE_LEFT_INFO -> MyMenuViewHolder(parent.inflate(R.layout.item_menu_left))
            ITEM_TYPE_TIMELINE_GRID -> BuzzGirdViewHolder(parent.inflate(R.layout.item_timeline_grid_user_profile))
            ITEM_TYPE_TIMELINE_LIST_TEXT -> BuzzStatusViewHolder(parent.inflate(R.layout.buzz_item_status))
            ITEM_TYPE_TIMELINE_LIST_IMAGE -> BuzzImageViewHolder(parent.inflate(R.layout.buzz_item_image))
            ITEM_TYPE_BACK_STAGE -> BackStageViewHolder(parent.inflate(R.layout.item_backstage_user_profile))
            ITEM_TYPE_BACK_STAGE_EMPTY -> BackStageEmptyViewHolder(parent.inflate(R.layout.item_backstage_empty_user_profile))
            else -> HeaderViewHolder(parent.inflate(R.layout.item_menu_header))
        }
    }

    /**
     * notifyDataSetChanged rebinds every visible row and runs no per-item change animations,
     * whatever the size of the change.
     */
    fun fillData(data: List<Any>) {
        this.listData = data
        notifyDataSetChanged()
    }

    /**
     * These values only need to be distinct; 0 marks an element class that getItemViewType does
     * not recognise.
     */
    companion object {
        private const val ITEM_TYPE_UNKNOWN = 0
        private const val ITEM_TYPE_USER_INFO = 1
        private const val ITEM_TYPE_LEFT_INFO = 2
        private const val ITEM_TYPE_TIMELINE_GRID = 3
        private const val ITEM_TYPE_TIMELINE_LIST_TEXT = 4
        private const val ITEM_TYPE_TIMELINE_LIST_IMAGE = 5
        private const val ITEM_TYPE_BACK_STAGE = 6
        private const val ITEM_TYPE_BACK_STAGE_EMPTY = 7
    }

}
