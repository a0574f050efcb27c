package com.project.ui.screens.call.passiveviews

import android.os.Bundle
import com.project.R
import kotlinx.android.synthetic.main.dialog_menu_in_video_call.view.*
import unnamed.BaseDialogFragment2

/**
 * PopupMenuInVideoCallDialogFragment, the menu of the video call screen: it opens the profile or
 * the memo of the user being called, each in its own popup over the call.
 */
class PopupMenuInVideoCallDialogFragment : BaseDialogFragment2() {
    companion object {
        private const val KEY_USER_ID: String = "key_user_id"

        @JvmStatic
        fun newInstance(userId: String): PopupMenuInVideoCallDialogFragment {
            return PopupMenuInVideoCallDialogFragment().apply {
                arguments = Bundle().apply { putString(KEY_USER_ID, userId) }
            }
        }
    }

    private val userId: String
        get() = arguments?.getString(KEY_USER_ID, "") ?: ""

    override fun getLayoutRes(): Int = R.layout.dialog_menu_in_video_call

    override fun initView() {
        super.initView()
        // Each choice closes the menu and opens its popup in the same fragment manager.
        requireView().btn_menu_profile.setOnClickListener {
            PopupConfirmProfileInCallDialogFragment.newInstance(userId)
                    .show(parentFragmentManager, PopupConfirmProfileInCallDialogFragment::class.java.simpleName)
            dismiss()
        }
        requireView().btn_menu_memo.setOnClickListener {
            PopupConfirmMemoInCallDialogFragment.newInstance(userId)
                    .show(parentFragmentManager, PopupConfirmMemoInCallDialogFragment::class.java.simpleName)
            dismiss()
        }
        requireView().btn_menu_close.setOnClickListener { dismiss() }
    }
}
