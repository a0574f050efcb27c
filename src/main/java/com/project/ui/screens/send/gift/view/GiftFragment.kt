/*
 * Shows a three-column grid of gifts for one receiver and lets the user pick one, confirm it and
 * send it. onCreate reads the receiver id, name, category and flags from the arguments bundle and
 * creates the presenter; onViewCreated then binds the presenter to this view, builds the grid and
 * starts loading either every gift or a single category. The IGiftView callbacks fill the adapter,
 * show the confirm, success, point-shortage and age-check dialogs, and pass the sent value to
 * ChatService. Moves between screens go through navigationManager, and ChatService is stopped when
 * the fragment is destroyed.
 */
package com.project.ui.screens.send.gift.view

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.Toast

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.base.fragments.BaseAppFragment
import com.base.views.ItemDecorationView
import com.project.R
import com.project.services.ChatService
import com.project.ui.actionbars.ActionBarHomeController
import com.project.ui.screens.buypoint.presenter.BuyPointUtils
import com.project.ui.screens.chat.passiveViews.ChatFragment
import com.project.ui.screens.meetpeople.MeetPeopleFragment
import com.project.ui.screens.send.gift.model.Gift
import com.project.ui.screens.send.gift.model.GiftCategories
import com.project.ui.screens.send.gift.presenter.GiftPresenter
import com.project.ui.screens.send.gift.presenter.IGiftPresenter
import com.project.ui.screens.settings.view.SettingsFragment
import com.project.ui.screens.verifyage.view.VerifyAgeFragment

import unnamed.ActionBarButtonProvider
import unnamed.ActionBarController
import unnamed.ActionBarEventListener
import unnamed.ActionBarLayoutProvider
import unnamed.DialogHelper

class GiftFragment : BaseAppFragment(), IGiftView, ActionBarLayoutProvider, ActionBarEventListener, ActionBarButtonProvider {
    override fun getActionBarLayoutRes() = R.layout.actionbar_home
    /**
     * Created along with the fragment, so onCreate can set its title before any view exists.
     */
    private val actionBarController: ActionBarController = ActionBarHomeController()
    override fun getActionBarController() = actionBarController
    override fun getActionbarTitle(): String
        = getString(R.string.mypage_title)

    override fun getRightResource(): Int
        = R.mipmap.ic_setting

    var sizeItem: Int = 0

    var adapter: GiftAdapter? = null

    /**
     * An empty value means load the full gift list rather than a single category.
     */
    private var giftCategory = ""
    /**
     * Assigned in onCreate, so calling getPresenter before then throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var iPresenter: IGiftPresenter

    private var userId: String = ""
    // 名前
    private var userName: String = ""
    private var hasIconChat: Boolean = false
    /**
     * goBack uses this to choose between a plain back step and opening the chat page.
     */
    var isFromChat: Boolean = false

    var space = 0

    override fun getPresenter(): IGiftPresenter
        = iPresenter

    override fun getLayoutRes(): Int
        {
            return R.layout.fragment_send_gift
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Built here so the presenter already exists when onViewCreated calls it.
        iPresenter = GiftPresenter(api)
        val b = arguments
        if (b != null) {
            // Any missing key falls back to an empty string or false.
            giftCategory = b.getString(KEY_GIFT_CATEGORY, "")
            userName = b.getString(RECEIVER_USERNAME, "")
            userId = b.getString(RECEIVER_USER_ID, "")
            hasIconChat = b.getBoolean(HAS_ICON_CHAT, false)
            actionBarController.setTitle(userName)
            // isFromChat changes only when the key is present, so fragments from the first
            // newInstance keep false.
            if (b.containsKey(KEY_FROM_CHAT)) {
                isFromChat = b.getBoolean(KEY_FROM_CHAT)
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The view is bound before any load is started.
        presenter.initPassiveView(this)
        val mManager = GridLayoutManager(context, 3)
        requireView().findViewById<RecyclerView>(R.id.listGift).layoutManager = mManager
        // context!! throws if the fragment is no longer attached.
        requireView().findViewById<RecyclerView>(R.id.listGift).addItemDecoration(ItemDecorationView(context!!, null, 11, ItemDecorationView.DecorationType.ALL))
        val imgSize = presenter.imgSize(requireActivity())

        // Each tapped cell passes its Gift to presenter.chooseGiftToSend.
        adapter = GiftAdapter(imgSize) {
            presenter.chooseGiftToSend(it)
        }
        requireView().findViewById<RecyclerView>(R.id.listGift).adapter = adapter
        // For example, a category of "" calls getListGift, while "5" calls
        // getListGiftByCategory("5").
        if (TextUtils.isEmpty(giftCategory)) {
            presenter.getListGift()
        } else {
            presenter.getListGiftByCategory(giftCategory)
        }
    }

    override fun loadDataSuccess(list: ArrayList<Gift>) {
        // Does nothing if the adapter is still null, for example before onViewCreated has run.
        adapter?.setData(list)
    }

    override fun goBack() {
        // When opened from chat, this simply goes back; otherwise it opens the chat page for this
        // receiver.
        if (isFromChat) {
            navigationManager?.goBack()
        } else {
            navigationManager?.popPage(ChatFragment.newInstance(userId, false, true))
        }
    }

    override fun showConfirmDialog(item: Gift) {
        var itemName = item.giftName
        // For example, a 30-character name becomes its first 25 characters plus "...", which is 28
        // in all; names of 25 characters or fewer are left as they are.
        if (itemName.length > GIFT_NAME_LIMIT) {
            itemName = itemName.substring(0, GIFT_NAME_LIMIT) + "..."
        }
        var text = String.format(getString(R.string.send_gift_confirm_message), itemName, userName)
        // Yes sends the gift through the presenter with the receiver's id and name; Cancel only
        // closes the dialog.
        DialogHelper.createDialog(context!!, getString(R.string.send_gift_confirm_title), text, getString(R.string.common_yes), { _, _ -> presenter.sendGift(item, userId, userName) },
                getString(R.string.common_cancel), { dialog, _ -> dialog.dismiss(); })
                .show()
    }

    override fun startServiceSendGiftMessage(value: String) {
        // The value is passed on together with the receiver's id.
        ChatService.startSendGiftMessage(requireActivity(), userId, value)
    }

    override fun showSendGiftSuccessDialog(item: Gift) {
        var itemName = item.giftName
        if (itemName.length > GIFT_NAME_LIMIT) {
            itemName = itemName.substring(0, GIFT_NAME_LIMIT) + "..."
        }
        val text = String.format(getString(R.string.send_gift_confirm_message_success), itemName, userName)
        // Yes hands the gift and targetFragment, which may be null, to presenter.backToMyProfile.
        DialogHelper.createDialog(context!!, getString(R.string.send_gift_confirm_title_success), text, getString(R.string.common_yes), { _, _ -> presenter.backToMyProfile(item, targetFragment) }).show()
    }

    override fun showNotEnoughPointDialogForFemale(orderId: Int, requestId: Int) {
        // The message is formatted with orderId and requestId as its two arguments.
        DialogHelper.createDialog(activity, getString(R.string.not_enough_point_title), getString(R.string.dialog_not_enough_point_gift_female, orderId, requestId), getString(R.string.common_ok), { dialog, _ -> dialog.dismiss(); }).show()
    }

    override fun showVerifyAgePopup() {
        DialogHelper.showVerifyAgeDialog(activity,
                {
                    // Accepting opens VerifyAgeFragment; the second, empty lambda makes declining
                    // do nothing.
                    navigationManager?.popPage(VerifyAgeFragment.newInstance())
                },
                {}
        )
    }

    override fun showLoadingProgress() {
        showProgressDialog()
    }

    override fun hideLoadingProgress() {
        hideProgressDialog()
    }

    override fun showNotEnoughPointDialogForMale() {
        BuyPointUtils.showDialog(this, 4)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops the chat service started by startServiceSendGiftMessage when the fragment itself
        // goes away.
        ChatService.stopService(requireActivity())
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Lets the presenter clean up its view-bound work; the presenter object lives on until the
        // fragment is destroyed.
        presenter.onDestroyView()
    }

    override fun backToMeetPeople() {
        Toast.makeText(context, getString(R.string.action_is_not_performed), Toast.LENGTH_LONG).show()
        // Shows a long toast first, then asks the navigation manager to remove a page, passing a
        // new MeetPeopleFragment.
        navigationManager?.removePage(MeetPeopleFragment(), true)
    }

    override fun onRightHandled(): Boolean {
        navigationManager?.popPage(SettingsFragment())
        // Returning true marks the right-hand action bar button as handled.
        return true
    }

    companion object {
        /**
         * Bundle keys written by newInstance and read in onCreate.
         */
        val RECEIVER_USER_ID = "receiver.user.id"
        val RECEIVER_USERNAME = "receiver.username"
        val HAS_ICON_CHAT = "has.icon.chat"
        val KEY_GIFT_CATEGORY = "key.gift.category"
        val KEY_FROM_CHAT = "key.from.chat"
        /**
         * The most characters of a gift name shown in a dialog before "..." is added.
         */
        private val GIFT_NAME_LIMIT = 25


        /**
         * KEY_FROM_CHAT is not set here, so goBack will open the chat page.
         */
        fun newInstance(userId: String, userName: String, hasIconChat: Boolean, categoryId: String): GiftFragment {
            val fragment = GiftFragment()
            val bundle = Bundle()
            bundle.putString(RECEIVER_USER_ID, userId)
            bundle.putString(RECEIVER_USERNAME, userName)
            bundle.putBoolean(HAS_ICON_CHAT, hasIconChat)
            bundle.putString(KEY_GIFT_CATEGORY, categoryId)
            fragment.arguments = bundle
            return fragment
        }

        fun newInstance(userId: String, userName: String, category: GiftCategories, hasIconChat: Boolean) {
            val fragment = GiftFragment()
            val bundle = Bundle()
            bundle.putString(RECEIVER_USER_ID, userId)
            bundle.putString(RECEIVER_USERNAME, userName)
        }

        /**
         * Sets all five keys, so goBack follows fromChat.
         */
        fun newInstance(userId: String, userName: String, categoryId: String, hasIconChat: Boolean, fromChat: Boolean): GiftFragment {
            val fragment = GiftFragment()
            val bundle = Bundle()
            bundle.putString(RECEIVER_USER_ID, userId)
            bundle.putString(RECEIVER_USERNAME, userName)
            bundle.putBoolean(HAS_ICON_CHAT, hasIconChat)
            bundle.putString(KEY_GIFT_CATEGORY, categoryId)
            bundle.putBoolean(KEY_FROM_CHAT, fromChat)
            fragment.arguments = bundle
            return fragment
        }
    }
}
