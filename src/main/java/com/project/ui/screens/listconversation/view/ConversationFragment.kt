/*
 * Shows the user's conversations in a pull-to-refresh list and hands every data operation to a
 * presenter, which calls back through the contract's view methods to update the list, the empty or
 * loading text, the refresh spinner and the paging state. The presenter is built in onCreate and
 * bound to this view in onViewCreated, which then asks for the first page; onDestroyView tells it
 * the view is gone. One adapter callback opens a chat for the chosen row. Another switches the
 * adapter into multi-selection and slides in a bottom bar whose buttons mark or delete the
 * selected rows. The back action or resetLayout leaves that mode and slides the bar out again.
 */
package com.project.ui.screens.listconversation.view

import android.os.Bundle
import android.view.View
import android.view.animation.Animation

import androidx.recyclerview.widget.LinearLayoutManager

import com.base.fragments.BaseAppFragment
import com.project.AnimationUtils
import com.project.R
import com.project.chat.message.Message
import com.project.customview.LoadMoreHelper
import com.project.prefers.UserPrefs
import com.project.ui.actionbars.ActionBarDefaultController
import com.project.ui.screens.chat.passiveViews.ChatFragment
import com.project.ui.screens.listconversation.ConversationContract
import com.project.ui.screens.listconversation.adapter.ConversationAdapter
import com.project.ui.screens.listconversation.model.response.ConversationItem
import com.project.ui.screens.listconversation.presenter.ConversationPresenter

import kotlinx.android.synthetic.main.fragment_conversation.*

import unnamed.ActionBarControllerHost
import unnamed.ActionBarEventListener
import unnamed.ActionBarLayoutProvider
import unnamed.DialogHelper

class ConversationFragment : BaseAppFragment(), ActionBarLayoutProvider, ActionBarEventListener, ActionBarControllerHost, ConversationContract.View {

    /**
     * Backed by a lateinit field, so calling this before onCreate throws.
     */
    override fun getPresenter(): ConversationContract.Presenter = conversationPresenter

    private val actionBarController = ActionBarDefaultController()
    private lateinit var conversationAdapter: ConversationAdapter
    private lateinit var conversationPresenter: ConversationPresenter
    /**
     * Null until onViewCreated attaches it, so loadMoreComplete and setHasMore do nothing before
     * then.
     */
    private var loadMoreHelper: LoadMoreHelper? = null

    companion object {
        fun newInstance(): ConversationFragment {
            return ConversationFragment()
        }
    }

    override fun getActionBarLayoutRes(): Int {
        return R.layout.actionbar_default
    }

    /**
     * Returns true only when the back action was used to leave multi-selection; false lets the
     * default back handling run.
     */
    override fun onLeftHandled(): Boolean {
        //Hide layout action bottom
        if (conversationAdapter.isMultiSelection) {
            conversationAdapter.isMultiSelection = false
            hideLayoutActionBottom()
            return true
        }
        return false
    }

    override fun getActionBarController(): ActionBarDefaultController {
        return actionBarController
    }

    override fun getLeftResource(): Int {
        return R.mipmap.ic_back
    }

    override fun getLeftEmptyResource(): Int {
        return R.mipmap.ic_back
    }

    override fun isShowTabBottomMenu(): Boolean {
        return false
    }

    override fun getActionbarTitle(): String {
        return getString(R.string.my_chats)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Created once per fragment instance rather than per view, so the same presenter is
        // rebound each time onViewCreated runs.
        conversationPresenter = ConversationPresenter(api)
    }

    override fun getLayoutRes(): Int {
        return R.layout.fragment_conversation
    }

    override fun onDestroyView() {
        super.onDestroyView()
        presenter.onDestroy()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Must run before loadFirstListConversation below so the presenter has a view to report
        // results to.
        presenter.initPassiveView(this)

        conversationAdapter = ConversationAdapter({
            // The unread counter is lowered by this row's unreadNum before the chat opens.
            UserPrefs.get().decreaseUnreadMessage(it.unreadNum)

            // Null friendId, avaId or name are passed on as empty strings.
            val fragment = ChatFragment.newInstance(it.friendId
                    ?: "", it.avaId ?: "", it.name ?: "", it.gender, false, false, false, false)
            navigationManager?.popPage(fragment)
        }, {
            conversationAdapter.isMultiSelection = true
            showLayoutActionBottom()
        }, {
            presenter.deleteConversation(it)
        })
        listConversation.layoutManager = LinearLayoutManager(context)
        listConversation.adapter = conversationAdapter
        // Each further page is requested with the timestamp of the last conversation currently in
        // the adapter.
        loadMoreHelper = LoadMoreHelper.attachTo(listConversation, 5, {
            presenter.loadListConversation(conversationAdapter.getLastConversationTimestamp())
        })
        presenter.loadFirstListConversation()
        bindEvent()
    }

    override fun startLoading() {
        swipeConversation.isRefreshing = true
    }

    override fun stopLoading() {
        swipeConversation.isRefreshing = false
    }

    override fun setConversationList(conversationList: List<ConversationItem>) {
        // Hidden whenever a list arrives, including an empty one; setConversationEmpty is the path
        // that shows the empty text.
        tvEmpty.visibility = View.GONE
        conversationAdapter.setConversations(conversationList)
    }

    override fun setConversationEmpty() {
        tvEmpty.visibility = View.VISIBLE
        // The same text view serves both the empty message and the loading message in
        // setConversationLoading.
        tvEmpty.setText(R.string.no_more_items_to_show)
    }

    override fun setConversationLoading() {
        tvEmpty.visibility = View.VISIBLE
        tvEmpty.setText(R.string.common_loading)
    }

    override fun resetLayout() {
        conversationAdapter.isMultiSelection = false
        hideLayoutActionBottom()
    }

    override fun loadMoreComplete() {
        loadMoreHelper?.setLoadMoreComplete(true)
    }

    override fun setHasMore(hasMore: Boolean) {
        loadMoreHelper?.setHasLoadMore(hasMore)
    }

    override fun showLoadingDialog() {
        showLoading()
    }

    override fun hideLoadingDialog() {
        hideLoading()
    }

    override fun showDialogError(errorType: Int) {
        // Every error type gets the same title; only the message resource varies, picked by
        // DialogHelper.messageRes from errorType.
        DialogHelper.showDialog(activity, getString(R.string.login_failed_dialog_title), getString(DialogHelper.messageRes(errorType)))
    }

    private fun bindEvent() {
        swipeConversation.setOnRefreshListener {
            presenter.reloadListConversation()
        }
        btnMarkRead.setOnClickListener {
            presenter.makeSelectorAsRead()
        }
        btnDeleteAll.setOnClickListener {
            presenter.deleteAllSelector()
        }
    }

    private fun hideLayoutActionBottom() {
        // Skips the animation when the bar is already hidden, so repeated calls from onLeftHandled
        // and resetLayout don't replay it.
        if (llBottomAction.visibility != View.VISIBLE) {
            return
        }
        val animation = AnimationUtils.animationSlide(Animation.RELATIVE_TO_SELF, llBottomAction.height, false)
        animation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation?) {}
            override fun onAnimationEnd(animation: Animation?) {
                // Set to GONE only at the end so the bar stays visible while it slides out.
                llBottomAction.visibility = View.GONE
            }

            override fun onAnimationRepeat(animation: Animation?) {}
        })
        llBottomAction.startAnimation(animation)
    }

    private fun showLayoutActionBottom() {
        // Skips the animation when the bar is already showing, so a second selection does not
        // restart the slide.
        if (llBottomAction.visibility == View.VISIBLE) {
            return
        }
        val animation = AnimationUtils.animationSlide(Animation.RELATIVE_TO_SELF, llBottomAction.height, true)
        animation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation?) {
                // Made visible at the start so the bar can be seen while it slides in.
                llBottomAction.visibility = View.VISIBLE
            }

            override fun onAnimationEnd(animation: Animation?) {}
            override fun onAnimationRepeat(animation: Animation?) {}
        })
        llBottomAction.startAnimation(animation)
    }

    /**
     * Entry points for outside callers; both only forward to the presenter, which must already
     * exist from onCreate.
     */
    fun addNewMessage(message: Message) {
        presenter.addNewMessage(message)
    }

    fun deleteConversationByUserId(friendId: String) {
        presenter.deleteConversationByUserId(friendId)
    }
}
