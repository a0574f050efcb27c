/*
 * A wrap-content dialog shows the profile of one user and lets the favourite state be toggled.
 * onCreate builds the presenter from the user id in the arguments. initData asks it to load the
 * user, and it fills the dialog through updateUI, displayAvatar, displayAboutMe,
 * changeStateFavouriteButton and displayProgressBar. The presenter also writes into the
 * saved-instance bundle, which it gets back through onCreate after recreation.
 */
package com.project.ui.screens.call.passiveviews

import android.os.Bundle
import android.view.View
import android.view.WindowManager
import com.base.utils.ImageUtil
import com.project.CircleImageRequest
import com.project.R
import com.project.prefers.ReviewPrefs
import com.project.prefers.UserPrefs
import com.project.ui.screens.call.PopupConfirmProfileInCallContract
import com.project.ui.screens.call.presenter.PopupConfirmProfileInCallPresenter
import de.hdodenhof.circleimageview.CircleImageView
import kotlinx.android.synthetic.main.dialog_confirm_profile_in_call.view.*
import unnamed.BaseDialogFragment2
import unnamed.RegionFormatter
import androidx.core.content.ContextCompat

/**
 * PopupConfirmProfileInCallDialogFragment, show user's profile of profile's current video call has
 * just seen, and allows users change their favourite state.
 */
class PopupConfirmProfileInCallDialogFragment :
    BaseDialogFragment2(),
    PopupConfirmProfileInCallContract.View {
    companion object {
        private const val KEY_USER_ID: String = "key_user_id"
        /**
         * A job id of -1 means no job is shown. Only ids above this value add a job part to the
         * age line.
         */
        private const val NO_JOB = -1

        fun newInstance(userId: String): PopupConfirmProfileInCallDialogFragment {
            return PopupConfirmProfileInCallDialogFragment().apply {
                arguments = Bundle().apply { putString(KEY_USER_ID, userId) }
            }
        }
    }

    private lateinit var mPresenter: PopupConfirmProfileInCallContract.Presenter

    override fun getPresenter(): PopupConfirmProfileInCallContract.Presenter =
        mPresenter
    override fun getLayoutRes(): Int =
        R.layout.dialog_confirm_profile_in_call
    override fun getPopupHeight(): Int =
        WindowManager.LayoutParams.WRAP_CONTENT

    /**
     * A missing bundle or key gives an empty user id. The presenter is created, restored and then
     * bound to this view in that order.
     */
    private fun initPresenter(savedInstanceState: Bundle?, bundle: Bundle?) {
        val userId = bundle?.getString(KEY_USER_ID, "") ?: ""
        mPresenter = PopupConfirmProfileInCallPresenter(api, userId)
        presenter.onCreate(savedInstanceState)
        presenter.initPassiveView(this)
    }

    override fun changeStateFavouriteButton(isFavourite: Boolean) {
        if (isFavourite)
            requireView().iv_favourite.setImageDrawable(
                ContextCompat.getDrawable(
                    requireContext(),
                    R.drawable.ic_favourited
                )
            )
        else
            requireView().iv_favourite.setImageDrawable(
                ContextCompat.getDrawable(
                    requireContext(),
                    R.drawable.ic_request_favourite
                )
            )
    }


    override fun displayAboutMe(aboutMe: String) {
        // The text is always set, but it is visible only when isTurnOffUserInfo compares equal to
        // false.
        requireView().tv_about_me.visibility = if (ReviewPrefs.get().isTurnOffUserInfo == false) View.VISIBLE else View.GONE
        requireView().tv_about_me.text = aboutMe
    }

    override fun displayAvatar(avatarId: String, imageTypeRes: Int) {
        // The URL comes from the stored user token plus avatarId, and imageTypeRes is passed
        // through unchanged.
        ImageUtil.loadAvatarFromUrl(
            requireContext(),
            CircleImageRequest(UserPrefs.get().token, avatarId).toURL(),
            imageTypeRes,
            requireView().iv_avatar as CircleImageView
        )
    }

    override fun displayProgressBar(shouldDisplayProgressBar: Boolean) {
        requireView().progress_bar.visibility = if (shouldDisplayProgressBar)
            View.VISIBLE
        else
            View.GONE
    }

    override fun initData() {
        super.initData()
        presenter.initUser()
    }

    override fun initView() {
        super.initView()
        requireView().btn_close.setOnClickListener { this.dismiss() }
        requireView().iv_favourite.setOnClickListener {
            presenter.processFavouriteButtonClick()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initPresenter(savedInstanceState, arguments)
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter.onDestroy()
    }

    /**
     * Any state the presenter writes here comes back to it through onCreate(savedInstanceState).
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        presenter.onSavedInstanceState(outState)

    }

    /**
     * This builds "age text / region / job", or "age text / region" when jobId is not above -1.
     * For example, jobId 20 reads job_male[3], and jobId 17 reads entry 0.
     */
    private fun createAgeRegionString(age: Int, jobId: Int, regionId: Int): String {
        val regionString = RegionFormatter().getRegionName(regionId)
        val job = getJob(jobId - 17)
        var result = getString(R.string.age_edit_profile, age.toString())

        // When jobId is between 0 and 16, the index is negative and getJob falls back to entry 0,
        // which is still added because jobId is above -1.
        result = if (jobId > NO_JOB) {
            "$result / $regionString / $job"
        } else {
            "$result / $regionString"
        }

        return result
    }

    /**
     * Any index outside the array, below 0 or at or past its size, uses entry 0 instead of
     * throwing.
     */
    private fun getJob(jobIndex: Int): String {
        val jobArray = resources.getStringArray(R.array.job_male)
        val position = when {
            jobIndex < 0 -> 0
            jobIndex >= jobArray.size -> 0
            else -> jobIndex
        }
        return jobArray[position]
    }

    /**
     * The raw job id goes to createAgeRegionString, which offsets it before looking up the job
     * name.
     */
    override fun updateUI(name: String, job: Int, age: Int, region: Int) {
        requireView().tv_name.text = name
        requireView().tv_age_region.text = createAgeRegionString(age, job, region)

    }
}
