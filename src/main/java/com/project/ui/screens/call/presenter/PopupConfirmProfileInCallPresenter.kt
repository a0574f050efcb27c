/*
 * Presenter for an in-call profile popup that loads a user's profile into the view and toggles
 * whether that user is a favourite. initUser fetches user info, fills the view and sets isFav from
 * the server's favourite flag. processFavouriteButtonClick flips the button at once, then sends a
 * remove or add request based on the current isFav. isFav changes only when an add or remove
 * request succeeds. On an error, the button is set back to match the unchanged isFav.
 */
package com.project.ui.screens.call.presenter

import android.os.Bundle

import com.project.ui.models.AddFavoriteRequest
import com.project.ui.models.RemoveFavoriteRequest
import com.project.ui.screens.call.PopupConfirmProfileInCallContract
import com.project.ui.screens.user.profile.model.UserInfoV2Request

import unnamed.ApiService

class PopupConfirmProfileInCallPresenter(var api: ApiService?, var userId: String) : PopupConfirmProfileInCallContract.Presenter {

    private var mView: PopupConfirmProfileInCallContract.View? = null
    /**
     * Decides which request a click sends; for example, with isFav false a click shows the button
     * as favourite and calls requestAddFavourite.
     */
    private var isFav: Boolean = false

    companion object {
        private const val ADD_FAVORITE = "add.favorite"
        private const val REMOVE_FAVORITE = "remove.favorite"
        private const val LOADER_USER_INFO = "load.user.info"
    }

    override fun initPassiveView(view: PopupConfirmProfileInCallContract.View) {
        mView = view
    }

    private fun requestAddFavourite() {
        val request = AddFavoriteRequest(userId)
        api?.addFavorite(
            ADD_FAVORITE,
            request,
            { _, _ -> mView?.changeStateFavouriteButton(isFav) },
            { _, _ ->
                isFav = true


            }
        )
    }

    private fun requestRemoveFavourite() {
        val request = RemoveFavoriteRequest(userId)
        api?.removeFavorite(
            REMOVE_FAVORITE,
            request,
            { _, _ -> mView?.changeStateFavouriteButton(isFav) },
            { _, _ ->
                isFav = false
            }
        )
    }

    override fun onCreate(data: Bundle?) {

    }

    override fun onDestroy() {
        mView = null
    }

    override fun onSavedInstanceState(outState: Bundle?) {
    }

    override fun initUser() {
        mView?.displayProgressBar(true)
        val request = UserInfoV2Request(userId)
        api?.userInfoV2(LOADER_USER_INFO, request, { _, _ ->
            mView?.displayProgressBar(false)
        }, { _, apiResponse ->
            var data = apiResponse.data

            data?.let {
                mView?.displayAboutMe(data.about)
                mView?.displayAvatar(data.avataId, data.gender)

                // Only a favourite flag equal to 1 counts as favourite; any other value, such as
                // 0, leaves isFav false.
                isFav = data.favorite == 1

                mView?.updateUI(data.userName, data.job, data.age, data.region)
                mView?.changeStateFavouriteButton(isFav)
                mView?.displayProgressBar(false)
            }
        })
    }

    override fun processFavouriteButtonClick() {
        mView?.changeStateFavouriteButton(!isFav)

        if (isFav)
            requestRemoveFavourite()
        else
            requestAddFavourite()
    }
}
