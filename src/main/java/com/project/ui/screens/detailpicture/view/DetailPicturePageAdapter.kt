/*
 * ViewPager adapter that shows zoomable images from a list of DetailImage. Each page inflates a
 * layout and starts an image load with a request built from the stored token and the image id. The
 * page's spinner is hidden whether the load succeeds or fails. Each page's PhotoView and
 * ProgressBar are tracked by position, filled in instantiateItem and removed in destroyItem, so
 * updateImage can reload a page that is still alive. getItemPosition returns POSITION_NONE, so
 * every notifyDataSetChanged rebuilds the pages.
 */
package com.project.ui.screens.detailpicture.view

import android.content.Context
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import androidx.viewpager.widget.PagerAdapter
import com.base.utils.ImageUtil
import com.github.chrisbanes.photoview.PhotoView
import com.project.R
import com.project.prefers.UserPrefs
import com.project.ui.models.ImageRequest
import com.project.ui.screens.backstage.models.Image
import com.project.ui.screens.detailpicture.model.DetailImage

class DetailPicturePageAdapter(private val mContext: Context,
                               private var itemOnClick: () -> Unit) : PagerAdapter() {

    /**
     * Keyed by adapter position; an entry exists only for pages the pager currently holds.
     */
    private val photoViews = SparseArray<PhotoView>()
    private val loadingViews = SparseArray<ProgressBar>()

    var list: ArrayList<DetailImage> = ArrayList()

    fun updateImageList(images: ArrayList<DetailImage>) {
        this.list.clear()
        this.list.addAll(images)
        notifyDataSetChanged()
    }

    /**
     * Position must be inside the list and its page must be instantiated, so that both tracked
     * views are found for the reload.
     */
    fun updateImage(position: Int, detailImage: DetailImage) {
        list.removeAt(position)
        list.add(position, detailImage)
        val imageView = photoViews[position]
        val loadingView = loadingViews[position]
        loadImage(imageView, loadingView, detailImage.mImage)
        notifyDataSetChanged()
    }

    private fun loadImage(imageView: PhotoView, loadingView: ProgressBar, image: Image) {
        val imgRequest = ImageRequest(UserPrefs.get().token ?: "", 2, image.imgId).toString()
        // Locked images, where isUnlock is false, are loaded with isCircle set to true.
        val isLocked = !image.isUnlock
        ImageUtil.loadProcessImageWithoutSize(mContext, imgRequest, UserPrefs.get().gender, imageView, { _ -> loadingView.visibility = View.GONE }, loadFail = { loadingView.visibility = View.GONE }, isCircle = isLocked)
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        // Dropping the tracked views keeps updateImage from loading into a page that has been
        // removed.
        container.removeView(`object` as View?)
        photoViews.remove(position)
        loadingViews.remove(position)
    }

    override fun isViewFromObject(view: View, `object`: Any): Boolean {
        return view == `object`
    }

    override fun getCount(): Int {
        return list.size
    }

    override fun getItemPosition(`object`: Any): Int {
        // Every page is reported as changed, so the pager destroys and re-instantiates the pages
        // on each data change.
        return POSITION_NONE
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val view = LayoutInflater.from(mContext).inflate(R.layout.item_detail_image, container, false)
        // Uses the same request and lock rule as loadImage, applied to the newly inflated page.
        val imgRequest = ImageRequest(UserPrefs.get().token ?: "", 2, list[position].mImage.imgId).toString()
        val isLocked = !list[position].mImage.isUnlock
        ImageUtil.loadProcessImageWithoutSize(mContext, imgRequest, UserPrefs.get().gender, view.findViewById(R.id.detail_image), { _ -> view.findViewById<View>(R.id.detail_loading).visibility = View.GONE }, loadFail = { view.findViewById<View>(R.id.detail_loading).visibility = View.GONE }, isCircle = isLocked)
        container.addView(view)
        // Any tap on the photo calls itemOnClick, whatever the tap coordinates.
        view.findViewById<PhotoView>(R.id.detail_image).attacher.setOnPhotoTapListener { _, _, _ -> itemOnClick() }
        photoViews.put(position, view.findViewById(R.id.detail_image))
        loadingViews.put(position, view.findViewById(R.id.detail_loading))
        return view
    }
}
