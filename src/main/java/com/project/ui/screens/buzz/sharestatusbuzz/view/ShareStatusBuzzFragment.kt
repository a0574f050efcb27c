/*
 * Lets the user write a status with an optional local image and share it. The image path comes in
 * through the arguments set by `newInstance`. The presenter decides whether the share button is
 * enabled, and that check runs again when the screen is ready, on every text change and when the
 * image is cleared. On share, the text and any remaining image go either straight to
 * `MainActivity` (when there is no target fragment) or back to the target fragment through
 * `onActivityResult`. The presenter is created in `onCreate` and must exist before `onViewCreated`
 * and the text callbacks use it.
 */
package com.project.ui.screens.buzz.sharestatusbuzz.view

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import com.base.fragments.BaseAppFragment
import com.base.utils.ImageUtil
import com.project.R
import com.project.ui.actionbars.ActionBarTextRightController
import com.project.ui.screens.buzz.SquareImageView
import com.project.ui.screens.buzz.sharestatusbuzz.presenter.IShareStatusBuzzPresenter
import com.project.ui.screens.buzz.sharestatusbuzz.presenter.ShareStatusBuzzPresenter
import com.project.ui.screens.buzz.view.BuzzFragment
import com.project.ui.screens.main.passiView.MainActivity
import unnamed.ActionBarButtonProvider
import unnamed.ActionBarControllerHost
import unnamed.ActionBarEventListener
import unnamed.ActionBarLayoutProvider
import unnamed.KeyboardHelper

class ShareStatusBuzzFragment : BaseAppFragment(),
    IShareStatusBuzzView,
    ActionBarControllerHost,
    ActionBarEventListener,
    ActionBarLayoutProvider,
    ActionBarButtonProvider,
    TextWatcher {

    override fun getLayoutRes(): Int {
        return R.layout.fragment_share_status_buzz
    }

    /** fields ---------------------------------------------------------------------------------- */
    private val actionBarController = ActionBarTextRightController()
    /**
     * Assigned in `onCreate`, and `getPresenter` returns it, so reading the presenter before
     * `onCreate` throws an uninitialized-property error.
     */
    private lateinit var mShareStatusBuzzPresenter: ShareStatusBuzzPresenter
    /**
     * Null means the status has no image. It is set from the arguments and cleared by the
     * clear-image button, so sharing uses only an image that is still shown.
     */
    private var mImagePath: String? = null

    /** action bar ------------------------------------------------------------------------------ */
    override fun getActionbarTitle(): String {
        return getString(R.string.title_create_buzz_status)
    }

    override fun getLeftResource(): Int {
        return R.mipmap.ic_back
    }

    override fun getLeftEmptyResource(): Int {
        return R.mipmap.ic_back
    }

    override fun getRightResource(): Int {
        return R.string.timeline_btn_share
    }

    override fun onLeftHandled(): Boolean {
        return false
    }

    /**
     * The text is always put in the result intent, but the image extra is added only when a path
     * remains, so a receiver reading `IMAGE_BUZZ` gets null after the image was cleared. Returning
     * true reports the tap as handled on both branches.
     */
    override fun onRightHandled(): Boolean {
        val intent = Intent()
        intent.putExtra(TEXT_BUZZ_CONTENT, etBuzzContent.text.toString())
        if (mImagePath != null) {
            intent.putExtra(IMAGE_BUZZ, mImagePath!!)
        }
        // This branch hands the content to `MainActivity` directly instead of returning a result.
        // It does not hide the keyboard or call `goBack`.
        if (targetFragment == null && activity is MainActivity) {
            navigationManager?.removePage(BuzzFragment.newInstance(0), false)
            (activity as MainActivity).shareBuzzFromMain(mImagePath, etBuzzContent.text.toString())
        } else {
            if (targetFragment != null) {
                targetFragment!!.onActivityResult(
                    targetRequestCode,
                    Activity.RESULT_OK,
                    intent
                )
            }
            if (context != null) {
                KeyboardHelper.hideKeyboard(context!!)
            }
            navigationManager?.goBack()
        }
        return true
    }

    /**
     * Looked up on every access through `requireView`, so it is only usable while the fragment's
     * view exists.
     */
    private val imgBuzz: SquareImageView
        get() = requireView().findViewById(R.id.imgBuzz)

    private val etBuzzContent: EditText
        get() = requireView().findViewById(R.id.etBuzzContent)

    /**
     * Both inputs matter: with the image cleared and the text empty, the presenter decides on the
     * text alone.
     */
    private fun updateRightButton(content: String?) {
        actionBarController.enableRightButton(presenter.hasNewSharedBuzz(mImagePath, content))
    }

    /** lifecycle ------------------------------------------------------------------------------- */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mShareStatusBuzzPresenter = ShareStatusBuzzPresenter()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The view must be attached before anything below reaches `updateRightButton` or the click
        // listener.
        presenter.initPassiveView(this)
        val imagePath = arguments?.getString(IMAGE_BUZZ)
        mImagePath = imagePath
        if (imagePath != null) {
            requireView().findViewById<ImageView>(R.id.imgClearImage).visibility = View.VISIBLE
            imgBuzz.visibility = View.VISIBLE
            requireView().findViewById<ImageView>(R.id.imgClearImage)
                .setOnClickListener {
                    imgBuzz.visibility = View.GONE
                    requireView().findViewById<ImageView>(R.id.imgClearImage).visibility =
                        View.GONE
                    // Without this, sharing after clearing the image would still send the removed
                    // path.
                    mImagePath = null
                    actionBarController.enableRightButton(
                        presenter.hasNewSharedBuzz(
                            mImagePath,
                            etBuzzContent.text.toString()
                        )
                    )
                }
            ImageUtil.loadLocalRounded(
                requireActivity(),
                imagePath,
                imgBuzz,
                resources.getDimensionPixelOffset(R.dimen.corner_smallest)
            )
        }

        KeyboardHelper.showKeyboard(etBuzzContent, 0L)
        // The listener is added after the arguments are read, so every later edit goes through
        // `onTextChanged`.
        etBuzzContent.addTextChangedListener(this)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        if (context != null) {
            KeyboardHelper.hideKeyboard(context!!)
        }
    }

    /**
     * This runs after `onViewCreated`, so the presenter and the text field are ready. It sets the
     * initial button state before the user types anything.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        updateRightButton(etBuzzContent.text.toString())
    }

    override fun afterTextChanged(s: Editable?) {
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    /**
     * Each keystroke checks the full current text again, not just the change.
     */
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        updateRightButton(s.toString())
    }

    override fun getActionBarController(): ActionBarTextRightController {
        return actionBarController
    }

    override fun getPresenter(): IShareStatusBuzzPresenter {
        return mShareStatusBuzzPresenter
    }

    override fun getActionBarLayoutRes(): Int {
        return R.layout.actionbar_right_button
    }

    companion object {
        const val IMAGE_BUZZ = "image_buzz"
        const val TEXT_BUZZ_CONTENT = "text_buzz_content"

        /**
         * The path is stored only when it is not null, so `getString(IMAGE_BUZZ)` returns null
         * later and no image views are shown.
         */
        fun newInstance(imagePah: String?): ShareStatusBuzzFragment {
            val fragment = ShareStatusBuzzFragment()
            val bundle = Bundle()
            if (imagePah != null) {
                bundle.putString(IMAGE_BUZZ, imagePah)
            }

            fragment.arguments = bundle
            return fragment

        }
    }
}
