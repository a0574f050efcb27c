/*
 * Shows a paged list of blocked users and lets the user block or unblock someone, turning view
 * events into ApiService calls and passing the results back to a passive view. The view is
 * attached in initPassiveView and detached in onDestroyView, and every call on it goes through a
 * nullable reference, so view calls after detach do nothing. Paging starts in onCreate at offset 0
 * with page size mTake, and onScroll requests further pages while isLoading is false. Block and
 * unblock responses update the friend and favourite counts in UserPrefs and the local blocked set
 * in BlockPref.
 */
package com.project.ui.screens.footprint

import android.os.Bundle
import android.view.View
import com.base.api.errors.BaseError
import com.project.Const
import com.project.R
import com.project.prefers.BlockPref
import com.project.prefers.UserPrefs
import com.project.ui.screens.footprint.model.request.AddBlockUserRequest
import com.project.ui.screens.footprint.model.request.BlockedUsersListRequest
import com.project.ui.screens.footprint.model.request.RemoveBlockUserRequest
import com.project.ui.screens.footprint.model.response.BlockedUserItem
import com.project.ui.screens.footprint.model.response.RemoveBlockUserResponse
import unnamed.ApiResponse
import unnamed.ApiService

class ListBlockUserPresenter(val api: ApiService?) : ListBlockUserContract.Presenter {

    /**
     * True while a list page request is in flight; onScroll checks it so overlapping page loads
     * are not started, and both list callbacks clear it.
     */
    private var isLoading = false

    private var listBlockUserView: ListBlockUserContract.View? = null

    /**
     * Page size sent with every list request; it stays 0 until onCreate copies
     * Const.LIST_DEFAULT_SIZE into it.
     */
    private var mTake = 0

    /**
     * Loader tags name each request to the ApiService; onDestroyView cancels by the list tag.
     */
    private val LOADER_LIST_BLOCK_USER = "loader_list_block_user"
    private val LOADER_ADD_BLOCK_USER = "loader_add_block_user"
    private val LOADER_REMOVE_BLOCK_USER = "loader_remove_block_user"

    private fun getRequestParams(offset: Int, take: Int): BlockedUsersListRequest = BlockedUsersListRequest(offset, take)

    /**
     * The page is appended before the view's total is read, so the empty text appears only when
     * the whole list is empty, not when a later page comes back empty.
     */
    private fun handListUserLock(apiResponse: ApiResponse<ArrayList<BlockedUserItem>>) {
        // A response without data leaves both the list and the empty-text state unchanged.
        apiResponse.data?.let { data ->
            listBlockUserView?.appendData(data)
            val listCount = listBlockUserView?.getListCount() ?: 0
            if (listCount == 0) {
                listBlockUserView?.showNotFoundText(R.string.settings_account_block_users_list_is_empty)
            } else {
                listBlockUserView?.hideNotFoundText()
            }
        }
    }

    /**
     * The server's friend and favourite counts overwrite the stored ones only when data is
     * present, but the view status and the BlockPref entry are updated either way.
     */
    private fun handleAddBlockUser(apiResponse: ApiResponse<RemoveBlockUserResponse>, userId: String) {
        val userPref = UserPrefs.get()
        apiResponse.data?.let {
            userPref.numberFriend = it.friendsNum
            userPref.numberFavorite = it.favouriteFriendsNum
        }
        listBlockUserView?.setAddBlockUserStatus(userId)
        BlockPref.get().insertBlockedUser(userId)
    }

    /**
     * Same as the add handler, except that it removes the user from BlockPref.
     */
    private fun handleRemoveBlockUser(apiResponse: ApiResponse<RemoveBlockUserResponse>, userId: String) {
        val userPref = UserPrefs.get()
        apiResponse.data?.let {
            userPref.numberFriend = it.friendsNum
            userPref.numberFavorite = it.favouriteFriendsNum
        }
        listBlockUserView?.setRemoveBlockUserStatus()
        BlockPref.get().removeBlockedUser(userId)
    }

    //>>>>>>>>>>> -------------------- AUTO LOAD MORE
    private fun isCanAutoLoadMore(visibleItemCount: Int, totalItemCount: Int): Boolean {
        // With no view attached the count falls back to 0, which is never above visibleItemCount,
        // so no load is triggered.
        val countFromAdapter = listBlockUserView?.getCountFromAdapter() ?: 0
        // User doesn't scroll
        if (countFromAdapter <= visibleItemCount) {
            return false
        }
        // totalItemCount counts rows from the first visible row on. Example: 30 such rows with 10
        // visible leaves 20, which loads more only if Const.REMAIN_TO_LOAD is at least 20.
        val remaining = totalItemCount - visibleItemCount
        return remaining <= Const.REMAIN_TO_LOAD
    }
    //<<<<<<<<<<< -------------------- AUTO LOAD MORE

    //>>>>>>>>>>> -------------------- REQUEST API
    private fun startRequestServer(offset: Int, take: Int) {
        // The flag is set before the call, so onScroll skips further loads until one of the
        // callbacks below clears it.
        if (!isLoading) {
            isLoading = true
        }
        api?.getListBlockUser(LOADER_LIST_BLOCK_USER, getRequestParams(offset, take),
                { _: String, _: BaseError ->
                    isLoading = false
                    // On failure only the swipe indicator is stopped; the rows already shown stay.
                    listBlockUserView?.setStateSwipeLayout(false)
                },
                { _: String, body: ApiResponse<ArrayList<BlockedUserItem>> ->
                    isLoading = false
                    listBlockUserView?.setStateSwipeLayout(false)
                    handListUserLock(body)
                })
    }
    //<<<<<<<<<<< -------------------- REQUEST API

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    }

    override fun initPassiveView(view: ListBlockUserContract.View) {
        this.listBlockUserView = view
    }

    override fun onScroll(firstVisibleItem: Int, visibleItemCount: Int, totalItemCount: Int) {
        if (isLoading) {
            return
        }
        // Passes the rows from the first visible one to the end, e.g. a total of 50 with the first
        // visible row at 20 gives 30.
        if (isCanAutoLoadMore(visibleItemCount, totalItemCount - firstVisibleItem)) {
            listBlockUserView?.getAdapterBlockUser()?.let { adapter ->
                val offset = adapter.timSpan ?: 0
                requestConversationLoadMore(offset)
            }
        }
    }

    override fun requestConversationFirstTime() {
        // Existing rows are cleared first so the first page does not append onto old data.
        listBlockUserView?.clearAllDataAdapter()
        startRequestServer(0, mTake)
    }

    override fun requestConversationLoadMore(offset: Int) {
        startRequestServer(offset, mTake)
    }

    override fun requestAddBlockUser(userId: String) {
        listBlockUserView?.showDialogLoading(true)
        val request = AddBlockUserRequest(userId)
        api?.addBlockUser(LOADER_ADD_BLOCK_USER, request,
                { _: String, _: BaseError ->
                    listBlockUserView?.showDialogLoading(false)
                    listBlockUserView?.setStateSwipeLayout(false)
                },
                { _: String, body: ApiResponse<RemoveBlockUserResponse> ->
                    listBlockUserView?.showDialogLoading(false)
                    handleAddBlockUser(body, userId)
                })
    }

    override fun requestRemoveBlockUser(userId: String) {
        listBlockUserView?.showDialogLoading(true)
        val request = RemoveBlockUserRequest(userId)
        api?.removeBlockUser(LOADER_REMOVE_BLOCK_USER, request,
                { _: String, _: BaseError ->
                    listBlockUserView?.showDialogLoading(false)
                    listBlockUserView?.setStateSwipeLayout(false)
                },
                { _: String, body: ApiResponse<RemoveBlockUserResponse> ->
                    listBlockUserView?.showDialogLoading(false)
                    handleRemoveBlockUser(body, userId)
                })
    }

    override fun onDestroyView() {
        // Only the list request is cancelled; block and unblock requests can still finish and
        // write to UserPrefs and BlockPref after the view is gone.
        api?.cancelRequest(LOADER_LIST_BLOCK_USER)
        this.listBlockUserView = null
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Sets the page size before the first request, which would otherwise ask for 0 items.
        mTake = Const.LIST_DEFAULT_SIZE
        requestConversationFirstTime()
    }

    override fun onDestroy() {
    }

    override fun onSavedInstanceState(instanceState: Bundle?) {
    }
}
