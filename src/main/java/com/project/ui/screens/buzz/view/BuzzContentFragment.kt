/*
 * Shows one tab of a buzz feed as a paged, pull-to-refresh list, where the tab is all, favorite or
 * own buzzes as chosen by the fragment argument. Taps on list rows go to a presenter, which calls
 * back into this view to update the adapter, open dialogs or navigate. The calls must come in
 * order: onCreate reads the type and builds the presenter, onViewCreated attaches the view and
 * builds the adapter, and onActivityCreated asks for the first page. A comment is bound to a buzz
 * before the input overlay opens and is sent when an editor action fires on that input.
 */
package com.project.ui.screens.buzz.view

import android.content.DialogInterface
import android.graphics.Rect
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.KeyEvent
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.base.fragments.BaseAppFragment
import com.project.R
import com.project.ui.screens.backstage.models.Image
import com.project.ui.screens.buypoint.presenter.BuyPointUtils
import com.project.ui.screens.buzz.BuzzAdapter
import com.project.ui.screens.buzz.OnActionBuzzListener
import com.project.ui.screens.buzz.details.BuzzDetailFragment
import com.project.ui.screens.buzz.model.BuzzListCommentItem
import com.project.ui.screens.buzz.model.BuzzListItem
import com.project.ui.screens.buzz.model.objectholder.BuzzContentImage
import com.project.ui.screens.buzz.presenter.BuzzContentPresenter
import com.project.ui.screens.buzz.presenter.IBuzzContentPresenter
import com.project.ui.screens.detailpicture.presenter.DetailPicturePresenter
import com.project.ui.screens.detailpicture.view.DetailPictureFragment
import com.project.ui.screens.send.gift.view.GiftFragment
import com.project.ui.screens.user.profile.view.UserProfileFragment
import java.util.ArrayList
import kotlinx.android.synthetic.main.fragment_buzz_content.*
import unnamed.AppScrollListener
import unnamed.DialogHelper
import androidx.appcompat.app.AlertDialog
import unnamed.KeyboardHelper

class BuzzContentFragment : BaseAppFragment(), IBuzzContentView, AppScrollListener, OnActionBuzzListener, TextView.OnEditorActionListener {

    lateinit var buzzAdapter: BuzzAdapter

    override fun isShowTabBottomMenu(): Boolean = true

    lateinit var buzzContentPresenter: BuzzContentPresenter

    /**
     * This returns the same object as buzzContentPresenter, so calls through presenter and
     * buzzContentPresenter reach one instance. Because the field is lateinit, any call before
     * onCreate throws UninitializedPropertyAccessException.
     */
    override fun getPresenter(): IBuzzContentPresenter = buzzContentPresenter

    /**
     * The dialog is kept after it is shown so that showDialogConfirmDeleteBuzz can ignore a second
     * request while this one is still on screen.
     */
    lateinit var deleteBuzzDialog: AlertDialog

    lateinit var deleteCommentDialog: AlertDialog

    // number of buzz items requested per page
    private val TAKE = 24

    /**
     * This starts as BUZZ_TYPE_ALL and is replaced in onCreate by the value from the fragment
     * arguments. It is passed to every list request.
     */
    var buzzType: Int = BUZZ_TYPE_ALL

    companion object {

        const val BUZZ_TYPE = "buzz.type"

        const val BUZZ_TYPE_ALL = 0
        const val BUZZ_TYPE_FAVORITE = 1
        const val BUZZ_TYPE_MINE = 2

        /**
         * The type is stored in the arguments bundle instead of a field, so it is still there when
         * the framework recreates the fragment.
         */
        fun newInstance(buzzType: Int) = BuzzContentFragment().apply {
            val args = Bundle()
            args.putInt(BUZZ_TYPE, buzzType)
            arguments = args
        }
    }

    override fun getLayoutRes(): Int = R.layout.fragment_buzz_content

    override fun onLikeSuccess(position: Int, buzzId: String) {
        buzzAdapter.updateLikeStatus(position, buzzId)
    }

    override fun onScroll(recyclerView: RecyclerView, scrollState: Int, firstVisiblePosition: Int, visibleItems: Int) {
        // Every scroll event passes the first visible position, the visible count, the loaded item
        // count and the page size of 24 to the presenter. Whether a further page is fetched is
        // left to loadMore.
        buzzContentPresenter.loadMore(api, firstVisiblePosition, visibleItems, buzzAdapter.itemCount, TAKE, buzzType)
    }

    fun onScollerBottomFling() {
        //nothing
    }

    fun onScrollerTopFling() {
        //nothing
    }

    override fun onTop(recyclerView: RecyclerView) {

    }

    override fun onBottom(recyclerView: RecyclerView) {

    }

    override fun onAddFavoriteSuccess(userName: String, position: Int, userID: String, isAlreadyFavorite: Boolean) {
        // The add dialog appears only when the user was not already a favorite. The row's favorite
        // status is refreshed in both cases.
        if (!isAlreadyFavorite)
            showAddFavoriteDialog(userName, userID)
        buzzAdapter.updateFavoriteStatus(position, userID)
    }

    override fun onRemoveFavoriteSuccess(userName: String, position: Int, userID: String) {
        showRemoveFavoriteDialog(userName)
        buzzAdapter.updateFavoriteStatus(position, userID)
    }

    override fun onDeleteBuzz(buzzId: String) {
        buzzAdapter.onDeleteBuzz(buzzId)
    }

    override fun onDeleteComment(buzzId: String, commentId: String) {
        buzzAdapter.onDeleteComment(buzzId, commentId)
    }

    /**
     * Unlike setData, this gives the items to the adapter without clearing it first.
     */
    override fun updateData(buzzList: ArrayList<BuzzListItem>) {
        buzzAdapter.updateData(buzzList)
    }

    /**
     * A fresh first page replaces whatever the list held.
     */
    override fun setData(listBuzzListItems: ArrayList<BuzzListItem>) {
        buzzAdapter.clear()
        buzzAdapter.updateData(listBuzzListItems)
    }

    override fun updateComment(newComment: BuzzListCommentItem, buzzIdToComment: String) {
        buzzAdapter.updateComment(newComment, buzzIdToComment)
    }

    override fun deleteComment(buzzId: String, commentId: String) {
        showDialogConfirmDeleteComment(buzzId, commentId)
    }

    /**
     * Nothing is shown if the fragment has no context. The caller's callback is handed to the
     * presenter only when the user confirms.
     */
    override fun deleteSubComment(buzzId: String, commentId: String, subCommentId: String, onDeleteSubComment: () -> Unit) {
        context?.let {
            DialogHelper.showDialog(it, "", getString(R.string.confirm_delete_reply), getString(R.string.common_yes),
                    DialogInterface.OnClickListener({ _: DialogInterface?, _: Int ->
                        presenter.onDeleteSubComment(api, buzzId, commentId, subCommentId, onDeleteSubComment)
                    }), getString(R.string.common_cancel))
        }
    }

    override fun setHintInputComment(hint: String?) {
        // The safe call leaves the hint unset when the synthetic view lookup returns null, for
        // example after the view is gone.
        viewCommentInput?.hint = hint
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        presenter.initPassiveView(this)
        rclBuzz.layoutManager = LinearLayoutManager(activity)
        context?.let {
            rclBuzz.recyclerView.setBackgroundColor(ContextCompat.getColor(it, R.color.gray_lightest))
        }

        // The decoration keeps the offsets from super and only paints each row white. This runs
        // for each child during layout, so rows stand out from the gray list background.
        rclBuzz.recyclerView.addItemDecoration(object : RecyclerView.ItemDecoration() {

            override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                super.getItemOffsets(outRect, view, parent, state)
                context?.let {
                    view.setBackgroundColor(ContextCompat.getColor(it, R.color.white))
                }
            }
        })

        buzzAdapter = BuzzAdapter()

        val metrics = DisplayMetrics()
        activity!!.windowManager.defaultDisplay.getMetrics(metrics)
        // The image width is the screen width minus space_small on both sides. For example, a 1080
        // px screen with 16 px spacing gives 1048 px.
        val imageSize = metrics.widthPixels - 2 * resources.getDimension(R.dimen.space_small).toInt()
        buzzAdapter.setImageSize(imageSize)
        buzzAdapter.setBuzzAction(this)

        // On pull-to-refresh the adapter is cleared before the request, so stale rows do not stay
        // above the new first page.
        rclBuzz.onAppRefresh = {
            buzzAdapter.clear()
            buzzContentPresenter.refreshList(api, TAKE, buzzType)
        }

        rclBuzz.setOnAppScrollListener(this)
        rclBuzz.adapter = buzzAdapter
        // The presenter picks the empty state from the buzz type. The setTextEmptyFavorite,
        // setTextEmptyMyBuzz and setEmptyView callbacks below are the ones on this view that
        // change it.
        buzzContentPresenter.setEmptyView(buzzType)

        // The dim overlay is cleared and the comment bar hidden only when the parent is a
        // BuzzFragment. The keyboard is hidden and the typed text dropped in every case.
        viewComment.setOnClickListener {
            (parentFragment as? BuzzFragment)?.let {
                it.hideDimCreateBuzzView()
                viewComment.visibility = View.GONE
            }
            KeyboardHelper.hideKeyboard(activity)
            viewCommentInput.setText("")
        }
        viewCommentInput.setOnEditorActionListener(this)
    }

    fun reloadBuzzList() {
        buzzAdapter.clear()
        // This reloads from offset 0 with the same page size and type as the first load.
        presenter.loadListBuzz(buzzType, api, 0, TAKE)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // If the bundle has no value for the key, getInt returns 0, which is BUZZ_TYPE_ALL as
        // well.
        buzzType = arguments?.getInt(BUZZ_TYPE) ?: BUZZ_TYPE_ALL
        buzzContentPresenter = BuzzContentPresenter()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The first page is requested here, after onViewCreated has built the adapter that the
        // results fill.
        buzzContentPresenter.loadListBuzz(buzzType, api, 0, TAKE)
    }

    override fun likeBuzzAt(buzzId: String, position: Int) {
        presenter.onLikeBuzz(api, position, buzzId)
    }

    override fun openLikeAndPostCommentAt(userId: String, buzzId: String, position: Int) {
        // This records which buzz and user the next comment belongs to. onEditorAction later sends
        // the text without passing these ids again.
        buzzContentPresenter.setInfoComment(buzzId, userId)
        (parentFragment as? BuzzFragment)?.let {
            it.showDimCreateBuzzView()
            viewComment.visibility = View.VISIBLE
        }
        KeyboardHelper.showKeyboard(viewCommentInput, 100)
    }

    override fun onReplyComment(commentId: String, buzzId: String) {
        // A reply opens the detail screen with the comment id. viewBuzzDetailAt opens the same
        // screen with an empty comment id.
        navigationManager?.popPage(BuzzDetailFragment.newInstance(buzzId, commentId))
    }

    override fun deleteBuzzAt(buzzId: String) {
        showDialogConfirmDeleteBuzz(buzzId)
    }

    override fun onImageClick(buzzContentImage: BuzzContentImage) {
        buzzContentPresenter.onImageClick(buzzContentImage)
    }

    override fun goToDetailPictureScreen(position: Int, data: ArrayList<Image>, ownerId: String) {
        val fragment = DetailPictureFragment.newInstance(DetailPicturePresenter.Companion.PICTURE_TYPE.TIMELINE, position, data, ownerId)
        navigationManager?.popPage(fragment)
    }

    override fun viewBuzzDetailAt(buzzId: String) {
        navigationManager?.popPage(BuzzDetailFragment.newInstance(buzzId, ""))
    }

    override fun showUserInfoAt(userId: String) {
        navigationManager?.popPage(UserProfileFragment.newInstance(userId))
    }

    override fun handleFavorite(userName: String, userId: String) {
        presenter.onFavorite(userName, userId, api)
    }

    override fun setTextEmptyFavorite() {
        tvEmptyBuzz.text = resources.getString(R.string.favorites_buzz_footer_message)
    }

    override fun setTextEmptyMyBuzz() {
        tvEmptyBuzz.text = resources.getString(R.string.my_buzz_footer_message)
    }

    override fun setEmptyView() {
        rclBuzz.emptyView = llFavoriteEmptyView
    }

    override fun showNotEnoughPointDialog() {
        BuyPointUtils.showNotEnoughPointAlert(this, requireActivity(), 5)
    }

    override fun showErrorDialog(error: Int) {
        DialogHelper.showErrorMessage(activity, null, error)
    }

    override fun reportBuzz() {
        //do nothing
    }

    override fun viewDetailPictureAt(position: Int) {
        //do nothing
    }

    override fun showRefreshingIcon() {
        rclBuzz.isRefreshing = true
    }

    override fun hiddenRefreshingIcon() {
        // The safe call keeps this from failing when the presenter finishes after the view has
        // been torn down.
        rclBuzz?.isRefreshing = false
    }

    private fun showAddFavoriteDialog(userName: String, userId: String) {
        val message = getString(R.string.profile_add_to_favorites_message)
        // The message resource is a format string, and the user name is filled into its
        // placeholder.
        val body: String = String.format(message, userName)
        val title = getString(R.string.profile_add_to_favorites_title)

        DialogHelper.showDialog(activity, title, body, getString(R.string.common_yes),
                DialogInterface.OnClickListener { _, _ ->
                    navigationManager?.popPage(GiftFragment.newInstance(userId, userName, true, ""))
                }, getString(R.string.common_no))
    }

    private fun showRemoveFavoriteDialog(userName: String) {
        val title = getString(R.string.profile_remove_from_favorites_title)

        val message = getString(R.string.profile_remove_from_favorites_message)
        val body: String = String.format(message, userName)

        DialogHelper.showDialog(activity, title, body)
    }

    /**
     * Every editor action reaches the presenter with its action id and key event, and the
     * presenter decides what to do with them. Afterwards the input is always cleared and the
     * overlay closed. Returning true marks the action as handled.
     */
    override fun onEditorAction(v: TextView, actionId: Int, event: KeyEvent?): Boolean {
        buzzContentPresenter.onComment(v.text.toString(), actionId, event, api, requireActivity())
        viewCommentInput.setText("")
        viewComment.visibility = View.GONE
        (parentFragment as? BuzzFragment)?.let {
            it.hideDimCreateBuzzView()
        }
        KeyboardHelper.hideKeyboard(activity)
        return true
    }

    /**
     * The body parameter carries the buzz id that onDeleteBuzz receives. The title string is
     * passed in the message position, with a null title.
     */
    private fun showDialogConfirmDeleteBuzz(body: String) {
        val title = getString(R.string.timeline_delete_buzz)
        // The isInitialized check is needed because reading an unassigned lateinit field throws.
        // While a dialog is showing, a repeated tap returns without stacking a second dialog.
        if (::deleteBuzzDialog.isInitialized && deleteBuzzDialog.isShowing) {
            return
        }
        deleteBuzzDialog = DialogHelper.showDialog(activity, null, title, getString(R.string.common_yes),
                DialogInterface.OnClickListener { _, _ ->
                    presenter.onDeleteBuzz(body, api)
                }, getString(R.string.common_cancel), null, null, true)
    }

    private fun showDialogConfirmDeleteComment(buzzId: String, commentId: String) {
        val title = getString(R.string.timeline_delete_comment)
        if (::deleteCommentDialog.isInitialized && deleteCommentDialog.isShowing) {
            return
        }
        // This follows the same single-dialog rule as buzz deletion. The ids are captured at this
        // point and sent to onDeleteComment only on confirmation.
        deleteCommentDialog = DialogHelper.showDialog(activity, null, title, getString(R.string.common_yes),
                DialogInterface.OnClickListener { _, _ ->
                    presenter.onDeleteComment(buzzId, commentId, api)
                }, getString(R.string.common_cancel), null, null, true)
    }
}
