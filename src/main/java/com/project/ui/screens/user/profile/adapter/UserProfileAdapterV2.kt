/*
 * Feeds a profile-screen RecyclerView from one mixed list, listProfileObject, whose first entry is
 * the UserProfileInfo header and whose later entries are the content of the selected tab: a detail
 * block, image rows, buzz posts or an empty placeholder. The add* methods keep the header, replace
 * or append the tab content, record the tab number in the header's tabSelected and redraw the
 * list. getItemViewType maps each entry's class to a view type, onCreateViewHolder inflates the
 * matching layout, and onBindViewHolder casts the entry back for that inner holder's fillData. The
 * update* and delete* methods find buzz entries by id and change them in place. Clicks are
 * forwarded to the two listeners and the backstage lambda, and the call, chat and favorite buttons
 * do nothing while isFromProfileOrRanking is true.
 */
package com.project.ui.screens.user.profile.adapter

import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.base.utils.ImageUtil
import com.project.CircleImageRequest
import com.project.Const
import com.project.MyApplication
import com.project.R
import com.project.UserConst
import com.project.extensions.appContext
import com.project.extensions.inflate
import com.project.prefers.ReviewPrefs
import com.project.prefers.UserPrefs
import com.project.ui.screens.backstage.models.Image
import com.project.ui.screens.backstage.models.UserInfoResponse
import com.project.ui.screens.buzz.OnActionBuzzListener
import com.project.ui.screens.buzz.SquareImageView
import com.project.ui.screens.buzz.model.BuzzImageItem
import com.project.ui.screens.buzz.model.BuzzListCommentItem
import com.project.ui.screens.buzz.model.BuzzListItem
import com.project.ui.screens.buzz.model.buzzview.BuzzContentImageView
import com.project.ui.screens.buzz.model.buzzview.BuzzContentTextView
import com.project.ui.screens.buzz.model.buzzview.BuzzStaticsView
import com.project.ui.screens.buzz.model.buzzview.UserInfoView
import com.project.ui.screens.buzz.model.objectholder.BuzzCommentContent
import com.project.ui.screens.buzz.model.objectholder.BuzzContentImage
import com.project.ui.screens.buzz.model.objectholder.BuzzContentText
import com.project.ui.screens.buzz.model.objectholder.BuzzStatics
import com.project.ui.screens.buzz.model.objectholder.BuzzUserInfo
import com.project.ui.screens.buzz.view.BuzzCommentContentView
import com.project.ui.screens.buzz.view.BuzzCommentEmptyView
import com.project.ui.screens.detailpicture.presenter.DetailPicturePresenter
import com.project.ui.screens.mymenu.viewholder.BackStageEmptyViewHolder
import com.project.ui.screens.user.profile.ProfileInfoActionListener
import com.project.ui.screens.user.profile.model.UserProfileBackStage
import com.project.ui.screens.user.profile.model.UserProfileBuzzImage
import com.project.ui.screens.user.profile.model.UserProfileEmptyBackStage
import com.project.ui.screens.user.profile.model.UserProfileInfo
import com.project.ui.screens.user.profile.model.UserProfileInfoDetail
import de.hdodenhof.circleimageview.CircleImageView
import java.text.ParseException
import unnamed.RegionFormatter
import unnamed.TimeFormatter

/**
 * isFromProfileOrRanking makes the header's call, chat and favorite buttons ignore taps and
 * decides whether frDetailProfileInfo is shown. onClickBackStageImage gets the flat index of the
 * tapped backstage image plus the whole listBackStage.
 */
class UserProfileAdapterV2(val isFromProfileOrRanking: Boolean,
    val profileInfoActionListener: ProfileInfoActionListener,
    val onActionBuzzListener: OnActionBuzzListener,
    val onClickBackStageImage: (Int, ArrayList<String>) -> Unit): RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * View type ids returned by getItemViewType and switched on in onCreateViewHolder. Type 0
     * covers both the trailing tutorial blank and any entry of an unrecognised class, and both are
     * drawn with UnKnowViewHolder.
     */
    private var ITEM_TYPE_UNKNOW = 0
    private val ITEM_TYPE_USER_INFO = 1
    private val ITEM_TYPE_USER_INFO_DETAIL = 2
    private val ITEM_TYPE_TIMELINE_GRID = 3
    private val ITEM_TYPE_TIMELINE_LIST_TEXT = 4
    private val ITEM_TYPE_TIMELINE_LIST_IMAGE = 5
    private val ITEM_TYPE_BACK_STAGE = 6
    private val ITEM_TYPE_BACK_STAGE_EMPTY = 7
    /**
     * Row width for the image tabs. It is the chunk size in the two getXObjectFromList helpers and
     * the multiplier in the backstage click index. It must not exceed the four SquareImageView
     * slots each row layout provides.
     */
    private val NUM_GRID_COLUM = 4
    /**
     * Marker for an unset choice in the detail fields; UserProfileInfoDetailViewHolder shows
     * profile_ask_me instead of indexing an array with it.
     */
    private val NOT_SET_VALUE = -1

    /**
     * These label arrays are read once, when the adapter is constructed, from the application
     * resources. Job and detail values from the profile are used as indexes into them.
     */
    private val jobMale = MyApplication.get().resources.getStringArray(R.array.job_male)
    private val jobFemale = MyApplication.get().resources.getStringArray(R.array.job_female)
    private val cubTypes = MyApplication.get().resources.getStringArray(R.array.cub_type)
    private val joinHours = MyApplication.get().resources.getStringArray(R.array.join_hours)
    private val clothesTypes = MyApplication.get().resources.getStringArray(R.array.clothes_type)
    /**
     * Index 0 is expected to be the UserProfileInfo header. Several methods rely on this:
     * changeTab, updateFavorite's notifyItemChanged(0), updateData and the backstage click index.
     * The rest of the list holds the entries of whichever tab was filled last.
     */
    private var listProfileObject = ArrayList<Any>()
    /**
     * Flat list of backstage image ids, in the same order as the chunked UserProfileBackStage
     * rows. It is handed whole to onClickBackStageImage so the receiver can page through every
     * image.
     */
    private var listBackStage = ArrayList<String>()
    private var listBuzzImage = ArrayList<BuzzImageItem>()
    /**
     * Either 0 or 1. When it is 1, getItemCount reports one extra position past the end of
     * listProfileObject, and that position is drawn as an empty view.
     */
    private var emptySize = 0
    /**
     * The JVM names of the property accessors are changed so they do not clash with the explicit
     * isEnableViewFromRanking() and setEnableViewFromRanking(Boolean) below. Those functions have
     * the signatures Kotlin would otherwise generate. The flag is passed to the buzz views and
     * comment views on every bind.
     */
    @get:JvmName("enableViewFromRanking") @set:JvmName("enableViewFromRanking")
    var isEnableViewFromRanking = true
    fun isEnableViewFromRanking() = isEnableViewFromRanking
    fun setEnableViewFromRanking(isEnable: Boolean) { isEnableViewFromRanking = isEnable }
    /**
     * This value is passed unchanged to BuzzContentImageView.fillDataBuzzImage for image posts. It
     * stays at Integer.MIN_VALUE until a caller assigns it.
     */
    var imgSize = Integer.MIN_VALUE

    /**
     * Styles the header's voice, video and favorite buttons from the info flags and wires their
     * clicks, together with the chat button. It runs on every header bind, so each button gets
     * both its look and its listener again.
     */
    private fun bindViewActionGroup(view: View, info: UserProfileInfo) {
        //Voice call
        if (info.isWaitingVoiceCall == true) {
            // A call button looks active only when its waiting flag is true and isCalling is not
            // true. A null flag counts as not set, so it shows the disabled image.
            if (info.isCalling == true) {
                view.findViewById<Button>(R.id.btnVoiceCallUserProfile)
                        .setBackgroundResource(R.mipmap.ic_btn_voice_call_disabled)
            } else {
                view.findViewById<Button>(R.id.btnVoiceCallUserProfile)
                        .setBackgroundResource(R.mipmap.bg_button_voice_call_active)
            }
        } else {
            view.findViewById<Button>(R.id.btnVoiceCallUserProfile)
                    .setBackgroundResource(R.mipmap.ic_btn_voice_call_disabled)
        }
        // The voice button calls onCall with 0 and the video button below calls it with 1. A null
        // userId makes the tap do nothing.
        view.findViewById<Button>(R.id.btnVoiceCallUserProfile).setOnClickListener {
            if (isFromProfileOrRanking) return@setOnClickListener
            info.userId?.let { userId ->
                profileInfoActionListener.onCall(0, userId)
            }
        }
        //Video call
        if (info.isWaitingVideoCall == true) {
            if (info.isCalling == true) {
                view.findViewById<Button>(R.id.btnVideoCallUserProfile)
                        .setBackgroundResource(R.mipmap.ic_btn_video_call_disabled)
            } else {
                view.findViewById<Button>(R.id.btnVideoCallUserProfile)
                        .setBackgroundResource(R.mipmap.bg_button_video_call_active)
            }
        } else {
            view.findViewById<Button>(R.id.btnVideoCallUserProfile)
                    .setBackgroundResource(R.mipmap.ic_btn_video_call_disabled)
        }
        view.findViewById<Button>(R.id.btnVideoCallUserProfile).setOnClickListener {
            if (isFromProfileOrRanking) return@setOnClickListener
            info.userId?.let { userId ->
                profileInfoActionListener.onCall(1, userId)
            }
        }
        //Favorite
        if (info.isFavorited == true) {
            // Both the background and the text change together with isFavorited. updateFavorite
            // flips that field and redraws position 0 to toggle this look.
            view.findViewById<TextView>(R.id.btnFavoriteUserProfile)
                    .setBackgroundResource(R.mipmap.bg_button_favorited)
            view.findViewById<TextView>(R.id.btnFavoriteUserProfile).setText(R.string.favorited)
            view.findViewById<TextView>(R.id.btnFavoriteUserProfile).setTextColor(view.resources.getColor(R.color.persian_pink))
        } else {
            view.findViewById<TextView>(R.id.btnFavoriteUserProfile)
                    .setBackgroundResource(R.mipmap.bg_btn_second)
            view.findViewById<TextView>(R.id.btnFavoriteUserProfile).setText(R.string.add_favorite)
            view.findViewById<TextView>(R.id.btnFavoriteUserProfile).setTextColor(view.resources.getColor(R.color.dark_turquoise))
        }
        //Chat
        view.findViewById<Button>(R.id.btnChatUserProfile).setOnClickListener {
            if (isFromProfileOrRanking) return@setOnClickListener

            // Null profile fields are replaced with fixed defaults before they reach gotoChat: an
            // empty id, avatar and name, gender -1 and false for the three call flags. The final
            // argument is always false from this adapter.
            val userId = info.userId ?: ""
            val avatar = info.avatarId ?: ""
            val name = info.name ?: ""
            val gender = info.gender ?: -1
            val waitingVoice = info.isWaitingVoiceCall ?: false
            val waitingVideo = info.isWaitingVideoCall ?: false
            val isCalling = info.isCalling ?: false
            profileInfoActionListener.gotoChat(userId, avatar, name, gender, waitingVoice, waitingVideo, isCalling, false)
        }

        //Favorite
        view.findViewById<TextView>(R.id.btnFavoriteUserProfile).setOnClickListener {
            // Only reports the tap. The favorited look changes only after someone calls
            // updateFavorite.
            if (isFromProfileOrRanking) return@setOnClickListener
            profileInfoActionListener.onFavorite()
        }
    }

    /**
     * Shows the view only when ReviewPrefs reports isTurnOffUserInfo as exactly false. A null
     * value compares unequal to false, so it hides the view just like true does.
     */
    private fun executeReviewMode(view: View) {
        view.visibility = if (ReviewPrefs.get().isTurnOffUserInfo == false) View.VISIBLE else View.GONE
    }

    /**
     * Splits the ids into rows of NUM_GRID_COLUM. For example, ten ids give rows of 4, 4 and 2,
     * and an empty list gives no rows.
     */
    private fun getBackStageObjectFromList(list: List<String>): ArrayList<UserProfileBackStage> {
        val listBackStage = ArrayList<UserProfileBackStage>()
        for (item in list.chunked(NUM_GRID_COLUM)) {
            val backStage = UserProfileBackStage()
            backStage.listImageId.addAll(item)
            listBackStage.add(backStage)
        }
        return listBackStage
    }

    /**
     * Same chunking as the backstage helper, applied to buzz images for the grid tab.
     */
    private fun getBuzzImageObjectFromList(list: List<BuzzImageItem>): ArrayList<UserProfileBuzzImage> {
        val listBuzzImage = ArrayList<UserProfileBuzzImage>()
        for (item in list.chunked(NUM_GRID_COLUM)) {
            val buzzImage = UserProfileBuzzImage()
            buzzImage.listBuzzImage.addAll(item)
            listBuzzImage.add(buzzImage)
        }
        return listBuzzImage
    }

    /**
     * An empty label from a resource array is shown as the profile_ask_me text.
     */
    private fun getDefaultText(content: String): String {
        return if (TextUtils.isEmpty(content)) MyApplication.get().getString(R.string.profile_ask_me) else content
    }

    /**
     * With an avatar, opens the picture viewer on a one-item list. Viewing your own profile uses
     * PICTURE_TYPE.MY_OWN and anyone else's uses PICTURE_TYPE.USER. With no avatar, only the
     * signed-in user's own profile reacts, by asking to choose one.
     */
    private fun onAvatarUserProfileClick(info: UserProfileInfo) {
        if (!info.avatarId.isNullOrEmpty()) {
            val items = ArrayList<Image>()

            val isMe = (info.userId == UserPrefs.get().userId)

            // Reuses the matching public image when one exists, copied with isOwn set. Otherwise
            // it builds a bare Image from the avatar id, so the viewer always gets exactly one
            // item.
            val image = info.publicImages.find { it.imgId == info.avatarId }?.copy(isOwn = isMe)
                    ?: Image(imgId = info.avatarId, isOwn = isMe)
            items.add(image)

            if (isMe) {
                // A null gender is sent as 1 and a null userId as an empty string.
                profileInfoActionListener.goToDetailPicture(DetailPicturePresenter.Companion.PICTURE_TYPE.MY_OWN, 0, items, info.gender
                        ?: 1, info.userId ?: "")
            } else {
                profileInfoActionListener.goToDetailPicture(DetailPicturePresenter.Companion.PICTURE_TYPE.USER, 0, items, info.gender
                        ?: 1, info.userId ?: "")
            }
        } else if (info.userId == UserPrefs.get().userId) {
            // Tapping a missing avatar on someone else's profile does nothing.
            profileInfoActionListener.onChooseAvatar()
        }
    }

    /**
     * Replaces the item's layout params on each bind with full width, wrapped height, space_normal
     * on the left, right and bottom, and no top margin. This spaces consecutive buzz cards apart.
     */
    private fun setMargin(view: View) {
        val layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
        val space = appContext.resources.getDimension(R.dimen.space_normal).toInt()
        layoutParams.setMargins(space, 0, space, space)
        view.layoutParams = layoutParams
    }

    // Tabs: 0 = info detail, 1 = image grid, 2 = buzz list, anything else = backstage
    private fun updateViewTabs(tabs: Int, view: View) {
        // Exactly one of the four icons gets its active image on each call. A recycled header
        // therefore never keeps an old tab highlighted.
        when (tabs) {
            0 -> {
                view.findViewById<ImageView>(R.id.btnGridTimeLineUserProfile).setImageResource(R.mipmap.ic_grid_timeline_user_profile_inactive)
                view.findViewById<ImageView>(R.id.btnListTimeLineUserProfile).setImageResource(R.mipmap.ic_list_timeline_user_profile_inactive)
                view.findViewById<ImageView>(R.id.btnBackStageUserProfile).setImageResource(R.mipmap.ic_backstage_user_profile_inactive)
                view.findViewById<ImageView>(R.id.btnUserProfileInfoDetail).setImageResource(R.mipmap.ic_detail_user_profile_active)
            }
            1 -> {
                view.findViewById<ImageView>(R.id.btnGridTimeLineUserProfile).setImageResource(R.mipmap.ic_grid_timeline_user_profile_active)
                view.findViewById<ImageView>(R.id.btnListTimeLineUserProfile).setImageResource(R.mipmap.ic_list_timeline_user_profile_inactive)
                view.findViewById<ImageView>(R.id.btnBackStageUserProfile).setImageResource(R.mipmap.ic_backstage_user_profile_inactive)
                view.findViewById<ImageView>(R.id.btnUserProfileInfoDetail).setImageResource(R.mipmap.ic_detail_user_profile_inactive)
            }
            2 -> {
                view.findViewById<ImageView>(R.id.btnGridTimeLineUserProfile).setImageResource(R.mipmap.ic_grid_timeline_user_profile_inactive)
                view.findViewById<ImageView>(R.id.btnListTimeLineUserProfile).setImageResource(R.mipmap.ic_list_timeline_user_profile_active)
                view.findViewById<ImageView>(R.id.btnBackStageUserProfile).setImageResource(R.mipmap.ic_backstage_user_profile_inactive)
                view.findViewById<ImageView>(R.id.btnUserProfileInfoDetail).setImageResource(R.mipmap.ic_detail_user_profile_inactive)
            }
            else -> {
                view.findViewById<ImageView>(R.id.btnGridTimeLineUserProfile).setImageResource(R.mipmap.ic_grid_timeline_user_profile_inactive)
                view.findViewById<ImageView>(R.id.btnListTimeLineUserProfile).setImageResource(R.mipmap.ic_list_timeline_user_profile_inactive)
                view.findViewById<ImageView>(R.id.btnBackStageUserProfile).setImageResource(R.mipmap.ic_backstage_user_profile_active)
                view.findViewById<ImageView>(R.id.btnUserProfileInfoDetail).setImageResource(R.mipmap.ic_detail_user_profile_inactive)
            }
        }
    }

    /**
     * Fills the backstage tab. With isUpdate, everything except the header is dropped and the ids
     * replace listBackStage. Without it, the ids are appended to listBackStage and their rows are
     * added after the current entries. The header's tabSelected is set to 3 either way.
     */
    fun addBackStage(list: List<String>, isUpdate: Boolean) {
        if (listProfileObject.size > 0) {
            (listProfileObject[0]as? UserProfileInfo)?.tabSelected = 3
        }
        // Only UserProfileInfo entries survive the rebuild, so rows from any other tab are removed
        // as well.
        if (isUpdate) {
            listBackStage.clear()
            listBackStage.addAll(list)

            val listInfo = ArrayList<Any>()
            for (obj in listProfileObject) {
                if (obj is UserProfileInfo) {
                    listInfo.add(obj)
                }
            }
            val listBackstageObject = getBackStageObjectFromList(list)
            listProfileObject.clear()
            listProfileObject.addAll(listInfo)
            listProfileObject.addAll(listBackstageObject)
        } else {
            // Only the new ids are chunked. Rows built by earlier calls are left as they are.
            listBackStage.addAll(list)
            val listBackstageObject = getBackStageObjectFromList(list)
            listProfileObject.addAll(listBackstageObject)
        }
        notifyDataSetChanged()
    }

    /**
     * Adds the blank trailing position only once. Repeated calls do not trigger another redraw.
     */
    fun addBlankForTutorial() {
        if (emptySize == 0) {
            emptySize = 1
            notifyDataSetChanged()
        }
    }

    /**
     * Mirrors addBackStage for the image grid tab: tabSelected becomes 1, isUpdate replaces the
     * content, and otherwise new four-image rows are appended.
     */
    fun addBuzzImage(buzzList: ArrayList<BuzzImageItem>, isUpdate: Boolean) {
        if (listProfileObject.size > 0) {
            (listProfileObject[0]as? UserProfileInfo)?.tabSelected = 1
        }
        if (isUpdate) {
            listBuzzImage.clear()
            listBuzzImage.addAll(buzzList)

            val listInfo = ArrayList<Any>()
            for (obj in listProfileObject) {
                if (obj is UserProfileInfo) {
                    listInfo.add(obj)
                }
            }
            val listBuzzObject = getBuzzImageObjectFromList(buzzList)
            listProfileObject.clear()
            listProfileObject.addAll(listInfo)
            listProfileObject.addAll(listBuzzObject)
        } else {
            listBuzzImage.addAll(buzzList)
            val listBuzzObject = getBuzzImageObjectFromList(buzzList)
            listProfileObject.addAll(listBuzzObject)
        }
        notifyDataSetChanged()
    }

    /**
     * Keeps the header and, unless isUpdate is set, the buzz posts already listed. Then it appends
     * buzzList. For example, with header plus 10 posts and 5 new posts, the result is 16 entries,
     * or 6 with isUpdate. Entries from other tabs are always dropped.
     */
    fun addBuzzProfile(buzzList: ArrayList<BuzzListItem>, isUpdate: Boolean) {
        if (listProfileObject.size > 0) {
            (listProfileObject[0]as? UserProfileInfo)?.tabSelected = 2
        }
        val listInfo = ArrayList<Any>()
        for (i in 0 until listProfileObject.size) {
            val obj = listProfileObject[i]
            if (obj is UserProfileInfo || (obj is BuzzListItem && !isUpdate)) {
                listInfo.add(obj)
            }
        }
        listProfileObject.clear()
        listProfileObject.addAll(listInfo)
        listProfileObject.addAll(buzzList)
        notifyDataSetChanged()
    }

    /**
     * Shows the detail tab. The list becomes the header plus one UserProfileInfoDetail built from
     * the response, and tabSelected becomes 0.
     */
    fun addDetailInfo(mUserInfoResponse: UserInfoResponse) {
        if (listProfileObject.size > 0) {
            (listProfileObject[0]as? UserProfileInfo)?.tabSelected = 0
        }
        val listInfo = ArrayList<Any>()
        for (obj in listProfileObject) {
            if (obj is UserProfileInfo) {
                listInfo.add(obj)
            }
        }
        listProfileObject.clear()
        listProfileObject.addAll(listInfo)
        listProfileObject.add(UserProfileInfoDetail(mUserInfoResponse))
        notifyDataSetChanged()
    }

    /**
     * Replaces the tab content with one placeholder that remembers selectTab. The same tab number
     * is stored on the header.
     */
    fun addEmptyView(selectTab: Int) {
        if (listProfileObject.size > 0) {
            (listProfileObject[0]as? UserProfileInfo)?.tabSelected = selectTab
        }
        val listInfo = ArrayList<Any>()
        for (obj in listProfileObject) {
            if (obj is UserProfileInfo) {
                listInfo.add(obj)
            }
        }
        listProfileObject.clear()
        listProfileObject.addAll(listInfo)
        listProfileObject.add(UserProfileEmptyBackStage().apply { this.tab = selectTab })
        notifyDataSetChanged()
    }

    /**
     * Only marks the tab, notifies the listener and redraws the header. It loads no content, and
     * it does nothing if the list is still empty.
     */
    fun changeTab(tabs: Int) {
        if (listProfileObject.size > 0) {
            (listProfileObject[0]as? UserProfileInfo)?.tabSelected = tabs
            profileInfoActionListener.onTabSelected(tabs)
            notifyItemChanged(0)
        }
    }

    /**
     * Removes only the first buzz post whose id matches. The list is redrawn even when no post
     * matches.
     */
    fun deleteBuzz(buzzId: String) {
        var positionDeleted = -1
        for (i in listProfileObject.indices) {
            if (listProfileObject[i] is BuzzListItem) {
                val buzz = listProfileObject[i] as BuzzListItem
                if (buzz.buzz_id == buzzId) {
                    positionDeleted = i
                    break
                }
            }
        }

        if (positionDeleted != -1) {
            listProfileObject.removeAt(positionDeleted)
        }
        notifyDataSetChanged()
    }

    /**
     * Removes the comment with commentId from the matching post and lowers cmt_num by one. The
     * outer break runs only after a removal, so a post that lacks the comment leaves the search
     * going.
     */
    fun deleteComment(buzzId: String, commentId: String) {
        for (i in listProfileObject.indices) {
            if (listProfileObject[i] is BuzzListItem) {
                val buzz = listProfileObject[i] as BuzzListItem
                if (buzz.buzz_id == buzzId && buzz.comment != null) {
                    var index = -1
                    for (j in buzz.comment!!.indices) {
                        if (buzz.comment!![j].cmt_id == commentId) {
                            index = j
                            break
                        }
                    }
                    if (index != -1) {
                        buzz.comment!!.removeAt(index)
                        buzz.cmt_num--
                        break
                    }
                }
            }
        }
        notifyDataSetChanged()
    }

    /**
     * One position per entry, plus the optional tutorial blank at the end.
     */
    override fun getItemCount() = listProfileObject.size + emptySize

    override fun getItemViewType(position: Int): Int {
        // This position exists only when emptySize is 1. It is handled before the list lookup,
        // which would otherwise go one past the end.
        if (position == listProfileObject.size) return ITEM_TYPE_UNKNOW
        val obj = listProfileObject[position]
        return if (obj is UserProfileInfo) {
            ITEM_TYPE_USER_INFO
        } else if (obj is UserProfileBackStage) {
            ITEM_TYPE_BACK_STAGE
        } else if (obj is UserProfileEmptyBackStage) {
            ITEM_TYPE_BACK_STAGE_EMPTY
        } else if (obj is BuzzListItem) {
            // Posts whose buzz_type is BUZZ_TYPE_IMAGE use the image card. Every other buzz_type
            // uses the status card.
            if (obj.buzz_type == Const.BUZZ_TYPE_IMAGE) {
                ITEM_TYPE_TIMELINE_LIST_IMAGE
            } else {
                ITEM_TYPE_TIMELINE_LIST_TEXT
            }
        } else if (obj is UserProfileInfoDetail) {
            ITEM_TYPE_USER_INFO_DETAIL
        } else if (obj is UserProfileBuzzImage) {
            ITEM_TYPE_TIMELINE_GRID
        } else {
            ITEM_TYPE_UNKNOW
        }
    }

    /**
     * Each cast matches because the holder was created from getItemViewType for the same entry
     * class. UnKnowViewHolder has no branch, so the blank and unknown rows are never bound.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is UserProfileInfoViewHolder -> holder.fillData(listProfileObject[position] as UserProfileInfo)
            is BackStageEmptyViewHolder -> holder.fillData(listProfileObject[position] as UserProfileEmptyBackStage)
            is BackStageViewHolder -> holder.fillData(listProfileObject[position] as UserProfileBackStage, position)
            is BuzzStatusViewHolder -> holder.fillData(listProfileObject[position] as BuzzListItem, position)
            is BuzzImageViewHolder -> holder.fillData(listProfileObject[position] as BuzzListItem, position)
            is UserProfileInfoDetailViewHolder -> holder.fillData(listProfileObject[position] as UserProfileInfoDetail)
            is BuzzGirdViewHolder -> holder.fillData(listProfileObject[position] as UserProfileBuzzImage, position)
        }
    }

    /**
     * Any type not listed, including 0, inflates item_empty_view.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        when (viewType) {
            ITEM_TYPE_USER_INFO -> UserProfileInfoViewHolder(parent.inflate(R.layout.item_user_profile_info))
            ITEM_TYPE_USER_INFO_DETAIL -> UserProfileInfoDetailViewHolder(parent.inflate(R.layout.item_user_profile_info_detail))
            ITEM_TYPE_BACK_STAGE_EMPTY -> BackStageEmptyViewHolder(parent.inflate(R.layout.item_backstage_empty_user_profile))
            ITEM_TYPE_BACK_STAGE -> BackStageViewHolder(parent.inflate(R.layout.item_backstage_user_profile))
            ITEM_TYPE_TIMELINE_LIST_TEXT -> BuzzStatusViewHolder(parent.inflate(R.layout.buzz_item_status))
            ITEM_TYPE_TIMELINE_LIST_IMAGE -> BuzzImageViewHolder(parent.inflate(R.layout.buzz_item_image))
            ITEM_TYPE_TIMELINE_GRID -> BuzzGirdViewHolder(parent.inflate(R.layout.item_timeline_grid_user_profile))
            else -> UnKnowViewHolder(parent.inflate(R.layout.item_empty_view))
        }

    /**
     * Counterpart of addBlankForTutorial. It redraws only when the blank was actually present.
     */
    fun removeBlankForTutorial() {
        if (emptySize == 1) {
            emptySize = 0
            notifyDataSetChanged()
        }
    }

    /**
     * Appends the comment to every post with this id. cmt_num is raised even when the post's
     * comment list is null and nothing could be appended.
     */
    fun updateComment(newComment: BuzzListCommentItem, buzzId: String) {
        for (i in listProfileObject.indices) {
            if (listProfileObject[i] is BuzzListItem) {
                val buzz = listProfileObject[i] as BuzzListItem
                if (buzz.buzz_id == buzzId) {
                    buzz.comment?.add(newComment)
                    buzz.cmt_num++
                }
            }
        }
        notifyDataSetChanged()
    }

    /**
     * Replaces or creates the header at index 0 without touching the tab entries. tabSelected on
     * the new header is whatever the UserProfileInfo constructor sets, not the old value.
     */
    fun updateData(userInfoResponse: UserInfoResponse) {
        if (listProfileObject.size > 0) {
            listProfileObject[0] = UserProfileInfo(userInfoResponse)
        } else {
            listProfileObject.add(UserProfileInfo(userInfoResponse))
        }
        notifyDataSetChanged()
    }

    /**
     * Changes the first header found but always redraws position 0, which matches the index-0
     * header layout.
     */
    fun updateFavorite(favorited: Boolean) {
        for (obj in listProfileObject) {
            if (obj is UserProfileInfo) {
                obj.isFavorited = favorited
                break
            }
        }
        notifyItemChanged(0)
    }

    /**
     * status is written to every post by userId, so all of that author's cards update together.
     */
    fun updateFavoriteStatus(status: Int, userId: String) {

        for (i in listProfileObject.indices) {
            if (listProfileObject[i] is BuzzListItem) {
                val buzz = listProfileObject[i] as BuzzListItem
                if (buzz.user_id == userId) {
                    buzz.is_favorite = status
                }
            }
        }
        notifyDataSetChanged()
    }

    /**
     * Adjusts like_num by one in the direction of status and stores status as is_like, for the
     * first matching post only. Only that row is redrawn. The full redraw below happens only when
     * no post matched.
     */
    fun updateLikeStatus(status: Int, buzzId: String) {
        for (i in listProfileObject.indices) {
            if (listProfileObject[i] is BuzzListItem) {
                val buzz = listProfileObject[i] as BuzzListItem
                if (buzz.buzz_id == buzzId) {
                    if (status == Const.BUZZ_LIKE_TYPE_LIKE) {
                        buzz.like_num++
                    } else {
                        buzz.like_num--
                    }
                    buzz.is_like = status
                    notifyItemChanged(i)
                    return
                }
            }
        }
        notifyDataSetChanged()

    }

    /**
     * Copies the waiting flags onto the header whose userId matches. When isCalling is true, both
     * flags are forced to false, so bindViewActionGroup then shows both call buttons disabled. The
     * header's own isCalling field is not changed here.
     */
    fun updateStatusCall(userId: String, isCalling: Boolean, isWaitingVoice: Boolean, isWaitingVideo: Boolean) {
        for (obj in listProfileObject) {
            if (obj is UserProfileInfo && userId == obj.userId) {
                obj.isWaitingVoiceCall = isWaitingVoice
                obj.isWaitingVideoCall = isWaitingVideo
                if (isCalling) {
                    obj.isWaitingVideoCall = false
                    obj.isWaitingVoiceCall = false
                }
                notifyDataSetChanged()
                break
            }
        }
    }

    /**
     * Binds the header: avatar, name, the age, region and job line, the appeal and about texts,
     * tab icons, last login time and the action buttons.
     */
    inner class UserProfileInfoViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun fillData(userProfileInfo: UserProfileInfo) {
            val avatarWidth = itemView.resources.getDimensionPixelSize(R.dimen.user_profile_avatar_size)

            // Three cases. With no original URL and no avatar id, a gender placeholder is shown.
            // With no original URL but an avatar id, a URL is built from the token and that id.
            // Otherwise the thumbnail URL is loaded. All three load into the same size from
            // user_profile_avatar_size.
            if (userProfileInfo.avataUrlOriginal.isEmpty() && userProfileInfo.avatarId.isNullOrBlank()) {
                ImageUtil.loadGenderAvatar(itemView.context, imageView = itemView.findViewById<CircleImageView>(R.id.ivAvatarUserProfile), width = avatarWidth, height = avatarWidth)
            } else if (userProfileInfo.avataUrlOriginal.isEmpty()) {
                val url = CircleImageRequest(UserPrefs.get().token, userProfileInfo.avatarId).toURL()
                ImageUtil.loadCircleFromUrl(itemView.context, url, imageView = itemView.findViewById<CircleImageView>(R.id.ivAvatarUserProfile), width = avatarWidth, height = avatarWidth)
            } else {
                ImageUtil.loadCircleFromUrl(itemView.context, userProfileInfo.avatarUrlThumbnail, imageView = itemView.findViewById<CircleImageView>(R.id.ivAvatarUserProfile), width = avatarWidth, height = avatarWidth)
            }
            itemView.findViewById<CircleImageView>(R.id.ivAvatarUserProfile).setOnClickListener {
                onAvatarUserProfileClick(userProfileInfo)
            }
            itemView.findViewById<TextView>(R.id.tvNameUserProfile).text = userProfileInfo.name
            // Men read from jobMale and every other gender value, null included, from jobFemale. A
            // null job becomes UserConst.NO_GENDER, and any index outside the chosen array shows
            // profile_empty_content. For example, job 2 with five labels shows label 2, and job 7
            // shows the empty text.
            val isMan = userProfileInfo.gender == UserConst.GENDER_TYPE_MAN
            val job = userProfileInfo.job ?: UserConst.NO_GENDER
            val jobString: String
            if (isMan) {
                jobString = if (job >= 0 && job < jobMale.size) getDefaultText(jobMale[job]) else appContext.getString(R.string.profile_empty_content)
            } else {
                jobString = if (job >= 0 && job < jobFemale.size) getDefaultText(jobFemale[job]) else appContext.getString(R.string.profile_empty_content)
            }
            // A null region is sent to RegionFormatter as -1.
            val regionName = RegionFormatter().getRegionName(userProfileInfo.region ?: -1)
            itemView.findViewById<TextView>(R.id.tvAgeRegionJobUserProfile).text = String.format(appContext.getString(R.string.age_region_job_profile), userProfileInfo.age.toString(), regionName, jobString)

            // Only an empty string hides the appeal block. A null comment compares unequal to 0,
            // so it takes the visible branch.
            if (userProfileInfo.appealComment?.length == 0) {
                itemView.findViewById<FrameLayout>(R.id.llAppealComment).visibility = View.GONE
                itemView.findViewById<ImageView>(R.id.ivAppealCommentArrow).visibility = View.GONE
            } else {
                itemView.findViewById<FrameLayout>(R.id.llAppealComment).visibility = View.VISIBLE
                itemView.findViewById<ImageView>(R.id.ivAppealCommentArrow).visibility = View.VISIBLE
                itemView.findViewById<TextView>(R.id.tvAppealCommentUserProfile).text =  userProfileInfo.appealComment
            }

            // INVISIBLE keeps the space of the about text. The review-mode block below runs later
            // and sets this same view again, so its visibility is the one that ends up shown.
            if (userProfileInfo.about.isNullOrEmpty()) {
                itemView.findViewById<TextView>(R.id.tvAboutMeUserProfile).visibility = View.INVISIBLE
            } else {
                itemView.findViewById<TextView>(R.id.tvAboutMeUserProfile).visibility = View.VISIBLE
                itemView.findViewById<TextView>(R.id.tvAboutMeUserProfile).text =  userProfileInfo.about
            }
            updateViewTabs(userProfileInfo.tabSelected, itemView)
            // In review mode, the detail frame and the about text are hidden. Otherwise about is
            // made visible, and the detail frame shows only when the adapter was built with
            // isFromProfileOrRanking true.
            if (ReviewPrefs.get().isTurnOffUserInfo == true) {
                itemView.findViewById<FrameLayout>(R.id.frDetailProfileInfo).visibility = View.GONE
                itemView.findViewById<TextView>(R.id.tvAboutMeUserProfile).visibility = View.GONE
            } else {
                itemView.findViewById<TextView>(R.id.tvAboutMeUserProfile).visibility = View.VISIBLE
                if (isFromProfileOrRanking) {
                    itemView.findViewById<FrameLayout>(R.id.frDetailProfileInfo).visibility = View.VISIBLE
                } else {
                    itemView.findViewById<FrameLayout>(R.id.frDetailProfileInfo).visibility = View.GONE
                }
            }

            // A lastLoginTime that TimeFormatter cannot parse hides the label with INVISIBLE,
            // keeping its space. A null time is passed as an empty string.
            try {
                val lastLoginTimeString = TimeFormatter.formatLastLoginTime(userProfileInfo.lastLoginTime ?: "")
                itemView.findViewById<TextView>(R.id.tvLastLoginTimeUserProfile).text = lastLoginTimeString
            } catch (e: ParseException) {
                itemView.findViewById<TextView>(R.id.tvLastLoginTimeUserProfile).visibility = View.INVISIBLE
            }

            // These taps report the tab number straight to the listener: 1 for the grid, 2 for the
            // list, 3 for the backstage and 0 for the detail. The icons are not updated here; they
            // are redrawn from tabSelected the next time the header is bound.
            itemView.findViewById<ImageView>(R.id.btnGridTimeLineUserProfile).setOnClickListener {
                profileInfoActionListener.onTabSelected(1)
            }

            itemView.findViewById<ImageView>(R.id.btnListTimeLineUserProfile).setOnClickListener {
                profileInfoActionListener.onTabSelected(2)
            }

            itemView.findViewById<ImageView>(R.id.btnBackStageUserProfile).setOnClickListener {
                profileInfoActionListener.onTabSelected(3)
            }

            itemView.findViewById<ImageView>(R.id.btnUserProfileInfoDetail).setOnClickListener {
                profileInfoActionListener.onTabSelected(0)
            }

            bindViewActionGroup(itemView, userProfileInfo)
        }
    }

    /**
     * Each unset field shows profile_ask_me. The four numeric choices are otherwise used directly
     * as indexes into the label arrays, so they must fall within those arrays.
     */
    inner class UserProfileInfoDetailViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun fillData(userProfileInfoDetail: UserProfileInfoDetail) {
            if (userProfileInfoDetail.cuteType == NOT_SET_VALUE) {
                itemView.findViewById<TextView>(R.id.tvCuteType).setText(R.string.profile_ask_me)
            } else {
                itemView.findViewById<TextView>(R.id.tvCuteType).text = cubTypes[userProfileInfoDetail.cuteType]
            }
            if (userProfileInfoDetail.cuteTypeTwo == NOT_SET_VALUE) {
                itemView.findViewById<TextView>(R.id.tvCuteTypeTwo).setText(R.string.profile_ask_me)
            } else {
                itemView.findViewById<TextView>(R.id.tvCuteTypeTwo).text = cubTypes[userProfileInfoDetail.cuteTypeTwo]
            }
            if (userProfileInfoDetail.clothesType == NOT_SET_VALUE) {
                itemView.findViewById<TextView>(R.id.tvClothesType).setText(R.string.profile_ask_me)
            } else {
                itemView.findViewById<TextView>(R.id.tvClothesType).text = clothesTypes[userProfileInfoDetail.clothesType]
            }
            if (userProfileInfoDetail.joinHours == NOT_SET_VALUE) {
                itemView.findViewById<TextView>(R.id.tvJoinHours).setText(R.string.profile_ask_me)
            } else {
                itemView.findViewById<TextView>(R.id.tvJoinHours).text = joinHours[userProfileInfoDetail.joinHours]
            }
            if (userProfileInfoDetail.fetish.isEmpty()) {
                itemView.findViewById<TextView>(R.id.tvFetish).setText(R.string.profile_ask_me)
            } else {
                itemView.findViewById<TextView>(R.id.tvFetish).text = userProfileInfoDetail.fetish
            }
            if (userProfileInfoDetail.hobby.isEmpty()) {
                itemView.findViewById<TextView>(R.id.tvHobby).setText(R.string.profile_ask_me)
            } else {
                itemView.findViewById<TextView>(R.id.tvHobby).text = userProfileInfoDetail.hobby
            }
            if (userProfileInfoDetail.addiction.isNullOrEmpty()) {
                itemView.findViewById<TextView>(R.id.tvAddiction).setText(R.string.profile_ask_me)
            } else {
                itemView.findViewById<TextView>(R.id.tvAddiction).text = userProfileInfoDetail.addiction
            }
            if (userProfileInfoDetail.typeMan.isEmpty()) {
                itemView.findViewById<TextView>(R.id.tvTypeOfMan).setText(R.string.profile_ask_me)
            } else {
                itemView.findViewById<TextView>(R.id.tvTypeOfMan).text = userProfileInfoDetail.typeMan
            }
            // The whole detail row is hidden unless review mode explicitly keeps user info on.
            executeReviewMode(itemView)
        }
    }

    /**
     * Shows up to four backstage images in one row. Slots without an image are made INVISIBLE
     * rather than GONE, so the images already shown keep their grid positions.
     */
    inner class BackStageViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun fillData(userProfileBackStage: UserProfileBackStage, position: Int) {
            val images = arrayListOf(itemView.findViewById<SquareImageView>(R.id.iv1), itemView.findViewById<SquareImageView>(R.id.iv2), itemView.findViewById<SquareImageView>(R.id.iv3), itemView.findViewById<SquareImageView>(R.id.iv4))
            val radius = itemView.context.resources.getDimensionPixelOffset(R.dimen.user_profile_image_backstage_radius)
            for (i in userProfileBackStage.listImageId.indices) {
                images[i].visibility = View.VISIBLE
                val req = CircleImageRequest(UserPrefs.get().token, userProfileBackStage.listImageId[i])
                ImageUtil.loadRoundedCorners(itemView.context, req.toURL(), images[i], radius)

                images[i].setOnClickListener {
                    // The flat index assumes the header sits at position 0 and backstage rows
                    // start at 1. For example, position 3 and slot 2 give (3 - 1) * 4 + 2 = 10.
                    onClickBackStageImage((position - 1) * NUM_GRID_COLUM + i, listBackStage)
                }
            }
            // A recycled row that showed four images may now hold fewer, so the leftover slots
            // must be hidden explicitly.
            for (i in userProfileBackStage.listImageId.size until images.size) images[i].visibility = View.INVISIBLE
        }
    }

    /**
     * Same four-slot layout as the backstage row, but each image comes from a buzz post and a tap
     * opens that post.
     */
    inner class BuzzGirdViewHolder(itemView: View): RecyclerView.ViewHolder(itemView) {
        fun fillData(userProfileBuzzImage: UserProfileBuzzImage, position: Int) {
            val images = arrayListOf(itemView.findViewById<SquareImageView>(R.id.iv1), itemView.findViewById<SquareImageView>(R.id.iv2), itemView.findViewById<SquareImageView>(R.id.iv3), itemView.findViewById<SquareImageView>(R.id.iv4))
            val radius = itemView.context.resources.getDimensionPixelOffset(R.dimen.user_profile_image_backstage_radius)
            for (i in userProfileBuzzImage.listBuzzImage.indices) {
                images[i].visibility = View.VISIBLE
                // The image is requested through CircleImageRequest with buzz_val as the image id.
                val req = CircleImageRequest(UserPrefs.get().token, userProfileBuzzImage.listBuzzImage[i].buzz_val)
                ImageUtil.loadRoundedCorners(itemView.context, req.toURL(), images[i], radius)

                images[i].setOnClickListener {
                    val buzzId = userProfileBuzzImage.listBuzzImage[i].buzz_id
                    // Images whose buzz_id is null have no click action.
                    if (buzzId != null) {
                        onActionBuzzListener.viewBuzzDetailAt(buzzId)
                    }
                }
            }
            for (i in userProfileBuzzImage.listBuzzImage.size until images.size) images[i].visibility = View.INVISIBLE
        }

    }

    /**
     * Holder for the tutorial blank and for unrecognised entries. Nothing is bound to it.
     */
    inner class UnKnowViewHolder(itemView: View): RecyclerView.ViewHolder(itemView)

    /**
     * Binds a text post: author row, text, statistics and a preview of its comments and first
     * replies.
     */
    inner class BuzzStatusViewHolder(itemView: View): RecyclerView.ViewHolder(itemView) {
        fun fillData(buzzListItem: BuzzListItem, position: Int) {
            // Margins are applied on every bind because this replaces the params of a recycled
            // view.
            setMargin(itemView)
            val cm = arrayOf(itemView.findViewById<BuzzCommentContentView>(R.id.commentStt1),
                    itemView.findViewById<BuzzCommentContentView>(R.id.commentStt2),
                    itemView.findViewById<BuzzCommentContentView>(R.id.commentStt3),
                    itemView.findViewById<BuzzCommentContentView>(R.id.commentStt4))
            // The handler objects receive this adapter. isEnableViewFromRanking is passed to the
            // author row and, below, to the statistics and each comment view.
            itemView.findViewById<UserInfoView>(R.id.userInfoViewStatus)
                    .fillUserInfoData(BuzzUserInfo(buzzListItem),
                            BuzzStatusShowUserInfo(this@UserProfileAdapterV2),
                            BuzzStatusDeleteBuzz(this@UserProfileAdapterV2),
                            BuzzStatusFavorite(this@UserProfileAdapterV2),
                            isEnableViewFromRanking)
            itemView.findViewById<BuzzContentTextView>(R.id.buzzContentTextView)
                    .fillDataBuzzText(BuzzContentText(buzzListItem), { buzzId -> onActionBuzzListener.viewBuzzDetailAt(buzzId) }) { }
            // All four comment slots are hidden first, so a recycled card shows only the current
            // post's comments.
            for (i in cm.indices) cm[i].visibility = View.GONE
            itemView.findViewById<BuzzStaticsView>(R.id.buzzStaticViewStt).fillDataBuzzStatics(BuzzStatics(buzzListItem), position,
                    { buzzId -> onActionBuzzListener.viewBuzzDetailAt(buzzId) },
                    BuzzStatusLikeBuzz(this@UserProfileAdapterV2),
                    isEnableViewFromRanking)
            itemView.findViewById<BuzzCommentEmptyView>(R.id.commentStt5).visibility = View.GONE
            buzzListItem.comment?.let {
                // The extra view is shown only when the post has at least
                // BUZZ_LIST_SHOW_NUMBER_OF_PREVIEW_COMMENTS comments, and tapping it opens the
                // post.
                itemView.findViewById<BuzzCommentEmptyView>(R.id.commentStt5).visibility = if (it.size >= Const.BUZZ_LIST_SHOW_NUMBER_OF_PREVIEW_COMMENTS) View.VISIBLE else View.GONE
                itemView.findViewById<BuzzCommentEmptyView>(R.id.commentStt5).setOnClickListener {
                    onActionBuzzListener.viewBuzzDetailAt(buzzListItem.buzz_id ?: "")
                }
                var showNumOfCm = 0
                // Comment k goes into slot cm[k]. There are only four slots, so the count limit
                // must end the loop before k reaches four. Both a comment and its first reply add
                // to the count. With a limit of 3, comment A plus a reply counts 2, and comment B
                // makes 3 and stops the loop.
                for (k in it.indices) {
                    val comment = it[k]
                    cm[k].visibility = View.VISIBLE
                    cm[k].setEnableView(isEnableViewFromRanking)
                    cm[k].fillData(BuzzCommentContent(comment),
                            BuzzStatusReplyComment(this@UserProfileAdapterV2, buzzListItem),
                            { onActionBuzzListener.viewBuzzDetailAt(buzzListItem.buzz_id ?: "") },
                            { commentId -> onActionBuzzListener.deleteComment(buzzListItem.buzz_id ?: "", commentId) },
                            ShowUserInfoAction(this@UserProfileAdapterV2))
                    showNumOfCm++
                    if (showNumOfCm >= Const.BUZZ_LIST_SHOW_NUMBER_OF_PREVIEW_COMMENTS) {
                        break
                    }

                    // The reply is stamped with its parent's cmt_id and then bound into the same
                    // slot as the parent through the reply overload of fillData.
                    comment.first_sub_cmt?.let {sub ->
                        sub.commentId = comment.cmt_id
                        cm[k].fillData(sub,
                                { onActionBuzzListener.viewBuzzDetailAt(buzzListItem.buzz_id ?: "") },
                                DeleteSubCommentAction(sub, this@UserProfileAdapterV2, buzzListItem, comment),
                                ShowSubUserInfoAction(this@UserProfileAdapterV2))
                        showNumOfCm++
                    }
                    // Checked a second time because the reply can be the item that reaches the
                    // limit.
                    if (showNumOfCm >= Const.BUZZ_LIST_SHOW_NUMBER_OF_PREVIEW_COMMENTS) {
                        break
                    }

                }
            }
        }
    }

    /**
     * Binds an image post the same way as a status post, with the image content view in place of
     * the text view.
     */
    inner class BuzzImageViewHolder(itemView: View): RecyclerView.ViewHolder(itemView) {
        fun fillData(buzzListItem: BuzzListItem, position: Int) {
            setMargin(itemView)
            val cm = arrayOf(itemView.findViewById<BuzzCommentContentView>(R.id.comment1),
                    itemView.findViewById<BuzzCommentContentView>(R.id.comment2),
                    itemView.findViewById<BuzzCommentContentView>(R.id.comment3),
                    itemView.findViewById<BuzzCommentContentView>(R.id.comment4))
            itemView.findViewById<UserInfoView>(R.id.userInfoView)
                    .fillUserInfoData(BuzzUserInfo(buzzListItem),
                            BuzzImageShowUserInfo(this@UserProfileAdapterV2),
                            BuzzImageDeleteBuzz(this@UserProfileAdapterV2),
                            BuzzImageFavorite(this@UserProfileAdapterV2),
                            isEnableViewFromRanking)
            val image = BuzzContentImage(buzzListItem)
            itemView.findViewById<BuzzContentImageView>(R.id.buzzContentImageView)
                    .fillDataBuzzImage(image, imgSize) { }
            itemView.findViewById<BuzzContentImageView>(R.id.buzzContentImageView).setOnClickListener {
                // A tap opens the image only when the post's isApproved equals Const.IS_APPROVED.
                // Otherwise the tap is ignored.
                if (buzzListItem.isApproved == Const.IS_APPROVED) {
                    onActionBuzzListener.onImageClick(image)
                }
            }
            // Clears all four comment slots before refilling, as in the status card.
            for (i in cm.indices) cm[i].visibility = View.GONE
            itemView.findViewById<BuzzStaticsView>(R.id.buzzStaticView)
                    .fillDataBuzzStatics(BuzzStatics(buzzListItem), position,
                            { buzzId -> onActionBuzzListener.viewBuzzDetailAt(buzzId) },
                            BuzzImageLikeBuzz(this@UserProfileAdapterV2),
                            isEnableViewFromRanking)
            itemView.findViewById<BuzzCommentEmptyView>(R.id.comment5).visibility = View.GONE
            buzzListItem.comment?.let {
                // The extra view shows only when the comment count reaches the preview limit, and
                // tapping it opens the post.
                itemView.findViewById<BuzzCommentEmptyView>(R.id.comment5).visibility = if (it.size >= Const.BUZZ_LIST_SHOW_NUMBER_OF_PREVIEW_COMMENTS) View.VISIBLE else View.GONE
                itemView.findViewById<BuzzCommentEmptyView>(R.id.comment5).setOnClickListener {
                    onActionBuzzListener.viewBuzzDetailAt(buzzListItem.buzz_id ?: "")
                }
                var showNumOfCm = 0
                // Same slot-per-comment rule and count limit as the status card. The replies use
                // the image-card handlers.
                for (k in it.indices) {
                    val comment = it[k]
                    cm[k].visibility = View.VISIBLE
                    cm[k].setEnableView(isEnableViewFromRanking)
                    cm[k].fillData(BuzzCommentContent(comment),
                            BuzzImageReplyComment(this@UserProfileAdapterV2, buzzListItem),
                            { onActionBuzzListener.viewBuzzDetailAt(buzzListItem.buzz_id ?: "") },
                            { commentId -> onActionBuzzListener.deleteComment(buzzListItem.buzz_id ?: "", commentId) },
                            BuzzImageCommentShowUserInfo(this@UserProfileAdapterV2))
                    showNumOfCm++
                    if (showNumOfCm >= Const.BUZZ_LIST_SHOW_NUMBER_OF_PREVIEW_COMMENTS) {
                        break
                    }

                    // The reply takes its parent's cmt_id before it is bound into the same slot.
                    comment.first_sub_cmt?.let {sub ->
                        sub.commentId = comment.cmt_id
                        cm[k].fillData(sub,
                                { onActionBuzzListener.viewBuzzDetailAt(buzzListItem.buzz_id ?: "") },
                                BuzzImageDeleteSubComment(sub, this@UserProfileAdapterV2, buzzListItem, comment),
                                BuzzImageSubCommentShowUserInfo(this@UserProfileAdapterV2))
                        showNumOfCm++
                    }
                    // Stops as soon as a reply fills the last allowed preview position.
                    if (showNumOfCm >= Const.BUZZ_LIST_SHOW_NUMBER_OF_PREVIEW_COMMENTS) {
                        break
                    }

                }
            }
        }

    }
}
