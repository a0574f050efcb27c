/*
 * Shows the user's message templates in a list and lets them create, edit, delete, set as default,
 * attach media to, or insert a template into a chat draft. TemplatePresenter does the loading and
 * server calls and reports back through the TemplateContract.View callbacks here, which update
 * TemplateAdapter, the action-bar count and the add-button layout. onCreate must run before
 * onViewCreated, because it builds the presenter and the tutorial that view setup uses. A tutorial
 * object runs tooltips over the screen and can move the user on to the add-template page at a
 * fixed step.
 */
package com.project.ui.screens.template

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.widget.RelativeLayout
import android.widget.Toast
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.base.fragments.BaseAppFragment
import com.karumi.dexter.Dexter
import com.karumi.dexter.MultiplePermissionsReport
import com.karumi.dexter.listener.multi.BaseMultiplePermissionsListener
import com.project.MyApplication
import com.project.R
import com.project.UserConst
import com.project.prefers.ChatMessagePref
import com.project.prefers.UserPrefs
import com.project.toPx
import com.project.ui.ApplicationNotificationManager
import com.project.ui.actionbars.ActionBarDefaultController
import com.project.ui.models.NotificationMessage
import com.project.ui.screens.chat.mediapicker.view.ChatMediaPicker
import com.project.ui.screens.chat.passiveViews.ChatFragment
import com.project.ui.screens.main.passiView.MainActivity
import com.project.ui.screens.template.adapter.TemplateAdapter
import com.project.ui.screens.template.addorupdate.AddOrUpdateTemplateFragment
import com.project.ui.screens.template.detail.TemplateMediaDetailFragment
import com.project.ui.screens.template.model.response.Template
import com.project.ui.screens.tutorial.ITutorial
import com.project.ui.screens.tutorial.TutorialFactory
import com.project.ui.screens.tutorial.TutorialHandle
import kotlinx.android.synthetic.main.fragment_template.*
import unnamed.ActionBarController
import unnamed.ActionBarControllerHost
import unnamed.ActionBarEventListener
import unnamed.ActionBarLayoutProvider
import unnamed.DialogHelper
import unnamed.NotificationEffects

class TemplateFragment : BaseAppFragment(), TemplateContract.View, ActionBarLayoutProvider,
    ActionBarEventListener, TutorialHandle, ActionBarControllerHost, TemplateAdapter.OnTemplateListener {
    /**
     * Chosen list style, passed to the adapter. It comes from saved state first and otherwise from
     * the arguments.
     */
    private var mStyle = 0
    /**
     * Chat partner whose saved draft receives inserted templates. It is null when the fragment was
     * created without a friend id, and then drafts are left alone.
     */
    private var mFriendId: String? = null

    private var templateAdapter: TemplateAdapter? = null

    /**
     * Created in onCreate. Every later callback depends on this being set first.
     */
    private lateinit var mPresenter: TemplatePresenter

    /**
     * Built in onCreate by TutorialFactory. onViewCreated, onDestroyView and onDestroy all call
     * it, so it must exist before the view is made.
     */
    private lateinit var mTutorial: ITutorial

    /**
     * Attaches this view to the presenter before the presenter's onCreate, so that any callbacks
     * made during onCreate reach a bound view.
     */
    private fun initPresenter(savedInstanceState: Bundle?) {
        presenter.initPassiveView(this)
        presenter.onCreate(savedInstanceState)
    }

    /**
     * Needs mStyle to be restored already, because the adapter's style is fixed when the adapter
     * is built here.
     */
    private fun setUpView() {
        recyclerViewTemplate.layoutManager = LinearLayoutManager(activity)
        templateAdapter = TemplateAdapter(requireActivity(), mStyle, this)
        recyclerViewTemplate.adapter = templateAdapter
        // A pull-to-refresh reloads from the first page, not just the next one.
        swipeLayoutTemplate.setOnRefreshListener {
            presenter.requestListTemplateFirstTime()
        }
        btn_create.setOnClickListener {
            // Mode 1 opens the add screen; onEditTemplate uses mode 2 with a template. Advancing
            // the tooltip keeps the tutorial step in step with the user's tap.
            navigationManager?.popPage(AddOrUpdateTemplateFragment.newInstance(1))
            mTutorial.nextToolTip()
        }
    }

    override fun getActionBarLayoutRes(): Int = R.layout.actionbar_default

    /**
     * One controller instance, handed out on every getActionBarController call, so callers all
     * share the same action bar.
     */
    val act = ActionBarDefaultController()

    override fun getActionBarController(): ActionBarController = act

    override fun getLeftEmptyResource(): Int = R.mipmap.ic_back

    override fun getLeftResource(): Int = R.mipmap.ic_back

    /**
     * Sends the notification as a local broadcast under a fixed action name with one extra, so
     * only receivers in this app that listen for that action see it.
     */
    override fun sendGCMBroadcastReceive(notiMessage: NotificationMessage) {
        val intent = Intent("jp.ezsns.chat.gcm.receive")
        intent.putExtra("com_application_gcm_message", notiMessage)
        LocalBroadcastManager.getInstance(MyApplication.get().applicationContext).sendBroadcast(intent)
    }

    override fun getLayoutRes(): Int = R.layout.fragment_template

    /**
     * Returns null until setUpView has created the adapter.
     */
    override fun getCountFromAdapter(): Int? = templateAdapter?.getItemCount()

    override fun getDefaultName(): String = getString(R.string.notification_username_default)

    override fun playSoundAndVibrateNotification() {
        NotificationEffects.playSound(MyApplication.get().applicationContext)
        NotificationEffects.vibrate(MyApplication.get().applicationContext)
    }

    override fun setStateSwipeLayout(isRefresh: Boolean) {
        swipeLayoutTemplate?.isRefreshing = isRefresh
    }

    override fun clearAllDataAdapter() {
        templateAdapter?.removeAllConverstation()
    }

    /**
     * Initial title, before any data. It always shows a count of zero until appendData or
     * handleDeleteTemplate replaces it.
     */
    override fun getActionbarTitle(): String = "${resources.getString(R.string.template)} (0/20)"

    override fun getNotificationManager(): ApplicationNotificationManager = ApplicationNotificationManager(MyApplication.get().applicationContext)

    /**
     * Counts come from the list passed in, not from the adapter total. For example, 20 items gives
     * the title "(20/20)" and disables the create button at half opacity, while 7 items gives
     * "(7/20)" and leaves the button as it was.
     */
    override fun appendData(listData: ArrayList<Template>) {
        templateAdapter?.appendList(listData)
        if (listData.size == LIMITED_TEMPLATE) {
            btn_create.isEnabled = false
            btn_create.alpha = 0.5f
        }
        actionBar?.setTitle("${resources.getString(R.string.template)} " +
                "(${listData.size}/${LIMITED_TEMPLATE})")
        // Removing the opposite rule first (a value of 0) stops the add row from being pinned to
        // both the top and the bottom. With items, the row sits at the bottom with a 60 px margin
        // and the help texts are hidden. With none, it sits at the top with a 20 px margin and the
        // texts are shown.
        if (listData.size > 0) {
            (llAddTemplate.layoutParams as RelativeLayout.LayoutParams).addRule(RelativeLayout.ALIGN_PARENT_TOP, 0)
            (llAddTemplate.layoutParams as RelativeLayout.LayoutParams).addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
            (llAddTemplate.layoutParams as RelativeLayout.LayoutParams).bottomMargin = 60
            tv_description.visibility = View.GONE
            tv_description_2.visibility = View.GONE
        } else {
            (llAddTemplate.layoutParams as RelativeLayout.LayoutParams).addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 0)
            (llAddTemplate.layoutParams as RelativeLayout.LayoutParams).addRule(RelativeLayout.ALIGN_PARENT_TOP)
            (llAddTemplate.layoutParams as RelativeLayout.LayoutParams).topMargin = 20
            tv_description.visibility = View.VISIBLE
            tv_description_2.visibility = View.VISIBLE
        }
    }

    override fun setTextEmty(text: String?) {}

    /**
     * Asks for both storage permissions before opening the picker. Photo passes 1 and video passes
     * 2 to the picker, and both results come back to onActivityResult under REQUEST_MEDIA.
     */
    override fun choosePhoto() {
        Dexter.withActivity(activity)
            .withPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            ).withListener(object : BaseMultiplePermissionsListener() {
                override fun onPermissionsChecked(report: MultiplePermissionsReport?) {
                    super.onPermissionsChecked(report)
                    // Leaves without opening the picker when the report stops it, so nothing is
                    // launched after that check fails.
                    if (report.blocksMediaPicker()) return
                    ChatMediaPicker.open(this@TemplateFragment, 1, REQUEST_MEDIA)
                }
            }).check()
    }

    override fun chooseVideo() {
        Dexter.withActivity(activity)
            .withPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            ).withListener(object : BaseMultiplePermissionsListener() {
                override fun onPermissionsChecked(report: MultiplePermissionsReport?) {
                    super.onPermissionsChecked(report)
                    if (report.blocksMediaPicker()) return
                    ChatMediaPicker.open(this@TemplateFragment, 2, REQUEST_MEDIA)
                }
            }).check()
    }

    fun setShowNotification(isShow: Boolean) {
        var activity = activity
        (activity as? MainActivity)?.let {
            it.setShowNotification(isShow)
        }
    }

    /**
     * Elvis binds tighter than the comparison here, so a missing adapter counts as 0. For example,
     * deleting one of 20 templates sets the title to "(19/20)", re-enables the create button at
     * full opacity, and keeps the layout as it was. The layout only moves back to the empty state
     * when the count reaches 0.
     */
    override fun handleDeleteTemplate(tempId: String) {
        templateAdapter?.deleteTemplate(tempId)
        val headerTitle = if (templateAdapter?.getItemCount() ?: 0 > 0) {
            "${resources.getString(R.string.template)} " +
                    "(${templateAdapter?.getItemCount() ?: -1}/${TemplateFragment.LIMITED_TEMPLATE})"
        } else {
            "${resources.getString(R.string.template)} (0/${TemplateFragment.LIMITED_TEMPLATE})"
        }
        actionBar?.setTitle(headerTitle)
        btn_create.isEnabled = true
        btn_create.alpha = 1f
        if (templateAdapter?.getItemCount() == 0) {
            (llAddTemplate.layoutParams as RelativeLayout.LayoutParams).addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 0)
            (llAddTemplate.layoutParams as RelativeLayout.LayoutParams).addRule(RelativeLayout.ALIGN_PARENT_TOP)
            (llAddTemplate.layoutParams as RelativeLayout.LayoutParams).topMargin = 20
            tv_description.visibility = View.VISIBLE
            tv_description_2.visibility = View.VISIBLE
        }
    }

    /**
     * True shows the progress dialog and false hides it, so one flag drives both states.
     */
    override fun showDialogLoading(isFirst: Boolean) {
        if (isFirst)
            showProgressDialog()
        else
            hideProgressDialog()
    }

    override fun showDialogError(title: String?, message: String?) {
        DialogHelper.showAlertDialog(activity, title, message)
    }

    override fun showDataLoading() {
        showProgressDialog()
    }

    override fun hideDataLoading() {
        hideProgressDialog()
    }

    override fun onDeleteTemplate(template: Template) {
        showDialogConfirmDelete(template)
    }

    override fun onDestroy() {
        super.onDestroy()
        mTutorial.onDestroyFragment()
    }

    override fun onUpdateDefaultTemplate(template: Template?) {
        presenter.updateDefaultTemplate(template)
    }

    /**
     * The tutorial gets first claim on back. Navigation only goes back when the tutorial does not
     * handle it. Always returning true marks the event as handled.
     */
    override fun onLeftHandled(): Boolean {
        if (!mTutorial.onBack()) {
            navigationManager?.goBack()
        }
        return true
    }

    /**
     * Shows the tooltip only if one is not already up, and hides the activity's own tutorial
     * either way so that the two do not overlap.
     */
    override fun showToolTip() {
        if (!mTutorial.isShowing)
            mTutorial.showToolTip()
        var activity = activity
        (activity as? MainActivity)?.hideRealtimeTeLopTutorial()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initPresenter(savedInstanceState)
        setUpView()
        mTutorial.initGroupView(view)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Turns off the template tooltips for users saved with the man gender type before any are
        // shown.
        if (UserPrefs.get().gender == UserConst.GENDER_TYPE_MAN) {
            UserPrefs.get().saveShowTooltipsTemplate(false)
        }
    }

    override fun onViewMediaDetail(template: Template) {
        navigationManager?.popPage(TemplateMediaDetailFragment.newInstance(template))
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a successful result for this screen's media request reaches the presenter.
        // Cancelled or unrelated results are ignored.
        if (requestCode == REQUEST_MEDIA) {
            if (resultCode == Activity.RESULT_OK) {
                presenter.handleSelectMedia(data)
            }
        }
    }

    /**
     * Opens a photo/video popup just under the tapped view, raised by 5 converted to pixels.
     * Either choice closes the popup first and then asks the presenter to pick media for that
     * template.
     */
    override fun onAddMedia(view: View, template: Template) {
        val mSelectMediaTemplatePopupWindow = SelectMediaTemplatePopupWindow(context,
            R.layout.layout_popup_select_media_template)
        mSelectMediaTemplatePopupWindow.contentView.findViewById<View>(R.id.llPhoto).setOnClickListener {
            mSelectMediaTemplatePopupWindow.dismiss()
            presenter.choosePhoto(template)
        }
        mSelectMediaTemplatePopupWindow.contentView.findViewById<View>(R.id.llVideo).setOnClickListener {
            mSelectMediaTemplatePopupWindow.dismiss()
            presenter.chooseVideo(template)
        }

        mSelectMediaTemplatePopupWindow.showAsDropDown(view, 0, (-5).toPx())
    }

    override fun updateDefaultTemplate(tempId: String) {
        templateAdapter?.selectDefaultTemplate(tempId)
    }

    override fun onEditTemplate(template: Template) {
        navigationManager?.popPage(AddOrUpdateTemplateFragment
            .newInstance(2, template))
    }

    override fun updateTemplate(template: Template) {
        templateAdapter?.updateTemplate(template)
    }

    override fun showUploadFailedMessage() {
        Toast.makeText(activity, R.string.upload_fail, Toast.LENGTH_LONG).show()
    }

    /**
     * Marks the template tutorial as done: it tells the presenter, turns notifications back on,
     * clears the tooltip flag and lets the activity show its own tutorial.
     */
    override fun updateAccessPages() {
        presenter.updateAccessPages()
        setShowNotification(true)
        UserPrefs.get().saveShowTooltipsTemplate(false)
        var activity = activity
        (activity as? MainActivity)?.showRealtimeTeLopTutorial()
    }

    override fun nextToolTip() {
        mTutorial.nextToolTip()
        // Reaching step 3 while the second tooltip flag is set ends the tutorial here. Posting the
        // navigation to the handler lets the current tooltip step finish first, and
        // updateAccessPages then runs at once.
        if (UserPrefs.get().isShouldShowTooltipsTemplate_2) {
            // At tutorial step 3, open the add-template screen
            if (mTutorial.currentStep == 3) {
                Handler().post {
                    navigationManager?.popPage(
                        AddOrUpdateTemplateFragment.newInstance(1)
                    )
                }
                updateAccessPages()
            }
        }
    }

    override fun clickLastTutorial() {}

    /**
     * Appends the template text to the friend's saved draft, or saves the text alone when no draft
     * exists. For example, a draft "Hi " plus a template "see you" is saved as "Hi see you". A
     * null template text counts as empty.
     */
    override fun onInsertToChatTemplate(template: Template) {
        mFriendId?.let { friendID ->
            var fullMessage = ChatMessagePref.get().getMessage(friendID)
            if (fullMessage == null) {
                ChatMessagePref.get().saveMessage(friendID, template.tempContent ?: "")
            } else {
                fullMessage = ChatMessagePref.get().getMessage(friendID)
                fullMessage = fullMessage?.plus(template.tempContent ?: "")
                ChatMessagePref.get().saveMessage(friendID, fullMessage ?: "")
            }
        }

        val intent = Intent()
        intent.putExtra(TemplateFragment.KEY_UPDATE_TEMPLATE, template)
        (targetFragment as ChatFragment).onActivityResult(1111, Activity.RESULT_OK, intent)
        navigationManager?.goBack()
    }

    override fun getPresenter(): TemplateContract.Presenter = mPresenter

    /**
     * Deletion only reaches the presenter after the user confirms with yes. Choosing no just
     * closes the dialog.
     */
    fun showDialogConfirmDelete(template: Template?) {
        DialogHelper.showAlertDialog(activity, "", getString(R.string.template_confirm_delete),
            getString(R.string.common_yes), { _, _ ->
                mPresenter.requestDeleteTemplate(template)
            }, getString(R.string.common_no))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mPresenter = TemplatePresenter(api, activity)
        if (savedInstanceState != null) {
            mStyle = savedInstanceState.getInt(KEY_STYLE)
            mFriendId = savedInstanceState.getString(KEY_FRIEND_ID)
        } else {
            // Falls back to 1 only when there are no arguments at all. A bundle that lacks the key
            // still reads as 0 through getInt.
            mStyle = arguments?.getInt(KEY_STYLE) ?: 1
            mFriendId = arguments?.getString(KEY_FRIEND_ID)
        }
        // The tutorial is given this fragment both as the current fragment and as its handle, so
        // that its step changes call back into showToolTip, nextToolTip and clickLastTutorial.
        mTutorial = TutorialFactory().getTutorial(this)
        mTutorial.setCurrentFragment(this)
        mTutorial.setTutorialHandle(this)
    }

    /**
     * Saves the same two keys that onCreate reads, so the style and friend survive being
     * recreated.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt(KEY_STYLE, mStyle)
        outState.putString(KEY_FRIEND_ID, mFriendId)
    }

    /**
     * Clears the tooltips and lets the presenter release its work while the view goes away, before
     * any later callback can touch the view's widgets.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        mTutorial.clearToolTip()
        presenter.onDestroyView()
    }

    companion object {
        const val STYLE_CHAT = 0
        const val STYLE_MY_PAGE = 1

        const val KEY_UPDATE_TEMPLATE = "key_update_template"
        private const val KEY_STYLE = "key_style"
        private const val KEY_FRIEND_ID = "key_friend_id"
        private const val REQUEST_MEDIA = 1001
        private const val LIMITED_TEMPLATE = 20
        /**
         * Without a friend id, inserting a template leaves every draft unchanged but still returns
         * it to the target fragment.
         */
        fun newInstance(style: Int): TemplateFragment {
            val fragment = TemplateFragment()
            val bundle = Bundle()
            bundle.putInt(KEY_STYLE, style)
            fragment.arguments = bundle
            return fragment
        }

        /**
         * Use this overload when opening from a chat, so that inserted templates are added to that
         * friend's saved draft.
         */
        fun newInstance(style: Int, friendId: String): TemplateFragment {
            val fragment = TemplateFragment()
            val bundle = Bundle()
            bundle.putInt(KEY_STYLE, style)
            bundle.putString(KEY_FRIEND_ID, friendId)
            fragment.arguments = bundle
            return fragment
        }
    }
}
