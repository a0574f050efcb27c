/*
 * Drives a user profile pager screen: it holds the profile being shown, loads and refreshes it
 * from the API, and pushes results to an attached view through nullable calls. Profile data
 * arrives through getArg or a fresh user-info fetch and passes through handleUserInfo, which syncs
 * local preferences and fills the view. Four tab loaders (getDetailInfo, getBuzzGird, getBuzzList,
 * getBackStage) record the current tab in profileTab and share isRefreshing and isMoreData, which
 * loadMore reads to gate paging. The view must be attached with initPassiveView, and
 * mUserInfoResponse must be set before most methods read it.
 */
package com.project.ui.screens.user.profile.presenter

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Point
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import com.cyremex.ActivityPicker
import com.project.Const
import com.project.MyApplication
import com.project.R
import com.project.prefers.AppPrefs
import com.project.prefers.BlockPref
import com.project.prefers.ChatMessagePref
import com.project.prefers.FavoritePrefs
import com.project.prefers.ReviewPrefs
import com.project.prefers.UserPrefs
import com.project.ui.models.AddFavoriteRequest
import com.project.ui.models.RemoveFavoriteRequest
import com.project.ui.models.ReportRequest
import com.project.ui.models.UploadImageRequest
import com.project.ui.screens.backstage.models.BackstageImagesRequest
import com.project.ui.screens.backstage.models.Image
import com.project.ui.screens.backstage.models.UserInfoResponse
import com.project.ui.screens.buzz.model.AddCommentRequest
import com.project.ui.screens.buzz.model.BuzzListCommentItem
import com.project.ui.screens.buzz.model.DeleteBuzzRequest
import com.project.ui.screens.buzz.model.DeleteCommentRequest
import com.project.ui.screens.buzz.model.DeleteSubCommentRequest
import com.project.ui.screens.buzz.model.LikeBuzzRequest
import com.project.ui.screens.buzz.model.objectholder.BuzzContentImage
import com.project.ui.screens.detailpicture.presenter.DetailPicturePresenter
import com.project.ui.screens.footprint.model.request.AddBlockUserRequest
import com.project.ui.screens.footprint.model.response.RemoveBlockUserResponse
import com.project.ui.screens.tutorial.AccessedPagesRequest
import com.project.ui.screens.user.profile.model.BuzzImageProfileRequest
import com.project.ui.screens.user.profile.model.BuzzListProfileRequest
import com.project.ui.screens.user.profile.model.UserInfoV2Request
import com.project.ui.screens.user.profile.view.IUserProfilePagerView
import java.io.File
import unnamed.ApiResponse
import unnamed.ApiService
import unnamed.AppLogger
import unnamed.BannedWords
import unnamed.ImageUploader
import unnamed.KeyboardHelper
import unnamed.TimeFormatter

/**
 * Requests go through the injected nullable ApiService, so with a null api those calls do nothing;
 * requestAddBlockUser is the exception and uses the application's own api.
 */
class UserProfilePagerPresenter(private val api: ApiService?) : IUserProfilePagerPresenter{

    /**
     * Cleared in onDestroyView, so API callbacks that arrive later reach no view because every use
     * goes through a safe call.
     */
    internal var iUserProfilePagerView: IUserProfilePagerView? = null

    /**
     * Set by getArg or by the first handleUserInfo call; reading it before either happens throws,
     * which matters for checkIsMyProfile, the tab loaders and loadData.
     */
    private lateinit var mUserInfoResponse: UserInfoResponse
    private val LOADER_ADD_BLOCK_USER = "loader_add_block_user"

    private var userName = ""
    /**
     * -1 means no tab chosen yet; 0, 1, 2 and 3 are set by getDetailInfo, getBuzzGird, getBuzzList
     * and getBackStage. It is saved and restored under KEY_PROFILE_TAB.
     */
    private var profileTab = -1
    /**
     * Both comment targets are set by setInfoComment and read by onComment; buzzIdToComment is
     * force-unwrapped there.
     */
    private var buzzIdToComment: String? = ""
    private var userIdToComment: String? = ""
    /**
     * Computed by checkEnableView on each handleUserInfo call, but setEnableView can overwrite it
     * from outside.
     */
    private var isEnableView = true
    var mIsFromRanking: Boolean = false
    private var mImagePath: String = ""
    /**
     * Running total of scroll deltas; it is only ever added to in this class.
     */
    private var distanceHeightScrolled = 0
    /**
     * isMoreData and isRefreshing are the paging gates loadMore checks; each loader sets
     * isRefreshing before its request and clears it in both callbacks.
     */
    var isMoreData = true
    var isRefreshing = false

    /**
     * The string constants are the tags passed as the first argument of each api call.
     */
    companion object {
        const val KEY_PROFILE_TAB = "key.profile.tab"
        const val LOADER_ID_USER_INFO = "loader_id_user_info"

        const val DELETE_BUZZ = "delete.buzz"
        const val DELETE_COMMENT = "delete.comment"
        const val LIKE_BUZZ = "like.buzz"
        const val GET_BUZZ_GRID = "get.buzz.grid"
        const val ADD_COMMENT = "add.comment"
        const val DELETE_SUB_COMMENT = "delete.subcomment"
        const val ADD_FAVORITE = "add.favorite"
        const val REMOVE_FAVORITE = "remove.favorite"
        const val GET_BACKSTAGE = "get.backstage"
        const val GET_BUZZ = "get.buzz"
        const val UPDATE_ACCESS_PAGE = "update.access.page"
        const val REPORT_USER = "report.user"

        /**
         * getBuzzList asks for TAKE items per page; getBuzzGird asks for 2 * TAKE, 40, on the
         * first page and 20 after.
         */
        const val TAKE = 20
    }

    /**
     * The result is false only when the viewer's gender equals the profile's gender and the screen
     * came from ranking, and the profile is not the viewer's own. Example: same gender, from
     * ranking, someone else's profile gives false; different gender gives true.
     */
    private fun checkEnableView(gender: Int) {
        val checkIsMyProfile = checkIsMyProfile()
        isEnableView = !(UserPrefs.get().gender == gender && mIsFromRanking) || checkIsMyProfile
        iUserProfilePagerView?.setEnableRankingSetting(isEnableView)
        iUserProfilePagerView?.setIsMyProfile(checkIsMyProfile)
    }

    /**
     * The comparison ignores letter case, so ids differing only in case count as the same user.
     */
    private fun checkIsMyProfile(): Boolean {
        return mUserInfoResponse.userId.equals(UserPrefs.get().userId, ignoreCase = true)
    }

    /**
     * Only the success path does anything: the id goes into the local favorite store, the favorite
     * count goes up, and the view is told; the failure callback is empty.
     */
    private fun executeAddToFavorites(userName: String, userId: String) {
        val request = AddFavoriteRequest(userId)
        api?.addFavorite(ADD_FAVORITE, request, { _, _ -> }) { _, apiResponse ->
            if (apiResponse.isSuccess) {
                FavoritePrefs.get().saveFavorite(userId)
                UserPrefs.get().increaseFavorite()
                iUserProfilePagerView?.setFavored(userId)
                // A null virtual-gift setting is passed as false.
                iUserProfilePagerView?.onAddFavoriteSuccess(userName, Const.BUZZ_TYPE_IS_FAVORITE, userId,
                        UserPrefs.get().isTurnOffVirtualGift ?: false)
            }
        }
    }

    /**
     * Mirror of executeAddToFavorites: on success the id leaves the local store and the favorite
     * count goes down; failures are ignored.
     */
    private fun executeRemoveFromFavorites(userName: String, userId: String) {
        val request = RemoveFavoriteRequest(userId)
        api?.removeFavorite(REMOVE_FAVORITE, request, { _, _ -> }) { _, apiResponse ->
            if (apiResponse.isSuccess) {
                FavoritePrefs.get().removeFavorite(userId)
                UserPrefs.get().decreaseFavorite()
                iUserProfilePagerView?.setUnFavorite(userId)
                iUserProfilePagerView?.onRemoveFavoriteSuccess(userName, Const.BUZZ_TYPE_IS_NOT_FAVORITE, userId)
            }
        }
    }

    /**
     * Both callbacks end the pull-to-refresh spinner; the first one does nothing else, so a failed
     * request shows no dialog.
     */
    private fun getUserInfo() {
        val userId = mUserInfoResponse.userId
        val request = UserInfoV2Request(userId)
        api?.userInfoV2(LOADER_ID_USER_INFO, request, { _, _ ->
            iUserProfilePagerView?.finishPullToRefresh()
        }, { _, apiResponse ->
            iUserProfilePagerView?.finishPullToRefresh()
            val code = apiResponse.code
            // Success needs code 0 and non-null data; code 0 with null data falls into the else
            // branch and, with popups allowed, shows showErrorDialog(0).
            if (code == 0 && apiResponse.data != null) {
                val userInfoResponse = apiResponse.data!!
                // updateData runs on the response before handleUserInfo reads it.
                userInfoResponse.updateData()
                handleUserInfo(userInfoResponse)
                iUserProfilePagerView?.updateAlert(userInfoResponse.isAlt == 1)
            } else {
                // For codes 60 and 80 the dialog gets a click handler that leads to
                // handleBlockedUser and a navigation back; other codes get a plain dialog.
                if (code == 60 || code == 80) {
                    if (isCanShowPopup()) {
                        iUserProfilePagerView?.showErrorDialog(code) { _, _ ->
                            handleBlockedUser()
                        }
                    }
                } else {
                    if (isCanShowPopup()) {
                        iUserProfilePagerView?.showErrorDialog(code)
                    }
                }

                // Any failed code hides the profile page, but only when popups are allowed at this
                // moment.
                if (isCanShowPopup()) {
                    iUserProfilePagerView?.hideProfilePage()
                }
            }
        })
    }

    /**
     * The friend and favorite counts are copied only when the response carries data; the
     * blocked-user mark, the BlockPref insert and the broadcast run either way.
     */
    private fun handleAddBlockUser(response: ApiResponse<RemoveBlockUserResponse>, id: String) {
        val userPrefs = UserPrefs.get()

        val data = response.data
        data?.let {
            userPrefs.numberFriend = data.friendsNum
            userPrefs.numberFavorite = data.favouriteFriendsNum
        }
        iUserProfilePagerView?.setAddBlockUserStatus()

        val blockPref = BlockPref.get()
        blockPref.insertBlockedUser(id)

        // The broadcast goes out through the application context and carries the blocked id as an
        // extra, so receivers elsewhere in the app can react.
        val intent = Intent("jp.ezsns.chat.ui.profile.blocked")
        intent.putExtra("jp.ezsns.chat.ui.profile.data", id)
        MyApplication.get().sendBroadcast(intent)

    }

    private fun handleBlockedUser() {
        iUserProfilePagerView?.navigateBack()
    }

    /**
     * Order matters here: enable state is checked first, then the name is updated, and only a
     * response for the same user id replaces the held profile and drives the rest of the sync.
     */
    private fun handleUserInfo(userInfo: UserInfoResponse, fullData: Boolean = true) {
        checkEnableView(userInfo.gender)

        // Only the very first call adopts userInfo as the held profile; later calls keep the
        // current one so the id check below can reject a response for another user.
        if (!::mUserInfoResponse.isInitialized) {
            mUserInfoResponse = userInfo
        }

        // A profile whose applicationName equals "System_Account" sends the viewer home and skips
        // all further handling.
        if (userInfo.applicationName == "System_Account") {
            iUserProfilePagerView?.gotoHomeScreen()
            return
        }

        userName = userInfo.userName
        iUserProfilePagerView?.updateUserName(userInfo.userName)

        // A response for a different user than the one on screen stops here, after the name has
        // already been updated from it.
        if (mUserInfoResponse.userId != userInfo.userId) {
            return
        }

        mUserInfoResponse = userInfo
        // Fetched data is marked full; loadUserInfoFirstTime passes false when reusing the held
        // object, which leaves isFullData as it was.
        if (fullData) {
            userInfo.isFullData = true
        }

        val appPrefs = AppPrefs.get()
        appPrefs.chatPoint = mUserInfoResponse.chatPoint

        // A user not yet contacted gets the saved default template prefilled, or an empty string
        // when none is saved; a contacted user gets an empty box.
        if (!mUserInfoResponse.isContacted) {
            iUserProfilePagerView?.setTextChatBox(ChatMessagePref.get().defaultTemplateSave?.tempContent
                    ?: "")
        } else {
            iUserProfilePagerView?.setTextChatBox("")
        }

        fillUserInfoData()

        // The detail tab is refreshed here only while it is the selected tab.
        if (profileTab == 0) {
            getDetailInfo()
        }

        val userPrefs = UserPrefs.get()
        // On the viewer's own profile the server's point, gender and avatar are written into
        // UserPrefs; for anyone else the local favorite store is made to match the server's
        // isFavorite flag.
        if (userPrefs.isMe(mUserInfoResponse.userId)) {
            userPrefs.numberPoint = mUserInfoResponse.point
            userPrefs.gender = mUserInfoResponse.gender
            userPrefs.setAvatarId(mUserInfoResponse.avataId)
        } else {
            val userId = mUserInfoResponse.userId
            val favoritePrefs = FavoritePrefs.get()
            if (mUserInfoResponse.isFavorite) {
                favoritePrefs.saveFavorite(userId)
            } else {
                favoritePrefs.removeFavorite(userId)
            }
        }

        updateUserInfoParentScreen(mUserInfoResponse)
    }

    /**
     * Popups are blocked while tutorialStatus is 2 or while the profile tooltips would be shown.
     */
    private fun isCanShowPopup(): Boolean {
        return UserPrefs.get().tutorialStatus != 2 && !isCanShowTooltips()
    }

    /**
     * Tooltips apply only when the preference flag is set, the screen is not from ranking, the
     * profile is not the viewer's, and the genders differ.
     */
    private fun isCanShowTooltips(): Boolean {
        val userPrefs = UserPrefs.get()
        if (userPrefs.isShouldShowTooltipsUserProfile_2 && !mIsFromRanking && !checkIsMyProfile()) {
            return mUserInfoResponse.gender != UserPrefs.get().gender
        }

        return false
    }

    /**
     * False until the held profile exists and has been marked full by a fetch.
     */
    private fun isUserInfoReady(): Boolean {
        return if (::mUserInfoResponse.isInitialized) mUserInfoResponse.isFullData else false
    }

    /**
     * Because && binds tighter than ||, a fetch happens when the reload flag is set, or when the
     * page is visible and the data is not full. Example: visible with data from getArg not yet
     * full fetches; not visible re-applies the held profile without marking it full.
     */
    private fun loadUserInfoFirstTime(isVisibleToUser: Boolean) {
        if (AppPrefs.get().isReloadAfterDeleteAvatar || isVisibleToUser && !isUserInfoReady()) {
            // The flag is cleared before fetching so it forces only one reload.
            AppPrefs.get().isReloadAfterDeleteAvatar = false
            getUserInfo()
        } else {
            handleUserInfo(mUserInfoResponse, false)
        }
    }

    /**
     * The no-argument Handler posts to the calling thread's looper, so navigation runs after the
     * current work finishes.
     */
    private fun showHomeScreen() {
        val handler = Handler()
        handler.post {
            iUserProfilePagerView?.gotoHomeScreen()
        }
    }

    /**
     * The parent only receives the profile when the view says it is a user profile.
     */
    private fun updateUserInfoParentScreen(userInfo: UserInfoResponse) {
        if (iUserProfilePagerView?.isUserProfile() == true) {
            iUserProfilePagerView?.updateUserInfo(userInfo)
        }
    }

    /**
     * An empty path does nothing. After upload an approved image becomes the viewer's avatar id
     * and loadData reloads everything; any other result opens the avatar preview dialog.
     */
    private fun uploadAvatarToServer(mImagePath: String) {
        if (mImagePath.isNotEmpty()) {
            val createFileTask = ImageUploader({ }, {
                val checkApprove = it.data != null && it.data!!.isApproved == Const.IS_APPROVED

                if (checkApprove) {
                    UserPrefs.get().avatarId = it.data?.imgId
                    loadData()
                } else {
                    iUserProfilePagerView?.showPreviewAvatarDialog()
                }
            }, { })

            val image = File(mImagePath)
            val mineType = KeyboardHelper.getMimeType(image)
            // The request is built only when a token exists; with no token, execute receives null.
            createFileTask.execute(UserPrefs.get().token?.let {
                UploadImageRequest(it, 3,
                        image, mineType)
            })
        }
    }

    /**
     * Navigation happens only for an id that is neither the viewer nor the profile already on
     * screen, so tapping those stays put.
     */
    override fun checkMyProfile(userId: String) {
        if (userId != UserPrefs.get().userId && userId != mUserInfoResponse.userId) {
            iUserProfilePagerView?.gotoUserProfilePage(userId)
        }
    }

    override fun checkShowTab() {
        iUserProfilePagerView?.changeTab(profileTab)
    }

    override fun checkShowTutorial() {
        if (isCanShowTooltips()) {
            iUserProfilePagerView?.showTutorial()
        }
    }

    /**
     * The view removes the post only on success; a failed delete changes nothing.
     */
    override fun deleteBuzzAt(buzzId: String) {
        val request = DeleteBuzzRequest(buzzId)
        api?.deleteBuzz(DELETE_BUZZ, request, { _, _ -> }) { _, apiResponse ->
            if (apiResponse.isSuccess) {
                iUserProfilePagerView?.onDeleteBuzz(buzzId)
            }
        }
    }

    override fun deleteComment(buzzId: String, commentId: String) {
        val request = DeleteCommentRequest(buzzId, commentId)
        api?.deleteComment(DELETE_COMMENT, request, { _, _ -> }) { _, apiResponse ->
            if (apiResponse.isSuccess) {
                iUserProfilePagerView?.onDeleteComment(buzzId, commentId)
            }
        }
    }

    /**
     * The current tab is stored on the profile before the view gets it, so the view can open on
     * that tab.
     */
    override fun fillUserInfoData() {
        if (::mUserInfoResponse.isInitialized) {
            mUserInfoResponse.tabSelected = profileTab
            iUserProfilePagerView?.fillData(mUserInfoResponse)
        }
    }

    /**
     * Only the "user.profile" key carrying a UserInfoResponse is taken; anything else is ignored.
     */
    override fun getArg(any: Any, key: String) {
        if (key == "user.profile" && any is UserInfoResponse) {
            mUserInfoResponse = any
        }
    }

    /**
     * The viewer's own backstage is requested with a null user id; other profiles send their id.
     * Page size is Const.LIST_DEFAULT_SIZE.
     */
    override fun getBackStage(skip: Int) {
        profileTab = 3

        val request = if (checkIsMyProfile()) {
            BackstageImagesRequest(UserPrefs.get().token, null, skip, Const.LIST_DEFAULT_SIZE)
        } else {
            BackstageImagesRequest(UserPrefs.get().token, mUserInfoResponse.userId, skip, Const.LIST_DEFAULT_SIZE)
        }

        isRefreshing = true
        api?.backstageImages(GET_BACKSTAGE, request, { _, _ ->
            isRefreshing = false
            // A failed request on the first page shows the empty view for tab 3, and paging stops
            // either way.
            if (skip == 0) {
                iUserProfilePagerView?.addEmptyView(3)
            }
            isMoreData = false
        }) { _, apiResponse ->
            isRefreshing = false
            if (apiResponse.isSuccess) {
                // A success with null data only clears isRefreshing and leaves isMoreData
                // unchanged.
                if (apiResponse.data != null) {
                    if (apiResponse.data!!.isEmpty()) {
                        if (skip == 0) {
                            iUserProfilePagerView?.addEmptyView(3)
                        }
                        isMoreData = false
                    } else {
                        // A short page marks the end. Example: if the page size is 20 and 7 ids
                        // come back, isMoreData becomes false but the 7 are still shown.
                        if ((apiResponse.data?.size ?: 0) < Const.LIST_DEFAULT_SIZE) {
                            isMoreData = false
                        }
                        // Items are cast to String; skip == 0 tells the view whether this is the
                        // first page.
                        iUserProfilePagerView?.addBackStage(apiResponse.data!!.map { it as String }, skip == 0)
                    }
                }
            } else {
                if (skip == 0) {
                    iUserProfilePagerView?.addEmptyView(3)
                }
                isMoreData = false
            }
        }
    }

    /**
     * The first page asks for twice the normal size, so skip 0 requests 40 and later pages request
     * 20.
     */
    override fun getBuzzGird(skip: Int) {
        profileTab = 1
        isRefreshing = true
        val mSize = if (skip == 0) 2 * TAKE else TAKE
        val request = BuzzImageProfileRequest(mUserInfoResponse.userId, skip, mSize)
        api?.getBuzzImage(GET_BUZZ_GRID, request, { _, _ ->
            isRefreshing = false
            // Error handling matches getBackStage, but targets the empty view for tab 1.
            if (skip == 0) {
                iUserProfilePagerView?.addEmptyView(1)
            }
            isMoreData = false
        }) { _, apiResponse ->
            isRefreshing = false
            if (apiResponse.isSuccess) {
                if (apiResponse.data != null) {
                    if (apiResponse.data!!.isEmpty()) {
                        if (skip == 0) {
                            iUserProfilePagerView?.addEmptyView(1)
                        }
                        isMoreData = false
                    } else {
                        iUserProfilePagerView?.addBuzzImage(apiResponse.data!!, skip == 0)
                        if (apiResponse.data!!.isEmpty()) {
                            isMoreData = false
                        }
                    }
                }
            } else {
                if (skip == 0) {
                    iUserProfilePagerView?.addEmptyView(1)
                }
                isMoreData = false
            }
        }
    }

    /**
     * Same flow as getBuzzGird, using the tab 2 empty view and TAKE items per request.
     */
    override fun getBuzzList(skip: Int) {
        profileTab = 2
        isRefreshing = true
        val request = BuzzListProfileRequest(mUserInfoResponse.userId, skip, TAKE)
        api?.getBuzzProfile(GET_BUZZ, request, { _, _ ->
            isRefreshing = false
            if (skip == 0) {
                iUserProfilePagerView?.addEmptyView(2)
            }
            isMoreData = false
        }) { _, apiResponse ->
            isRefreshing = false
            if (apiResponse.isSuccess) {
                if (apiResponse.data != null) {
                    if (apiResponse.data!!.isEmpty()) {
                        if (skip == 0) {
                            iUserProfilePagerView?.addEmptyView(2)
                        }
                        isMoreData = false
                    } else {
                        iUserProfilePagerView?.addBuzzProfile(apiResponse.data!!, skip == 0)
                        if (apiResponse.data!!.isEmpty()) {
                            isMoreData = false
                        }
                    }
                }
            } else {
                if (skip == 0) {
                    iUserProfilePagerView?.addEmptyView(2)
                }
                isMoreData = false
            }
        }
    }

    /**
     * No network call is made; the view is filled from the profile already held.
     */
    override fun getDetailInfo() {
        profileTab = 0
        iUserProfilePagerView?.addDetailInfo(mUserInfoResponse)
    }

    /**
     * Scrolling down adds to the total and scrolling up subtracts. Example: with height 1000, a
     * net 501 pixels hides the button and scrolling back to 500 shows it again.
     */
    override fun handleDisplayButtonChangePager(dy: Int, recyclerViewHeight: Int) {
        distanceHeightScrolled += dy
        if (distanceHeightScrolled > recyclerViewHeight / 2) {
            iUserProfilePagerView?.hideButtonChangePager()
        } else {
            iUserProfilePagerView?.showButtonChangePager()
        }
    }

    /**
     * The choice between add and remove comes from the local favorite store, not from the server.
     */
    override fun handleFavorite(userName: String, userId: String) {
        if (FavoritePrefs.get().hasContainFav(userId)) {
            executeRemoveFromFavorites(userName, userId)
        } else {
            executeAddToFavorites(userName, userId)
        }
    }

    /**
     * Five tiles share the screen width minus six margins. Example: a width of 1080 and a margin
     * of 16 gives (1080 - 96) / 5 = 196 after integer division.
     */
    override fun imgSize(mActivity: Activity): Int {
        val display = mActivity.windowManager.defaultDisplay
        val size = Point()
        display.getSize(size)

        val margin = mActivity.resources.getDimensionPixelSize(R.dimen.space_normal)
        return (size.x - 6 * margin) / 5
    }

    override fun isEnableView(): Boolean {
        return isEnableView
    }

    /**
     * Block, report and online-alert actions are skipped when this is true.
     */
    override fun isMyProfileOrFromRanking(): Boolean {
        return checkIsMyProfile() || mIsFromRanking
    }

    override fun isShowActionBar(): Boolean {
        return iUserProfilePagerView?.hasActionbar() == true
    }

    /**
     * Paging is re-enabled, the profile is fetched again, and the first page of the current list
     * tab reloads; tab 0 refreshes through handleUserInfo after the fetch instead.
     */
    override fun loadData() {

        notifyMoreDataAvailable()
        getUserInfo()

        when (profileTab) {
            2 -> getBuzzList(0)
            1 -> getBuzzGird(0)
            3 -> getBackStage(0)
        }
    }

    /**
     * A null adapter size becomes 0, which fails the >= 5 check, so nothing loads.
     */
    override fun loadMore(lastVisibleItemPosition: Int, totalItem: Int, adapterItemSize: Int?) {
        val adapterPosition = adapterItemSize ?: 0

        when (profileTab) {
            // The list loads when within 5 items of the end, with skip equal to the adapter size
            // minus one.
            2 -> if (totalItem - lastVisibleItemPosition <= 5 &&
                    isMoreData && !isRefreshing && adapterPosition >= 5) {
                getBuzzList(adapterPosition - 1)
            }

            // The grid and backstage load when within 3 items of the end, with skip (size - 1) *
            // 4. Example: an adapter size of 11 gives skip 40.
            1 -> if (totalItem - lastVisibleItemPosition <= 3 &&
                    isMoreData && !isRefreshing && adapterPosition >= 5) {
                getBuzzGird((adapterPosition - 1) * 4)
            }

            3 -> if (totalItem - lastVisibleItemPosition <= 3 && isMoreData &&
                    !isRefreshing && adapterPosition >= 5) {
                getBackStage((adapterPosition - 1) * 4)
            }
        }
    }

    override fun notifyMoreDataAvailable() {
        isMoreData = true
    }

    /**
     * With no view attached the visibility hint counts as false.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        loadUserInfoFirstTime(iUserProfilePagerView?.getVisibleHintFragment()
                ?: false)
    }

    /**
     * Only request code 101 with RESULT_OK is handled; each picked item that has a file path is
     * uploaded, and a null selection is just logged.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?, context: Context) {
        when (requestCode) {
            101 -> if (resultCode == Activity.RESULT_OK) {
                val mediaItems = ActivityPicker.getSelectedMedia(data)
                if (mediaItems != null) {
                    mediaItems.forEach {
                        mImagePath = it.getFilePath(context) ?: ""
                        if (!TextUtils.isEmpty(mImagePath)) {
                            mImagePath = it.getFilePath(context) ?: ""
                            uploadAvatarToServer(mImagePath)
                        }
                    }
                } else {
                    AppLogger.logError("Error to get media, NULL")
                }
            }
        }
    }

    /**
     * Every backstage id becomes an Image marked as owned when the profile is the viewer's.
     */
    override fun onBackStageClick(position: Int, listImage: ArrayList<String>) {
        val images = ArrayList<Image>()
        val isMe = checkIsMyProfile()
        listImage.mapTo(images) { Image(imgId = it, isOwn = isMe) }
        val type = DetailPicturePresenter.Companion.PICTURE_TYPE.BACKSTAGE
        iUserProfilePagerView?.goToDetailPictureScreen(type, position, images, mUserInfoResponse.userId)
    }

    /**
     * Unlike handleFavorite, this also flips isFavorite and setFavorite on the held profile, so a
     * later fillData shows the new state.
     */
    override fun onClickFavorite() {
        val userId = mUserInfoResponse.userId
        val name = mUserInfoResponse.userName
        if (FavoritePrefs.get().hasContainFav(userId)) {
            val request = RemoveFavoriteRequest(userId)
            api?.removeFavorite(REMOVE_FAVORITE, request, { _, _ -> }) { _, apiResponse ->
                if (apiResponse.isSuccess) {
                    mUserInfoResponse.isFavorite = false
                    mUserInfoResponse.setFavorite(0)
                    FavoritePrefs.get().removeFavorite(userId)
                    UserPrefs.get().decreaseFavorite()
                    iUserProfilePagerView?.setUnFavorite(userId)
                    iUserProfilePagerView?.onRemoveFavoriteSuccess(name, Const.BUZZ_TYPE_IS_NOT_FAVORITE, userId)
                }
            }
        } else {
            val request = AddFavoriteRequest(userId)
            api?.addFavorite(ADD_FAVORITE, request, { _, _ -> }) { _, apiResponse ->
                if (apiResponse.isSuccess) {
                    mUserInfoResponse.isFavorite = true
                    mUserInfoResponse.setFavorite(1)
                    FavoritePrefs.get().saveFavorite(userId)
                    UserPrefs.get().increaseFavorite()
                    iUserProfilePagerView?.setFavored(userId)
                    iUserProfilePagerView?.onAddFavoriteSuccess(name, Const.BUZZ_TYPE_IS_FAVORITE, userId,
                            UserPrefs.get().isTurnOffVirtualGift ?: false)
                }
            }
        }
    }

    /**
     * Nothing happens until the profile is loaded, or when it is the viewer's own.
     */
    override fun onClickGift() {
        if (::mUserInfoResponse.isInitialized) {
            if (mUserInfoResponse.userId != UserPrefs.get().userId) {
                iUserProfilePagerView?.gotoGiftFragment(mUserInfoResponse.userId, mUserInfoResponse.userName)
            }
        }
    }

    /**
     * The comment is sent only on the IME send action or an Enter key event, and only after
     * passing the target, banned-word and blank checks.
     */
    override fun onComment(comment: String, actionId: Int, event: KeyEvent?, context: Context) {
        if (actionId == EditorInfo.IME_ACTION_SEND || event != null && event.keyCode == KeyEvent.KEYCODE_ENTER) {
            if (KeyboardHelper.isEmptyId(userIdToComment ?: "")) {
                return
            }

            if (KeyboardHelper.containsBannedWord(BannedWords.getBannedWords(), comment, context,
                            UserPrefs.get().isBannedWordsReviewMode)) {
                return
            }

            // The character in the first literal is turned into a normal space before trimming, so
            // a comment made only of such characters counts as blank.
            val commentContent = comment.replace("　", " ").trim()
            if (commentContent.isBlank()) {
                return
            }

            // The request carries the comment text as typed, while the local item below shows the
            // trimmed commentContent.
            val request = AddCommentRequest(buzzIdToComment!!, comment)
            api?.addComment(ADD_COMMENT, request, { _, _ -> }) { _, apiResponse ->
                val addCommentResponse = apiResponse.data
                // Code 0 with data builds a local comment item from the viewer's own prefs; code
                // 70 opens the not-enough-points dialog with 5; any other code shows the error
                // dialog.
                when (apiResponse.code) {
                    0 -> if (addCommentResponse != null) {
                        val item = BuzzListCommentItem()
                        item.setCmt_id(addCommentResponse.commentId)
                        item.setUser_id(UserPrefs.get().userId)
                        item.setUser_name(UserPrefs.get().userName)
                        item.setGender(UserPrefs.get().gender)
                        item.setAva_id(UserPrefs.get().avatarId)
                        item.setCan_delete(Const.BUZZ_COMMENT_CAN_DELETE)
                        item.set_online(true)
                        item.setApproved(addCommentResponse.isApproved)
                        item.setCmt_val(commentContent)
                        // The timestamp is the device's current time, formatted locally.
                        item.setCmt_time(TimeFormatter.getDateFormat().format(TimeFormatter.getCurrentDate()))

                        iUserProfilePagerView?.updateComment(item, buzzIdToComment ?: "")
                    }

                    70 -> iUserProfilePagerView?.showNotEnoughPointDialog(5)
                    else -> iUserProfilePagerView?.showErrorDialog(apiResponse.code)
                }
            }
        }
    }

    /**
     * A restored tab takes priority, because setSelectedTab does nothing once profileTab is no
     * longer -1.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        if (savedInstanceState != null) {
            profileTab = savedInstanceState.getInt(KEY_PROFILE_TAB)
        }
    }

    /**
     * The caller's callback runs only on code 0; any other code shows an error dialog.
     */
    override fun onDeleteSubComment(buzzId: String, commentId: String, subCommentId: String,
                                    onDeleteSubComment: () -> Unit) {
        val request = DeleteSubCommentRequest(buzzId, commentId, subCommentId)
        api?.deleteSubComment(DELETE_SUB_COMMENT, request, { _, _ -> }) { _, apiResponse ->
            if (apiResponse.code != 0) {
                iUserProfilePagerView?.showErrorDialog(apiResponse.code)
            } else {
                onDeleteSubComment()
            }
        }
    }

    override fun onDestroy() {

    }

    override fun onDestroyView() {
        iUserProfilePagerView = null
    }

    /**
     * A single-image list is built, owned when the post's user id matches the viewer.
     */
    override fun onImageClick(buzzContentImage: BuzzContentImage) {
        val isMe = buzzContentImage.userId == UserPrefs.get().userId
        val image = Image(null, buzzContentImage.buzzValue,
                buzzContentImage.buzzId, isMe)

        val images = arrayListOf(image)
        if (isMe) {
            iUserProfilePagerView?.goToDetailPictureScreen(0, images, buzzContentImage.userId)
        } else {
            iUserProfilePagerView?.goToDetailPictureScreen(0, images, buzzContentImage.userId)
        }
    }

    /**
     * The new state is the opposite of the current one; any value other than like is treated as
     * unliked and becomes like.
     */
    override fun onLikeBuzz(currentLike: Int, buzzId: String) {
        val newState = if (currentLike == Const.BUZZ_LIKE_TYPE_LIKE) {
            Const.BUZZ_LIKE_TYPE_UNLIKE
        } else {
            Const.BUZZ_LIKE_TYPE_LIKE
        }

        val request = LikeBuzzRequest(buzzId, newState)
        api?.like(LIKE_BUZZ, request, { _, _ -> }) { _, apiResponse ->
            if (apiResponse.isSuccess) {
                iUserProfilePagerView?.onLikeSuccess(newState, buzzId)
            }
        }
    }

    override fun onSavedInstanceState(outState: Bundle?) {
        if (outState != null) {
            outState.putInt(KEY_PROFILE_TAB, profileTab)
        }
    }

    /**
     * This guard and the two below skip the action on the viewer's own profile or when the screen
     * came from ranking.
     */
    override fun performClickBlockUser() {
        if (!isMyProfileOrFromRanking()) {
            iUserProfilePagerView?.addBlockUser(mUserInfoResponse.userName, mUserInfoResponse.userId)
        }
    }

    override fun performClickReportUser() {
        if (!isMyProfileOrFromRanking()) {
            iUserProfilePagerView?.reportUser(mUserInfoResponse.userId)
        }
    }

    override fun performClickSettingOnlineAlert() {
        if (!isMyProfileOrFromRanking()) {
            iUserProfilePagerView?.gotoOnlineAlertFromPager(mUserInfoResponse.userId, mUserInfoResponse.userName)
        }
    }

    /**
     * The request carries the user id, the report type and a fixed 2; only success gets a dialog.
     */
    override fun reportUser(idUser: String, reportType: Int) {
        val request = ReportRequest(idUser, reportType, 2)
        api?.report(REPORT_USER, request, { _, _ -> }) { _, apiResponse ->
            if (apiResponse.isSuccess) {
                iUserProfilePagerView?.showReportSuccessfulDialog()
            }
        }
    }

    /**
     * This call uses the application's api rather than the injected one, so it runs even when api
     * is null.
     */
    override fun requestAddBlockUser(userID: String) {
        val request = AddBlockUserRequest(userID)
        MyApplication.get().api.addBlockUser(LOADER_ADD_BLOCK_USER, request, { _, _ -> }) { _, apiResponse ->
            if (apiResponse.isSuccess) {
                handleAddBlockUser(apiResponse, userID)
            }
        }
    }


    override fun setEnableView(enableView: Boolean) {
        isEnableView = enableView
    }

    override fun setFromRanking(isFromRanking: Boolean?) {
        mIsFromRanking = isFromRanking ?: false
    }

    override fun setInfoComment(buzzId: String, userId: String) {
        buzzIdToComment = buzzId
        userIdToComment = userId
    }

    /**
     * Runs only while no tab is set. Without an explicit tab, 0 is chosen when user info is not
     * turned off and the profile is the viewer's own or from ranking; otherwise 1. Reading the
     * profile here requires it to be set already.
     */
    override fun setSelectedTab(selectedTab: Int?) {
        if (profileTab != -1) {
            return
        }

        profileTab = if (selectedTab == null || selectedTab == -1) {
            val isTurnOffUserInfo = ReviewPrefs.get().isTurnOffUserInfo ?: false
            if (!isTurnOffUserInfo && isMyProfileOrFromRanking()) {
                0
            } else {
                1
            }
        } else {
            selectedTab
        }
    }

    /**
     * Each visibility change goes through the same first-load check.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        loadUserInfoFirstTime(isVisibleToUser)
    }

    /**
     * Both callbacks are empty, so the result is ignored.
     */
    override fun updateAccessPages() {
        val request = AccessedPagesRequest(2)
        api?.updateAccessPage(UPDATE_ACCESS_PAGE, request, { _, _ -> }, { _, _ -> })
    }

    /**
     * Re-sends the name last stored by handleUserInfo, which is empty until a profile has been
     * handled.
     */
    override fun updateUserName() {
        iUserProfilePagerView?.updateUserName(userName)
    }

    override fun initPassiveView(view: IUserProfilePagerView) {
        iUserProfilePagerView = view
    }

}
