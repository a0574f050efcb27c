/*
 * Shows one buzz post with its author, content, statistics and comments in a refreshable list, and
 * passes every user action to a presenter that answers through the IBuzzDetailView methods.
 * onCreate builds the presenter and fills it from saved state or from the arguments. onViewCreated
 * then attaches this fragment to the presenter, creates the adapter sized to the screen width and
 * starts the load. The presenter's callbacks then rebuild or patch the adapter. Deletes and
 * reports pass through confirmation dialogs before the presenter is called. The adapter exists
 * only after onViewCreated, so view callbacks that touch it must not arrive earlier.
 */
package com.project.ui.screens.buzz.details

import android.content.DialogInterface
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.KeyEvent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.base.fragments.BaseAppFragment
import com.project.Const
import com.project.R
import com.project.ui.actionbars.ActionBarDefaultController
import com.project.ui.screens.backstage.models.Image
import com.project.ui.screens.buzz.OnBuzzDetailListener
import com.project.ui.screens.buzz.model.BuzzDetailResponse
import com.project.ui.screens.buzz.model.BuzzListCommentItem
import com.project.ui.screens.buzz.model.SubComment
import com.project.ui.screens.buzz.model.objectholder.BuzzContentImage
import com.project.ui.screens.buzz.model.objectholder.BuzzContentText
import com.project.ui.screens.buzz.model.objectholder.BuzzStatics
import com.project.ui.screens.buzz.model.objectholder.BuzzUserInfo
import com.project.ui.screens.buzz.presenter.BuzzDetailPresenter
import com.project.ui.screens.buzz.presenter.IBuzzDetailPresenter
import com.project.ui.screens.buzz.view.IBuzzDetailView
import com.project.ui.screens.detailpicture.presenter.DetailPicturePresenter
import com.project.ui.screens.detailpicture.view.DetailPictureFragment
import com.project.ui.screens.send.gift.view.GiftFragment
import com.project.ui.screens.user.profile.view.UserProfileFragment
import kotlinx.android.synthetic.main.fragment_buzz_detail.*
import unnamed.ActionBarController
import unnamed.ActionBarControllerHost
import unnamed.ActionBarEventListener
import unnamed.ActionBarLayoutProvider
import unnamed.AppScrollListener
import unnamed.DialogHelper
import androidx.appcompat.app.AlertDialog
import unnamed.KeyboardHelper

/**
 * The fragment is its own action-bar, scroll, click and editor listener, and it is the view the
 * presenter drives, so each interface method here is a callback target rather than something it
 * calls itself.
 */
class BuzzDetailFragment : BaseAppFragment(), ActionBarEventListener,
    ActionBarLayoutProvider, IBuzzDetailView, OnBuzzDetailListener,
    View.OnClickListener, ActionBarControllerHost, TextView.OnEditorActionListener, AppScrollListener {
    /**
     * Limits how many sub-comments addData shows under each comment; when there are more, only the
     * newest ones at the end of the list are shown.
     */
    private var NUMBER_SUB_COMMENT = 10

    /**
     * Assigned in onCreate and returned by getPresenter; it must be set before any code reaches
     * the presenter.
     */
    private lateinit var buzzDetailPresenter: IBuzzDetailPresenter
    /**
     * Created in onViewCreated, so addData and the other adapter callbacks would throw if they
     * arrived before the view exists.
     */
    private lateinit var adapter: BuzzDetailAdapter

    override fun getLayoutRes(): Int
        = R.layout.fragment_buzz_detail
    override fun getActionBarLayoutRes(): Int
        = R.layout.actionbar_default
    private var mNotEnoughPointDialog: AlertDialog? = null
    override fun getActionBarController(): ActionBarController
        = ActionBarDefaultController()
    override fun getLeftResource(): Int
        = R.mipmap.ic_back
    override fun getLeftEmptyResource(): Int
        = R.mipmap.ic_back
    override fun getActionbarTitle(): String
        {
            return getString(R.string.buzz)
        }

    override fun onLeftHandled(): Boolean {
        return false
    }

    override fun getPresenter(): IBuzzDetailPresenter
        = buzzDetailPresenter

    /**
     * Runs near the end of onViewCreated, when the synthetic view references for the input field
     * and send button are available.
     */
    private fun registerListener() {
        buzzDetailInputComment.setOnEditorActionListener(this)
        btnSendComment.setOnClickListener(this)
    }

    /**
     * Reached only from the confirming button of the add-to-favorites dialog.
     */
    private fun showGiftFragment(userId: String, userName: String) {
        val addGift = GiftFragment.newInstance(userId, userName, true, "")
        navigationManager?.popPage(addGift)
    }

    /**
     * Passes the scroll delta, the total offset and the adapter's item count, which includes the
     * header rows, so the presenter can decide when to request more comments.
     */
    override fun onScroll(recyclerView: RecyclerView, dx: Int, dy: Int, totalItemOffset: Int) {
        presenter.loadMore(api, dy, totalItemOffset, adapter.itemCount)
    }

    override fun onTop(recyclerView: RecyclerView) {
    }

    override fun onBottom(recyclerView: RecyclerView) {
    }

    fun onScrollerTopFling() {
    }

    fun onScollerBottomFling() {
    }

    /**
     * Runs after a comment is sent: it empties the input and hides the keyboard.
     */
    override fun actionComment() {
        buzzDetailInputComment.setText("")
        KeyboardHelper.hideKeyboard(requireContext())
    }

    /**
     * Rebuilds the whole list. It adds a user-info row, then an image or text content row, then a
     * statistics row, then each comment followed by its visible sub-comments. A null listComment
     * throws because of the non-null assertion.
     */
    override fun addData(buzzDetailResponse: BuzzDetailResponse) {
        adapter.clear()

        adapter.add(BuzzUserInfo(buzzDetailResponse))

        if (buzzDetailResponse.buzzType == Const.BUZZ_TYPE_IMAGE) {
            adapter.add(BuzzContentImage(buzzDetailResponse))
        } else {
            adapter.add(BuzzContentText(buzzDetailResponse))
        }
        adapter.add(BuzzStatics(buzzDetailResponse))

        for (item in buzzDetailResponse.listComment!!) {
            adapter.add(item)
            if (item.sub_comments != null) {
                // With at most the limit, every sub-comment is shown, and sub_comment_number is
                // set to zero because none are hidden.
                if (item.sub_comments!!.size <= NUMBER_SUB_COMMENT) {
                    item.sub_comment_number = 0
                    for (subCMTItem in item.sub_comments!!) {
                        // Each visible sub-comment is tagged with its parent's cmt_id so later
                        // actions on that row know which comment it belongs to.
                        subCMTItem.commentId = item.cmt_id
                        adapter.add(subCMTItem)
                    }
                } else {
                    // Worked example with 14 sub-comments and a limit of 10: sub_comment_number
                    // becomes 4, listSize 13 and suggestSize 3. The loop then covers indexes 4
                    // through 13, adding the last 10.
                    item.sub_comment_number = item.sub_comments!!.size - NUMBER_SUB_COMMENT
                    val listSize = item.sub_comments!!.size - 1
                    val suggestSize = item.sub_comments!!.size - 1 - NUMBER_SUB_COMMENT
                    for (index in suggestSize + 1..listSize) {
                        item.sub_comments!![index].commentId = item.cmt_id
                        adapter.add(item.sub_comments!![index])
                    }
                }
            }
        }
        // One full refresh after all rows are added, instead of one notification per row.
        adapter.notifyDataSetChanged()
    }

    override fun addMoreComment(data: ArrayList<BuzzListCommentItem>) {
        adapter.addMoreComment(data)
    }

    /**
     * Appends the new comment at the end of the list and then updates the displayed comment count
     * with the number the presenter supplies.
     */
    override fun addNewComment(comment: BuzzListCommentItem, numComment: Int) {
        adapter.add(comment)
        adapter.notifyDataSetChanged()
        adapter.onUpdateNumComment(numComment)
    }

    override fun addNewSubComment(subComment: SubComment, commentId: String) {
        adapter.addSubComment(subComment, commentId)
    }

    /**
     * Confirming opens the gift screen for that user, and cancelling only dismisses the dialog.
     */
    override fun dialogAddFavorite(userId: String, userName: String) {
        DialogHelper.showDialog(requireContext(),
                getString(R.string.profile_add_to_favorites_title),
                String.format(getString(R.string.profile_add_to_favorites_message), userName),
                getString(R.string.common_yes),
                DialogInterface.OnClickListener { _, _ ->
                    showGiftFragment(userId, userName)
                },
                getString(R.string.common_cancel),
                DialogInterface.OnClickListener { dialog, which ->
                    dialog.dismiss()
                })
    }

    /**
     * A message-only dialog with no buttons passed in; show() is called on the returned dialog.
     */
    override fun dialogRemoveFavorite(userName: String) {
        DialogHelper.showDialog(requireContext(),
                getString(R.string.profile_remove_from_favorites_title),
                String.format(getString(R.string.profile_remove_from_favorites_message), userName)).show()
    }

    override fun disableInputComment() {
        buzzDetailInputComment.isEnabled = false
    }

    override fun goBack() {
        navigationManager?.goBack()
    }

    override fun goToDetailPictureScreen(imageType: DetailPicturePresenter.Companion.PICTURE_TYPE, position: Int,
                                         list: ArrayList<Image>, userId: String) {
        val detailPicture =
                DetailPictureFragment.newInstance(imageType, position, list, userId,
                        presenter.isEnableView())
        navigationManager?.popPage(detailPicture)
    }

    override fun goToDetailProfile(userId: String?) {
        userId?.let {
            navigationManager?.popPage(UserProfileFragment.newInstance(it))
        }
    }

    override fun hiddenLoadingView() {
        buzzDetailList.setRefreshing(false)
    }

    /**
     * Only the send button is handled, and it passes the current input text to the presenter.
     */
    override fun onClick(v: View?) {
        when (v) {
            btnSendComment -> {
                presenter.onComment(buzzDetailInputComment.text.toString(), requireActivity())
            }
            else -> {
            }
        }
    }

    /**
     * The presenter must exist before either bundle is read. Saved state wins over the arguments,
     * so after recreation the state written in onSaveInstanceState is restored instead of the
     * values from newInstance.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        buzzDetailPresenter = BuzzDetailPresenter(api)
        if (savedInstanceState != null) {
            presenter.getDataFromBundle(savedInstanceState)
        } else if (arguments != null) {
            arguments?.let { presenter.getDataFromBundle(it) }
        }
    }

    override fun onDeleteBuzz() {
        DialogHelper.showDialog(
                requireContext(),
                "",
                getString(R.string.timeline_delete_buzz),
                getString(R.string.common_yes), DialogInterface.OnClickListener { _, _ -> presenter.onDeleteBuzz() },
                getString(R.string.common_cancel))
    }

    /**
     * The row is removed from the adapter before the presenter is asked to delete, so the list
     * changes at once whatever the request returns.
     */
    override fun onDeleteComment(commentId: String, position: Int) {
        DialogHelper.showDialog(
                requireContext(),
                "",
                getString(R.string.timeline_delete_comment),
                getString(R.string.common_yes),
                DialogInterface.OnClickListener { _, _ ->
                    adapter.removeItem(position)
                    presenter.onDeleteComment(commentId)
                },
                getString(R.string.common_cancel)
        )
    }

    /**
     * Both ids are asserted non-null only when the user confirms, so a null id throws at that
     * point rather than when the dialog opens.
     */
    override fun onDeleteSubComment(commentId: String?, subCommentId: String?, position: Int) {
        DialogHelper.showDialog(
                requireContext(),
                "",
                getString(R.string.confirm_delete_reply),
                getString(R.string.common_yes),
                DialogInterface.OnClickListener { _, _ ->
                    adapter.removeItem(position)
                    presenter.onDeleteSubComment(commentId!!, subCommentId!!)
                },
                getString(R.string.common_cancel)
        )
    }

    /**
     * Tears down the presenter together with the view and hides any keyboard left open by the
     * comment field.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        presenter.onDestroy()
        KeyboardHelper.hideKeyboard(activity)
    }

    /**
     * Always returns true, so every editor action is consumed; the presenter uses actionId and
     * event to decide whether to send. A null v throws.
     */
    override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        presenter.onEditorAction(v!!.text.toString(), actionId, event, requireActivity())
        return true
    }

    /**
     * The flag is the current state, so a favorite user is removed and any other user is added.
     */
    override fun onFavorite(isFavorite: Boolean) {
        if (isFavorite) {
            // current favorite ==> remove
            presenter.removeFavorite()
        } else {
            presenter.addFavorite()
        }
    }

    override fun onImageClick(item: BuzzContentImage) {
        presenter.onImageClick(item)
    }

    override fun onLikeBuzz() {
        presenter.onLikeBuzz()
    }

    /**
     * Stores the target comment id in the presenter so the next send becomes a reply, then opens
     * the keyboard. Unlike showKeyBoard, it does not request focus first.
     */
    override fun onReply(commentId: String) {
        presenter.setCommentId(commentId)
        KeyboardHelper.showKeyboard(buzzDetailInputComment, 100L)

    }

    override fun onReport() {
        presenter.onReport()
    }

    /**
     * The presenter writes its state into the bundle, which onCreate later hands back through
     * getDataFromBundle.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        presenter.onSavedInstanceState(outState)
    }

    override fun onUpdateLikeView(position: Int, count: Int) {
        adapter.onUpdateLikeBuzz(position, count)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The view is attached first because the adapter below needs presenter.isEnableView().
        presenter.initPassiveView(this)

        buzzDetailList.setLayoutManager(LinearLayoutManager(context))
        // The screen width in pixels is passed to the adapter so image rows can be sized to the
        // full width.
        val displayMetrics = DisplayMetrics()
        requireActivity().windowManager.defaultDisplay.getMetrics(displayMetrics)
        val widthPixels = displayMetrics.widthPixels
        adapter = BuzzDetailAdapter(this, presenter.isEnableView())
        adapter.setImageSize(widthPixels)
        buzzDetailList.setAdapter(adapter)

        // The load starts only after the adapter is attached, so the data it returns has somewhere
        // to go.
        presenter.onLoadBuzzDetail()

        buzzDetailList.setOnAppScrollListener(this)
        buzzDetailList.setOnAppRefresh { presenter.refreshList() }

        registerListener()
        presenter.onViewCreated(view, savedInstanceState)
    }

    override fun setHintInputComment(hint: String) {
        buzzDetailInputComment.hint = hint
    }

    override fun showAlertDialog(messageId: Int, onClickListener: DialogInterface.OnClickListener) {
        context?.let {
            DialogHelper.showDialog(it, null, getString(messageId), getString(R.string.common_ok), onClickListener, null)
        }
    }

    /**
     * An image buzz offers the content report list, and a status buzz offers the user report list.
     * Any other type leaves the items null and the title empty. The chosen index is sent to the
     * presenter as the report reason.
     */
    override fun showDialogReport(type: Int) {
        var reportType: Array<String>? = null
        var title = ""
        if (type == Const.BUZZ_TYPE_IMAGE) {
            reportType = resources.getStringArray(R.array.report_content_type)
            title = resources.getString(R.string.dialog_confirm_report_pictuer_title)
        } else if (type == Const.BUZZ_TYPE_STATUS) {
            reportType = resources.getStringArray(R.array.report_user_type)
            title = resources.getString(R.string.dialog_confirm_report_user_title)
        }
        val dialogBuilder = AlertDialog.Builder(requireActivity())
        dialogBuilder.setTitle(title)
        dialogBuilder.setItems(reportType) { _, which ->
            buzzDetailPresenter.sendReportRequest(which)
        }
        dialogBuilder.show()
    }

    /**
     * Pressing OK leaves this screen after a report has been confirmed.
     */
    override fun showDialogReported(title: String, message: String) {
        DialogHelper.showDialog(activity,
                title,
                message,
                getString(R.string.common_ok),
                DialogInterface.OnClickListener { _, _ ->
                    navigationManager?.goBack()
                })
    }

    override fun showErrorDialog(messageId: Int) {
        DialogHelper.showErrorDialog(activity, R.string.common_error, messageId)
    }

    /**
     * Focus is requested first so the keyboard opens for the comment field.
     */
    override fun showKeyBoard() {
        buzzDetailInputComment.requestFocus()
        KeyboardHelper.showKeyboard(buzzDetailInputComment, 100L)
    }

    override fun showLoadingView() {
        buzzDetailList.setRefreshing(true)
    }

    override fun onDeleteComment(position: Int) {
        adapter.onUpdateNumComment(position)
    }

    companion object {

        /**
         * newInstance stores its arguments under these keys, and onCreate passes the arguments
         * bundle to the presenter to read them.
         */
        const val BUZZ_ID = "buzz.id"
        const val COMMENT_ID = "comment.id"
        const val IS_ENABLE_VIEW = "is.enable.view"

        /**
         * isEnableView defaults to true; it is stored in the arguments so the presenter can read
         * it when the fragment is created.
         */
        fun newInstance(buzzId: String, commentId: String, isEnableView: Boolean = true): BuzzDetailFragment {
            val fragment = BuzzDetailFragment()
            val bundle = Bundle()
            bundle.putString(BUZZ_ID, buzzId)
            bundle.putString(COMMENT_ID, commentId)
            bundle.putBoolean(IS_ENABLE_VIEW, isEnableView)
            fragment.arguments = bundle
            return fragment
        }
    }
}
