/*
 * Shows the region list and relays user actions to RegionPresenter, which calls back into it
 * through IRegionView. The presenter is built in onCreate from the fragment arguments, then
 * attached and asked to fill the list in onViewCreated. The action bar's left button maps to
 * handleBack and the right one to saveRegion. A chosen result goes to the target fragment as an
 * int array.
 */
package com.project.ui.screens.region.view

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.base.fragments.BaseAppFragment
import com.project.Const
import com.project.R
import com.project.ui.actionbars.ActionBarRightButtonController
import com.project.ui.screens.region.model.Region
import com.project.ui.screens.region.model.RegionGroup
import com.project.ui.screens.region.presenter.RegionPresenter
import unnamed.ActionBarButtonProvider
import unnamed.ActionBarController
import unnamed.ActionBarControllerHost
import unnamed.ActionBarEventListener
import unnamed.ActionBarLayoutProvider
import unnamed.DialogHelper

class ChooseRegionFragment : BaseAppFragment(), IRegionView,
        ActionBarLayoutProvider,
        ActionBarEventListener,
        ActionBarControllerHost,
        ActionBarButtonProvider {

    lateinit var regionPresenter: RegionPresenter

    override fun getPresenter(): RegionPresenter {
        return regionPresenter
    }

    companion object {
        const val KEY_SCREEN_NAME = "key.screen.name"
        const val KEY_SELECTED_REGION = "key.selected.region"
        /**
         * The ids array and the screen mode travel in the arguments bundle; the enum is stored as
         * a Serializable, and the presenter reads it back by the same key.
         */
        fun newInstance(ids: IntArray?, screenName: SCREEN_NAME): ChooseRegionFragment {
            return ChooseRegionFragment().apply {
                arguments = Bundle().apply {
                    putIntArray(KEY_SELECTED_REGION, ids)
                    putSerializable(KEY_SCREEN_NAME, screenName)
                }
            }
        }
    }

    enum class SCREEN_NAME {
        SINGLE_CHOICE, BIG_CHOICE, MULTI_CHOICE
    }

    override fun getActionBarLayoutRes() = R.layout.actionbar_right_button
    override fun getRightResource() = R.string.common_done
    override fun getLeftEmptyResource() = R.mipmap.ic_back
    override fun getLeftResource() = R.mipmap.ic_back

    override fun getActionbarTitle(): String = getString(R.string.fg_choose_region_title)

    override fun getActionBarController(): ActionBarController =
            ActionBarRightButtonController()

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)

        // The presenter reads the screen mode and the initial selection from the arguments bundle.
        regionPresenter = RegionPresenter(arguments, context!!)
    }

    /**
     * When handleBack returns false, the base fragment is left to do its default back handling.
     */
    override fun onLeftHandled(): Boolean = getPresenter().handleBack()

    override fun onRightHandled(): Boolean {
        regionPresenter.saveRegion()
        return true
    }

    override fun onViewCreated(view: View, bundle: Bundle?) {
        super.onViewCreated(view, bundle)

        // The view must be attached before initAdapter, or the presenter's list and highlight
        // calls are skipped.
        regionPresenter.initPassiveView(this)
        regionPresenter.initAdapter()
    }

    override fun getLayoutRes() = R.layout.fragment_choose_region

    lateinit var regionAdapter: RegionAdapter

    /**
     * The result is delivered only when a target fragment is set; the screen closes either way.
     */
    override fun back(ids: IntArray?) {
        targetFragment?.let {
            val intent = Intent()
            intent.putExtra(Const.EXTRA_REGION_SELECTED, ids)
            it.onActivityResult(targetRequestCode, Activity.RESULT_OK, intent)
        }
        navigationManager?.goBack()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        getPresenter().onDestroyView()
    }

    /**
     * A new adapter is created on each mode change, and the update methods below assume one
     * exists, since regionAdapter is lateinit.
     */
    override fun passDataAdapter(objects: ArrayList<Any>, multiChoice: Boolean) {
        regionAdapter = RegionAdapter(objects, multiChoice,
                { onRegionClick(it) }, { onRegionGroupClick(it) })
        view!!.findViewById<RecyclerView>(R.id.rclRegionList).layoutManager = LinearLayoutManager(activity)
        view!!.findViewById<RecyclerView>(R.id.rclRegionList).adapter = regionAdapter
    }

    private fun onRegionClick(region: Region) {
        regionPresenter.chooseRegion(region)
    }

    private fun onRegionGroupClick(region: RegionGroup) {
        regionPresenter.chooseRegion(region)
    }

    /**
     * Forwards the highlight to the current adapter; before the first passDataAdapter, this throws
     * UninitializedPropertyAccessException.
     */
    override fun updateRegionForSingleChoice(region: Region) {
        regionAdapter.updateRegionForSingleChoice(region)
    }

    override fun updateRegionForMultiChoice(regions: ArrayList<Region>, groups: ArrayList<RegionGroup>) {
        regionAdapter.updateRegionForMultiChoice(regions, groups)
    }

    override fun showEmptySelectedRegionDialog() {
        DialogHelper.showDialog(activity, getString(R.string.common_error),
                getString(R.string.dialog_select_regions_message),
                getString(R.string.common_ok))
    }
}
