/*
 * Presenter between a buzz feed view and ApiService: it loads paged buzz lists, toggles favorites
 * and likes, posts and deletes comments, and passes each result to the attached view. The view is
 * attached by initPassiveView and cleared by onDestroyView, and every view call is a safe call, so
 * results that arrive after detaching are dropped. loadListBuzz and loadMore share isMoreData and
 * isRefreshing, which decide whether another page may be requested. setInfoComment must run before
 * onComment, because onComment posts to the buzz it stored.
 */
package com.project.ui.screens.buzz.presenter

import android.content.Context
import android.os.Bundle
import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import com.project.Const
import com.project.MyApplication
import com.project.R
import com.project.prefers.FavoritePrefs
import com.project.prefers.UserPrefs
import com.project.ui.models.AddFavoriteRequest
import com.project.ui.models.RemoveFavoriteRequest
import com.project.ui.screens.backstage.models.Image
import com.project.ui.screens.buzz.model.AddCommentRequest
import com.project.ui.screens.buzz.model.BuzzListCommentItem
import com.project.ui.screens.buzz.model.BuzzListItem
import com.project.ui.screens.buzz.model.BuzzListRequest
import com.project.ui.screens.buzz.model.DeleteBuzzRequest
import com.project.ui.screens.buzz.model.DeleteCommentRequest
import com.project.ui.screens.buzz.model.DeleteSubCommentRequest
import com.project.ui.screens.buzz.model.LikeBuzzRequest
import com.project.ui.screens.buzz.model.objectholder.BuzzContentImage
import com.project.ui.screens.buzz.view.IBuzzContentView
import java.text.MessageFormat
import unnamed.ApiService
import unnamed.BannedWords
import unnamed.KeyboardHelper
import unnamed.TimeFormatter

class BuzzContentPresenter : IBuzzContentPresenter {
    /**
     * Null before initPassiveView and after onDestroyView.
     */
    var buzzContentView: IBuzzContentView? = null
    /**
     * Assigned only when a list load succeeds, so reading it before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var buzzList: ArrayList<BuzzListItem>

    override fun onCreate(bundle: Bundle?) {}
    override fun onSavedInstanceState(bundle: Bundle?) {}
    override fun onDestroy() {}


    /**
     * Tags passed as the first argument to each ApiService call; cancelRequest uses GET_BUZZ_LIST
     * to cancel a pending list load.
     */
    val GET_BUZZ_LIST = "get_buzz_list"
    val LIKE_BUZZ = "like.buzz"
    val REMOVE_FAVORITE = "remove.favorite"
    val ADD_FAVORITE = "add.favorite"

    val DELETE_BUZZ = "delete.buzz"
    val DELETE_COMMENT = "delete.comment"
    val DELETE_SUB_COMMENT = "delete.subcomment"
    val ADD_COMMENT = "add.comment"

    /**
     * isMoreData turns false when a page comes back empty and true again when a first page (offset
     * 0) loads; isRefreshing is true while a list request is in flight.
     */
    var isMoreData = true
    var isRefreshing = false

    /**
     * Target of the next onComment, set by setInfoComment; empty until then.
     */
    private var buzzIdToComment: String? = ""
    private var userIdToComment: String? = ""

    /**
     * On success it records the favorite locally, raises the stored favorite count and reports to
     * the view, with isCharge taken from isTurnOffVirtualGift or false when that is null. The
     * failure callback is empty, so a failed add gives no feedback.
     */
    private fun executeAddToFavorites(user_name: String, user_id: String, api: ApiService?) {
        val obj = AddFavoriteRequest(user_id)
        api?.addFavorite(ADD_FAVORITE, obj, { _, _ -> }, { _, response ->
            if (response.isSuccess) {
                FavoritePrefs.get().saveFavorite(user_id)
                UserPrefs.get().increaseFavorite()
                var isCharge = UserPrefs.get().isTurnOffVirtualGift ?: false
                buzzContentView?.onAddFavoriteSuccess(user_name, Const.BUZZ_TYPE_IS_FAVORITE, user_id, isCharge)
                val data = response.data
            }
        })
    }

    /**
     * Tim kiem mot user da co trong favorite hay chua
     * Neu roi thi xoa khoi Favorite
     * neu chua thi them vao Favorite
     */
    override fun onFavorite(userName: String, userId: String, api: ApiService?) {
        // The choice rests on the locally stored favorites, not on server state.
        if (FavoritePrefs.get().hasContainFav(userId)) {
            executeRemoveFromFavorites(userName, userId, api)
        } else {
            executeAddToFavorites(userName, userId, api)
        }
    }

    private fun executeRemoveFromFavorites(user_name: String, user_id: String, api: ApiService?) {
        val obj = RemoveFavoriteRequest(user_id)
        api?.removeFavorite(REMOVE_FAVORITE, obj, { _, _ -> }, { _, response ->
            if (response.isSuccess) {
                FavoritePrefs.get().removeFavorite(user_id)
                UserPrefs.get().decreaseFavorite()
                buzzContentView?.onRemoveFavoriteSuccess(user_name, Const.BUZZ_TYPE_IS_NOT_FAVORITE, user_id)
            }
        })
    }


    /**
     * like_flag is the current state: if it equals BUZZ_LIKE_TYPE_LIKE an unlike is sent,
     * otherwise a like, and the view gets the new type only on success.
     */
    override fun onLikeBuzz(api: ApiService?, like_flag: Int, buzzId: String) {
        var likeType = Const.BUZZ_LIKE_TYPE_LIKE
        if (like_flag == Const.BUZZ_LIKE_TYPE_LIKE) {
            likeType = Const.BUZZ_LIKE_TYPE_UNLIKE
        }
        val obj = LikeBuzzRequest(buzzId, likeType)
        api?.like(LIKE_BUZZ, obj, { _, _ -> }, { _, response ->
            if (response.isSuccess) {
                buzzContentView?.onLikeSuccess(likeType, buzzId)
            }
        })
    }

    override fun onImageClick(item: BuzzContentImage) {
        // Images that are not approved open nothing.
        if (item.isApproved != Const.IS_APPROVED) return
        var isAdmin = false
        // isAdmin is true when the image belongs to the current user.
        isAdmin = item.userId == UserPrefs.get().userId
        val image = Image(null, item.buzzValue, item.buzzId, isAdmin, false)
        val list = ArrayList<Image>()
        list.add(image)
        // The detail screen gets a single-image list, opened at index 0.
        buzzContentView?.goToDetailPictureScreen(0, list, item.userId)
    }

    /**
     * A refresh is an offset-0 load, so the view's data is replaced rather than extended.
     */
    override fun refreshList(api: ApiService?, limit: Int, type: Int) {
        api?.apply {
            loadListBuzz(type, api, 0, limit)
        }
    }

    override fun cancelRequest(api: ApiService?) {
        api?.cancelRequest(GET_BUZZ_LIST)
    }

    override fun loadListBuzz(type: Int, api: ApiService?, offset: Int, limit: Int) {
        // The screen type maps to the request's first value: 0 sends 1, 1 sends 3, and any other
        // type, such as 2, sends 0.
        var request = when (type) {
            0 -> BuzzListRequest(1, offset, limit)
            1 -> BuzzListRequest(3, offset, limit)
            else -> BuzzListRequest(0, offset, limit)
        }
        // Set before the request goes out, so loadMore issues no second page while this one is
        // pending.
        isRefreshing = true
        if (offset == 0) {
            buzzContentView?.showRefreshingIcon()
        }
        // The error callback only hides the icon and clears isRefreshing; isMoreData stays as it
        // was, so a later scroll can retry.
        api?.getListBuzz(GET_BUZZ_LIST, request, { _, _ ->
            buzzContentView?.hiddenRefreshingIcon()
            isRefreshing = false
        }, { _, response ->
            val data = response.data
            buzzContentView?.hiddenRefreshingIcon()
            isRefreshing = false
            if (data != null) {
                // Offset 0 replaces the view's data; any other offset appends to it.
                if (offset == 0) {
                    buzzContentView?.setData(data)
                    isMoreData = true
                } else {
                    buzzContentView?.updateData(data)

                }
                buzzContentView?.hiddenRefreshingIcon()
                if (data.size > 0) {
                    // The hint follows the first item of whichever page just arrived, later pages
                    // included.
                    setCommentHint(data.get(0))
                }

                // Holds only the latest page, not every page loaded so far.
                buzzList = data
                isRefreshing = false
                // An empty page stops further loadMore calls; for an empty first page this
                // overrides the true set just above.
                if (data.isEmpty()) {
                    isMoreData = false
                }
            }
        })
    }

    override fun loadMore(api: ApiService?, firstVisible: Int, total: Int, offset: Int, limit: Int, requestType: Int) {
        if (api == null)
            return
        // Loads when at most five items lie past firstVisible, e.g. total 20 with firstVisible 15
        // gives 5 and loads, while firstVisible 14 gives 6 and does not.
        if (total - firstVisible <= 5 && isMoreData && !isRefreshing) {
            api.apply {
                loadListBuzz(requestType, api, offset, limit)
            }
        }
    }

    override fun setEmptyView(type: Int) {
        // Type 0 leaves the empty view unchanged.
        when (type) {
            0 -> {
            }
            1 -> {
                buzzContentView?.setEmptyView()
                buzzContentView?.setTextEmptyFavorite()
            }
            2 -> {
                buzzContentView?.setEmptyView()
                buzzContentView?.setTextEmptyMyBuzz()
            }
        }
    }

    override fun setInfoComment(buzzId: String, userId: String) {
        this.userIdToComment = userId
        this.buzzIdToComment = buzzId
    }

    override
    fun onComment(comment: String, actionId: Int, eventParam: KeyEvent?, api: ApiService?, context: Context) {
        // Only the IME send action or the Enter key submits the comment
        if (actionId != EditorInfo.IME_ACTION_SEND && eventParam!!.keyCode != KeyEvent.KEYCODE_ENTER) {
            return
        }
        // The block check uses the target user's id, with an empty id if it is null.
        if (KeyboardHelper.isBlockedUser(userIdToComment ?: ""))
            return
        
        if (KeyboardHelper.hasBannedWords(BannedWords.getWords(), comment, context, UserPrefs.get().isBannedWordsReviewMode))
            return

        // Full-width spaces become ASCII spaces before trimming, so a comment made only of them
        // counts as blank and is not sent; cmtVal is the text the locally built comment shows.
        val cmtVal = comment.replace("　", " ").trim()
        if (cmtVal.isBlank()) {
            return
        }
        // Captured now, so a later setInfoComment call does not change where this reply lands.
        val buzzId = buzzIdToComment!!
        val obj = AddCommentRequest(buzzId, comment)
        api?.addComment(ADD_COMMENT, obj, { _, _ -> }, { _, response ->
            val data = response.data
            val code = response.code
            // Code 0 with data builds the comment locally so the list shows it without reloading;
            // code 70 shows the not-enough-points dialog; any other code shows an error dialog
            // with that code.
            when (code) {
                0 -> if (data != null) {
                    val comment = BuzzListCommentItem().apply {
                        setCmt_id(data.commentId)
                        setUser_id(UserPrefs.get().userId)
                        setUser_name(UserPrefs.get().userName)
                        setGender(UserPrefs.get().gender)
                        setAva_id(UserPrefs.get().avatarId)
                        setCan_delete(Const.BUZZ_COMMENT_CAN_DELETE)
                        set_online(true)
                        setApproved(data.isApproved)
                        setCmt_val(cmtVal)
                        // The time shown is the client's current time, formatted locally.
                        setCmt_time(TimeFormatter.getDateTimeFormat().format(TimeFormatter.getCurrentTime()))
                    }
                    // The buzz id is the one captured at send time, not the latest setInfoComment
                    // call.
                    buzzContentView?.updateComment(comment, buzzId)
                }
                70 -> buzzContentView?.showNotEnoughPointDialog()
                else -> buzzContentView?.showErrorDialog(response.code)
            }
        })
    }

    /**
     * The view removes the buzz only on success; failures are silent, as for deleting comments
     * below.
     */
    override fun onDeleteBuzz(buzzId: String, api: ApiService?) {
        val obj = DeleteBuzzRequest(buzzId)
        api?.deleteBuzz(DELETE_BUZZ, obj, { _, _ -> }, { _, response ->
            if (response.isSuccess) {
                buzzContentView?.onDeleteBuzz(buzzId)
            }
        })
    }

    override fun onDeleteComment(buzzId: String, commentId: String, api: ApiService?) {
        var obj = DeleteCommentRequest(buzzId, commentId)
        api?.deleteComment(DELETE_COMMENT, obj, { _, _ -> }, { _, response ->
            if (response.isSuccess) {
                buzzContentView?.onDeleteComment(buzzId, commentId)
            }
        })
    }

    /**
     * Unlike the other deletes, a nonzero code shows an error dialog, and success runs the
     * caller's callback instead of a view method.
     */
    override fun onDeleteSubComment(api: ApiService?, buzzId: String, commentId: String, subCommentId: String, onDeleteSubComment: Function0<Unit>) {
        var obj = DeleteSubCommentRequest(buzzId, commentId, subCommentId)
        api?.deleteSubComment(DELETE_SUB_COMMENT, obj, { _, _ -> }, { _, response ->
            if (response.code != 0) {
                buzzContentView?.showErrorDialog(response.code)
            } else {
                onDeleteSubComment.invoke()
            }
        })
    }

    fun setCommentHint(buzzListItem:BuzzListItem) {
        // A positive comment_buzz_point on someone else's buzz gets the point hint, with the point
        // count substituted by MessageFormat; otherwise the plain hint is used.
        if (buzzListItem.comment_buzz_point > 0 && UserPrefs.get().userId != buzzListItem.user_id) {
            buzzContentView?.setHintInputComment(MessageFormat.format(MyApplication.get().getResources().getString(R.string.timeline_comment_point_hint), buzzListItem.comment_buzz_point))
        } else {
            buzzContentView?.setHintInputComment(MyApplication.get().getResources().getString(R.string.timeline_comment_hint))
        }

    }

    override fun initPassiveView(view: IBuzzContentView) {
        this.buzzContentView = view
    }

    override fun onDestroyView() {
        this.buzzContentView = null
    }
}
