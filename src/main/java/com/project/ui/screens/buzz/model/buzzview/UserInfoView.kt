/*
 * A custom RelativeLayout that inflates the buzz user-info row and binds one BuzzUserInfo to it:
 * avatar, name, region text, relative post time and a single action button. The caller passes
 * callbacks. Tapping the row reports the user id through onViewInfo. The action button deletes
 * when the buzz belongs to the signed-in user and favorites otherwise. For another user's buzz,
 * binding first brings FavoritePrefs and the favorite count in UserPrefs in line with the buzz's
 * favorite flag, then picks the button icon. Every constructor inflates the layout first, so the
 * child views that fillUserInfoData uses exist.
 */
package com.project.ui.screens.buzz.model.buzzview

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import com.base.utils.ImageUtil
import com.project.CircleImageRequest
import com.project.Const
import com.project.R
import com.project.prefers.FavoritePrefs
import com.project.prefers.UserPrefs
import com.project.ui.screens.buzz.model.objectholder.BuzzUserInfo
import kotlinx.android.synthetic.main.item_buzz_user_info.view.*
import unnamed.RegionFormatter
import unnamed.TimeFormatter
import java.text.ParseException
import java.util.Calendar
import java.util.TimeZone

class UserInfoView : RelativeLayout {

    constructor(context: Context?, attr: AttributeSet?, defStyle: Int) : super(context, attr, defStyle) {
        initView(context)
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        initView(context)
    }

    constructor(context: Context?) : super(context) {
        initView(context)
    }

    /**
     * Inflating with this layout as root attaches the row's children directly to this view.
     */
    fun initView(context: Context?) {
        LayoutInflater.from(context).inflate(R.layout.item_buzz_user_info, this)
    }

    /**
     * Safe to call again when the row is rebound, because both click listeners are replaced each
     * time rather than added. isAbleToFavorite only gates the favorite tap and does not change
     * which icon is shown.
     */
    fun fillUserInfoData(buzzUserInfo: BuzzUserInfo,
                         onViewInfo: (String) -> Unit,
                         onDeleteBuzz: (String) -> Unit,
                         onFavorite: (String, String) -> Unit,
                         isAbleToFavorite: Boolean = true
                         ) {
        val avatarId = buzzUserInfo.avtId
        val token = UserPrefs.get().token
        val currentUserId = UserPrefs.get().userId
        val isMyBuzz = (currentUserId == buzzUserInfo.userId)
        val avatarSize = resources.getDimensionPixelSize(R.dimen.img_avata_item_list_buzz_size)
        val originalAvatarUrl = buzzUserInfo.avatarUrlOriginal
        // Avatar sources are tried in order: a non-blank original URL, then a URL built from the
        // avatar id and session token, then a gender placeholder. For example, a blank original
        // URL with avtId set loads through CircleImageRequest.
        if(originalAvatarUrl == null || originalAvatarUrl.isBlank()) {
            if (avatarId == null || avatarId.isBlank()) {
                ImageUtil.loadGenderAvatar(context, buzzUserInfo.gender, img_avata_item_list_buzz, avatarSize, avatarSize)
            } else {
                ImageUtil.loadCircleImageView(context,
                        CircleImageRequest(token, avatarId).toURL(),
                        buzzUserInfo.gender,
                        img_avata_item_list_buzz,
                        avatarSize, avatarSize)
            }
        } else {
            // The !! holds because this branch is reached only when avatarUrlOriginal is non-null
            // and non-blank.
            ImageUtil.loadCircleImageView(context,
                    buzzUserInfo.avatarUrlOriginal!!,
                    buzzUserInfo.gender,
                    img_avata_item_list_buzz,
                    avatarSize, avatarSize)
        }
        user_name_item_list_buzz.text = buzzUserInfo.userName
        distance_item_list_buzz.text = RegionFormatter().format(newRegion = buzzUserInfo.region)

        try {
            // Create a calendar instance for now
            val calendarNow = Calendar.getInstance()
            // Specify the time zone to convert from
            TimeFormatter.getDateFormat().timeZone = TimeZone.getTimeZone("GMT")
            // Parse the time received
            val time = TimeFormatter.getDateFormat().parse(buzzUserInfo.buzzTime)
            // Create a calendar instance for the time you received
            val calendarSend = Calendar.getInstance(TimeZone.getDefault())
            calendarSend.time = time
            time_item_list_buzz.text = TimeFormatter.formatRelative(calendarSend, calendarNow)
        } catch (e: ParseException) {
            e.printStackTrace()
            // If buzzTime cannot be parsed, the time label shows the "now" string instead.
            time_item_list_buzz.setText(R.string.common_now)
        }

        if (isMyBuzz) {
            if (buzzUserInfo.isSelectToDelete) { // Select to delete.
                button_edit_item_info_list_buzz.setImageResource(R.drawable.ic_buzz_comment_delete_enable)
            } else {
                button_edit_item_info_list_buzz.setImageResource(R.drawable.ic_buzz_comment_delete_disable)
            }
            button_edit_item_info_list_buzz.setBackgroundColor(Color.TRANSPARENT)
            if (buzzUserInfo.isApproved == Const.IS_NOT_APPROVED) { // Hide delete for a buzz that is not approved
                button_edit_item_info_list_buzz.visibility = View.GONE
            } else {
                button_edit_item_info_list_buzz.visibility = View.VISIBLE
            }

        } else { // Other user's buzz: sync and show favorite state
            val userIdFavorite = buzzUserInfo.userId
            // With a null userId none of this runs, so the button icon is left unchanged.
            if (userIdFavorite != null) {
                val favoritePrefs = FavoritePrefs.get()
                // If the buzz is a favorite that is not yet stored, it is saved and the count goes
                // up. If the buzz is not a favorite but is stored, it is removed and the count
                // goes down. Any other flag value leaves both untouched.
                if (buzzUserInfo.isFavorite == Const.BUZZ_TYPE_IS_FAVORITE && !favoritePrefs.hasContainFav(userIdFavorite)) {
                    favoritePrefs.saveFavorite(userIdFavorite)
                    UserPrefs.get().increaseFavorite()
                } else if (buzzUserInfo.isFavorite == Const.BUZZ_TYPE_IS_NOT_FAVORITE && favoritePrefs.hasContainFav(userIdFavorite)) {
                    favoritePrefs.removeFavorite(userIdFavorite)
                    UserPrefs.get().decreaseFavorite()
                }

                // The icon follows the stored prefs after that sync, not the raw flag.
                if (favoritePrefs.hasContainFav(userIdFavorite)) {
                    button_edit_item_info_list_buzz.setImageResource(R.mipmap.ic_list_buzz_item_favorited)
                } else {
                    button_edit_item_info_list_buzz.setImageResource(R.mipmap.ic_list_buzz_item_favorite)
                }
            }
        }

        this.setOnClickListener({
            val userId = buzzUserInfo.userId
            if (userId != null) {
                onViewInfo(userId)
            }
        })

        // My buzz -> delete, other -> favorite
        button_edit_item_info_list_buzz.setOnClickListener {
            // Ownership is checked again at tap time against the current user id, not taken from
            // the isMyBuzz value computed during binding.
            if (buzzUserInfo.userId == UserPrefs.get().userId) {
                if (buzzUserInfo.isApproved == Const.IS_NOT_APPROVED) {
                    return@setOnClickListener
                } else {
                    onDeleteBuzz(buzzUserInfo.buzzId)
                }
            } else if (isAbleToFavorite) {
                // A null name or id is passed on as an empty string.
                onFavorite(buzzUserInfo.userName ?: "", buzzUserInfo.userId ?: "")
                // Removing the listener makes the favorite action fire at most once until the row
                // is bound again.
                button_edit_item_info_list_buzz.setOnClickListener(null)
            }
        }
    }

}
