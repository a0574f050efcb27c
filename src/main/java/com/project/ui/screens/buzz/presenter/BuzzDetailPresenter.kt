/*
 * Drives a single post's detail screen. It loads the post and its comments through the nullable
 * ApiService and forwards results to the attached IBuzzDetailView. It also sends likes, favorites,
 * comments, replies, deletions and reports. The loaded BuzzDetailResponse is cached in
 * buzzDetailInfo, and most actions do nothing until a detail load has succeeded and filled it. The
 * expected order is initPassiveView and getDataFromBundle first, then onLoadBuzzDetail, and
 * finally onDestroy, which detaches the view so that late callbacks fall through its null-safe
 * calls.
 */
package com.project.ui.screens.buzz.presenter

import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo

import com.project.Const
import com.project.R
import com.project.extensions.getAppContext
import com.project.prefers.UserPrefs
import com.project.ui.models.AddFavoriteRequest
import com.project.ui.models.RemoveFavoriteRequest
import com.project.ui.models.ReportRequest
import com.project.ui.screens.backstage.models.Image
import com.project.ui.screens.buzz.model.AddCommentRequest
import com.project.ui.screens.buzz.model.AddSubCommentRequest
import com.project.ui.screens.buzz.model.BuzzDetailRequest
import com.project.ui.screens.buzz.model.BuzzDetailResponse
import com.project.ui.screens.buzz.model.BuzzListCommentItem
import com.project.ui.screens.buzz.model.DeleteBuzzRequest
import com.project.ui.screens.buzz.model.DeleteCommentRequest
import com.project.ui.screens.buzz.model.DeleteSubCommentRequest
import com.project.ui.screens.buzz.model.LikeBuzzRequest
import com.project.ui.screens.buzz.model.ListCommentRequest
import com.project.ui.screens.buzz.model.SubComment
import com.project.ui.screens.buzz.model.objectholder.BuzzContentImage
import com.project.ui.screens.buzz.view.IBuzzDetailView
import com.project.ui.screens.detailpicture.presenter.DetailPicturePresenter

import unnamed.ApiService
import unnamed.BannedWords
import unnamed.ErrorHandler
import unnamed.KeyboardHelper
import unnamed.TimeFormatter

/**
 * The api field is a var so setApi can swap it later. Every request method checks it for null
 * first and silently sends nothing when it is absent.
 */
class BuzzDetailPresenter(private var api: ApiService?) : IBuzzDetailPresenter {
    /**
     * Set when a comment page request starts and cleared in both the error and success callbacks.
     * loadMore checks it so that a second page request is never started while one is in flight.
     */
    var isRefreshing = false
    private var buzzDetailView: IBuzzDetailView? = null
    /**
     * Stays null until onLoadBuzzDetail gets a code 0 reply. Comments, likes, favorites and
     * deletions are all skipped while it is null. Like and comment counts are edited in place on
     * this object.
     */
    private var buzzDetailInfo: BuzzDetailResponse? = null
    /**
     * Turned off only when a comment page comes back empty, and turned back on by every detail
     * reload. A short but non-empty page, for example 3 items against TAKE of 10, leaves it true,
     * so one more request is made.
     */
    var isMoreData = true
    /**
     * Page size used both for the initial detail request and for each further comment page.
     */
    private val TAKE = 10

    /**
     * Each of these tag strings is passed as the first argument of its matching api call.
     */
    private val BUZZ_DETAIL_REQUEST = "buzz.detail.request"
    private val BUZZ_COMMENT_REQUEST = "buzz.comment.request"
    private val ADD_FAVORITE = "add.favorite"
    private val REMOVE_FAVORITE = "remove.favorite"
    private val DELETE_BUZZ = "delete.buzz"
    private val DELETE_COMMENT = "delete.comment"
    private val DELETE_SUB_COMMENT = "delete.sub.comment"
    private val LIKE_BUZZ = "like.buzz"
    private val ADD_COMMENT = "add.comment"
    private val ADD_SUB_COMMENT = "add.sub.comment"

    private val COMMENT = 1
    private val SUB_COMMENT = 2
    /**
     * Decides whether the next send goes to addComment (COMMENT) or to addSubComment
     * (SUB_COMMENT). It is set to SUB_COMMENT by setCommentId or by a non-empty comment id in the
     * bundle, and reset to COMMENT right after a reply is sent.
     */
    private var TYPE_COMMENT = COMMENT

    private val REPORT_REQUEST = "report.request"

    private var buzzId: String? = ""
    /**
     * Id of the comment being replied to. An empty string means no reply target. It is saved and
     * restored under the key "comment.id".
     */
    private var buzzComment: String? = ""

    /**
     * When false, likes are ignored and the comment input is disabled instead of the keyboard
     * being shown.
     */
    private var enableView = true

    private fun addComment(comment: String) {
        if (buzzDetailInfo != null) {
            val addCommentRequest = AddCommentRequest(buzzDetailInfo!!.buzzId, comment)
            if (api != null)
                // The error callback is empty. A failed request updates neither the count nor the
                // list.
                api!!.addComment(ADD_COMMENT,
                        addCommentRequest,
                        { code, msg ->
                        },
                        { code, response ->
                            val data = response.data
                            // Code 0 adds one to the cached count. It then builds the new item
                            // locally from the current user's stored profile and the current time,
                            // because the reply only carries the new id and approval flag.
                            when (response.code) {
                                0 -> {
                                    buzzDetailInfo!!.commentNumber += 1
                                    data?.let {
                                        val commentValue = comment
                                        val commentItem = BuzzListCommentItem().apply {
                                            cmt_id = data.commentId
                                            user_id = UserPrefs.get().getUserId()
                                            user_name = UserPrefs.get().getUserName()
                                            gender = UserPrefs.get().getGender()
                                            ava_id = UserPrefs.get().getAvatarId()
                                            can_delete = Const.BUZZ_COMMENT_CAN_DELETE
                                            is_online = true
                                            isApproved = data.isApproved
                                            cmt_val = commentValue
                                            cmt_time = TimeFormatter.getDateFormat().format(TimeFormatter.getCurrentDate())
                                        }
                                        buzzDetailView?.addNewComment(commentItem, buzzDetailInfo!!.commentNumber)
                                    }
                                }
                                // Code 70 is deliberately dropped without a dialog. Any other
                                // non-zero code shows an error dialog.
                                70 -> {
                                }
                                else -> {
                                    buzzDetailView?.showErrorDialog(response.code)
                                }
                            }
                        })
        }
    }

    private fun addSubComment(comment: String) {
        if (buzzDetailInfo != null) {
            // Copied into a local so that the reply callback uses the id this request was sent to,
            // even if buzzComment changes before the response arrives.
            val targetCommentId = buzzComment!!
            val addSubCommentRequest = AddSubCommentRequest(buzzDetailInfo!!.buzzId, targetCommentId, comment)
            if (api != null)
                api!!.addSubComment(ADD_SUB_COMMENT,
                        addSubCommentRequest,
                        { code, msg ->
                        },
                        { code, response ->
                            val data = response.data
                            when (response.code) {
                                0 -> {
                                    // The cached total counts replies as well as top-level
                                    // comments, but only addNewSubComment is told about it; the
                                    // view is not handed the new total here.
                                    buzzDetailInfo!!.commentNumber += 1
                                    data?.let {
                                        val subCommentValue = comment
                                        val subCommentItem = SubComment().apply {
                                            commentId = targetCommentId
                                            subCommentId = data.subCommentId
                                            userId = UserPrefs.get().getUserId()
                                            userName = UserPrefs.get().getUserName()
                                            gender = UserPrefs.get().getGender()
                                            avatarId = UserPrefs.get().getAvatarId()
                                            isCanDelete = true
                                            isOnline = true
                                            isApprove = data.isApproved
                                            value = subCommentValue
                                            time = TimeFormatter.getDateFormat().format(TimeFormatter.getCurrentDate())
                                        }
                                        buzzDetailView?.addNewSubComment(subCommentItem, targetCommentId)
                                        // The target id is cleared only after a successful reply
                                        // that has data, and only if it still holds the id that
                                        // this sub comment was sent to.
                                        if (buzzComment == targetCommentId) buzzComment = ""
                                    }
                                }
                                70 -> {
                                }
                                else -> {
                                    buzzDetailView?.showErrorDialog(response.code)
                                }
                            }
                        })
        }
    }

    /**
     * Fetches one further page of comments and hands it to the view to append. The whole list is
     * passed even when it is empty, before isMoreData is turned off.
     */
    private fun loadMoreBuzzComment(currentPage: Int, numberOfTake: Int) {
        isRefreshing = true
        // A null buzzId is sent as an empty string.
        val listCommentRequest = ListCommentRequest(buzzId ?: "",
                currentPage, numberOfTake)
        if (api != null) api!!.getListComment(BUZZ_COMMENT_REQUEST, listCommentRequest,
                { code, msg ->
                    isRefreshing = false
                },
                { code, response ->
                    isRefreshing = false
                    val data = response.data
                    if (data != null) {
                        buzzDetailView?.addMoreComment(data)
                        if (data.isEmpty()) {
                            isMoreData = false
                        }
                    }
                })
    }

    override fun addFavorite() {
        if (buzzDetailInfo != null) {
            // The favorite dialog is shown only when virtual gifts are not turned off. The request
            // itself is always sent once detail is loaded, and its reply is ignored.
            if (UserPrefs.get().isTurnOffVirtualGift() == false) {
                buzzDetailView?.dialogAddFavorite(buzzDetailInfo!!.userId, buzzDetailInfo!!.userName)
            }
            val addFavoriteRequest = AddFavoriteRequest(buzzDetailInfo!!.userId)
            if (api != null)
                api!!.addFavorite(ADD_FAVORITE,
                        addFavoriteRequest,
                        { code, msg -> },
                        { code, response -> })
        }
    }

    fun getApi(): ApiService? {
        return this.api
    }

    override fun getDataFromBundle(bundle: Bundle) {
        buzzId = bundle.getString("buzz.id", "")
        buzzComment = bundle.getString("comment.id", "")
        // A present, non-empty comment id opens the screen in reply mode. For example,
        // "comment.id" = "c7" makes the next send a reply to c7.
        TYPE_COMMENT = if (buzzComment.isNullOrEmpty()) COMMENT else SUB_COMMENT
        // A missing "is.enable.view" key defaults to enabled.
        setEnableView(bundle.getBoolean("is.enable.view", true))
    }

    override fun isEnableView() = enableView

    override fun loadMore(api: ApiService?, mLastVisibleItem: Int, totalItemCount: Int, page: Int) {
        // 5 is number item from before to last to trigger loadMore
        if ((totalItemCount - mLastVisibleItem <= 5) && isMoreData && !isRefreshing) {
            // The requested page index is two less than the page passed in. For example, page 3
            // requests page 1 with 10 items. The api parameter is not used; the request goes
            // through the field.
            loadMoreBuzzComment(page - 2, TAKE)
        }
    }

    /**
     * Checks run in this order: the post owner being a restricted user, then banned words, then an
     * empty message after cleaning. Any failing check returns without sending or calling
     * actionComment.
     */
    override fun onComment(value: String, context: Context) {
        val ownerId = buzzDetailInfo?.userId
        if (ownerId != null && KeyboardHelper.isRestrictedUser(ownerId)) {
            return
        }
        if (KeyboardHelper.containsBannedWord(BannedWords.getWords(), value,
                context, UserPrefs.get().isBannedWordsReviewMode())) {
            return
        }
        var commentValue = value.replace("\u3000", " ")
        commentValue = commentValue.trim()

        if (!commentValue.isBlank()) {
            if (TYPE_COMMENT == COMMENT) {
                addComment(commentValue)
            } else {
                addSubComment(commentValue)
                // Reply mode lasts for a single send. The reply target id itself is cleared only
                // when the reply succeeds.
                TYPE_COMMENT = COMMENT
            }
            buzzDetailView?.actionComment()
        }
    }

    override fun onDeleteBuzz() {
        if (buzzDetailInfo != null) {
            val deleteBuzzRequest = DeleteBuzzRequest(buzzDetailInfo!!.buzzId)
            if (api != null)
                api!!.deleteBuzz(DELETE_BUZZ,
                        deleteBuzzRequest,
                        { code, msg ->
                        },
                        { code, response ->
                            if (response.code == 0) {
                                // On success the screen closes. The error callback is empty.
                                buzzDetailView?.goBack()
                            } else {
                                buzzDetailView?.showErrorDialog(response.code)
                            }
                        })
        }
    }

    override fun onDeleteComment(commentId: String) {
        if (buzzDetailInfo != null) {
            val deleteCommentRequest = DeleteCommentRequest(buzzDetailInfo!!.buzzId, commentId)
            if (api != null)
                api!!.deleteComment(DELETE_COMMENT,
                        deleteCommentRequest,
                        { code, msg -> },
                        { code, response ->
                            if (response.code == 0) {
                                // The cached count drops by one only after the server confirms
                                // with code 0, and the view receives the new total.
                                buzzDetailInfo!!.commentNumber -= 1
                                buzzDetailView?.onDeleteComment(buzzDetailInfo!!.commentNumber)
                            } else {
                                buzzDetailView?.showErrorDialog(response.code)
                            }
                        })
        }
    }

    override fun onDeleteSubComment(commentId: String, subCommentId: String) {
        if (buzzDetailInfo != null) {
            val deleteSubCommentRequest = DeleteSubCommentRequest(buzzDetailInfo!!.buzzId, commentId, subCommentId)
            if (api != null)
                api!!.deleteSubComment(DELETE_SUB_COMMENT,
                        deleteSubCommentRequest,
                        { code, msg -> },
                        { code, response ->
                            if (response.code != 0) {
                                buzzDetailView?.showErrorDialog(response.code)
                            }
                        })
        }
    }

    override fun onDestroy() {
        // Clearing the view lets callbacks that arrive after destruction pass through the
        // null-safe view calls without effect.
        buzzComment = ""
        buzzDetailView = null
    }

    /**
     * Applies the same checks and send logic as onComment. It runs only for the IME send action or
     * an Enter key event.
     */
    override fun onEditorAction(value: String, actionId: Int, event: KeyEvent?, context: Context) {
        if (actionId == EditorInfo.IME_ACTION_SEND || (event != null && event.keyCode == KeyEvent.KEYCODE_ENTER)) {
            if (buzzDetailInfo != null && KeyboardHelper.isRestrictedUser(buzzDetailInfo!!.userId)) {
                return
            }
            if (KeyboardHelper.containsBannedWord(BannedWords.getWords(), value, context,
                    UserPrefs.get().isBannedWordsReviewMode())) {
                return
            }
            var commentValue = value.replace("\u3000", " ")
            commentValue = commentValue.trim()
            if (!commentValue.isBlank()) {
                if (TYPE_COMMENT == COMMENT) {
                    addComment(commentValue)
                } else {
                    addSubComment(commentValue)
                    TYPE_COMMENT = COMMENT
                }
                buzzDetailView?.actionComment()
            }
        }
    }

    override fun onImageClick(item: BuzzContentImage) {
        // Ownership is decided by comparing the image's user id with the stored current user id.
        // This picks MY_OWN or USER for the picture screen.
        val isMyOwn = item.userId == UserPrefs.get().getUserId()
        val image = Image(
                imgId = item.buzzValue,
                buzzId = item.buzzId,
                isOwn = isMyOwn)
        // The picture screen always receives a one-item list opened at index 0.
        val listData: ArrayList<Image> = ArrayList()
        listData.add(image)

        if (isMyOwn) {
            buzzDetailView?.goToDetailPictureScreen(DetailPicturePresenter.Companion.PICTURE_TYPE.MY_OWN,
                    0,
                    listData,
                    item.userId)
        } else {
            buzzDetailView?.goToDetailPictureScreen(DetailPicturePresenter.Companion.PICTURE_TYPE.USER,
                    0,
                    listData,
                    item.userId)
        }
    }

    override fun onLikeBuzz() {
        if (!isEnableView()) return
        if (buzzDetailInfo != null) {
            // The like state and count are toggled locally and shown before the request is sent.
            // For example, liked with 5 likes becomes unliked with 4. The api reply is not read,
            // so the local values stay as toggled whatever the server returns.
            val buzzLike = buzzDetailInfo!!.isLike
            if (buzzLike == Const.BUZZ_LIKE_TYPE_LIKE) {
                buzzDetailInfo!!.likeNumber -= 1
                buzzDetailInfo!!.isLike = Const.BUZZ_LIKE_TYPE_UNLIKE
            } else {
                buzzDetailInfo!!.likeNumber += 1
                buzzDetailInfo!!.isLike = Const.BUZZ_LIKE_TYPE_LIKE
            }
            buzzDetailView?.onUpdateLikeView(buzzDetailInfo!!.likeNumber, buzzDetailInfo!!.isLike)
            val likeBuzzRequest = LikeBuzzRequest(buzzDetailInfo!!.buzzId, buzzDetailInfo!!.isLike)
            if (api != null)
                api!!.like(LIKE_BUZZ,
                        likeBuzzRequest,
                        { code, msg -> },
                        { code, response -> })
        }
    }

    override fun onLoadBuzzDetail() {
        // Turning isMoreData back on lets paging start again after a refresh.
        isMoreData = true
        buzzDetailView?.showLoadingView()
        val buzzDetailRequest = BuzzDetailRequest(buzzId, TAKE)
        if (api != null)
            api!!.getBuzzDetail(BUZZ_DETAIL_REQUEST,
                    buzzDetailRequest,
                    { code, msg ->
                        buzzDetailView?.hiddenLoadingView()
                    },
                    { code, response ->
                        buzzDetailView?.hiddenLoadingView()
                        // Codes other than 0, 40 and 41 only hide the loading view. Code 0
                        // replaces the cache even when data is null, but calls addData only for
                        // non-null data.
                        when (response.code) {
                            0 -> {
                                buzzDetailInfo = response.data
                                response.data?.let {
                                    buzzDetailView?.addData(it)
                                }
                            }
                            // The dialog's button handler closes the screen.
                            40, 41 -> {
                                // show alert dialog invalid buzz
                                buzzDetailView?.showAlertDialog(R.string.alert_buzz_invalid) { dialog: DialogInterface, which: Int ->
                                    buzzDetailView?.goBack()
                                }
                            }
                        }
                    })
    }

    override fun onReport() {

        // With no loaded detail, the check runs on an empty user id.
        val userId = buzzDetailInfo?.userId ?: ""

        if (KeyboardHelper.isRestrictedUser(userId)) {
            // The report dialog is still shown after the restricted-user handler runs. Its type is
            // -1 when detail has not loaded.
            KeyboardHelper.handleRestrictedUser(getAppContext())
        }

        buzzDetailView?.showDialogReport(buzzDetailInfo?.buzzType ?: -1)
    }

    override fun onSavedInstanceState(outState: Bundle?) {
        outState?.run {
            // Uses the same keys that getDataFromBundle reads, so the post id and reply target
            // survive a restore. The enable flag is not written, so a restore falls back to its
            // default of true.
            putString("buzz.id", buzzId)
        }
        outState?.run {
            putString("comment.id", buzzComment)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        if (isEnableView()) {
            buzzDetailView?.showKeyBoard()
        } else {
            buzzDetailView?.disableInputComment()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
    }

    override fun refreshList() {
        onLoadBuzzDetail()
    }

    override fun removeFavorite() {
        if (buzzDetailInfo != null) {
            // The removal dialog is shown before the request goes out, and the result is not
            // checked.
            buzzDetailView?.dialogRemoveFavorite(buzzDetailInfo!!.userName)
            val removeFavoriteRequest = RemoveFavoriteRequest(buzzDetailInfo!!.userId)
            if (api != null)
                api!!.removeFavorite(REMOVE_FAVORITE,
                        removeFavoriteRequest,
                        { code, msg -> })
                { code, response -> }
        }
    }

    override fun sendReportRequest(reason: Int) {
        // A reason of zero or below sends nothing.
        if (reason > 0) {
            // Image posts report the post's value; status posts report the owner's user id; any
            // other type, or no loaded detail, reports an empty string.
            val value = if (buzzDetailInfo?.buzzType == Const.BUZZ_TYPE_IMAGE) buzzDetailInfo?.buzzValue
            else if (buzzDetailInfo?.buzzType == Const.BUZZ_TYPE_STATUS) buzzDetailInfo?.userId
            else ""
            // Image posts get target 1. Every other case, including no loaded detail, gets target
            // 2.
            val target = if (buzzDetailInfo?.buzzType == Const.BUZZ_TYPE_IMAGE) 1
            else if (buzzDetailInfo?.buzzType == Const.BUZZ_TYPE_STATUS) 2 else 2

            val reportRequest = ReportRequest(value ?: "", reason, target)
            if (api != null)
                api!!.report(REPORT_REQUEST,
                        reportRequest,
                        { code, error ->
                            ErrorHandler.handle(error)
                        },
                        { code, response ->
                            when (response.code) {
                                // Only code 0 shows the confirmation dialog, with picture wording
                                // for image posts and user wording otherwise. Other codes are
                                // ignored, and request errors go to ErrorHandler.
                                0 -> {
                                    val title = if (buzzDetailInfo != null && Const.BUZZ_TYPE_IMAGE == buzzDetailInfo!!.buzzType) {
                                        getAppContext().resources.getString(R.string.dialog_confirm_report_pictuer_title)
                                    } else {
                                        getAppContext().resources.getString(R.string.dialog_confirm_report_user_title)
                                    }

                                    val content =
                                        if (buzzDetailInfo != null && Const.BUZZ_TYPE_IMAGE == buzzDetailInfo!!.buzzType) {
                                            getAppContext().resources.getString(R.string.dialog_confirm_report_picture_content)
                                        } else {
                                            getAppContext().resources.getString(R.string.dialog_confirm_report_user_content)
                                        }
                                    buzzDetailView?.showDialogReported(title, content)
                                }
                                else -> {
                                }
                            }
                        })
        }
    }

    fun setApi(api: ApiService?) {
        this.api = api
    }

    /**
     * Switches the next send into reply mode aimed at this comment, replacing any earlier target.
     */
    override fun setCommentId(commentId: String) {
        this.buzzComment = commentId
        TYPE_COMMENT = SUB_COMMENT
    }

    override fun setEnableView(isEnableView: Boolean) {
        this.enableView = isEnableView
    }

    /**
     * Until this is called, every view update made by the presenter is silently skipped.
     */
    override fun initPassiveView(view: IBuzzDetailView) {
        buzzDetailView = view
    }

}
