/*
 * Image-grid screen that works as a passive view for GalleryPresenter. onCreate builds the
 * presenter and passes it state, and onViewCreated attaches the view and asks it to load. The
 * presenter then calls back into the IGalleryView methods to build the grid, show dialogs, append
 * images and navigate. Refresh, scroll, item selection and unlock confirmation are forwarded back
 * to the presenter, so the screen keeps no gallery data itself besides the adapter.
 */
package com.project.ui.screens.gallery.passiveView

import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.View

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.base.fragments.BaseAppFragment
import com.base.views.ItemDecorationView
import com.base.views.pullrefreshview.AppRecyclerView
import com.project.R
import com.project.ui.actionbars.ActionBarGalleryController
import com.project.ui.models.ProfilePictureData
import com.project.ui.screens.backstage.models.Image
import com.project.ui.screens.detailpicture.presenter.DetailPicturePresenter
import com.project.ui.screens.detailpicture.view.DetailPictureFragment
import com.project.ui.screens.gallery.passiveView.adapter.GalleryAdapter
import com.project.ui.screens.gallery.presenter.GalleryPresenter
import com.project.ui.screens.gallery.presenter.IGalleryPresenter
import com.project.ui.screens.main.passiView.MainActivity
import com.project.ui.screens.webview.view.WebViewActivity

import unnamed.ActionBarController
import unnamed.ActionBarControllerHost
import unnamed.ActionBarEventListener
import unnamed.ActionBarLayoutProvider
import unnamed.AppScrollListener
import unnamed.DialogHelper

class GalleryFragment : BaseAppFragment(), IGalleryView, ActionBarLayoutProvider,
        ActionBarEventListener, ActionBarControllerHost {

    companion object {
        /**
         * Puts the ProfilePictureData fields in a bundle and adds the ranking flag under its own
         * key; onCreate later passes this arguments bundle to the presenter when there is no saved
         * state.
         */
        fun newInstance(profilePictureData: ProfilePictureData,
                        isEnableViewFromRanking: Boolean = true): Fragment {
            val fragment = GalleryFragment()
            val bundleArgument = ProfilePictureData.parseDataToBundle(profilePictureData)
            bundleArgument.putBoolean("is.enable.view.from.ranking", isEnableViewFromRanking)
            fragment.arguments = bundleArgument
            return fragment
        }
    }

    /**
     * Assigned only inside initPhotosView, so updateMoreImages must not run before the presenter
     * has called initPhotosView, or the lateinit access throws.
     */
    private lateinit var mGalleryAdapter: GalleryAdapter

    private lateinit var mPresenter: IGalleryPresenter

    override fun getLayoutRes(): Int = R.layout.fragment_gallery

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A new presenter is built on every onCreate, so any state it keeps across recreation has
        // to come from the bundle passed next.
        mPresenter = GalleryPresenter(api)
        // A saved-state bundle, when present, fully replaces the arguments; the arguments are used
        // only on first creation.
        getPresenter().onCreate(savedInstanceState ?: arguments)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The presenter is told after super so it can drop its view reference once the fragment
        // view is gone.
        getPresenter().onDestroyView()
        (activity as? MainActivity)?.showRealtimeTeLopTutorial()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The view must be attached before initData, because loading can call back into
        // initPhotosView or the dialog methods straight away.
        getPresenter().initPassiveView(this)
        getPresenter().initData()
        (activity as? MainActivity)?.hideRealtimeTeLopTutorial()
    }

    // GalleryView
    override fun hideLoadingDialog() {
        hideProgressDialog()
    }

    /**
     * Rebuilds the refresh listener, scroll listener, grid and adapter from the given images; if
     * the fragment has no context the whole body is skipped and the adapter stays unassigned.
     */
    override fun initPhotosView(images: ArrayList<Image>, canLoadMore: Boolean, totalCount: Int) {
        context?.let { context ->
            view!!.findViewById<SwipeRefreshLayout>(R.id.srlGalleryPhoto)
                    .setOnRefreshListener {
                        // Pull-to-refresh goes to the presenter, which is expected to call
                        // refreshCompletion to stop the spinner.
                        getPresenter().refreshData()
                    }

            view!!.findViewById<AppRecyclerView>(R.id.arvGalleryPhoto)
                    .setOnAppScrollListener(object : AppScrollListener {
                        override fun onScroll(recyclerView: RecyclerView, scrollState: Int, dx: Int, dy: Int) {
                            // Only the scroll deltas are passed on; onBottom and onTop are left
                            // empty, so reaching the list end triggers nothing from this listener.
                            getPresenter().calculatorScroll(dx, dy)
                        }

                        override fun onBottom(recyclerView: RecyclerView) {
                        }

                        override fun onTop(recyclerView: RecyclerView) {
                        }

                    })

            val spanCount = resources.getInteger(R.integer.gallery_chat_column_count)
            val layoutManager = GridLayoutManager(context, spanCount)
            // the last item (load-more footer) spans the full row
            layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                override fun getSpanSize(position: Int): Int {
                    // With spanCount 3 and 10 items, position 9 returns 3 and fills a row, while
                    // positions 0 to 8 take one column each, giving three per row.
                    return if (position == layoutManager.itemCount - 1) spanCount else 1
                }
            }
            view!!.findViewById<AppRecyclerView>(R.id.arvGalleryPhoto).layoutManager = layoutManager

            val itemDecoration = ItemDecorationView(context, R.dimen.space_micro, null, ItemDecorationView.DecorationType.ALL)
            view!!.findViewById<AppRecyclerView>(R.id.arvGalleryPhoto).addItemDecoration(itemDecoration)

            // Tapping an image hands the image and its unlock position to the presenter, which
            // decides whether to open it, ask to unlock it or report missing points.
            mGalleryAdapter = GalleryAdapter(images, canLoadMore, totalCount) { selectedImage: Image, unlockPosition: Int ->
                getPresenter().handleSelectedItem(selectedImage, unlockPosition)
            }
            view!!.findViewById<AppRecyclerView>(R.id.arvGalleryPhoto).adapter = mGalleryAdapter
        }
    }

    override fun refreshCompletion() {
        // Called after a refresh ends to clear the swipe indicator set by the listener above.
        view!!.findViewById<SwipeRefreshLayout>(R.id.srlGalleryPhoto).isRefreshing = false
    }

    override fun showErrorDialog(errorCode: Int) {
        context?.let { context ->
            DialogHelper.showMessageDialog(context = context, title = getString(R.string.common_error),
                    message = errorCode, positiveText = getString(R.string.common_yes))
        }
    }

    override fun showLoadingDialog() {
        showProgressDialog()
    }

    override fun showNotEnoughPointDialog(currentPoint: Int, requiredPoint: Int) {
        context?.let { context ->
            val message = String.format(getString(R.string.not_enough_point_msg_unlock_image),
                    currentPoint.toString(),
                    requiredPoint.toString())

            DialogHelper.showConfirmDialog(context, getString(R.string.not_enough_point_title), message,
                    getString(R.string.not_enough_point_positive), DialogInterface.OnClickListener { _: DialogInterface, _: Int ->
                WebViewActivity.startBuyPointWebView(activity)
            }, getString(R.string.not_enough_point_negative))
        }
    }

    override fun showUnlockDialog(count: Int, image: Image, position: Int) {
        context?.let { context ->
            val message = String.format(getString(R.string.dialog_unlock_view_image), count.toString())
            DialogHelper.showConfirmDialog(context = context, message = message,
                    positiveText = getString(R.string.common_ok),
                    positiveClickListener = DialogInterface.OnClickListener { _: DialogInterface?, _: Int -> getPresenter().unlock(image, position) },
                    negativeText = getString(R.string.common_cancel))
        }
    }

    override fun updateMoreImages() {
        // Takes no arguments, so the adapter adds the new images from data it already holds.
        mGalleryAdapter.addMoreImages()
    }
    // end GalleryView

    override fun getPresenter(): IGalleryPresenter = mPresenter

    override fun getActionBarLayoutRes(): Int {
        return R.layout.actionbar_gallery
    }

    override fun isHasActionbar(): Boolean {
        return true
    }

    override fun getLeftEmptyResource(): Int {
        return R.mipmap.ic_back
    }

    /**
     * Returns false for the left action-bar button, so this fragment does not take over that
     * press.
     */
    override fun onLeftHandled(): Boolean {
        return false
    }

    override fun getLeftResource(): Int {
        return R.string.common_close
    }

    override fun getActionbarTitle(): String = resources.getString(R.string.gallery_title)

    override fun getActionBarController(): ActionBarController {
        return ActionBarGalleryController()
    }

    override fun goToDetailPicturePreviousScreen(pictureType: DetailPicturePresenter.Companion.PICTURE_TYPE,
                                                 position: Int,
                                                 list: ArrayList<Image>,
                                                 userId: String) {
        // Skipped when navigationManager is null; the presenter's ranking flag is passed on so the
        // detail screen keeps the same setting.
        navigationManager?.popPage(DetailPictureFragment.newInstance(pictureType, position,
                                                                     list, userId, getPresenter().isEnabledViewFromRanking))
    }

    override fun goToDetailPictureProfileScreen(position: Int, list: ArrayList<Image>, userId: String) {
        // Same as the method above but always uses the CHAT_GALLERY picture type instead of taking
        // one from the caller.
        navigationManager?.popPage(DetailPictureFragment.newInstance(DetailPicturePresenter.Companion.PICTURE_TYPE.CHAT_GALLERY,
                                                                     position, list, userId, getPresenter().isEnabledViewFromRanking))
    }
}
