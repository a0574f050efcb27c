/*
 * Lets the user edit one text value and hands it back to the fragment that opened this screen.
 * onCreate creates the presenter and binds this fragment to it. Once the view exists, the
 * presenter fills the field from the arguments bundle and may cap its length through setMaxInput
 * or setLengthFieldMessage. The right action bar button hides the keyboard and passes the typed
 * text to presenter.goBack. The fragment's own goBack delivers that text and the target type to
 * the target fragment's onActivityResult, then pops navigation.
 */
package com.project.ui.screens.registerprofile.view

import android.app.Activity.RESULT_OK
import android.content.Intent
import android.os.Bundle
import android.text.InputFilter
import android.view.View
import android.widget.EditText
import com.base.fragments.BaseAppFragment
import com.project.R
import com.project.ui.actionbars.ActionBarRightButtonController
import com.project.ui.screens.registerprofile.presenter.IProfileInputPresenter
import com.project.ui.screens.registerprofile.presenter.ProfileInputPresenter
import unnamed.ActionBarButtonProvider
import unnamed.ActionBarController
import unnamed.ActionBarControllerHost
import unnamed.ActionBarEventListener
import unnamed.ActionBarLayoutProvider
import unnamed.KeyboardHelper

class ProfileInputFragment : BaseAppFragment(), IProfileInputView, ActionBarLayoutProvider,
        ActionBarEventListener, ActionBarControllerHost, ActionBarButtonProvider {

    /**
     * Assigned only in onCreate; getPresenter and getActionbarTitle read it, so calling them
     * before onCreate throws UninitializedPropertyAccessException.
     */
    lateinit var profileInputPresenter: ProfileInputPresenter

    override fun getActionBarLayoutRes(): Int
        = R.layout.actionbar_profile_input

    override fun getLeftEmptyResource(): Int
        = R.mipmap.ic_back

    override fun getLeftResource(): Int
        = R.mipmap.ic_back

    override fun getRightResource(): Int
        = R.string.common_save

    override fun getActionBarController(): ActionBarController
        = ActionBarRightButtonController()

    override fun getPresenter(): IProfileInputPresenter
        = profileInputPresenter

    /**
     * The title comes from the presenter, so the action bar can only be built after onCreate has
     * run.
     */
    override fun getActionbarTitle(): String
        = presenter.title

    override fun onRightHandled(): Boolean {

        KeyboardHelper.hideKeyboard(activity)
        // view!! throws if the view is already destroyed; the current text of the field is what
        // gets saved.
        presenter.goBack(view!!.findViewById<EditText>(R.id.edData).text.toString())

        // Returns true so the save tap is reported as consumed.
        return true
    }

    override fun onLeftHandled(): Boolean {

        // Returns false so the back tap is reported as not consumed.
        return false
    }

    override fun setDataText(text: String) {
        view!!.findViewById<EditText>(R.id.edData).setText(text)
    }

    override fun setLengthFieldMessage() {

        // Assigning filters replaces any existing ones, so this method and setMaxInput override
        // each other and the last call wins.
        val filters = arrayOfNulls<InputFilter>(1)
        filters[0] = InputFilter.LengthFilter(200)
        view!!.findViewById<EditText>(R.id.edData).filters = filters
    }

    override fun setMaxInput(maxInput: Int) {

        val filters = arrayOfNulls<InputFilter>(1)
        // For example, maxInput 50 makes LengthFilter cut a pasted 60-character string down to its
        // first 50 characters.
        filters[0] = InputFilter.LengthFilter(maxInput)
        view!!.findViewById<EditText>(R.id.edData).filters = filters
    }

    override fun goBack(data: String, targetType: Int) {

        val intent = Intent()
        intent.putExtra(KEY_DATA, data)
        intent.putExtra(KEY_FRAGMENT_TYPE, targetType)

        // The result is delivered only when a target fragment was set; without one the text is
        // dropped, but navigation still goes back.
        if (targetFragment != null) {
            targetFragment!!.onActivityResult(targetRequestCode, RESULT_OK, intent)
        }

        val navigationManager = navigationManager
        navigationManager?.goBack()

    }

    override fun getLayoutRes(): Int {
        return R.layout.fragment_profile_text
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        profileInputPresenter = ProfileInputPresenter()
        // Binding happens here, before onViewCreated, so fillData and the title already have a
        // bound view.
        presenter.initPassiveView(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // arguments is null when the fragment was not built through newInstance.
        presenter.fillData(arguments)
    }

    companion object {

        /**
         * KEY_DATA and KEY_FRAGMENT_TYPE are used both in the argument bundle and in the result
         * Intent.
         */
        const val KEY_DATA = "key_data"
        const val KEY_FRAGMENT_TYPE = "key_target_type"
        const val KEY_MAX_INPUT = "key_max_input"

        /**
         * When maxInput is null, KEY_MAX_INPUT is left out of the bundle entirely.
         */
        fun newInstance(data: String, targetType: Int, maxInput: Int? = null): ProfileInputFragment {

            val bundle = Bundle()
            bundle.putString(KEY_DATA, data)
            bundle.putInt(KEY_FRAGMENT_TYPE, targetType)

            if (maxInput != null) {

                bundle.putInt(KEY_MAX_INPUT, maxInput)
            }

            val f = ProfileInputFragment()
            f.arguments = bundle

            return f
        }
    }
}
