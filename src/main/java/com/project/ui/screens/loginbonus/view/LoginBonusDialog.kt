/*
 * A dialog fragment that shows a login bonus image and hands its lifecycle events and state to a
 * presenter it creates itself. onCreate builds the presenter, binds this view to it and gives it
 * the image id taken from saved state or, failing that, from the arguments that newInstance stores
 * under ARGS_URL_IMG. displayImageLoginBonus loads the image from the presenter's request, and
 * onResume pulls the content layout up by a share of the banner's height so the two overlap.
 * presenter is set only in onCreate, so any call that reaches it earlier fails on the
 * uninitialized lateinit.
 */
package com.project.ui.screens.loginbonus.view

import android.app.Dialog
import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.ImageView
import android.widget.RelativeLayout
import com.base.utils.ImageUtil
import com.project.R
import com.project.ui.screens.loginbonus.presenter.ILoginBonusPresenter
import com.project.ui.screens.loginbonus.presenter.LoginBonusPresenter
import androidx.fragment.app.DialogFragment

class LoginBonusDialog : DialogFragment(), View.OnClickListener,
    ILoginBonusView {
    /**
     * Optional callback held for callers, who set and read it through the accessors below.
     */
    private var clickDimiss: (() -> Unit)? = null

    fun getClickDimiss(): (() -> Unit)? {
        return clickDimiss
    }

    fun setClickDimiss(clickDimiss: (() -> Unit)?) {
        this.clickDimiss = clickDimiss
    }

    /**
     * presenter
     */
    private lateinit var loginBonusPresenter: ILoginBonusPresenter

    /**
     * Reading this before onCreate has run throws, because loginBonusPresenter is lateinit and
     * still unset.
     */
    override fun getPresenter(): ILoginBonusPresenter {
        return loginBonusPresenter
    }

    /**
     * Nothing happens when the fragment is detached, since context is then null. A failed load
     * makes the presenter send its empty message only when isGameNotOver is true, and a successful
     * load does nothing further.
     */
    override fun displayImageLoginBonus(isGameNotOver: Boolean) {
        val context = context
        context?.apply {
            ImageUtil.loadProcessImageWithoutSize(
                this,
                presenter.createImageRequest().toString(),
                imageView = requireView().findViewById(R.id.imgLoginBonus),
                loadSuccess = {

                },
                loadFail = {
                    if (isGameNotOver) {
                        presenter.sendEmptyMessage()
                    }
                }
            )
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        presenter.onActivityCreated(savedInstanceState)
    }

    override fun onClick(v: View?) {
        dismiss()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        /**
         * Set presenter
         */

        loginBonusPresenter = LoginBonusPresenter()

        /**
         * Init presenter
         */
        presenter.initPassiveView(this)

        // Saved state is checked first, so a recreated dialog restores what the presenter wrote in
        // onSaveInstanceState rather than the original arguments; with neither bundle, no id is
        // set.
        when {
            savedInstanceState != null -> presenter.setImageBonusId(savedInstanceState.getString(ARGS_URL_IMG))
            arguments != null -> {
                presenter.setImageBonusId(arguments?.getString(ARGS_URL_IMG))
            }
        }

    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // The transparent window background replaces the default dialog background, so only the
        // inflated layout is drawn.
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        return dialog
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        // The title feature is requested here, before the layout is inflated and added, because
        // Android requires window features to be requested before content is set.
        dialog?.window?.requestFeature(Window.FEATURE_NO_TITLE)
        dialog?.setCanceledOnTouchOutside(true)
        return inflater.inflate(R.layout.dialog_login_bonus, container, false)
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter.onDestroy()
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // parentFragment is null when the dialog was shown from an activity rather than from
        // inside a fragment.
        presenter.onDismissDialog(parentFragment)
    }

    override fun onResume() {
        super.onResume()

        // post defers the work until after layout, because height reads 0 before the view is
        // measured. Example: a 318 px banner gives 318 / 3.18 = 100, so the content's top margin
        // becomes -100 and it moves up over the banner.
        requireView().findViewById<ImageView>(R.id.imgBannerLoginBonus).post {
            val height = requireView().findViewById<ImageView>(R.id.imgBannerLoginBonus).height
            // banner vs bonus main = 3.18
            val marginBonus = height / 3.18f
            (requireView().findViewById<RelativeLayout>(R.id.llContentLoginBonus)
                .layoutParams as RelativeLayout.LayoutParams).topMargin = -marginBonus.toInt()
        }

    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        presenter.onSavedInstanceState(outState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
    }

    /**
     * update image bonus id
     */
    fun updateImageBonusId(imageBonusId: String?) {
        presenter.updateImageBonusId(imageBonusId)
    }

    companion object {
        /**
         * keys
         */
        const val ARGS_URL_IMG = "args_url_img"

        /**
         * A null or empty URL returns null, so callers must check before showing the dialog;
         * otherwise the URL travels in the arguments bundle, which the fragment keeps across
         * recreation.
         */
        fun newInstance(imageUrl: String?): LoginBonusDialog? {
            return if (!TextUtils.isEmpty(imageUrl)) {
                val argument = Bundle()
                argument.putString(ARGS_URL_IMG, imageUrl)
                val fragment = LoginBonusDialog()
                fragment.arguments = argument
                fragment
            } else {
                null
            }
        }
    }

}// Required empty public constructor
