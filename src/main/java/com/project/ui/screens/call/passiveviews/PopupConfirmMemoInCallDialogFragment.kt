/*
 * A full-height dialog shows the memo saved for one user and lets it be edited and saved. The
 * presenter is built in onCreate from the user id in the arguments. initData asks it for the memo,
 * and it reports back through displayMemo, displayProgressBar and hideSaveButton. The character
 * counter and save button stay hidden until the user taps the field without dragging or changes
 * its text. Saving passes the current text to the presenter.
 */
package com.project.ui.screens.call.passiveviews

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import com.project.R
import com.project.ui.screens.call.PopupConfirmMemoInCallContract
import com.project.ui.screens.call.presenter.PopupConfirmMemoInCallPresenter
import kotlinx.android.synthetic.main.dialog_confirm_memo_in_call.view.*
import unnamed.BaseDialogFragment2

/**
 * PopupConfirmMemoInCallDialogFragment, show user's memo of profile's current video call has just
 * seen, and allows users to modify that memo.
 */
class PopupConfirmMemoInCallDialogFragment :
        BaseDialogFragment2(),
        PopupConfirmMemoInCallContract.View {
    companion object {
        private const val KEY_USER_ID: String = "key_user_id"
        private const val MAX_CHARACTER = 500

        /**
         * The user id goes into the arguments bundle so it is still there when onCreate reads it
         * after the fragment is recreated.
         */
        fun newInstance(userId: String): PopupConfirmMemoInCallDialogFragment {
            return PopupConfirmMemoInCallDialogFragment().apply {
                arguments = Bundle().apply { putString(KEY_USER_ID, userId) }
            }
        }
    }

    /**
     * This is assigned in onCreate, so getPresenter and every presenter call before that would
     * throw.
     */
    private lateinit var mPresenter: PopupConfirmMemoInCallContract.Presenter
    /**
     * Set when a touch gesture on the memo field includes a move, so that a scroll does not reveal
     * the counter and save button on release.
     */
    private var hasMoveBefore = false

    override fun getPresenter(): PopupConfirmMemoInCallContract.Presenter =
        mPresenter
    override fun getLayoutRes(): Int =
        R.layout.dialog_confirm_memo_in_call
    override fun getPopupHeight(): Int =
        WindowManager.LayoutParams.MATCH_PARENT

    private fun initPresenter(savedInstanceState: Bundle?, bundle: Bundle?) {
        // A missing bundle or key gives an empty user id rather than null.
        val userId = bundle?.getString(KEY_USER_ID, "") ?: ""
        mPresenter = PopupConfirmMemoInCallPresenter(api, userId)
        // The presenter is created first, then given saved state, and only then bound to this
        // view.
        presenter.onCreate(savedInstanceState)
        presenter.initPassiveView(this)
    }

    /**
     * setText fires onTextChanged, which shows the counter and save button. hideSaveButton has to
     * run afterwards to hide them again for an unedited memo.
     */
    override fun displayMemo(memo: String) {
        requireView().edt_memo.setText(memo)
        hideSaveButton()
        requireView().edt_memo.clearFocus()
    }

    override fun displayProgressBar(shouldDisplayProgressBar: Boolean) {
        requireView().progress_bar.visibility = if (shouldDisplayProgressBar)
            View.VISIBLE
        else
            View.GONE
    }

    /**
     * Moving focus to the root view keeps the memo field from holding focus after the keyboard is
     * hidden.
     */
    override fun hideKeyboard() {
        requireView().edt_memo.clearFocus()
        requireView().root_view.requestFocus()
        val imm = activity?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(requireView().edt_memo.windowToken, 0)
    }

    override fun hideSaveButton() {
        requireView().edt_memo.clearFocus()
        requireView().txt_count.visibility = View.GONE
        requireView().btn_save.visibility = View.GONE

        hideKeyboard()
    }

    override fun initData() {
        super.initData()
        presenter.getUserMemo()
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun initView() {
        super.initView()
        // A tap on the background runs the same close path as the close button.
        requireView().root_view.setOnClickListener { requireView().btn_close.performClick() }
        requireView().btn_close.setOnClickListener {
            requireView().edt_memo.clearFocus()
            hideKeyboard()
            dismiss()
        }
        // The listener returns false, so the EditText still handles the touch itself, such as
        // placing the cursor or scrolling.
        requireView().edt_memo.setOnTouchListener { _, event ->
            requireView().edt_memo.requestFocus()
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    hasMoveBefore = false
                }
                // Only a tap with no ACTION_MOVE since ACTION_DOWN reveals the editing controls.
                MotionEvent.ACTION_UP -> {
                    if (!hasMoveBefore) {
                        requireView().txt_count.visibility = View.VISIBLE
                        requireView().btn_save.visibility = View.VISIBLE

                        hasMoveBefore = false
                    }
                }
                MotionEvent.ACTION_MOVE -> {
                    hasMoveBefore = true
                }
            }
            false
        }

        requireView().edt_memo.addTextChangedListener(
                object : TextWatcher {
                    override fun beforeTextChanged(
                            p0: CharSequence?,
                            p1: Int,
                            p2: Int,
                            p3: Int
                    ) {
                    }

                    override fun onTextChanged(
                            p0: CharSequence?,
                            p1: Int,
                            p2: Int,
                            p3: Int
                    ) {
                        requireView().txt_count.visibility = View.VISIBLE
                        requireView().btn_save.visibility = View.VISIBLE


                        // For example, 12 typed characters fill the string resource with "12" and
                        // "500".
                        requireView().txt_count.text = getString(
                                R.string.text_count_number_character,
                                requireView().edt_memo.text.length.toString(),
                                MAX_CHARACTER.toString()
                        )
                    }

                    override fun afterTextChanged(p0: Editable?) {

                    }
                }
        )
        requireView().btn_save.setOnClickListener {

            // If the text is longer than 500 characters, for example 501, the click does nothing
            // and nothing is sent to the presenter.
            if (requireView().edt_memo.text.length <= MAX_CHARACTER) {
                presenter.saveMemo(requireView().edt_memo.text.toString())
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initPresenter(savedInstanceState, arguments)
        // Back presses and outside touches do not dismiss the dialog, so the close button, also
        // reached by tapping the root view, is the way out.
        isCancelable = false

    }

    override fun onDestroy() {
        super.onDestroy()
        presenter.onDestroy()
    }

}
