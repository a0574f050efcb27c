/*
 * Declares the callbacks a user profile screen raises toward its host: online alerts, avatar
 * choice, favorites, calls, chat, blocking, reporting, gifts and image viewing. Implementations
 * supply the behaviour, and none of the methods returns a value.
 */
package com.project.ui.screens.user.profile

import com.project.ui.screens.backstage.models.Image
import com.project.ui.screens.detailpicture.presenter.DetailPicturePresenter.Companion.PICTURE_TYPE
import com.project.ui.screens.user.profile.model.BasicInformation
import com.project.ui.screens.user.profile.model.UserProfileInformation

interface UserProfileListener {
    fun onOnlineAlertClick()

    fun onChooseAvatar()

    fun onFavorite()

    fun onCall(callType: Int, phone: String)

    /**
     * Receives the chat partner's identity and status as separate values rather than as a profile
     * object.
     */
    fun gotoChat(
        userId: String,
        userName: String,
        avatar: String,
        chatType: Int,
        isOnline: Boolean,
        isVip: Boolean,
        isFavorite: Boolean,
        isBlocked: Boolean
    )

    fun addBlockUser(user: BasicInformation)

    fun onReportUser(userId: String)

    fun onPrivateImageClick(info: UserProfileInformation)

    fun onPublicImageClick(
        pictureType: PICTURE_TYPE,
        position: Int,
        images: ArrayList<Image?>,
        index: Int,
        selectedId: String
    )

    fun onGiftClick()

    /**
     * The same parameters as onPublicImageClick, except that position defaults to 0 here, so
     * callers may leave it out.
     */
    fun goToDetailPicture(
        pictureType: PICTURE_TYPE,
        position: Int = 0,
        images: ArrayList<Image?>,
        index: Int,
        selectedId: String
    )
}
