/*
 * Defines the MVP contract for the template screen. The Presenter loads the template list, deletes
 * templates, sets the default template and handles choosing media. The View shows loading states,
 * list adapter contents, dialogs, tooltips and notifications.
 */
package com.project.ui.screens.template

import android.content.Intent

import com.project.ui.ApplicationNotificationManager
import com.project.ui.models.NotificationMessage
import com.project.ui.screens.IPresenter
import com.project.ui.screens.IView
import com.project.ui.screens.template.model.response.Template

import java.util.ArrayList

interface TemplateContract {

    interface Presenter : IPresenter<View> {
        fun onDestroyView()

        /**
         * Takes a nullable template, so implementations must handle a null argument.
         */
        fun requestDeleteTemplate(deleteTemplate: Template?)
        fun updateDefaultTemplate(defaultTemplate: Template?)
        fun requestListTemplateFirstTime()
        /**
         * Takes the Template the media is for, while the View's chooseVideo and choosePhoto take
         * no arguments.
         */
        fun chooseVideo(template: Template)
        fun choosePhoto(template: Template)
        /**
         * Gets the Intent that comes back from media selection, which may be null.
         */
        fun handleSelectMedia(data: Intent?)
        fun updateAccessPages()
    }

    interface View : IView<Presenter> {
        fun showDataLoading()
        fun hideDataLoading()
        fun clearAllDataAdapter()
        fun appendData(list: ArrayList<Template>)
        fun setStateSwipeLayout(isEnable: Boolean)
        /**
         * Nullable, so callers must handle a missing count.
         */
        fun getCountFromAdapter(): Int?
        fun setTextEmty(id: String?)
        fun showDialogError(title: String?, message: String?)
        fun getDefaultName(): String
        fun handleDeleteTemplate(name: String)
        fun updateDefaultTemplate(name: String)
        /**
         * Called with no argument it shows the dialog, and passing false hides it.
         */
        fun showDialogLoading(isShow: Boolean = true)
        fun updateTemplate(template: Template)
        fun chooseVideo()
        fun choosePhoto()
        fun showToolTip()
        fun nextToolTip()
        fun sendGCMBroadcastReceive(message: NotificationMessage)
        fun playSoundAndVibrateNotification()
        fun showUploadFailedMessage()
        fun getNotificationManager(): ApplicationNotificationManager
    }
}
