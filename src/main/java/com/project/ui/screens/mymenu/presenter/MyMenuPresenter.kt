/*
 * Drives a four-tab personal menu screen. It loads the signed-in user's info, then builds one
 * shared row list (listData) that the view draws: the user header row comes first, and the
 * selected tab's rows follow. refresh fetches the user info and, only on success, clears the three
 * cached collections and re-enters changeTab. Each tab loader pages data from the api into its
 * cache and rebuilds listData only while that tab is still selected (userInfo.tabSelected). Like,
 * delete and favorite callbacks change rows in listData in place and then tell the view to redraw.
 * initPassiveView must run before results can reach the view, and after onDestroy the callbacks
 * still update state but their view calls do nothing.
 */
package com.project.ui.screens.mymenu.presenter

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent

import com.cyremex.ActivityPicker
import com.cyremex.model.MediaItem
import com.project.Const
import com.project.extensions.getAppContext
import com.project.prefers.FavoritePrefs
import com.project.prefers.UserPrefs
import com.project.ui.models.AddFavoriteRequest
import com.project.ui.models.RemoveFavoriteRequest
import com.project.ui.models.UploadImageRequest
import com.project.ui.screens.backstage.models.BackstageImagesRequest
import com.project.ui.screens.backstage.models.Image
import com.project.ui.screens.backstage.models.UserInfoRequest
import com.project.ui.screens.backstage.models.UserInfoResponse
import com.project.ui.screens.buzz.model.BuzzImageItem
import com.project.ui.screens.buzz.model.BuzzListItem
import com.project.ui.screens.buzz.model.DeleteBuzzRequest
import com.project.ui.screens.buzz.model.DeleteCommentRequest
import com.project.ui.screens.buzz.model.DeleteSubCommentRequest
import com.project.ui.screens.buzz.model.LikeBuzzRequest
import com.project.ui.screens.buzz.model.objectholder.BuzzContentImage
import com.project.ui.screens.connection.model.request.GetAttentionNumberRequest
import com.project.ui.screens.connection.model.response.GetAttentionNumberResponse
import com.project.ui.screens.detailpicture.presenter.DetailPicturePresenter
import com.project.ui.screens.mymenu.MyMenuContract
import com.project.ui.screens.mymenu.model.MyMenuListInfo
import com.project.ui.screens.mymenu.model.MyMenuUserInfo
import com.project.ui.screens.mypage.model.MyPageInfoRequest
import com.project.ui.screens.registerprofile.model.UpdateAppealCommentRequest
import com.project.ui.screens.registerprofile.model.UpdateAppealCommentResponse
import com.project.ui.screens.user.profile.model.BuzzImageProfileRequest
import com.project.ui.screens.user.profile.model.BuzzListProfileRequest
import com.project.ui.screens.user.profile.model.UserProfileBackStage
import com.project.ui.screens.user.profile.model.UserProfileBuzzImage
import com.project.ui.screens.user.profile.model.UserProfileEmptyBackStage

import java.io.File

import unnamed.ApiService
import unnamed.BannedWords
import unnamed.KeyboardHelper
import unnamed.UploadImageTask

class MyMenuPresenter(val api: ApiService?) : MyMenuContract.Presenter {
  /**
   * Selected tab index: 0 menu, 1 image grid, 2 buzz list, 3 backstage images. It is restored from
   * "tab_index" in onCreate.
   */
  private var currentTab = 0
  private var myMenuView: MyMenuContract.View? = null
  /**
   * Shared by all tabs. It is cleared when a page comes back short, empty or failed, which stops
   * loadMore from paging until changeTab sets it back to true.
   */
  private var isMoreData = true
  /**
   * Set to true by loadUserInfo and to false by finishRefresh. While it is true, loadMore ignores
   * scroll events.
   */
  private var isRefreshing = false
  private var userInfoResponse: UserInfoResponse? = null
  /**
   * Header row kept at index 0 of listData on every tab. Each successful user-info load replaces
   * it with a new object, so the rows must be rebuilt before the new data shows.
   */
  private var userInfo = MyMenuUserInfo()
  /**
   * The view gets this same instance from changeTab. The fill methods and handlers change it in
   * place and then notify the view instead of handing over a new list.
   */
  private val listData = ArrayList<Any>()
  /**
   * Keyed by buzz id, so a page that repeats an id overwrites the earlier entry instead of adding
   * a duplicate, while insertion keeps server order. Its size is the skip value for the next page.
   */
  private val buzzList = LinkedHashMap<String, Any>()
  /**
   * Same keying as buzzList: an image whose buzz id repeats replaces the old entry, and the map
   * size is the next page's skip value.
   */
  private val buzzGrid = LinkedHashMap<String, BuzzImageItem>()
  /**
   * Backstage image ids in arrival order. The set drops repeats, and its size is the skip value
   * for the next page.
   */
  private val backstageList = LinkedHashSet<String>()

  override fun onCreate(bundle: Bundle?) {
    // A missing bundle and a missing key both give tab 0.
    currentTab = bundle?.getInt("tab_index", 0) ?: 0
  }

  override fun onSavedInstanceState(bundle: Bundle?) {

  }

  /**
   * refresh is asynchronous, so listData is usually still empty when it returns. In that case the
   * refresh callback calls changeTab itself, and the call below runs only when rows already exist.
   */
  override fun firstLoad() {
    refresh()
    if (!listData.isEmpty()) {
      changeTab(currentTab)
    }
  }

  /**
   * Tabs 1 to 3 load from skip 0 only when their cache is empty, then show whatever the cache
   * holds right away. With an empty cache that is just the header until the loader's callback
   * rebuilds the rows. Tab 0 rebuilds at once and asks for the counters. An index outside 0 to 3
   * only changes the selection and pushes the current rows.
   */
  override fun changeTab(tab: Int) {
    currentTab = tab
    userInfo.tabSelected = tab
    // The flag is shared by all tabs, so each switch turns paging back on.
    isMoreData = true
    when (tab) {
      0 -> {
        fillDataTabMenu()
        finishRefresh()
        loadingAttentionNumber()
      }
      1 -> {
        if (buzzGrid.isEmpty()) {
          loadBuzzGrid(0)
        }
        fillDataTabGridTimeline()
      }
      2 -> {
        if (buzzList.isEmpty()) {
          loadBuzzList(0)
        }
        fillDataTabListTimeline()
      }
      3 -> {
        if (backstageList.isEmpty()) {
          loadBackstage(0)
        }
        fillDataTabListBackstage()
      }
    }
    myMenuView?.fillData(listData)
  }

  /**
   * Pages only when the rows not visible are within a threshold (3 for tabs 1 and 3, 5 for tab 2),
   * paging is on, no refresh is running and listData holds at least 5 rows. For example, total 30
   * and visible 26 gives 4, which blocks tab 1 but lets tab 2 load. The skip value is the cache
   * size, so for the grid it counts images, not grid rows. Tab 0 never pages.
   */
  override fun loadMore(visibleItemCount: Int, totalItemCount: Int) {
    val size = listData.size
    when (currentTab) {
      1 -> {
        if ((totalItemCount - visibleItemCount > 3) or !isMoreData or isRefreshing or (size < 5)) {
          return
        }
        loadBuzzGrid(buzzGrid.size)
      }
      2 -> {
        if ((totalItemCount - visibleItemCount > 5) or !isMoreData or isRefreshing or (size < 5)) {
          return
        }
        loadBuzzList(buzzList.size)
      }
      3 -> {
        if ((totalItemCount - visibleItemCount > 3) or !isMoreData or isRefreshing or (size < 5)) {
          return
        }
        loadBackstage(backstageList.size)
      }
    }
  }

  /**
   * The caches are cleared only after user info succeeds, so a failed request leaves the old rows
   * on screen. changeTab then reloads the selected tab from skip 0.
   */
  override fun refresh() {
    myMenuView?.startRefresh()
    loadUserInfo({
      buzzList.clear()
      buzzGrid.clear()
      backstageList.clear()
      changeTab(currentTab)
    })
  }

  /**
   * A null picker result is treated as an empty list. Only the first selected item is used, and a
   * null path becomes "", which uploadAvatar ignores.
   */
  override fun checkUploadAvatar(resultIntent: Intent?) {
    val selectedMedia = ActivityPicker.getSelectedMedia(resultIntent) ?: ArrayList<MediaItem>()
    if (selectedMedia.isNotEmpty()) {
      var imagePath = selectedMedia[0].getFilePath(getAppContext())
      if (imagePath == null || imagePath.isEmpty()) {
        imagePath = selectedMedia[0].getFilePath(getAppContext())
      }
      uploadAvatar(imagePath ?: "")
    }
  }

  /**
   * Does nothing until loadUserInfo has stored a response.
   */
  override fun onUserProfileClick() {
    userInfoResponse?.let {
      myMenuView?.gotoEditProfilePage(it)
    }
  }

  /**
   * The request carries the opposite of the current state: a buzz now marked liked is sent as
   * unlike, and anything else as like. Errors are ignored, and the row changes only when the
   * server reports success.
   */
  override fun onLikeBuzz(likeType: Int, buzzId: String) {
    var type = Const.BUZZ_LIKE_TYPE_LIKE
    if (likeType == Const.BUZZ_LIKE_TYPE_LIKE) {
      type = Const.BUZZ_LIKE_TYPE_UNLIKE
    }
    val r = LikeBuzzRequest(buzzId, type)
    api?.like(LIKE_BUZZ, r, { _, _ ->

    }) { _, response ->
      if (response.isSuccess) {
        handleLikeBuzz(type, buzzId)
      }
    }
  }

  override fun onComment(comment: String, position: Int, event: KeyEvent?, context: Context) {

  }

  /**
   * Opens a profile only when the id matches neither the stored signed-in user nor the loaded
   * header user.
   */
  override fun checkMyProfile(userId: String) {
    if ((userId != UserPrefs.get().userId) and (userId != userInfo.userId)) {
      myMenuView?.gotoUserProfilePage(userId)
    }
  }

  /**
   * The local row is edited only after the server confirms the delete.
   */
  override fun deleteComment(buzzId: String, commentId: String) {
    val r = DeleteCommentRequest(buzzId, commentId)
    api?.deleteComment(DELETE_COMMENT, r, { _, _ ->

    }) { _, response ->
      if (response.isSuccess) {
        handleDeleteComment(buzzId, commentId)
      }
    }
  }

  override fun deleteBuzzAt(buzzId: String) {
    val r = DeleteBuzzRequest(buzzId)
    api?.deleteBuzz(DELETE_BUZZ, r, { _, _ ->

    }) { _, response ->
      if (response.isSuccess) {
        handleDeleteBuzz(buzzId)
      }
    }
  }

  /**
   * The choice rests on the local FavoritePrefs record, not on server state. The chosen execute
   * method updates that record after success.
   */
  override fun handleFavorite(userName: String, userId: String) {
    val favoritePre = FavoritePrefs.get()
    val isFav = favoritePre.hasContainFav(userId)
    if (isFav) {
      executeRemoveFromFavorites(userName, userId)
    } else {
      executeAddToFavorites(userName, userId)
    }
  }

  /**
   * Any nonzero code is shown as an error dialog. Code 0 runs the caller's callback first and then
   * redraws every row.
   */
  override fun onDeleteSubComment(buzzId: String, commentId: String, subCommentId: String,
                                  onDeleteSubComment: () -> Unit) {
    val r = DeleteSubCommentRequest(buzzId, commentId, subCommentId)
    api?.deleteSubComment(DELETE_SUB_COMMENT, r, { _, _ ->

    }) { _, response ->
      if (response.code != 0) {
        myMenuView?.showErrorDialog(response.code)
      } else {
        onDeleteSubComment()
        myMenuView?.notifyDataSetChanged()
      }
    }
  }

  /**
   * When the banned-words check returns true, no request is sent. A response without data is
   * dropped, and handleUpdateAppealComment checks the code.
   */
  override fun updateAppealComment(appealComment: String, context: Context) {
    if (KeyboardHelper.hasBannedWords(BannedWords.getWords(), appealComment, context, UserPrefs.get().isBannedWordsReviewMode)) {
      return
    }
    val request = UpdateAppealCommentRequest(appealComment)
    api?.updateAppealComment(UPDATE_APPEAL_COMMENT, request, { _, _ ->

    }) { _, response ->
      response.data?.let {
        handleUpdateAppealComment(response.code, it)
      }
    }
  }

  /**
   * Only the header object changes here; the view is not notified.
   */
  override fun loadLocalAppealComment() {
    userInfo.appealComment = UserPrefs.get().appealComment
  }

  override fun updateTab() {

  }

  override fun setInfoComment(buzzId: String, userId: String) {

  }

  /**
   * The keyboard is hidden before the view is released. Api callbacks still pending afterwards
   * only change state.
   */
  override fun onDestroy() {
    myMenuView?.hideKeybroard()
    myMenuView = null
  }

  /**
   * The detail screen gets a single image at index 0, with the item's user id passed as the url
   * argument.
   */
  override fun onImageClick(item: BuzzContentImage) {
    val isMyImage = item.userId == UserPrefs.get().userId
    val image = Image(imgId = item.buzzValue, buzzId = item.buzzId, isOwn = isMyImage)
    val items = ArrayList<Image>()
    items.add(image)
    if (isMyImage) {
      myMenuView?.goToDetailPictureScreen(index = 0, images = items, url = item.userId)
    } else {
      myMenuView?.goToDetailPictureScreen(index = 0, images = items, url = item.userId)
    }
  }

  override fun onClickImageBackstage(row: Int, column: Int) {
    // Backstage images are shown in rows of NUM_GRID_COLUM
    val pos = row * NUM_GRID_COLUM + column
    // The flat list follows the set's insertion order, the same order getBackStageObjectFromList
    // chunks into rows, so pos points to the tapped image. Row 2, column 1 gives 2 * 4 + 1 = 9.
    val items = ArrayList<Image>()
    for (item in backstageList) {
      items.add(Image(imgId = item, isOwn = true))
    }
    myMenuView?.goToDetailPictureScreen(DetailPicturePresenter.Companion.PICTURE_TYPE.BACKSTAGE, pos, items, userInfo.userId)
  }

  override fun initPassiveView(view: MyMenuContract.View) {
    myMenuView = view
  }

  /**
   * The menu tab always has exactly two rows: the header and a new MyMenuListInfo. The callers
   * notify the view.
   */
  private fun fillDataTabMenu() {
    listData.clear()
    userInfo.tabSelected = currentTab
    listData.add(userInfo)
    listData.add(MyMenuListInfo())
  }

  private fun fillDataTabListTimeline() {
    // This guard stops a late response for a tab the user has left from overwriting the current
    // tab's rows.
    if (userInfo.tabSelected == 2) {
      listData.clear()
      listData.add(userInfo)
      listData.addAll(buzzList.values)
      myMenuView?.notifyDataSetChanged()
    }
  }

  private fun fillDataTabListBackstage() {
    if (userInfo.tabSelected == 3) {
      listData.clear()
      listData.add(userInfo)
      listData.addAll(getBackStageObjectFromList(backstageList.toList()))
      myMenuView?.notifyDataSetChanged()
    }
  }

  private fun fillDataTabGridTimeline() {
    if (userInfo.tabSelected == 1) {
      listData.clear()
      listData.add(userInfo)
      listData.addAll(getBuzzImageObjectFromList(buzzGrid.values))
      myMenuView?.notifyDataSetChanged()
    }
  }

  /**
   * chunked(NUM_GRID_COLUM) splits 10 images into rows of 4, 4 and 2. An empty collection gives no
   * rows.
   */
  private fun getBuzzImageObjectFromList(lists: Collection<BuzzImageItem>): List<UserProfileBuzzImage> {
    val list = ArrayList<UserProfileBuzzImage>()
    val lstBuzz = lists.chunked(NUM_GRID_COLUM)
    lstBuzz.forEach {
      val item = UserProfileBuzzImage()
      item.listBuzzImage.addAll(it)
      list.add(item)
    }
    return list
  }

  /**
   * Same chunking as the buzz grid, but over image ids. For example, 5 ids give rows of 4 and 1.
   */
  private fun getBackStageObjectFromList(lists: List<String>): List<UserProfileBackStage> {
    val list = ArrayList<UserProfileBackStage>()
    val lstBuzz = lists.chunked(NUM_GRID_COLUM)
    lstBuzz.forEach {
      val item = UserProfileBackStage()
      item.listImageId.addAll(it)
      list.add(item)
    }
    return list
  }

  /**
   * Each page asks for TAKE (20) items from the given skip. Both the error callback and a
   * non-success response end paging, and on the first page they show the empty state.
   */
  private fun loadBuzzList(pos: Int) {
    val r = BuzzListProfileRequest(userInfo.userId, pos, TAKE)
    api?.getBuzzProfile(GET_BUZZ, r, { _, _ ->
      finishRefresh()
      if (pos == 0) {
        showEmptyView(2)
      }
      isMoreData = false
    }) { _, response ->
      finishRefresh()
      if ((response.isSuccess)) {
        response.data?.let { data ->
          if (data.isEmpty()) {
            if (pos == 0) {
              showEmptyView(2)
            }
            isMoreData = false
          } else {
            // Elvis binds tighter than <, so this compares (size or 0) with
            // Const.LIST_DEFAULT_SIZE. A shorter page means the server has nothing more.
            if (response.data?.size ?: 0 < Const.LIST_DEFAULT_SIZE) {
              isMoreData = false
            }
            data.forEach { item ->
              item.buzz_id?.let {
                buzzList[it] = item
              }
            }
            fillDataTabListTimeline()
          }
        }
      } else {
        if (pos == 0) {
          showEmptyView(2)
        }
        isMoreData = false
      }
    }
  }

  private fun loadBackstage(pos: Int) {
    // Backstage pages use Const.LIST_DEFAULT_SIZE both as the take and as the end-of-data
    // threshold, and send the token instead of a user id.
    val r = BackstageImagesRequest(tokenUser = UserPrefs.get().token, skip = pos, take = Const.LIST_DEFAULT_SIZE)
    api?.backstageImages(GET_BACKSTAGE, r, { _, _ ->
      finishRefresh()
      if (pos == 0) {
        showEmptyView(3)
      }
      isMoreData = false
    }) { _, response ->
      finishRefresh()
      if ((response.isSuccess)) {
        response.data?.let { data ->
          if (data.isEmpty()) {
            if (pos == 0) {
              showEmptyView(3)
            }
            isMoreData = false
          } else {
            if (response.data?.size ?: 0 < Const.LIST_DEFAULT_SIZE) {
              isMoreData = false
            }
            // Each item is cast to String, and ids the set already holds are ignored.
            data.forEach { item ->
              backstageList.add(item as String)
            }
            fillDataTabListBackstage()
          }
        }
      } else {
        if (pos == 0) {
          showEmptyView(3)
        }
        isMoreData = false
      }
    }
  }

  private fun loadBuzzGrid(pos: Int) {
    // The first page loads a larger batch
    val take = if (pos == 0) 40 else TAKE
    // The first call requests 40 from skip 0, and a later call from skip 40 requests 20. The skip
    // comes from the map size, so it can be below 40 when items lacked ids or repeated.
    val r = BuzzImageProfileRequest(userInfo.userId, pos, take)
    api?.getBuzzImage(GET_BUZZ_GRID, r, { _, _ ->
      finishRefresh()
      if (pos == 0) {
        showEmptyView(1)
      }
      isMoreData = false
    }) { _, response ->
      finishRefresh()
      if ((response.isSuccess)) {
        response.data?.let { data ->
          if (data.isEmpty()) {
            if (pos == 0) {
              showEmptyView(1)
            }
            isMoreData = false
          } else {
            if (response.data?.size ?: 0 < Const.LIST_DEFAULT_SIZE) {
              isMoreData = false
            }
            data.forEach { item ->
              item.buzz_id?.let {
                buzzGrid[it] = item
              }
            }
            fillDataTabGridTimeline()
          }
        }
      } else {
        if (pos == 0) {
          showEmptyView(1)
        }
        isMoreData = false
      }
    }
  }

  /**
   * Replaces the rows with the header plus one empty-state row tagged with the tab, which the view
   * can use to choose its content. It does nothing when another tab is selected.
   */
  private fun showEmptyView(tab: Int) {
    if (userInfo.tabSelected != tab) {
      return
    }
    listData.clear()
    listData.add(userInfo)
    val empty = UserProfileEmptyBackStage()
    empty.tab = tab
    listData.add(empty)
    myMenuView?.notifyDataSetChanged()
  }

  /**
   * Every loader path, errors included, ends here. This stops the view's spinner and lets loadMore
   * page again.
   */
  private fun finishRefresh() {
    isRefreshing = false
    myMenuView?.finishRefresh()
  }

  /**
   * An empty path means nothing usable was picked. The file is sent with the token and its hash
   * from KeyboardHelper.getFileHash. The three lambdas handle start, response and error.
   */
  private fun uploadAvatar(path: String) {
    if (path.isEmpty()) {
      return
    }
    val image = File(path)
    val fileMd5 = KeyboardHelper.getFileHash(image)
    val r = UploadImageRequest(UserPrefs.get().token, 3, image, fileMd5)
    UploadImageTask({
      myMenuView?.showDataLoading()
    }, { response ->
      myMenuView?.hideDataLoading()
      if (response.isSuccess) {
        // An approved image becomes the avatar at once, in the prefs and in the header. Otherwise
        // its id is stored as pending and a waiting dialog is shown. The header is not redrawn
        // here.
        val isApproved = response.data?.isApproved == Const.IS_APPROVED
        if (isApproved) {
          val avatar = response.data?.imgId
          UserPrefs.get().avatarId = avatar
          userInfo.avatarId = avatar
        } else {
          UserPrefs.get().listPendingAvata = response.data?.imgId
          myMenuView?.showWaitForApprovedDialog()
        }
      } else {
        myMenuView?.showUploadFailedMessage()
      }
    }, {
      myMenuView?.hideDataLoading()
      myMenuView?.showUploadFailedMessage()
    }).execute(r)
  }

  /**
   * Only code 0 is applied. The new text goes to the prefs, the header and the stored response, so
   * the edit-profile page opens with it. A null comment is stored as "" in the response copy.
   */
  private fun handleUpdateAppealComment(result: Int, response: UpdateAppealCommentResponse) {
    if (result == 0) {
      UserPrefs.get().appealComment = response.appealComment
      userInfo.appealComment = response.appealComment
      userInfoResponse?.appealComment = response.appealComment ?: ""
      userInfoResponse?.appealCommentTime = response.appealCommentTime
      // The review dialog appears only when the server marks the comment reviewed and it is not
      // empty.
      if (response.isReviewed and !TextUtils.isEmpty(response.appealComment)) {
        myMenuView?.showDialogReviewAppealComment()
      }
    }
  }

  /**
   * Looks for a list row with this buzz id and, inside it, a comment with this id. On a match it
   * removes the comment, decreases cmt_num by one and stops. The view is redrawn even when nothing
   * matched.
   */
  private fun handleDeleteComment(buzzId: String, commentId: String) {
    val size = listData.size
    var commentPos = -1
    for (i in 0 until size) {
      if (listData[i] is BuzzListItem) {
        val item = listData[i] as BuzzListItem
        if (item.buzz_id == buzzId) {
          var size1 = 0
          item.comment?.let {
            size1 = it.size
          }
          for (j in 0 until size1) {
            if (item.comment?.get(j)?.cmt_id == commentId) {
              commentPos = j
              break
            }
          }
          if (commentPos != -1) {
            item.comment?.removeAt(commentPos)
            item.cmt_num -= 1
            break
          }
        }
      }
    }
    myMenuView?.notifyDataSetChanged()
  }

  /**
   * Removes the first matching row from both listData and buzzList, so a later rebuild from the
   * cache does not bring it back.
   */
  private fun handleDeleteBuzz(buzzId: String) {
    val size = listData.size
    var pos = -1
    for (i in 0 until size) {
      if (listData[i] is BuzzListItem) {
        val item = listData[i] as BuzzListItem
        if (item.buzz_id == buzzId) {
          pos = i
          break
        }
      }
    }
    if (pos != -1) {
      listData.removeAt(pos)
      buzzList.remove(buzzId)
    }
    myMenuView?.notifyDataSetChanged()
  }

  /**
   * The prefs change only after success: the user id is saved, the UserPrefs favorite count goes
   * up, and every row by this user is marked.
   */
  private fun executeAddToFavorites(userName: String, userId: String) {
    val request = AddFavoriteRequest(userId)
    api?.addFavorite(ADD_FAVORITE, request, { _, _ ->

    }) { _, response ->
      if (response.isSuccess) {
        val favoritePre = FavoritePrefs.get()
        favoritePre.saveFavorite(userId)
        UserPrefs.get().increaseFavorite()
        myMenuView?.showAddFavoriteDialog(userName, userId)
        handleUpdateFavorite(Const.BUZZ_TYPE_IS_FAVORITE, userId)
      }
    }
  }

  /**
   * Mirror of executeAddToFavorites: on success the id is removed from FavoritePrefs, the count
   * goes down and the user's rows are unmarked.
   */
  private fun executeRemoveFromFavorites(userName: String, userId: String) {
    val request = RemoveFavoriteRequest(userId)
    api?.removeFavorite(REMOVE_FAVORITE, request, { _, _ ->

    }) { _, response ->
      if (response.isSuccess) {
        val favoritePre = FavoritePrefs.get()
        favoritePre.removeFavorite(userId)
        UserPrefs.get().decreaseFavorite()
        myMenuView?.showRemoveFavoriteDialog(userName)
        handleUpdateFavorite(Const.BUZZ_TYPE_IS_NOT_FAVORITE, userId)
      }
    }
  }

  /**
   * Updates every row by this user, since one user can have many posts in the list, then redraws
   * everything.
   */
  internal fun handleUpdateFavorite(is_favorite: Int, userId: String) {
    val size = listData.size
    for (i in 0 until size) {
      if (listData[i] is BuzzListItem) {
        val item = listData[i] as BuzzListItem
        if (item.user_id == userId) {
          item.is_favorite = is_favorite
        }
      }
    }
    myMenuView?.notifyDataSetChanged()
  }

  /**
   * Changes like_num by one in the direction of likeType, so sending a like to a row with 3 likes
   * gives 4. It stores the new state and redraws only that position. When no row matched, it
   * redraws everything instead.
   */
  private fun handleLikeBuzz(likeType: Int, buzzId: String) {
    val size = listData.size
    var pos = -1
    for (i in 0 until size) {
      if (listData[i] is BuzzListItem) {
        val item = listData[i] as BuzzListItem
        if (item.buzz_id == buzzId) {
          pos = i
          if (likeType == Const.BUZZ_LIKE_TYPE_LIKE) {
            item.like_num += 1
          } else {
            item.like_num -= 1
          }
          item.is_like = likeType
          myMenuView?.notifyChangeDataAt(pos)
          break
        }
      }
    }
    if (pos == -1) {
      myMenuView?.notifyDataSetChanged()
    }
  }

  /**
   * Runs after each successful user-info load and reads only favoriteNumber. With code 0 and null
   * data, the count becomes 0. The header is changed without notifying the view.
   */
  private fun loadMyPageInfo() {
    val r = MyPageInfoRequest(UserPrefs.get().token)
    api?.myPageInfoRequest(REQUEST_MYPAGE_INFO, r, { _, _ ->
      finishRefresh()
    }) { _, response ->
      finishRefresh()
      if (response.code == 0) {
        if ((response.data != null) and (userInfo.favNotiNumber == response.data?.favoriteNumber)) {

        } else {
          userInfo.favNotiNumber = response.data?.favoriteNumber ?: 0
        }
      }
    }
  }

  /**
   * isRefreshing is set before the request. On success the header is rebuilt from the response
   * while keeping the selected tab, and then the callback runs before loadMyPageInfo, so the rows
   * are built before the favorite count arrives. On failure only the refresh ends and the callback
   * is skipped.
   */
  private fun loadUserInfo(callback: () -> Unit) {
    isRefreshing = true
    val userId = UserPrefs.get().userId
    val r = UserInfoRequest(UserPrefs.get().token, userId)
    api?.userInfo(REQUEST_USER_INFO, r, { _, _ ->
      finishRefresh()
    }) { _, response ->
      if (response.isSuccess) {
        userInfoResponse = response.data
        this.userInfo = MyMenuUserInfo(userInfoResponse)
        this.userInfo.tabSelected = currentTab
        callback()
        loadMyPageInfo()
      } else {
        finishRefresh()
      }
    }
  }

  /**
   * Errors are ignored. A success response goes to handleNumberData, which rebuilds the menu rows
   * when that tab is shown.
   */
  private fun loadingAttentionNumber() {
    val request = GetAttentionNumberRequest()
    api?.loadNumberConnection(LOADER_GET_ATENTION_NUMBER, request,{ _, _ ->
    }){
      _, response -> if (response.isSuccess) {
      handleNumberData(response.data)
    }
    }
  }

  private fun handleNumberData(response: GetAttentionNumberResponse?) {
    if (response != null) {
      // Stores every counter in UserPrefs, where the header rows and other screens read them.
      UserPrefs.get().saveNumberFootPrint(response.myFootprintNumber, response.checkoutNumber)
      UserPrefs.get().numberFavoritedMe = response.favoriteMeNumber
      UserPrefs.get().numberNewFavorite = response.newFavoriteNumber
      UserPrefs.get().numberNewFootprint = response.newCheckoutNumber
      UserPrefs.get().numberNewNotiTimeline = response.numNotiNewTimeline
      UserPrefs.get().numberUnreadMessage = response.unreadNumber
      UserPrefs.get().numberCommetnOrReply = response.notiNewComment_num
      UserPrefs.get().numberLikeBuzz = response.notifyLikeNumber
      UserPrefs.get().numberNoty = response.notifyNumber
    }
    // While the menu tab is shown, its rows are rebuilt even when the response is null, so the
    // header reflects whatever the prefs now hold.
    if (userInfo.tabSelected == 0) {
      fillDataTabMenu()
      myMenuView?.notifyDataSetChanged()
    }
  }

  companion object {
    /**
     * Page size for the buzz list and for grid pages after the first.
     */
    private const val TAKE = 20
    /**
     * Images per grid row. It is used for chunking both grids and for the tap-position math in
     * onClickImageBackstage.
     */
    private const val NUM_GRID_COLUM = 4
    /**
     * String keys passed as the first argument of each api call, one for each kind of request.
     */
    private const val REQUEST_USER_INFO = "request.user.info"
    private const val GET_BUZZ = "get.buzz"
    private const val DELETE_COMMENT = "delete.comment"
    private const val DELETE_BUZZ = "delete.buzz"
    private const val LIKE_BUZZ = "like.buzz"
    private const val DELETE_SUB_COMMENT = "delete.subcomment"
    private const val GET_BUZZ_GRID = "get.buzz.grid"
    private const val GET_BACKSTAGE = "get.backstage"
    private const val ADD_FAVORITE = "add.favorite"
    private const val REMOVE_FAVORITE = "remove.favorite"
    private const val UPDATE_APPEAL_COMMENT = "update.appeal.comment"
    private const val REQUEST_MYPAGE_INFO = "request.mypage.info"
    private const val LOADER_GET_ATENTION_NUMBER = "loader.get.attention.number"
  }
}
