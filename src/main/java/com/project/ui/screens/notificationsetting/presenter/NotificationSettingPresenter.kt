/*
 * Loads the user's notification settings from the API into a passive view and sends edited values
 * back. It keeps the last values the server returned so that later edits can be compared against
 * them. initPassiveView must run before getNotificationSetting for results to reach the view, and
 * onDestroyView clears the view so later callbacks fall through the null-safe calls. On a
 * successful load the four values are stored here, copied to the view and shown, and the favorites
 * in FavoritePrefs are replaced. Chat values map to list positions by an offset of one.
 */
package com.project.ui.screens.notificationsetting.presenter

import android.os.Bundle
import com.project.prefers.FavoritePrefs
import com.project.prefers.UserPrefs
import com.project.services.model.RequestNotificationSetting
import com.project.ui.screens.notificationsetting.models.RequestSaveNotificationSetting
import com.project.ui.screens.notificationsetting.view.INotificationSettingView
import unnamed.ApiService

class NotificationSettingPresenter(var api: ApiService?) : INotificationSettingPresenter {


    private val REQUEST_NOTIFICATION_SETTING = "request.notification.setting"
    private val SAVE_NOTIFICATION_SETTING = "request.notification.setting"

    /**
     * Set by initPassiveView and cleared by onDestroyView. Every use goes through ?. so a response
     * that arrives after the view is gone only updates the fields here.
     */
    private var viewSetting: INotificationSettingView? = null

    // Lưu lại setting của server được sử dụng khi lưu lại trên server
    private var alertSettingServer = -1
    /**
     * All four stay -1 until a response with code 0 arrives; a missing setting object then stores
     * 0, not -1.
     */
    private var buzzSettingServer = -1
    private var checkoutSettingServer = -1
    private var chatSettingServer = -1

    override fun onDestroy() {
        TODO("not implemented")
    }

    override fun onDestroyView() {
        viewSetting = null
    }

    override fun onSavedInstanceState(bundle: Bundle?) {
        TODO("not implemented")
    }

    override fun onCreate(bundle: Bundle?) {
    }

    override fun initPassiveView(view: INotificationSettingView) {
        viewSetting = view
    }


    /**
     * Chat values sit one below their adapter index, e.g. server value -1 maps to position 0 and
     * value 1 to position 2.
     */
    override fun getPositionInAdapter(setting: Int): Int {
        return setting + 1
    }


    /**
     * Inverse of getPositionInAdapter: picking position 2 yields server value 1.
     */
    override fun getValueInServer(setting: Int): Int {
        return setting - 1
    }

    /**
     * Shows the loading dialog, then requests settings with the stored token, or an empty string
     * when there is none. The first lambda only closes the dialog; the second handles the
     * response.
     */
    override fun getNotificationSetting() {
        viewSetting?.showDialogLoading()
        val requestNotificationSetting = RequestNotificationSetting(
                UserPrefs.get().token ?: ""
        )

        api?.getNotificationSetting(
                REQUEST_NOTIFICATION_SETTING,
                requestNotificationSetting,
                { _, _ ->
                    viewSetting?.dismissDialogLoading()
                },
                { _, response ->
                    viewSetting?.dismissDialogLoading()
                    // A nonzero code leaves the stored server values and the view untouched, and
                    // unlike saveSettingToServer no error dialog is shown.
                    if (response.code != 0) {
                        return@getNotificationSetting
                    }

                    if(response.updateTelop) {
                        viewSetting?.updateTeLop()
                    }

                    // Missing data or setting objects fall back to 0, and these stored values are
                    // what isChange later compares against.
                    alertSettingServer = response.data?.setting?.onlineAlertSetting ?: 0
                    buzzSettingServer = response.data?.setting?.buzzSetting ?: 0
                    checkoutSettingServer = response.data?.setting?.checkoutSetting ?: 0
                    chatSettingServer = response.data?.setting?.chatSetting ?: 0

                    // Copied to the view first so its editable values start equal to the server's,
                    // making isChange false until the user edits something.
                    viewSetting?.saveSettingToClient(alertSettingServer, buzzSettingServer, checkoutSettingServer, chatSettingServer)

                    // The chat option is shown by list position, so its value is shifted up by
                    // one; alert and buzz are on only when the value is exactly 1.
                    viewSetting?.settingMode(getPositionInAdapter(chatSettingServer))
                    viewSetting?.fillAlertSetting(alertSettingServer == 1)
                    viewSetting?.fillBuzzSetting(buzzSettingServer == 1)


                    try {
                        FavoritePrefs.get().apply {
                            // With no favorite list in the response the block returns early and
                            // the stored favorites are kept; otherwise they are cleared and
                            // replaced, and any exception is printed without stopping the handler.
                            val listFavorite = response.data?.listFavorite ?: return@apply

                            clearAll()
                            saveListFavorite(listFavorite)
                        }
                    } catch (e : Exception) {
                        e.printStackTrace()
                    }

                }
        )

    }


    /**
     * True when any client value differs from the last loaded one, e.g. server alert 1 against
     * client alert 0 gives true.
     */
    override fun isChange(alertSettingClient: Int, buzzSettingClient: Int, checkoutSettingClient: Int, chatSettingClient: Int): Boolean {
        return (alertSettingServer != alertSettingClient || buzzSettingServer != buzzSettingClient || checkoutSettingServer != checkoutSettingClient
                || chatSettingServer != chatSettingClient)
    }

    /**
     * Sends all four client values, including ones the screen does not edit. On a nonzero code the
     * view shows the error and stays open; on code 0 the view's savePreferenceSuccess stores the
     * values and navigates back.
     */
    override fun saveSettingToServer(alertSettingClient: Int, buzzSettingClient: Int, checkoutSettingClient: Int, chatSettingClient: Int) {
        viewSetting?.showDialogLoading()

        val requestSaveNotificationSetting =
                RequestSaveNotificationSetting(alertSettingClient, buzzSettingClient, checkoutSettingClient, chatSettingClient)

        api?.saveNotificationSetting(SAVE_NOTIFICATION_SETTING,
                requestSaveNotificationSetting,
                { _, _ ->
                    viewSetting?.dismissDialogLoading()
                },
                { _, response ->
                    viewSetting?.dismissDialogLoading()
                    if (response.code != 0) {
                        viewSetting?.showErrorDialog(response.code)
                        return@saveNotificationSetting
                    }

                    viewSetting?.savePreferenceSuccess()
                })

    }


}
