/*
 * Reacts to a successful block reply that has a non-null body. It records the blocked id, has the
 * presenter send a block message and broadcasts the id to other screens. It then saves the friend
 * and favorite totals from the reply and closes the chat. Failure or a missing body leaves
 * everything unchanged.
 */
package com.project.ui.screens.chat.presenter

import android.content.Intent

import com.project.prefers.BlockPref
import com.project.prefers.UserPrefs
import com.project.ui.models.BlockUserResponse
import unnamed.ApiResponse
import unnamed.KeyboardHelper

// Callback xử lý response block user
class BlockResponseCallback(private val userId: String, private val presenter: ChatPresenter) : 
    Function2<String, ApiResponse<BlockUserResponse>, Unit> {
    override fun invoke(key: String, apiResponse: ApiResponse<BlockUserResponse>) {
        handleBlockResponse(key, apiResponse)
    }

    private fun handleBlockResponse(key: String, apiResponse: ApiResponse<BlockUserResponse>) {
        if (apiResponse.isSuccess()) {
            apiResponse.data?.let { data ->
                BlockPref.get().insertBlockedUser(userId)
                presenter.sendBlockMessage()
                
                // Gửi broadcast blocked user
                val intent = Intent("jp.ezsns.chat.ui.profile.blocked")
                intent.putExtra("jp.ezsns.chat.ui.profile.data", userId)
                KeyboardHelper.sendBroadcast(intent)
                
                // The server's friend and favorite totals are saved as given, unlike the favorite
                // callbacks, which move a count by one.
                val frdNum = data.frdNum
                val favNum = data.favNum
                UserPrefs.get().saveNumberConnection(frdNum, favNum)
                presenter.chatView?.exitMeWhenBlock()
            }
        }
    }
}
