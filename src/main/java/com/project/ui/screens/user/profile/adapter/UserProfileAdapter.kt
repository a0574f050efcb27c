/*
 * Shows a user's profile as one RecyclerView list: a header row with avatar, thumbnails, call
 * buttons and tabs, a basic-information row, and then buzz posts drawn as either text or image
 * rows. getItemViewType picks one of four layouts from the runtime class of each entry in listObj,
 * and onCreateViewHolder and onBindViewHolder route on those same codes. updateData replaces the
 * list with the header and basic-info entries, and addBuzzProfile rebuilds it with buzz items
 * after them. The other update methods change those shared model objects in place and then ask the
 * RecyclerView to redraw. Taps are passed to the listeners given to the constructor, and most of
 * them are suppressed while isEnableViewFromRanking is false.
 */
package com.project.ui.screens.user.profile.adapter

import android.net.Uri
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import com.base.utils.ImageUtil
import com.project.Const
import com.project.MyApplication
import com.project.R
import com.project.UserConst
import com.project.extensions.appContext
import com.project.extensions.setNumberAllowZero
import com.project.prefers.UserPrefs
import com.project.ui.models.ImageRequest
import com.project.ui.screens.backstage.models.UserInfoResponse
import com.project.ui.screens.buzz.OnActionBuzzListener
import com.project.ui.screens.buzz.model.BuzzListCommentItem
import com.project.ui.screens.buzz.model.BuzzListItem
import com.project.ui.screens.buzz.model.objectholder.BuzzCommentContent
import com.project.ui.screens.buzz.model.objectholder.BuzzContentImage
import com.project.ui.screens.buzz.model.objectholder.BuzzContentText
import com.project.ui.screens.buzz.model.objectholder.BuzzStatics
import com.project.ui.screens.buzz.model.objectholder.BuzzUserInfo
import com.project.ui.screens.detailpicture.presenter.DetailPicturePresenter
import com.project.ui.screens.user.profile.UserProfileListener
import com.project.ui.screens.user.profile.model.BasicInformation
import com.project.ui.screens.user.profile.model.UserProfile
import com.project.ui.screens.user.profile.model.UserProfileInformation
import kotlinx.android.synthetic.main.buzz_item_image.view.*
import kotlinx.android.synthetic.main.buzz_item_status.view.*
import kotlinx.android.synthetic.main.item_header_user_profile.view.*
import kotlinx.android.synthetic.main.layout_basic_user_info.view.*
import unnamed.BaseListAdapter
import unnamed.RegionFormatter
import unnamed.TimeFormatter
import androidx.core.content.ContextCompat

/**
 * imgBackstageSize is passed to the header holder as its thumbnail size, while the outer imgSize
 * set through setImageSize is used only for buzz images; onTabSelected receives true for the buzz
 * tab and false for the user tab.
 */
class UserProfileAdapter(
    var imgBackstageSize: Int,
    var userProfileListener: UserProfileListener,
    var onTabSelected: ((Boolean) -> Unit),
    var onActionBuzzListener: OnActionBuzzListener,
    var clickBanerGift: ((String) -> Unit)
) : BaseListAdapter<String, RecyclerView.ViewHolder>() {

    private var LAYOUT_USER_INFORMATION = 0
    private val LAYOUT_BASIC_INFORMATION = 1
    private val LAYOUT_BUZZ_TEXT = 2
    private val LAYOUT_BUZZ_IMAGE = 3

    /**
     * Set by the owner; nothing in this adapter reads it.
     */
    var isMyProfile: Boolean = false

    /**
     * listObj is the list the RecyclerView actually renders, holding UserProfileInformation,
     * BasicInformation and BuzzListItem entries; listData only keeps the two profile entries built
     * by updateData, which get copied into listObj.
     */
    var listObj : ArrayList<Any>? = null
    var listData : ArrayList<UserProfile>? = null

    /**
     * Guards the avatar tap against repeated taps: a tap that reaches a listener sets it to false,
     * and nothing in this adapter sets it back to true, so the adapter's owner has to reset it.
     */
    var isButtonEnable = true

    /**
     * Job names are looked up by the numeric job code, with a separate array for each gender; both
     * arrays are loaded once, when the adapter is constructed.
     */
    val jobMale = MyApplication.get().resources.getStringArray(R.array.job_male)
    val jobFemale = MyApplication.get().resources.getStringArray(R.array.job_female)

    /**
     * Swaps an empty job name for the "ask me" placeholder string, so a blank entry in the job
     * arrays never shows as an empty field.
     */
    private fun getDefaultText(text: String): String {
        var value = text
        if (TextUtils.isEmpty(value)) {
            value = MyApplication.get().getString(R.string.profile_ask_me)
        }
        return value
    }

    /**
     * Stays at Int.MIN_VALUE until setImageSize is called, so callers need to set it before any
     * image buzz rows are bound.
     */
    var imgSize: Int = Int.MIN_VALUE
    /**
     * Holds 1 for the user tab and 2 for the buzz tab, which matches TAB_USER and TAB_BUZZ in
     * UserInfoViewHolder.
     */
    var currentTab: Int = 1

    /**
     * When false, the profile is read-only: call, chat, block, report, backstage and thumbnail
     * taps do nothing, the header's top panel is hidden, and buzz rows receive the flag too.
     */
    var isEnableViewFromRanking : Boolean = true

    override fun getItemCount(): Int {
        return listObj?.size ?: 0
    }

    /**
     * For example, a BuzzListItem whose buzz_type equals Const.BUZZ_TYPE_IMAGE gets code 3, and
     * any other buzz gets code 2; an entry of an unknown class falls back to the base adapter's
     * type.
     */
    override fun getItemViewType(position: Int): Int {
        val data = listObj?.get(position)
        return when {
            data is UserProfileInformation -> LAYOUT_USER_INFORMATION
            data is BasicInformation -> LAYOUT_BASIC_INFORMATION
            data is BuzzListItem -> {
                if (data.buzz_type == Const.BUZZ_TYPE_IMAGE) LAYOUT_BUZZ_IMAGE else LAYOUT_BUZZ_TEXT
            }
            else -> super.getItemViewType(position)
        }
    }

    /**
     * Each branch casts the holder to the class that onCreateViewHolder made for the same
     * view-type code, so the type checks here have to stay in step with getItemViewType.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val data = listObj?.get(position)
        if (data is UserProfileInformation) {
            val viewHolder = holder as UserInfoViewHolder
                viewHolder.bindData(data)
        } else if (data is BasicInformation) {
            (holder as BasicInfoHolder).fillData(data)

            // Click listeners are attached again on every bind, so a recycled row always acts on
            // its current data; blocking or reporting yourself is ignored.
            holder.itemView.tvAddBlockUser.setOnClickListener(View.OnClickListener {
                val info = data as BasicInformation
                if(info.userID != UserPrefs.get().getUserId() && isEnableViewFromRanking) {
                    userProfileListener.addBlockUser(info)
                }
            })

            holder.itemView.tvReportUser.setOnClickListener(View.OnClickListener {
                val info = data as BasicInformation
                if(info.userID != UserPrefs.get().getUserId() && isEnableViewFromRanking) {
                    userProfileListener.onReportUser(info.userID)
                }
            })
        } else if (data is BuzzListItem) {
            // The image test repeats the one in getItemViewType, so the cast matches the holder
            // that was created for this position.
            if(data.buzz_type == Const.BUZZ_TYPE_IMAGE)
                (holder as BuzzImageViewHolder).fillData(data, position)
            else
                (holder as BuzzStatusViewHolder).fillData(data, position)
        }
    }

    /**
     * Builds the holder for each view-type code; a code not listed here goes to the base adapter.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        var holder : RecyclerView.ViewHolder
        if (viewType == LAYOUT_USER_INFORMATION) {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.item_header_user_profile, parent, false)
            holder = UserInfoViewHolder(view, imgBackstageSize)
        } else if (viewType == LAYOUT_BASIC_INFORMATION) {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.layout_basic_user_info, parent, false)
            holder = BasicInfoHolder(view)
        } else if (viewType == LAYOUT_BUZZ_TEXT) {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.buzz_item_status, parent, false)
            holder = BuzzStatusViewHolder(view)
        } else if (viewType == LAYOUT_BUZZ_IMAGE) {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.buzz_item_image, parent, false)
            holder = BuzzImageViewHolder(view)
        }
        else
            holder = super.createViewHolder(parent, viewType)

        return holder
    }

    fun setImageSize(size: Int) {
        imgSize = size
    }

    /**
     * Redraws only position 0, because the tab header is expected to be the first entry in
     * listObj; UserInfoViewHolder.bindData then reads currentTab to highlight the tab.
     */
    fun setTab(_isTabBuzz : Boolean) {
        if (_isTabBuzz) {
            currentTab = 2
        } else {
            currentTab = 1
        }
        notifyItemChanged(0)
    }

    /**
     * Buzz rows get normal-width margins at the left, right and bottom, with no top margin, so
     * consecutive posts are spaced apart.
     */
    private fun setMargin(view: View) {
        val layoutParams = LinearLayout
                .LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT)
        val pixel = appContext.resources.getDimension(R.dimen.space_normal).toInt()
        layoutParams.setMargins(pixel, 0, pixel, pixel)
        view.layoutParams = layoutParams
    }

    inner class BasicInfoHolder(view: View) : RecyclerView.ViewHolder(view) {

        /**
         * The job text is only set when the job code is a valid index into the array for that
         * gender; a code outside that range leaves the text view as it was.
         */
        fun fillData(data: BasicInformation) {
            val isMale = data.gender == UserConst.GENDER_TYPE_MAN
            itemView.tvProfileName.text = data.name
            val job = data.job
            if (isMale) {
                if (job in jobMale.indices) {
                    itemView.tvProfileJob.text = getDefaultText(jobMale[job])
                }
            } else {
                if (job in jobFemale.indices) {
                    itemView.tvProfileJob.text = getDefaultText(jobFemale[job])
                }
            }
            itemView.tvProfileRegion.text = data.address
            // The age is put into the format string as text, not as a number.
            itemView.tvProfileAge.text = kotlin.String.format(appContext.getString(R.string.age_region_job_profile), data.age.toString())
            // An empty self-introduction shows the "ask me" placeholder instead.
            if (data.about.isEmpty()) {
                itemView.tvProfileMessage.setText(R.string.profile_ask_me)
            } else {
                itemView.tvProfileMessage.setText(data.about)
            }
        }
    }

    /**
     * The imgSize parameter here shadows the adapter's imgSize, so thumbnails in the header use
     * imgBackstageSize.
     */
    inner class UserInfoViewHolder(view: View, val imgSize: Int) : RecyclerView.ViewHolder(view), View.OnClickListener {

        private val TAB_USER = 1
        private val TAB_BUZZ = 2

        /**
         * Clears both tabs first so that only one of them ends up highlighted after setStateTab.
         */
        private fun resetStateTab() {
            itemView.userProfileTabUser.setBackgroundResource(R.drawable.bg_transparent)
            itemView.userProfileTabBuzz.setBackgroundResource(R.drawable.bg_transparent)
            itemView.userProfileTabUser.setTextColor(ContextCompat.getColor(itemView.context, R.color.primary_dark))
            itemView.userProfileTabBuzz.setTextColor(ContextCompat.getColor(itemView.context, R.color.primary_dark))
        }

        private fun setStateTab(tab: Int) {
            resetStateTab()
            if (tab == TAB_USER) {
                itemView.userProfileTabUser.setBackgroundResource(R.drawable.btn_common_left_check)
                itemView.userProfileTabUser.setTextColor(ContextCompat.getColor(itemView.context, android.R.color.white))
            } else if (tab == TAB_BUZZ) {
                itemView.userProfileTabBuzz.setBackgroundResource(R.drawable.btn_common_right_check)
                itemView.userProfileTabBuzz.setTextColor(ContextCompat.getColor(itemView.context, android.R.color.white))
            }
        }

        /**
         * Lays out up to four public thumbnails and wires the private backstage button;
         * backstageParams is built here but never assigned to a view.
         */
        private fun setBackstageSize(dataItem: UserProfileInformation) {
            val backstageParams = LinearLayout.LayoutParams(imgSize, imgSize)
            backstageParams.leftMargin = itemView.context.resources.getDimensionPixelSize(R.dimen.space_normal)

            val imgAvatars = arrayOf(
                itemView.profileAvatarThumb1,
                itemView.profileAvatarThumb2,
                itemView.profileAvatarThumb3,
                itemView.profileAvatarThumb4
            )

            // The backstage opens only when the user has at least one backstage image or the
            // profile is the viewer's own, and only while the view is enabled.
            itemView.privateBackstage.setOnClickListener {
                if (dataItem.numBackStage > 0 ||
                    dataItem.userId == UserPrefs.get().getUserId()) {
                    if(isEnableViewFromRanking) userProfileListener.onPrivateImageClick(dataItem)
                }
            }

            // With a null image list the thumbnails keep whatever they showed before; with a
            // non-null list all four are hidden first, and then only the ones that get an image
            // are shown again.
            val listImg = dataItem.listImg
            if (listImg != null) {
                for (j in imgAvatars.indices) {
                    imgAvatars[j].visibility = View.INVISIBLE
                }
                // The count is capped at four: 6 images fill all four thumbnails, while 2 images
                // show thumbnails 1 and 2 and leave 3 and 4 invisible.
                val listCount = if (listImg.size > 4) { 4 } else { listImg.size }
                for (i in 0 until listCount) {
                    val imageId = listImg[i].imgId
                    val token = UserPrefs.get().getToken() ?: ""
                    // Nothing is loaded without both an image id and a session token, so that slot
                    // stays invisible.
                    if (!TextUtils.isEmpty(imageId) && !TextUtils.isEmpty(token)) {
                        val uri = ImageRequest(token, 1, imageId).toString()
                        val gender = UserPrefs.get().getGender()
                        ImageUtil.loadAvatarFromUrl(MyApplication.get(), uri, gender, imgAvatars[i], imgSize, imgSize)
                        imgAvatars[i].visibility = View.VISIBLE
                        // The viewer's own photos open as MY_OWN and anyone else's open as USER,
                        // which the detail picture screen can use to treat them differently.
                        var typePicture: DetailPicturePresenter.Companion.PICTURE_TYPE = DetailPicturePresenter.Companion.PICTURE_TYPE.USER
                        if (dataItem.userId == UserPrefs.get().getUserId()) {
                            typePicture = DetailPicturePresenter.Companion.PICTURE_TYPE.MY_OWN
                        }
                        val finalTypePicture = typePicture
                        // The loop index is copied into a val so that each click lambda keeps its
                        // own thumbnail position.
                        val i2 = i
                        imgAvatars[i].setOnClickListener {
                            userProfileListener.onPublicImageClick(finalTypePicture, i2, dataItem.listImg ?: arrayListOf(), dataItem.gender, dataItem.userId)
                        }
                    }
                }
            }
            itemView.tvNumberBackStage.setNumberAllowZero(dataItem.numBackStage)
        }

        /**
         * Redraws the whole header from a single UserProfileInformation entry, resetting every
         * listener and state each time, because holders are reused.
         */
        fun bindData(userInfo: UserProfileInformation) {
            setStateTab(currentTab)
            // The avatar URL is made from the session token, or an empty string when there is
            // none, together with the avatar id.
            val avatarId = ImageRequest(UserPrefs.get().getToken() ?: "", 1, userInfo.avatar).toString()
            ImageUtil.loadAvatarFromUri(itemView.context, Uri.parse(avatarId), userInfo.gender, itemView.avtUserProfile)
            itemView.lastTimeLogin.text = TimeFormatter.formatLastLoginTime(userInfo.lastTimeLogin)
            itemView.appealComment.text = userInfo.appealComment
            itemView.userProfileTabUser.setOnClickListener(this)
            itemView.userProfileTabBuzz.setOnClickListener(this)
            // A call button is shown as available (red) only when the user is waiting for that
            // kind of call and is not already in a call; otherwise it shows the grey "request"
            // form.
            if (userInfo.isVoiceCallWaiting && !userInfo.isCalling) {
                itemView.voiceCallWaiting.setBackgroundResource(R.drawable.btn_user_profile_red)
                itemView.textVoiceCallWaiting.text = itemView.resources.getString(R.string.voice_call)
            } else {
                itemView.voiceCallWaiting.setBackgroundResource(R.drawable.btn_gray)
                itemView.textVoiceCallWaiting.text = itemView.resources.getString(R.string.request_voice_call)
            }

            if (userInfo.isVideoCallWaiting && !userInfo.isCalling) {
                itemView.videoCallWaiting.setBackgroundResource(R.drawable.btn_user_profile_red)
                itemView.textVideoCallWaiting.text = itemView.resources.getString(R.string.video_call)
            } else {
                itemView.videoCallWaiting.setBackgroundResource(R.drawable.btn_gray)
                itemView.textVideoCallWaiting.text = itemView.resources.getString(R.string.request_video_call)
            }

            itemView.textVoiceCallWaiting.setOnClickListener {
                if(!isEnableViewFromRanking) return@setOnClickListener
                // The first onCall argument selects the call type: 0 for voice here and 1 for
                // video below.
                userProfileListener.onCall(0, userInfo.userId)
            }
            itemView.textVideoCallWaiting.setOnClickListener {
                if(!isEnableViewFromRanking) return@setOnClickListener
                userProfileListener.onCall(1, userInfo.userId)
            }

            // With no avatar, only the profile owner can tap to choose one; with an avatar, any
            // viewer can open the detail picture screen, if an image list is present.
            itemView.avtUserProfile.setOnClickListener {
                if (userInfo.avatar.isEmpty()) {
                    if (userInfo.userId == UserPrefs.get().getUserId() && isButtonEnable) {
                        isButtonEnable = false
                        userProfileListener.onChooseAvatar()
                    }
                } else {
                    if (isButtonEnable) {
                        val listImgs = userInfo.listImg
                        if (listImgs != null) {
                            isButtonEnable = false
                            var currentIndex = 0
                            var typePicture: DetailPicturePresenter.Companion.PICTURE_TYPE = DetailPicturePresenter.Companion.PICTURE_TYPE.USER
                            if (userInfo.userId == UserPrefs.get().getUserId()) {
                                typePicture = DetailPicturePresenter.Companion.PICTURE_TYPE.MY_OWN
                            }
                            // Picks the index of the image matching the avatar id, keeping the
                            // last match and staying at 0 when nothing matches; for example, an
                            // avatar equal to image 2 of [a, b, c] opens at index 2.
                            listImgs.forEachIndexed { index, image ->
                                if (userInfo.avatar == image.imgId) {
                                    currentIndex = index

                                }
                            }
                            userProfileListener.goToDetailPicture(typePicture, currentIndex, listImgs, userInfo.gender, userInfo.userId)
                        }
                    }
                }
            }

            itemView.btnChat.setOnClickListener {
                if(!isEnableViewFromRanking) return@setOnClickListener
                userProfileListener.gotoChat(
                    userInfo.userId,
                    userInfo.avatar,
                    userInfo.userName,
                    userInfo.gender,
                    userInfo.isVoiceCallWaiting,
                    userInfo.isVideoCallWaiting,
                    false,
                    true
                )
            }
            // An isOnlineAlert of 1 means the alert is already set; any other value shows the text
            // offering to set it.
            if (userInfo.isOnlineAlert == 1){
                itemView.tvOnlineAlert?.setText(R.string.profile_online_alerted)
            }else itemView.tvOnlineAlert?.setText(R.string.profile_online_alert)
            if (userInfo.isFavorite) {
                itemView.tvFavorite?.text = appContext.resources.getString(R.string.profile_favorited)
                itemView.tvFavorite?.setCompoundDrawablesWithIntrinsicBounds(null, ContextCompat.getDrawable(appContext, R.drawable.ic_profile_favorited) , null, null)
            } else {
                itemView.tvFavorite?.text = appContext.resources.getString(R.string.profile_favorite)
                itemView.tvFavorite?.setCompoundDrawablesWithIntrinsicBounds(null, ContextCompat.getDrawable(appContext, R.drawable.ic_profile_favorite) , null, null)
            }
            itemView.tvFavorite.setOnClickListener {
                userProfileListener.onFavorite()
            }
            itemView.sendGiftUserProfile.setOnClickListener {
                userProfileListener.onGiftClick()
            }
            itemView.tvOnlineAlert.setOnClickListener{
                userProfileListener.onOnlineAlertClick()
            }
            // Users cannot chat with themselves, so the chat button is disabled on their own
            // profile.
            itemView.btnChat.isEnabled = userInfo.userId != UserPrefs.get().getUserId()
            itemView.tvNumberBuzz.setNumberAllowZero(userInfo.numBuzz)
            setBackstageSize(userInfo)
            itemView.userProfileTopPanel.visibility = if(isEnableViewFromRanking) View.VISIBLE else View.GONE
        }

        /**
         * The synthetic lookup on the clicked view returns that view itself only when its id
         * matches the tab's id, which is how this identifies which tab was tapped. Highlighting
         * always happens, but the callback only fires when the tab actually changes.
         */
        override fun onClick(view: View?) {
            if (view == view?.userProfileTabUser) {
                setStateTab(TAB_USER)
                if(currentTab != TAB_USER){
                    currentTab = TAB_USER
                    onTabSelected.invoke(false)
                }
            } else if (view == view?.userProfileTabBuzz) {
                setStateTab(TAB_BUZZ)
                if(currentTab != TAB_BUZZ){
                    currentTab = TAB_BUZZ
                    onTabSelected.invoke(true)
                }
            }
        }
    }

    /**
     * Rebuilds the list from a server response as exactly two entries, the header first and then
     * the basic information, so any buzz rows shown before are dropped until addBuzzProfile runs
     * again.
     */
    fun updateData(user: UserInfoResponse) {

        val userInfo = UserProfileInformation(
            user.avataId,
            user.appealComment,
            user.lastLoginTime,
            user.status ?: "",
            user.userName,
            user.gender,
            user.isVoiceCallWaiting,
            user.isVideoCallWaiting,
            user.isCalling,
            user.userId,
            user.listImg,
            user.backstageNumber,
            user.buzzNumber,
            user.isFavorite,
            user.isAlt,
            user.age,
            user.region,
            user.job,
            user.typeMan,
            user.lastLoginTime
        )
        // listData is reused and cleared instead of being recreated, but listObj always gets a new
        // list holding copies of its references.
        if(listData == null) listData = ArrayList()
        else{
            listData!!.clear()
        }
        listData!!.add(userInfo)
        // The region is formatted for display here, so BasicInformation keeps text that is ready
        // to show rather than a raw code.
        listData!!.add(BasicInformation(user.userId, user.userName, user.age, user.job, RegionFormatter().format(user.region), user.about, user.gender, user.isAllowSendGift))
        listObj = ArrayList()
        listObj!!.addAll(listData ?: arrayListOf())

        notifyDataSetChanged()
    }
    /**
     * Keeps the header, drops BasicInformation entries, and keeps existing buzz items only when
     * showBuzz is false; buzzList is then added after them. With showBuzz true, the result is the
     * header followed by buzzList alone.
     */
    fun addBuzzProfile(buzzList: ArrayList<BuzzListItem>, showBuzz: Boolean) {

        if(listObj != null) {
            val oldList = ArrayList<Any>()
            for(data in listObj!!) {
                if(data is UserProfileInformation)
                    oldList.add(data)
                else if (data is BuzzListItem) {
                    if(!showBuzz) oldList.add(data)
                }
            }
            listObj!!.clear()
            listObj!!.addAll(oldList)
            listObj!!.addAll(buzzList)

            notifyDataSetChanged()
        }
    }
    /**
     * Removes only the first buzz with a matching id; the list is redrawn even when nothing
     * matched.
     */
    fun deleteBuzz(buzzId: String){
        if(listObj != null) {
            var pos = -1
            for(i in 0 until listObj!!.size) {
                if(listObj!![i] !is BuzzListItem) {
                    continue
                }
                val data = listObj!![i] as BuzzListItem
                if (data.buzz_id == buzzId) {
                    pos = i
                    break
                }
            }
            if(pos != -1) listObj!!.removeAt(pos)
 notifyDataSetChanged()        }
    }

    /**
     * Finds the first buzz with a matching id, removes the first comment with that id from it, and
     * lowers its comment count by one; for example, cmt_num 3 becomes 2.
     */
    fun deleteComment(buzzId: String, commentId: String){
        if(listObj != null) {
            var pos = -1
            for(i in 0 until listObj!!.size) {
                if(listObj!![i] !is BuzzListItem) {
                    continue
                }
                val data = listObj!![i] as BuzzListItem
                if (data.buzz_id == buzzId) {
                    if(data.comment != null) {
                         for (j in 0 until data.comment!!.size){
                             if(data.comment!![j].cmt_id == commentId) {
                                 pos = j
                                 break
                             }
                         }
                    }
                    if(pos != -1) {
                        data.comment?.removeAt(pos)
                        data.cmt_num--
                        break
                    }
                }
            }
            notifyDataSetChanged()
        }
    }

    /**
     * Every buzz with the matching id gets the comment added to its end and its count raised by
     * one; a buzz with a null comment list still has its count raised.
     */
    fun updateComment(newComment: BuzzListCommentItem, buzzId: String) {
        if (listObj != null) {
            for (i in 0 until listObj!!.size) {
                if (listObj!![i] !is BuzzListItem) {
                    continue
                }
                val data = listObj!![i] as BuzzListItem
                if (data.buzz_id == buzzId) {
                    data.comment?.add(newComment)
                    data.cmt_num++
                }
            }
            notifyDataSetChanged()
        }
    }

    /**
     * Updates the favorite flag on every buzz posted by the given user, since one author can have
     * several posts in the list.
     */
    fun updateFavoriteStatus(status: Int, userId: String) {
        if (listObj != null) {
            for (i in 0 until listObj!!.size) {
                if (listObj!![i] !is BuzzListItem) {
                    continue
                }
                val data = listObj!![i] as BuzzListItem
                if (data.user_id == userId) {
                    data.is_favorite = status
                }
            }
            notifyDataSetChanged()
        }
    }

    /**
     * Changes only the first header entry and redraws position 0, where the header is expected to
     * be.
     */
    fun updateFavorite(favorite: Boolean){
        if (listObj != null) {
            for (i in listObj!!) {
                if (i !is UserProfileInformation) {
                    continue
                }
                val data = i as UserProfileInformation
                data.isFavorite = favorite
                break
            }
        }
        notifyItemChanged(0)
    }
    /**
     * The boolean is stored as 1 or 0, the same values bindData checks when choosing the alert
     * text.
     */
    fun updateOnlineAlert(isAlerted: Boolean){
        if (listObj != null) {
            for (i in listObj!!) {
                if (i !is UserProfileInformation) {
                    continue
                }
                val data = i as UserProfileInformation
                data.isOnlineAlert = if(isAlerted) 1 else 0
                break
            }
        }
        notifyItemChanged(0)
    }

    /**
     * Applies only to the header whose userId matches; it stops at the first match, and nothing is
     * redrawn when no header matches.
     */
    fun updateStatusCall(userId: String, isCalling: Boolean, isVoiceCallWaiting: Boolean, isVideoCallWaiting: Boolean) {
        if (listObj != null) {
            for (data in listObj!!) {
                if (data is UserProfileInformation && userId == data.userId) {
                    data.isVideoCallWaiting = isVideoCallWaiting
                    data.isVoiceCallWaiting = isVoiceCallWaiting
                    // While calling, neither call type is offered as waiting
                    if (isCalling) {
                        data.isVideoCallWaiting = false
                        data.isVoiceCallWaiting = false
                    }
                    notifyDataSetChanged()
                    return
                }
            }
        }
    }

    /**
     * Liking adds one and any other status subtracts one: like_num 5 goes to 6 on a like and to 4
     * otherwise; only the matching row is redrawn, and a miss redraws the whole list.
     */
    fun updateLikeStatus(likeStatus: Int, buzzId: String) {
        if (listObj != null) {
            for (i in 0 until listObj!!.size) {
                if (listObj!![i] !is BuzzListItem) {
                    continue
                }
                val data = listObj!![i] as BuzzListItem
                if (data.buzz_id == buzzId) {
                    if (likeStatus == Const.BUZZ_LIKE_TYPE_LIKE) {
                        data.like_num += 1
                    } else {
                        data.like_num -= 1
                    }
                    data.is_like = likeStatus
                    notifyItemChanged(i)
                    return
                }
            }
            notifyDataSetChanged()
        }
    }

    /**
     * Binds a text buzz; customValue is the adapter position, which is passed to the statistics
     * view.
     */
    inner class BuzzStatusViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        fun fillData(buzz: BuzzListItem, customValue: Int) {
            setMargin(itemView)

            val comments = arrayOf(
                itemView.commentStt1,
                itemView.commentStt2,
                itemView.commentStt3,
                itemView.commentStt4
            )

            // UserIfo for Buzz Item
            itemView.userInfoViewStatus.fillUserInfoData(BuzzUserInfo(buzz),
                buzzStatusShowUserInfo(this@UserProfileAdapter),
                buzzStatusDeleteBuzz(this@UserProfileAdapter),
                buzzStatusHandleFavorite(this@UserProfileAdapter),
                isEnableViewFromRanking)

            // Content for Buzz Item
            itemView.buzzContentTextView.fillDataBuzzText(BuzzContentText(buzz), { buzzId -> onActionBuzzListener.viewBuzzDetailAt(buzzId) }) { }

            // Comment
            comments.forEach {
                // All four preview slots are hidden first, so a recycled row never keeps comments
                // from an earlier post.
                it.visibility = View.GONE
            }

            buzz.comment?.let {
                this@UserProfileAdapter.apply {
                    // Shows the smaller of the comment count and
                    // Const.BUZZ_LIST_SHOW_NUMBER_OF_PREVIEW_COMMENTS; each preview slot maps
                    // one-to-one onto comments[i], for which four views exist.
                    val numberOfPreview = if (buzz.comment?.size ?: 0 > Const.BUZZ_LIST_SHOW_NUMBER_OF_PREVIEW_COMMENTS) Const.BUZZ_LIST_SHOW_NUMBER_OF_PREVIEW_COMMENTS else buzz.comment?.size
                    for (i in 0 until numberOfPreview!!) {
                        comments[i].visibility = View.VISIBLE
                        comments[i].setEnableView(isEnableViewFromRanking)
                        comments[i].fillData(BuzzCommentContent(it[i]),
                            buzzStatusReplyComment(this@UserProfileAdapter, buzz),
                            { onActionBuzzListener.viewBuzzDetailAt(buzz.buzz_id ?: "") },
                            { commentId -> onActionBuzzListener.deleteComment(buzz.buzz_id ?: "", commentId) },
                            buzzStatusCommentShowUserInfo(this@UserProfileAdapter)
                            )
                    }
                }

                // The fifth row is a "more" link that appears only when some comments did not fit
                // in the preview and opens the buzz detail.
                if (buzz.comment?.size ?: 0 > Const.BUZZ_LIST_SHOW_NUMBER_OF_PREVIEW_COMMENTS) {
                    itemView.commentStt5.visibility = View.VISIBLE
                } else {
                    itemView.commentStt5.visibility = View.GONE
                }

                itemView.commentStt5.setOnClickListener { onActionBuzzListener.viewBuzzDetailAt(buzz.buzz_id ?: "") }
            }

            itemView.buzzStaticViewStt.fillDataBuzzStatics(BuzzStatics(buzz), customValue, { buzzId -> onActionBuzzListener.viewBuzzDetailAt(buzzId) }, buzzStatusLikeBuzz(this@UserProfileAdapter), isEnableViewFromRanking)

        }
    }

    /**
     * Same as BuzzStatusViewHolder but with an image body, which is sized by the adapter's
     * imgSize.
     */
    inner class BuzzImageViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        fun fillData(buzz: BuzzListItem, customValue: Int) {
            setMargin(itemView)

            val comments = arrayOf(
                itemView.comment1,
                itemView.comment2,
                itemView.comment3,
                itemView.comment4
            )

            itemView.userInfoView.fillUserInfoData(BuzzUserInfo(buzz),
                buzzImageShowUserInfo(this@UserProfileAdapter),
                buzzImageDeleteBuzz(this@UserProfileAdapter),
                buzzImageHandleFavorite(this@UserProfileAdapter),
                isEnableViewFromRanking)

            // Inside apply, this refers to the BuzzContentImage, so the click listener passes that
            // image content to onImageClick.
            BuzzContentImage(buzz).apply {
                itemView.buzzContentImageView.fillDataBuzzImage(this, imgSize) { }

                itemView.buzzContentImageView.setOnClickListener { onActionBuzzListener.onImageClick(this) }
            }

            // Comment
            comments.forEach {
                // All four preview slots are hidden first, so a recycled row never keeps comments
                // from an earlier post.
                it.visibility = View.GONE
            }

            buzz.comment?.let {
                this@UserProfileAdapter.apply {
                    // The preview count is the smaller of the comment count and the shared limit,
                    // matching the text-buzz holder.
                    val numberOfPreview = if (buzz.comment?.size ?: 0 > Const.BUZZ_LIST_SHOW_NUMBER_OF_PREVIEW_COMMENTS) Const.BUZZ_LIST_SHOW_NUMBER_OF_PREVIEW_COMMENTS else buzz.comment?.size
                    for (i in 0 until numberOfPreview!!) {
                        comments[i].visibility = View.VISIBLE
                        comments[i].setEnableView(isEnableViewFromRanking)

                        comments[i].fillData(BuzzCommentContent(it[i]),
                            buzzImageReplyComment(this@UserProfileAdapter, buzz),
                            { onActionBuzzListener.viewBuzzDetailAt(buzz.buzz_id ?: "") },
                            { commentId -> onActionBuzzListener.deleteComment(buzz.buzz_id ?: "", commentId) },
                            buzzImageCommentShowUserInfo(this@UserProfileAdapter)
                            )

                    }
                }

                // The "more" row is shown only when the post has more comments than the preview
                // shows.
                if (buzz.comment?.size ?: 0 > Const.BUZZ_LIST_SHOW_NUMBER_OF_PREVIEW_COMMENTS) {
                    itemView.comment5.visibility = View.VISIBLE
                } else {
                    itemView.comment5.visibility = View.GONE
                }

                itemView.comment5.setOnClickListener { onActionBuzzListener.viewBuzzDetailAt(buzz.buzz_id ?: "") }
            }

            itemView.buzzStaticView.fillDataBuzzStatics(BuzzStatics(buzz), customValue, { buzzId -> onActionBuzzListener.viewBuzzDetailAt(buzzId) }, buzzImageLikeBuzz(this@UserProfileAdapter), isEnableViewFromRanking)

        }
    }

}
