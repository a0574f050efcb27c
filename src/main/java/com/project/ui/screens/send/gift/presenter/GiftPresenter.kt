/*
 * Drives the gift screen: loads gift lists from ApiService, checks age verification before a send
 * is confirmed, sends the chosen gift and maps the server's result codes to view actions. The view
 * is attached by initPassiveView and cleared by onDestroyView, and every callback reaches it
 * through giftView?, so results that arrive after teardown are dropped. A successful send updates
 * the point balance cached in UserPrefs and, for another recipient, hands the view a formatted
 * gift message to send.
 */
package com.project.ui.screens.send.gift.presenter

import android.app.Activity
import android.content.Intent
import android.graphics.Point
import android.os.Bundle

import androidx.fragment.app.Fragment

import com.project.MyApplication
import com.project.R
import com.project.UserConst
import com.project.prefers.UserPrefs
import com.project.ui.screens.send.gift.model.Gift
import com.project.ui.screens.send.gift.model.RequestGiftByCategory
import com.project.ui.screens.send.gift.model.RequestListGift
import com.project.ui.screens.send.gift.model.RequestSendGift
import com.project.ui.screens.send.gift.model.ResponseSendGift
import com.project.ui.screens.send.gift.view.IGiftView

import java.util.Locale

import unnamed.ApiResponse
import unnamed.ApiService

class GiftPresenter(var api: ApiService?) : IGiftPresenter {

    companion object {
        /**
         * Key under which backToMyProfile stores the gift id in the result intent.
         */
        private val EXTRA_GIFT_SEND_ID = "EXTRA_GIFT_SEND_ID"
    }

    private var giftView: IGiftView? = null
    /**
     * Passed as the first argument of the matching ApiService call.
     */
    private val GET_LIST_GIFT = "GET_LIST_GIFT"
    private val GET_LIST_BY_CATEGORY = "GET_LIST_BY_CATEGORY"
    private val SEND_GIFT = "SEND_GIFT"

    /**
     * Page size and offset for getListGift; SKIP is never reassigned here, so every call asks for
     * the first 30 gifts.
     */
    private val TAKE = 30
    private var SKIP = 0

    override fun initPassiveView(view: IGiftView) {
        giftView = view
    }

    override fun onCreate(savedInstanceState: Bundle?) {}

    override fun onDestroy() {
    }

    override fun onDestroyView() {
        giftView = null
    }

    override fun onSavedInstanceState(outState: Bundle?) {

    }

    override fun chooseGiftToSend(gift: Gift) {
        val userInfoModel = UserPrefs.get()
        // Only an explicit false blocks the send; any other value goes straight to the confirm
        // dialog.
        if(userInfoModel.isVerifiedAge == false) {
            giftView?.showVerifyAgePopup()
        } else{
            giftView?.showConfirmDialog(gift)
        }
    }

    override fun getListGift() {
        val language: String = Locale.getDefault().getLanguage()
        val body = RequestListGift(SKIP, TAKE, language)
        // The failure callback is empty and only code 0 reaches the view, so errors leave the
        // screen unchanged.
        api?.getListGift(GET_LIST_GIFT, body,
                { _, _ -> }, { _, response: ApiResponse<ArrayList<Gift>> ->
            when(response.code) {
                0 -> giftView?.loadDataSuccess(response.data as ArrayList<Gift>)
            }
        })
    }

    override fun imgSize(activity: Activity): Int {
        val size = Point()
        activity.windowManager.defaultDisplay.getSize(size)
        val dimenSpace = activity.resources.getDimensionPixelSize(R.dimen.space_normal)
        // Four items per row, with five spacings around them
        val sizeItem = (size.x - (5 * dimenSpace)) / 4 - 20
        // For example, a 1080 px display with a 16 px space_normal gives (1080 - 80) / 4 - 20 =
        // 230 px, and the integer division truncates.
        return sizeItem
    }

    override fun getListGiftByCategory(categoryId: String) {
        val language: String = Locale.getDefault().getLanguage()
        val body = RequestGiftByCategory(categoryId, language)
        api?.getListGiftByCategory(GET_LIST_BY_CATEGORY, body,
                { _, _ -> }, { _, response: ApiResponse<ArrayList<Gift>> ->
            when(response.code) {
                0 -> {
                    giftView?.loadDataSuccess(response.data as ArrayList<Gift>)
                }
                // Codes 60 and 80 return the user to meet people; other codes are ignored.
                60, 80 -> giftView?.backToMeetPeople()
            }
        })
    }

    override fun backToMyProfile(gift: Gift?, fragment: Fragment?) {
        val intent = Intent()
        intent.putExtra(EXTRA_GIFT_SEND_ID, gift?.giftId)
        // Calls the fragment's onActivityResult directly with its own targetRequestCode, carrying
        // the gift id, before the view navigates back.
        fragment?.onActivityResult(fragment.targetRequestCode, Activity.RESULT_OK, intent)
        giftView?.goBack()
    }

    override fun sendGift(item: Gift, receiver: String, userName: String) {
        val body = RequestSendGift(item.giftId, receiver)
        // Progress is hidden in both callbacks, so each show is matched by a hide.
        giftView?.showLoadingProgress()
        api?.sendGift(SEND_GIFT, body, { _, _ ->
            giftView?.hideLoadingProgress()
        }, { _, response: ApiResponse<ResponseSendGift> ->
            giftView?.hideLoadingProgress()
            when(response.code) {
                0 -> {
                    // No chat message is sent when users gift themselves.
                    if (receiver != UserPrefs.get().userId) {
                        // giftPrice must parse as an integer; toInt().toString() normalizes it, so
                        // "050" becomes "50".
                        sendMessageGift(item.giftId, item.giftPrice.toInt().toString(), userName)
                    }
                    val userInfoModel = UserPrefs.get()
                    // Overwrites the cached balance with the server's point, or null when data is
                    // missing.
                    userInfoModel.numberPoint = response.data?.point
                    giftView?.showSendGiftSuccessDialog(item)
                }
                60, 80 -> {
                    giftView?.backToMeetPeople()
                }
                70 -> {
                    // Non-male users see the price and their remaining points, such as 100 against
                    // 40; men get a dialog without amounts.
                    if(UserPrefs.get().gender != UserConst.GENDER_TYPE_MAN) {
                        giftView?.showNotEnoughPointDialogForFemale(item.giftPrice.toInt(), response.data?.point ?: 0)
                    } else {
                        giftView?.showNotEnoughPointDialogForMale()
                    }
                }
            }
        })
    }

    private fun sendMessageGift(messageGift: String, price: String, nickName: String) {
        val message = messageGift.trim()
        // Empty or whitespace-only text sends nothing.
        if(message.isBlank()) {
            return
        }
        // Format arguments in order: the trimmed text, the sender's own userName, the recipient
        // nickName, then the price.
        val messageSend = String.format(MyApplication.get().resources.getString(R.string.gift_message_value_format), message, UserPrefs.get().userName, nickName, price)
        giftView?.startServiceSendGiftMessage(messageSend)
    }
}
