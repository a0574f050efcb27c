package com.project.ui.screens.main.passiView

import android.content.Intent
import android.os.Bundle
import com.project.chat.message.Message
import com.project.ui.models.NotificationMessage
import com.project.ui.screens.IPresenter
import com.project.ui.screens.IView

/**
 * The main screen: the presenter routes notifications, banner taps, uploads and chat broadcasts;
 * the view opens the pages and shows the banner, the loading dialog and the upload results.
 */
interface MainActivityContract {
    interface View : IView<Presenter> {
        fun addNewMessageListConversation(currentMessage: Message)
        fun updateNotyMessageMeetPeople(currentMessage: Message)
        fun updateNotificationNumber()
        fun reloadBuzz()

        /**
         * isBackstage picks several items for the secret pictures; otherwise one for a timeline post.
         */
        fun choosePicture(isBackstage: Boolean)

        fun excuteDataViewNotitication(notiMessage: NotificationMessage)
        fun hideNotificationBottom()
        fun showMessageIconDefault(notificationMessage: NotificationMessage)
        fun showMessageSenderAvatar(url: String)
        fun showMessageSystem()

        fun showBuzzDetail(notificationMessage: NotificationMessage, isSystem: Boolean)
        fun showChatWithUserId(notificationMessage: NotificationMessage)
        fun showProfile(notificationMessage: NotificationMessage)
        fun showMyPost(notificationMessage: NotificationMessage)
        fun showListBackstage(notificationMessage: NotificationMessage)
        fun showWebViewWithLink(notificationMessage: NotificationMessage)
        fun showNotiWarningVideo(notificationMessage: NotificationMessage)
        fun goDetailPictureScreen(notificationMessage: NotificationMessage)
        fun goBuyPointActivity()
        fun showLeftMenu()
        fun showMyPage()
        fun showMissionPage()
        fun showVerifyAge()

        /**
         * hideWaitingText keeps the dialog without the "waiting" message.
         */
        fun showLoadingDialog(hideWaitingText: Boolean = false)
        fun hideLoadingDialog()
        fun showDialogCode(code: Int)
        fun showDialogConfirm(message: String?)

        fun uploadImageDone()
        fun uploadImageFail(isBackstageFlow: Boolean = false)
        fun uploadContentError()

        fun notifyAfterRelogin()
    }

    interface Presenter : IPresenter<View> {
        fun onViewCreated(view: android.view.View, savedInstanceState: Bundle?)
        fun onStart()
        fun onResume()
        fun onRestoreInstanceState(bundle: Bundle?)

        /**
         * A tapped push carries its NotificationMessage in the intent; it is routed as a banner tap.
         */
        fun checkNotification(intent: Intent?)
        fun performClickNotificationView(notificationMessage: NotificationMessage)
        fun setShowNotification(pIsShow: Boolean)
        fun refreshUserInfo()

        fun shareBuzzFromMain(imagePath: String?, content: String)
        fun uploadBackStageToServer(path: String?)

        /**
         * isMedia opens the secret-picture picker, otherwise the timeline picker.
         */
        fun openFilePicker(isMedia: Boolean = false)
    }
}
