/*
 * Hosts the app's main screen: it builds the main, purchase and telop presenters and then drives
 * navigation, the bottom tab bar, the in-app notification banner and the telop banner from
 * presenter callbacks. Most routing decisions look at navigationManager.currentPage, so results,
 * new messages and service hand-offs reach a page only if it is the one on screen. ChatService is
 * bound in onStart and unbound in onStop. Location updates follow the same start and stop pair,
 * and the LinphoneService is started at login and stopped on logout or destroy. onCreate must run
 * initPresenter before anything touches mPresenter and must assign localBroadcast before
 * registerBroadcast, because both fields are lateinit.
 */
package com.project.ui.screens.main.passiView

import android.Manifest
import android.animation.Animator
import android.animation.ObjectAnimator
import android.app.Activity
import android.app.ProgressDialog
import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.ServiceConnection
import android.content.pm.PackageManager
import android.os.Bundle
import android.os.IBinder
import android.os.PersistableBundle
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.Toast

import com.base.activities.BaseAppActivity
import com.base.custom.view.SwipeLayout
import com.base.utils.ImageUtil
import com.cyremex.ActivityPicker
import com.cyremex.MediaOptionsFilePicker
import com.project.CircleImageRequest
import com.project.Const
import com.project.MyApplication
import com.project.R
import com.project.UserConst
import com.project.chat.message.Message
import com.project.customview.BottomNotificationView
import com.project.extensions.appContext
import com.project.fragment.AppChatServiceHost
import com.project.fragment.BaseAppChatFragment
import com.project.location.LocationFetcher
import com.project.prefers.AppPrefs
import com.project.prefers.UserPrefs
import com.project.services.ChatService
import com.project.services.DataFetcherService
import com.project.ui.ApplicationNotificationManager
import com.project.ui.models.NotificationMessage
import com.project.ui.screens.backstage.models.Image
import com.project.ui.screens.buypoint.presenter.BuyPointPresenter
import com.project.ui.screens.buzz.details.BuzzDetailFragment
import com.project.ui.screens.buzz.sharestatusbuzz.view.ShareStatusBuzzFragment
import com.project.ui.screens.buzz.view.BuzzFragment
import com.project.ui.screens.call.org.linphone.LinphoneService
import com.project.ui.screens.chat.passiveViews.ChatFragment
import com.project.ui.screens.connection.view.ConnectionFragment
import com.project.ui.screens.deactiveaccount.model.OnLogoutTask
import com.project.ui.screens.deactiveaccount.view.deactiveaccount.DeactiveAccountFragment
import com.project.ui.screens.detailpicture.presenter.DetailPicturePresenter
import com.project.ui.screens.detailpicture.view.DetailPictureFragment
import com.project.ui.screens.listconversation.view.ConversationFragment
import com.project.ui.screens.main.ControllerNotiTab
import com.project.ui.screens.main.model.response.ExtraPage
import com.project.ui.screens.meetpeople.MeetPeopleFragment
import com.project.ui.screens.meetpeople.utils.MeetPeopleSettingUtils
import com.project.ui.screens.mission.view.MissionFragment
import com.project.ui.screens.mymenu.view.MyMenuFragment
import com.project.ui.screens.telop.RealtimeTeLop
import com.project.ui.screens.telop.RealtimeTeLopContract
import com.project.ui.screens.telop.presenter.RealtimeTeLopPresenter
import com.project.ui.screens.telop.response.RealTimeTeLopResponse
import com.project.ui.screens.user.profile.view.UserProfileFragment
import com.project.ui.screens.user.profile.view.UserProfilePagerFragment
import com.project.ui.screens.verifyage.view.VerifyAgeFragment
import com.project.ui.screens.viewpostimage.AddFooterDialog
import com.project.ui.screens.webview.view.WebViewFragment

import unnamed.AppLogger
import unnamed.DeepLinkRouter
import unnamed.DialogHelper
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import unnamed.PermissionHelper

import java.util.regex.Pattern

class MainActivity : BaseAppActivity(), AppChatServiceHost, OnLogoutTask, MainActivityContract.View, View.OnClickListener, RealtimeTeLopContract.View {
    /**
     * Set to true only when bindService reports success, so doUnbindService never calls
     * unbindService for a binding that was never made; Android throws IllegalArgumentException for
     * that.
     */
    private var mShouldUnbind = false
    /**
     * Holds the message behind the banner currently shown. The banner click listeners read it when
     * the click happens, so a click always acts on the most recent notification.
     */
    private var mNotiMessage: NotificationMessage? = null

    private var mProgressDialog: ProgressDialog? = null
    private var locationFetcher: LocationFetcher? = null
    /**
     * Stays null until the first updateTeLop response arrives, so until then showTeLop, hideTeLop,
     * destroyTeLop and disableTeLopTutorial have no effect.
     */
    private var teLop: RealtimeTeLop? = null

    private lateinit var mPurchasePresenter: BuyPointPresenter
    private lateinit var localBroadcast: LocalBroadcastManager
    private lateinit var receiver: BroadcastReceiver
    private lateinit var mPresenter: MainActivityPresenter
    private lateinit var mTeLopPresenter: RealtimeTeLopPresenter
    /**
     * Set in onServiceConnected and cleared only in onServiceDisconnected; getChatService returns
     * it, so callers must handle null before the first connection.
     */
    private var mChatService: ChatService? = null
    override fun getChatService(): ChatService? {
        return mChatService
    }
    override fun getPresenter(): MainActivityContract.Presenter {
        return mPresenter
    }

    /**
     * The hide and show animators are kept in fields so each method can check whether the opposite
     * animation is still running, and showTabBottomMain can cancel the hide.
     */
    var animHideBottombar: ObjectAnimator? = null
    var animShowBottombar: ObjectAnimator? = null
    /**
     * True while the bar is shown. hideTabBottomMain clears it as the slide starts, but
     * showTabBottomMain sets it only when its animation ends, so a repeated show call during the
     * slide starts the animation again.
     */
    private var isShowTabBottomMain: Boolean = true
    private var controllerNotiTab: ControllerNotiTab? = null

    /**
     * Called from onStart and paired with doUnbindService in onStop. BIND_AUTO_CREATE creates the
     * service if it is not running, and mConnection receives the binder.
     */
    private fun doBindService() {
        if (bindService(Intent(this, ChatService::class.java), mConnection, Context.BIND_AUTO_CREATE)) {
            mShouldUnbind = true
        } else {
            AppLogger.error("Error: The requested service doesn't exist, or this client isn't allowed access receiverId it.")
        }
    }

    private fun doUnbindService() {
        if (mShouldUnbind) {
            // Release information about the service's state.
            unbindService(mConnection)
            mShouldUnbind = false
        }
    }

    /**
     * This overload is only called for activities that use persistable state. Both overloads
     * forward the bundle to the presenter, which the framework calls after onCreate has created
     * it.
     */
    override fun onRestoreInstanceState(bundle: Bundle?, persistentState: PersistableBundle?) {
        super.onRestoreInstanceState(bundle, persistentState)
        mPresenter.onRestoreInstanceState(bundle)
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        mPresenter.onRestoreInstanceState(savedInstanceState)
    }

    /**
     * mPresenter must be assigned first, because the presenter getter used on the following lines
     * returns it. The telop presenter gets this activity as its view only after the main
     * presenter's onCreate has run.
     */
    private fun initPresenter(bundle: Bundle?) {
        mPresenter = MainActivityPresenter(api, this)
        mPurchasePresenter = BuyPointPresenter(api, this)
        mTeLopPresenter = RealtimeTeLopPresenter(api)
        presenter.initPassiveView(this)
        presenter.onCreate(bundle)

        mTeLopPresenter.initPassiveView(this)

    }

    /**
     * A fresh LocationFetcher is created on every onStart. When permission is missing, the request
     * uses code 1, and onRequestPermissionsResult routes that code to onGrantLocation, which
     * starts the updates.
     */
    private fun locationChecking() {
        locationFetcher = LocationFetcher(api, this)
        if (!PermissionHelper.checkPermissions(this, arrayOf("android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION"))) {
            PermissionHelper.requestPermissions(this, arrayOf("android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION"), 1)
        } else {
            locationFetcher?.startLocationUpdates()
        }
    }

    /**
     * Chooses between fetching the warning popup and letting the current page run its own warning
     * check. It runs both at the end of onCreate and after each RELOGIN broadcast.
     */
    private fun notifyReLoginSuccess() {
        if (UserPrefs.get().isShowWarningPopup) {
            getWarningPopupRequest()
        } else {
            notifyAfterRelogin()
        }
    }

    private fun onGrantLocation(permissions: Array<String>, grantResults: IntArray) {
        // Walks only up to the shorter of the two arrays, so a mismatched length cannot index past
        // either one. Each granted location entry starts updates, so granting both fine and coarse
        // calls startLocationUpdates twice.
        val size = if (permissions.size < grantResults.size) permissions.size else grantResults.size
        for (i in 0 until size) {
            if ((permissions[i] == "android.permission.ACCESS_FINE_LOCATION" || permissions[i] == "android.permission.ACCESS_COARSE_LOCATION") && grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                locationFetcher?.startLocationUpdates()
            }
        }
    }

    /**
     * Registered through LocalBroadcastManager, so it only receives broadcasts sent inside this
     * process. It is unregistered in onDestroy using the same receiver field.
     */
    private fun registerBroadcast() {
        receiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context?, intent: Intent?) {
                if (intent != null) {
                    // An intent with no action is ignored.
                    val action = intent.action ?: return
                    // On RELOGIN, the warning popup is requested and the telop is shown again. The
                    // chat is re-initialised only if a service is bound, and then
                    // notifyReLoginSuccess runs, which may request the warning popup a second time
                    // when the preference flag is set.
                    if (action == Const.RELOGIN) {
                        getWarningPopupRequest()
                        mTeLopPresenter.showTeLop()

                        chatService?.reInitChat()

                        notifyReLoginSuccess()

                    } else if (action == Const.CLEAR_SOCKET) {
                        // Does nothing while no ChatService is bound.
                        chatService?.clearSocket()
                    }
                }
            }
        }

        // One filter covers both actions the receiver handles; any other action never reaches
        // onReceive.
        val filter = IntentFilter(Const.RELOGIN)
        filter.addAction(Const.CLEAR_SOCKET)
        localBroadcast.registerReceiver(receiver, filter)
    }

    /**
     * Hands the dirty-word fetch to DataFetcherService and does not wait for its result.
     */
    private fun requestDirtyWord() {
        DataFetcherService.serviceGetDirtyWord(this)
    }

    /**
     * The sticker check uses the token stored in UserPrefs when onCreate runs.
     */
    private fun requestSticker() {
        val token = UserPrefs.get().token
        DataFetcherService.serviceCheckSticker(this, token)
    }

    /**
     * The action bar delegate is set up only when a toolbar was installed, but the drawer toggle
     * is initialised in either case.
     */
    private fun setUpActionbar() {
        if (supportActionBar != null) {
            mDelegate.setupActionBar(this)
        }
        mDelegate.initDrawerToggle(this)
    }


    /**
     * The same Runnable instance is posted and removed, which lets removeCallbacks cancel a
     * pending auto-hide of the banner.
     */
    private val callbackHideBottomNofification: Runnable = Runnable { findViewById<BottomNotificationView>(R.id.rl_notification).visibility = View.GONE }


    /**
     * Slides the bottom tab bar 150 px down over 500 ms and marks it GONE when the slide ends. It
     * collapses the spacer view to height 0 at once, without waiting for the slide. If the show
     * animation is still running, the bar is treated as shown so that the hide can proceed.
     */
    fun hideTabBottomMain() {
        if (animShowBottombar != null && animShowBottombar!!.isRunning) {
            controllerNotiTab?.hideAllNotyBottom()
            isShowTabBottomMain = true
        }
        if (!isShowTabBottomMain) {
            return
        }
        Log.d("devtag", "hideTabBottomMain_onAnimationStart")
        controllerNotiTab?.hideAllNotyBottom()
        isShowTabBottomMain = false
        animHideBottombar = ObjectAnimator.ofFloat(findViewById<View>(R.id.tabBottomHome), "translationY", 150f)
        animHideBottombar!!.duration = 500

        animHideBottombar!!.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animator: Animator?) {

            }

            override fun onAnimationEnd(animator: Animator?) {
                Log.d("devtag", "hideTabBottomMain_onAnimationEnd")
                isShowTabBottomMain = false
                findViewById<View>(R.id.tabBottomHome).visibility = View.GONE
                controllerNotiTab?.hideAllNotyBottom()
            }

            override fun onAnimationCancel(animator: Animator?) {

            }

            override fun onAnimationRepeat(animator: Animator?) {

            }

        })
        animHideBottombar!!.start()
        // The cast requires the spacer's parent to be a RelativeLayout; any other parent would
        // throw ClassCastException here.
        val params = findViewById<View>(R.id.viewContrainbottom).layoutParams as RelativeLayout.LayoutParams
        params.height = 0
        findViewById<View>(R.id.viewContrainbottom).layoutParams = params
    }

    /**
     * Reverses hideTabBottomMain: the bar becomes visible, slides back to translationY 0 over 500
     * ms, and the spacer gets its full tab height back immediately.
     */
    fun showTabBottomMain() {
        if (animHideBottombar != null && animHideBottombar!!.isRunning) {
            controllerNotiTab?.showAllNotyBottom()
            // Animator.cancel calls onAnimationCancel and then onAnimationEnd, so the hide
            // listener runs now, sets the bar GONE and hides the notifications; the lines below
            // show them again.
            animHideBottombar?.cancel()
            isShowTabBottomMain = false
            findViewById<View>(R.id.tabBottomHome).visibility = View.GONE
        }
        if (isShowTabBottomMain) {
            return
        }
        Log.d("devtag", "showTabBottomMain")
        controllerNotiTab?.showAllNotyBottom()
        findViewById<View>(R.id.tabBottomHome).visibility = View.VISIBLE
        Log.d("devtag", "showTabBottomMain_onAnimationStart")

        animShowBottombar = ObjectAnimator.ofFloat(findViewById<View>(R.id.tabBottomHome), "translationY", 0f)
        animShowBottombar!!.duration = 500

        animShowBottombar!!.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animator: Animator?) {

            }

            override fun onAnimationEnd(animator: Animator?) {
                Log.d("devtag", "showTabBottomMain_onAnimationEnd")
                isShowTabBottomMain = true
                controllerNotiTab?.showAllNotyBottom()
            }

            override fun onAnimationCancel(animator: Animator?) {

            }

            override fun onAnimationRepeat(animator: Animator?) {

            }

        })
        animShowBottombar!!.start()
        val params = findViewById<View>(R.id.viewContrainbottom).layoutParams as RelativeLayout.LayoutParams
        // Uses the same dimension that onCreate applies, so the spacer height matches the bar
        // after every show.
        params.height = resources.getDimensionPixelSize(R.dimen.height_tab_bottom_home)
        findViewById<View>(R.id.viewContrainbottom).layoutParams = params
    }

    /**
     * Wires the bottom tab bar and its notification shortcuts. The tabs for the timeline, my menu
     * and home skip navigation when their page is already current, so tapping the active tab does
     * not rebuild it.
     */
    private fun setUpNotificationTab() {
        findViewById<LinearLayout>(R.id.llWrapUnReadBottomBar).setOnClickListener {
            navigationManager.popPage(ConversationFragment.newInstance())
        }

        findViewById<LinearLayout>(R.id.llTimeLine).setOnClickListener {
            if (navigationManager.currentPage !is BuzzFragment) {
                navigationManager.removePage(BuzzFragment.newInstance(0), false)
            }
        }

        findViewById<LinearLayout>(R.id.llWrapperFavorite).setOnClickListener {
            // The unread-favorite counter is reset before the connection page opens on index 1.
            UserPrefs.get().numberNewFavorite = 0
            navigationManager.popPage(ConnectionFragment.newInstance(1))
        }

        findViewById<LinearLayout>(R.id.LlListConversation).setOnClickListener {
            navigationManager.popPage(ConversationFragment.newInstance())
        }

        findViewById<LinearLayout>(R.id.LlTimeLine).setOnClickListener {
            if (navigationManager.currentPage !is BuzzFragment) {
                navigationManager.removePage(BuzzFragment.newInstance(0), false)
            }
        }

        findViewById<LinearLayout>(R.id.LlTabLeftMenu).setOnClickListener {
            if (navigationManager.currentPage !is MyMenuFragment) {
                navigationManager.removePage(MyMenuFragment(), false)

            }
        }

        findViewById<LinearLayout>(R.id.LlTabHome).setOnClickListener {
            if (navigationManager.currentPage !is MeetPeopleFragment) {
                // A tap on Home while MeetPeopleFragment is already shown switches it to the
                // FILTER_CALL_WAITING tab instead of opening a new page.
                navigationManager.removePage(MeetPeopleFragment(), false)
            } else {
                (navigationManager.currentPage as MeetPeopleFragment).changeTab(MeetPeopleSettingUtils.FILTER_CALL_WAITING)
            }
        }

        findViewById<LinearLayout>(R.id.LlTabPlus).setOnClickListener {
            showTabPlus()
        }
    }

    /**
     * Returns true only when all three hold: the sender id is not a system id, notiType is 11 and
     * the current user's gender is GENDER_TYPE_MAN. For example, a non-system sender with notiType
     * 11 shown to a female user gives false. A null userId is checked as an empty string.
     */
    private fun showSenderAvatar(message: NotificationMessage): Boolean {
        val userId: String = message.userId ?: ""
        val gender: Int = UserPrefs.get().gender
        if (AppPrefs.get().isSystemId(userId) == false) {
            val notiType = message.notiType
            return if (notiType != null && notiType == 11 && gender == UserConst.GENDER_TYPE_MAN) {
                true
            } else false
        }
        return false
    }

    /**
     * A new message is passed on only when the conversation list is the current page; otherwise
     * this method does nothing with it.
     */
    override fun addNewMessageListConversation(currentMessage: Message) {
        if (navigationManager.currentPage is ConversationFragment) {
            (navigationManager.currentPage as ConversationFragment).addNewMessage(currentMessage)
        }
    }

    /**
     * Backstage picks allow multiple files, use backstageBonus (or 0 when it is null) as the video
     * duration limit and return on REQUEST_GET_IMAGE. Other picks are single-selection and return
     * on REQUEST_CODE_GET_IMAGE. Both results are handled in onActivityResult.
     */
    override fun choosePicture(isBackstage: Boolean) {
        val options = MediaOptionsFilePicker.Builder().build()
        options.crop = true
        if (isBackstage) {
            options.multipleSelection = true
            options.videoDurationLimit = AppPrefs.get().backstageBonus ?: 0
            ActivityPicker.open(this, Const.REQUEST_GET_IMAGE, options)
        } else {
            options.multipleSelection = false
            ActivityPicker.open(this, UserConst.REQUEST_CODE_GET_IMAGE, options)
        }
    }

    /**
     * Opens the picker at once when requestPermissions returns true. Otherwise the result comes
     * back with code 6, and onRequestPermissionsResult then opens the same picker.
     */
    fun clickSecretPicture() {
        if (PermissionHelper.requestPermissions(this, arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), 6)) {
            presenter.openFilePicker(true)
        }
    }

    /**
     * Same flow as clickSecretPicture but with request code 7 and the default picker mode.
     */
    fun clickTimelinePost() {
        if (PermissionHelper.requestPermissions(this, arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), 7)) {
            presenter.openFilePicker()
        }
    }

    override fun destroyTeLop() {
        teLop?.destroy()
    }

    override fun disableTeLopTutorial(isEnable: Boolean) {
        teLop?.isShowTutorial = isEnable
    }

    fun enableTeLop() {
        mTeLopPresenter.enableTeLop()
    }

    /**
     * Shows the banner for a notification: any pending auto-hide is cancelled, the view is reset,
     * and the icon and text are set. Hiding is then scheduled 5000 ms later. Touching the banner
     * pauses that timer, releasing it restarts the timer while the banner is still visible, and a
     * swipe to the clamp hides the banner at once.
     */
    override fun excuteDataViewNotitication(notiMessage: NotificationMessage) {
        mNotiMessage = notiMessage
        findViewById<BottomNotificationView>(R.id.rl_notification).removeCallbacks(callbackHideBottomNofification)
        findViewById<BottomNotificationView>(R.id.rl_notification).isEnabled = true
        findViewById<BottomNotificationView>(R.id.rl_notification).visibility = View.VISIBLE
        findViewById<BottomNotificationView>(R.id.rl_notification).reset()
        val text = ApplicationNotificationManager.getMessageNotification(applicationContext, notiMessage)
        // System-account messages get the launcher icon; all others get the icon that
        // ApplicationNotificationManager picks for the message.
        if (notiMessage.isSystemAccount == Const.SYSTEM_ACCOUNT) {
            showMessageSystem()
        } else {
            showMessageIconDefault(notiMessage)
        }
        findViewById<BottomNotificationView>(R.id.rl_notification).setText(text)
        findViewById<BottomNotificationView>(R.id.rl_notification).postDelayed(callbackHideBottomNofification, 5000)
        findViewById<BottomNotificationView>(R.id.rl_notification).setOnSwipeListener(object : SwipeLayout.SwipeListener {
            override fun onSwipeClampReached(layout: SwipeLayout?, flag: Boolean) {
                findViewById<BottomNotificationView>(R.id.rl_notification).visibility = View.GONE
                findViewById<BottomNotificationView>(R.id.rl_notification).removeCallbacks(callbackHideBottomNofification)
            }

            override fun onTouchBegin(layout: SwipeLayout?) {
                findViewById<BottomNotificationView>(R.id.rl_notification).removeCallbacks(callbackHideBottomNofification)
            }

            override fun onTouchReleased(layout: SwipeLayout?) {
                if (findViewById<BottomNotificationView>(R.id.rl_notification).visibility == View.VISIBLE) {
                    findViewById<BottomNotificationView>(R.id.rl_notification).postDelayed(callbackHideBottomNofification, 5000)
                }
            }

            override fun onBeginSwipe(layout: SwipeLayout?, flag: Boolean) {}

            override fun onLeftStickyEdge(layout: SwipeLayout?, flag: Boolean) {}

            override fun onRightStickyEdge(layout: SwipeLayout?, flag: Boolean) {}
        })

        // Replaces the listener set in setUpNotificationBottom with one that does the same thing.
        findViewById<BottomNotificationView>(R.id.rl_notification).setOnClickListener {
            if (mNotiMessage != null)
                mPresenter.performClickNotificationView(mNotiMessage!!)
        }
    }

    /**
     * Stops the call service before setting the logout flag in UserPrefs.
     */
    override fun executeLogoutTask() {
        stopCallLinphoneService()
        UserPrefs.get().setLogout(true)
    }

    override fun goBuyPointActivity() {
        navigationManager.popPage(WebViewFragment.newInstance(13))
    }

    /**
     * Builds a one-element list with the notification's image marked as owned and opens it in
     * backstage mode for the current user id. A null userId falls back to an empty string.
     */
    override fun goDetailPictureScreen(notificationMessage: NotificationMessage) {
        var images = ArrayList<Image>()
        var image = Image()
        image.imgId = notificationMessage.imageId
        image.isOwn = true
        images.add(image)

        navigationManager.popPage(DetailPictureFragment.newInstance(DetailPicturePresenter.Companion.PICTURE_TYPE.BACKSTAGE, list = images, userId = UserPrefs.get().userId ?: ""))
    }

    /**
     * Does nothing when the dialog was never created or is already dismissed.
     */
    override fun hideLoadingDialog() {
        if (mProgressDialog != null && mProgressDialog!!.isShowing) {
            mProgressDialog!!.dismiss()
        }
    }

    override fun hideNotificationBottom() {
        findViewById<BottomNotificationView>(R.id.rl_notification).visibility = View.GONE
    }

    fun hideRealtimeTeLopTutorial() {
        mTeLopPresenter.disableTeLopTutorial()
    }

    override fun hideTeLop() {
        teLop?.hiddenLayoutRealTimeTeLop()
    }

    /**
     * The warning check runs only when MeetPeopleFragment is both the current page and resumed;
     * otherwise it is skipped.
     */
    override fun notifyAfterRelogin() {
        val fragment = navigationManager.currentPage
        if (fragment is MeetPeopleFragment) {
            if (fragment.isResumed) {
                fragment.checkShowWarningPopup()
            }
        }
    }

    /**
     * Only RESULT_OK results are handled. The codes 101 and 2888 are forwarded only when the
     * matching fragment type is current, so they are dropped if the user has navigated away.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 101) {
                val fragment = navigationManager.currentPage
                if (fragment is UserProfileFragment) {
                    fragment.onActivityResult(requestCode, resultCode, data)
                }
            } else if (requestCode == 2888) {
                val fragment = navigationManager.currentPage
                if (fragment is WebViewFragment) {
                    fragment.onActivityResult(requestCode, resultCode, data)
                }
            } else if (requestCode == Const.REQUEST_GET_IMAGE) {
                // Each selected item is uploaded on its own as a backstage file.
                val selectedMediaList = ActivityPicker.getSelectedMedia(data)
                if (selectedMediaList != null) {
                    for (mediaItem in selectedMediaList) {
                        var filePath = mediaItem.getFilePath(this)
                        if (filePath == null) {
                            filePath = mediaItem.getFilePath(this)
                        }
                        presenter.uploadBackStageToServer(filePath)
                    }
                }
            } else if (requestCode == UserConst.REQUEST_CODE_GET_IMAGE) {
                val selectedMediaList = ActivityPicker.getSelectedMedia(data)
                if (selectedMediaList != null) {
                    // With single selection this usually opens one share page; each item in the
                    // list would open its own page.
                    for (mediaItem in selectedMediaList) {
                        val filePath = mediaItem.getFilePath(this)
                        val fragment = ShareStatusBuzzFragment.newInstance(filePath)
                        navigationManager.showPage(fragment, true, true, false, true)
                    }
                }

            }
        }
    }

    override fun showDialogCode(code: Int) {

    }

    override fun showDialogConfirm(message: String?) {

    }

    /**
     * Handles menu rows tagged with an ExtraPage. A title containing "Logout" opens the
     * deactivate-account page. Any other entry opens its url in a web view, with every %%token%%
     * replaced by the saved token; for example, a url ending in ?t=%%token%% with token abc ends
     * in ?t=abc.
     */
    override fun onClick(v: View?) {
        val tag = v?.tag
        if (tag is ExtraPage) {
            if (tag.title?.contains("Logout") == true) {
                navigationManager.removePage(DeactiveAccountFragment(), false)
            } else {
                val p = Pattern.compile("%%token%%")
                val token = UserPrefs.get().token
                val url = p.matcher(tag.url).replaceAll(token)
                navigationManager.popPage(WebViewFragment.newInstance(url))
            }
        }
    }

    /**
     * The order matters: the layout is set before any findViewById, the presenters exist before
     * checkNotification, controllerNotiTab exists before setUpNotiTabBottom, and localBroadcast is
     * assigned before registerBroadcast.
     */
    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        setContentView(R.layout.activity_main)
        initPresenter(bundle)
        setSupportActionBar(findViewById(R.id.toolbar))
        controllerNotiTab = ControllerNotiTab(this)
        setUpActionbar()
        requestSticker()
        requestDirtyWord()
        DataFetcherService.serviceLoadNotificationSetting(applicationContext)
        // MeetPeopleFragment is the first page shown.
        navigationManager.removePage(MeetPeopleFragment.newInstance(), false)

        setUpNotificationBottom()
        // Handles a notification carried by the launch intent; onNewIntent does the same for later
        // intents.
        presenter.checkNotification(intent)

        localBroadcast = LocalBroadcastManager.getInstance(this)
        registerBroadcast()
        LinphoneService.startLogin(appContext)

        setUpNotificationTab()
        setUpNotiTabBottom()

        // Starts the spacer at full tab height, matching isShowTabBottomMain being true initially.
        val params = findViewById<View>(R.id.viewContrainbottom).layoutParams as RelativeLayout.LayoutParams
        params.height = resources.getDimensionPixelSize(R.dimen.height_tab_bottom_home)
        findViewById<View>(R.id.viewContrainbottom).layoutParams = params

        updateAvataImage()
        requestTeLop()
        notifyReLoginSuccess()
    }

    /**
     * Clears the two chat-related flags in UserPrefs so they do not carry into the next session.
     * It then releases the presenters, unregisters the receiver registered in onCreate and stops
     * the call service.
     */
    override fun onDestroy() {
        super.onDestroy()
        UserPrefs.get().inChatDetailGoback = false
        UserPrefs.get().inSendingMutipleFile = false
        presenter.onDestroy()
        mPurchasePresenter.onDestroy()
        localBroadcast.unregisterReceiver(receiver)
        stopService(Intent(this, LinphoneService::class.java))
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Clears the base class's mSaveInstanceStateCalled flag, because a new intent arrives
        // while the activity is becoming active again.
        mSaveInstanceStateCalled = false
        val fragment = navigationManager.currentPage
        if (fragment is ChatFragment) {
            fragment.dismissProgressUpload()
        }
        presenter.checkNotification(intent)
    }

    /**
     * Code 4 goes to the profile pager or the web view, whichever is current. Code 1 is the
     * location request from locationChecking. Codes 6 and 7 open the picker whatever grantResults
     * holds.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        when (requestCode) {
            4 -> {
                val fragment = navigationManager.currentPage
                if (fragment is UserProfilePagerFragment) {
                    fragment.onGrantStorage(grantResults)
                } else if (fragment is WebViewFragment) {
                    fragment.onRequestPermissionsResult(requestCode, permissions, grantResults)
                }
            }
            1 -> onGrantLocation(permissions, grantResults)
            6 -> presenter.openFilePicker(true)
            7 -> presenter.openFilePicker()
        }
    }

    override fun onResume() {
        super.onResume()
        mPresenter.onResume()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        mPresenter.onSavedInstanceState(outState)
    }

    /**
     * The Linphone login runs here as well as in onCreate, so the first start calls it twice.
     * Binding, location updates and telop display are undone in onStop.
     */
    override fun onStart() {
        super.onStart()
        LinphoneService.startLogin(MyApplication.get())
        doBindService()
        locationChecking()
        mPresenter.onStart()
        mTeLopPresenter.showTeLop()
    }

    /**
     * The service is unbound first; if mChatService is still set, it keeps the reference from the
     * last connection.
     */
    override fun onStop() {
        super.onStop()
        doUnbindService()
        locationFetcher?.stopLocationUpdates()
        mTeLopPresenter.clearTeLop()
    }

    /**
     * The unread update is applied only while MeetPeopleFragment is on screen.
     */
    override fun updateNotyMessageMeetPeople(currentMessage: Message) {
        if (navigationManager.currentPage is MeetPeopleFragment) {
            (navigationManager.currentPage as MeetPeopleFragment).updateItemUnreadMessage(currentMessage)
        }
    }

    override fun reloadBuzz() {
        if (navigationManager.currentPage is BuzzFragment) {
            (navigationManager.currentPage as BuzzFragment).reloadBuzzList()
        }
    }

    fun requestTeLop() {
        mTeLopPresenter.requestTeLop()
    }

    fun setShowNotification(showNotificationTab: Boolean) {
        presenter.setShowNotification(showNotificationTab)
    }

    /**
     * Lets the tab controller show its favorite, timeline and unread-message tooltips.
     */
    fun setUpNotiTabBottom() {
        controllerNotiTab?.showtoolTipNumberFavorite()
        controllerNotiTab?.showtoolTipNotyTimeLine()
        controllerNotiTab?.showtoolTipNotyUnReadMessage()
    }

    /**
     * Installed in onCreate. Until a notification has been shown, mNotiMessage is null and a click
     * does nothing.
     */
    fun setUpNotificationBottom() {
        findViewById<BottomNotificationView>(R.id.rl_notification).setOnClickListener {
            if (mNotiMessage != null) {
                mPresenter.performClickNotificationView(mNotiMessage!!)
            }
        }
    }

    fun shareBuzzFromMain(path: String?, buzzContent: String) {
        presenter.shareBuzzFromMain(path, buzzContent)
    }

    /**
     * A null buzzId opens the detail page with an empty id.
     */
    override fun showBuzzDetail(notificationMessage: NotificationMessage, isSystem: Boolean) {
        navigationManager.popPage(BuzzDetailFragment.newInstance(notificationMessage.buzzId ?: "", ""))
    }

    /**
     * A notification without userId opens nothing.
     */
    override fun showChatWithUserId(notificationMessage: NotificationMessage) {
        if (notificationMessage.userId != null)
            navigationManager.popPage(ChatFragment.newInstance(notificationMessage.userId!!, false, false))
    }

    override fun showLeftMenu() {
        if (navigationManager.currentPage !is MyMenuFragment) {
            navigationManager.popPage(MyMenuFragment())
        }
    }

    override fun showListBackstage(notificationMessage: NotificationMessage) {
        navigationManager.popPage(MyMenuFragment.newInstance(3))
    }

    /**
     * The dialog is created once and cannot be cancelled by the user. The waiting text is only
     * ever set, never cleared, so once shown it stays for later calls that pass true.
     */
    override fun showLoadingDialog(hideWaitingText: Boolean) {
        if (mProgressDialog == null) {
            mProgressDialog = ProgressDialog(this)
            mProgressDialog!!.setCancelable(false)
        }
        if (!hideWaitingText)
            mProgressDialog!!.setMessage(getString(R.string.waiting))
        mProgressDialog!!.show()
    }

    override fun updateNotificationNumber() {

    }

    override fun showMessageIconDefault(notificationMessage: NotificationMessage) {
        val iconId = ApplicationNotificationManager.getIconNotification(notificationMessage)
        findViewById<BottomNotificationView>(R.id.rl_notification).setIconVisibility(View.VISIBLE)
        findViewById<BottomNotificationView>(R.id.rl_notification).setIconImageResource(iconId)
    }

    override fun showMessageSenderAvatar(url: String) {
        findViewById<BottomNotificationView>(R.id.rl_notification).setIconVisibility(View.VISIBLE)
        val imageView = findViewById<BottomNotificationView>(R.id.rl_notification).iconImageView
        val gender = UserPrefs.get().gender
        // SENDER_AVATAR_WIDTH is passed as both width and height, so the avatar loads square.
        ImageUtil.loadAvatarAlt(appContext, url, imageView, gender, Const.SENDER_AVATAR_WIDTH, Const.SENDER_AVATAR_WIDTH)
    }

    override fun showMessageSystem() {
        findViewById<BottomNotificationView>(R.id.rl_notification).setIconVisibility(View.VISIBLE)
        findViewById<BottomNotificationView>(R.id.rl_notification).setIconImageResource(R.mipmap.ic_launcher)
    }

    override fun showMissionPage() {
        navigationManager.popPage(MissionFragment())
    }

    /**
     * Same pattern as the Home tab: it opens MyMenuFragment, or selects tab 0 when that page is
     * already current.
     */
    override fun showMyPage() {
        if (navigationManager.currentPage !is MyMenuFragment) {
            navigationManager.removePage(MyMenuFragment(), false)
        } else {
            (navigationManager.currentPage as MyMenuFragment).onTabSelected(0)
        }
    }

    override fun showMyPost(notificationMessage: NotificationMessage) {
        navigationManager.popPage(BuzzFragment.newInstance(2, true))
    }

    override fun showNotiWarningVideo(notificationMessage: NotificationMessage) {
        navigationManager.popPage(WebViewFragment.newInstance(17))
    }

    override fun showProfile(notificationMessage: NotificationMessage) {
        if (notificationMessage.userId != null)
            navigationManager.popPage(UserProfileFragment.newInstance(notificationMessage.userId ?: ""))
    }

    fun showRealtimeTeLopTutorial() {
        mTeLopPresenter.enableTeLopTutorial()
    }

    fun showTabPlus() {
        val dialog = AddFooterDialog.newInstance()
        dialog?.show(supportFragmentManager, "")
    }

    override fun showTeLop() {
        teLop?.showLayoutRealTimeTeLop()
    }

    override fun showVerifyAge() {
        navigationManager.popPage(VerifyAgeFragment.newInstance())
    }

    /**
     * DeepLinkRouter gets the url first, and the web view opens only when the router reports that
     * it did not handle it.
     */
    override fun showWebPage(url: String) {
        if (!DeepLinkRouter.handleUrlAction(this, url)) {
            navigationManager.popPage(WebViewFragment.newInstance(url))
        }
    }

    override fun showWebViewWithLink(notificationMessage: NotificationMessage) {
        navigationManager.popPage(WebViewFragment.newInstance(notificationMessage.url ?: ""))
    }

    fun stopCallLinphoneService() {
        stopService(Intent(this, LinphoneService::class.java))
    }

    fun updateAvataImage() {

        // Observed with this activity as lifecycle owner. Each avatar change rebuilds the URL from
        // the current token and avatarId. This runs on every MeetPeopleFragment resume, so the
        // previous observer is removed first; the new one still gets the current value at once.
        UserPrefs.get().avatarIdLive.removeObservers(this)
        UserPrefs.get().avatarIdLive.observe(this, {
            // The URL is rebuilt from the token and avatarId in UserPrefs, not from the value the
            // LiveData emitted.
            val circleImageRequest = CircleImageRequest(UserPrefs.get().token, UserPrefs.get().avatarId).toURL()
            ImageUtil.loadAvatarFromUrl(this, circleImageRequest, UserConst.GENDER_TYPE_WOMAN, findViewById<ImageView>(R.id.imgAvatarUserFavorite))
        })

    }

    override fun uploadContentError() {
        val content = getString(R.string.upload_image_error_content)
        DialogHelper.showDialog(this, content = content)
    }

    override fun uploadImageDone() {
        val title = getString(R.string.activity_manage_backstage_dialog_title)
        val content = getString(R.string.activity_manage_backstage_dialog_content)
        DialogHelper.showDialog(this, title, content)
    }

    /**
     * Backstage uploads report failure in a dialog; other uploads use a long Toast.
     */
    override fun uploadImageFail(isBackstageFlow: Boolean) {

        if (isBackstageFlow) {
            DialogHelper.showDialog(this, content = getString(R.string.upload_fail))
        } else {
            Toast.makeText(this, getString(R.string.upload_fail), Toast.LENGTH_LONG).show()
        }
    }

    /**
     * The old telop is cleared before a new one replaces it. Link taps and close actions on the
     * new one go back to the telop presenter.
     */
    override fun updateTeLop(response: RealTimeTeLopResponse) {
        teLop?.clear()
        val lop = RealtimeTeLop(this, { link ->
            mTeLopPresenter.handleLink(link)
        }, {
            mTeLopPresenter.closeTeLop()
        })
        // Carry the tutorial flag over from the previous telop
        lop.isShowTutorial = teLop?.isShowTutorial ?: false
        teLop = lop
        lop.update(response)
    }


    /**
     * Keeps the bound ChatService and hands it to the chat fragment currently shown.
     */
    private val mConnection = object : ServiceConnection {
        // Only the chat fragment on screen when the connection completes receives the service
        // here. Pages shown later can get the same instance through getChatService.
        override fun onServiceConnected(className: ComponentName, service: IBinder) {
            // Called when the connection with the service has been established.
            mChatService = (service as ChatService.LocalBinder).chatService
            val chatService = mChatService
            if (chatService != null) {
                val currentShowFragment = navigationManager.currentPage
                if (currentShowFragment is BaseAppChatFragment) {
                    currentShowFragment.changeChatService(chatService)
                }
            }
            AppLogger.info("service connected")
        }
        // Only the field is cleared; the binding stays in place, so mShouldUnbind remains true and
        // onStop still unbinds.
        override fun onServiceDisconnected(className: ComponentName) {
            // Called when the connection with the service has been unexpectedly lost.
            mChatService = null
            AppLogger.info("service disconnected")
        }
    }
}
