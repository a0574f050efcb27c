/*
 * Holds the selection state for a region picker and drives an IRegionView through three modes:
 * SINGLE_CHOICE, BIG_CHOICE and MULTI_CHOICE. The view reports clicks through chooseRegion, back
 * through handleBack and done through saveRegion. Each call changes selectedRegions or screenName
 * and then pushes a list or a highlight back to the view. initAdapter rebuilds the list for the
 * current mode and must run after initPassiveView, because every view call goes through a nullable
 * reference. BIG_CHOICE opens MULTI_CHOICE for detailed picking and keeps a backup, so that back
 * can undo those edits.
 */
package com.project.ui.screens.region.presenter

import android.content.Context
import android.os.Bundle
import com.project.R
import com.project.ui.screens.region.model.Region
import com.project.ui.screens.region.model.RegionGroup
import com.project.ui.screens.region.view.ChooseRegionFragment
import com.project.ui.screens.region.view.IRegionView
import unnamed.RegionFormatter

class RegionPresenter(bundle: Bundle?, var context: Context) : IRegionPresenter {
    private var iRegionView: IRegionView? = null
    /**
     * Sentinel codes for the two synthetic BIG_CHOICE rows, "all region" and "world", so that
     * chooseRegion can tell them apart from real region codes.
     */
    private val REGION_CODE = -1
    private val WORLD_CODE = -2

    private val bigRegion = ArrayList<Any>()
    /**
     * Remembers which BIG_CHOICE row was last picked; starting at WORLD_CODE makes an empty
     * initial selection show "world" as highlighted.
     */
    private var mSelectedDistance = WORLD_CODE
    /**
     * Falls back to SINGLE_CHOICE when the bundle is null or has no screen name.
     */
    private var screenName: ChooseRegionFragment.SCREEN_NAME = bundle?.get(ChooseRegionFragment.KEY_SCREEN_NAME)
            as ChooseRegionFragment.SCREEN_NAME? ?: ChooseRegionFragment.SCREEN_NAME.SINGLE_CHOICE
    private var selectedRegions = RegionFormatter().parseSelected(bundle?.getIntArray(ChooseRegionFragment.KEY_SELECTED_REGION))
    /**
     * Snapshot of selectedRegions taken on entering MULTI_CHOICE, restored by handleBack to
     * discard edits.
     */
    private var backupSelectedRegions = ArrayList<Region>()
    private var regionGroups = ArrayList<RegionGroup>()

    override fun onSavedInstanceState(outState: Bundle?) {
    }

    override fun onCreate(bundle: Bundle?) {
    }

    /**
     * Index order matters: "all region" is at 0 and "world" at 1, and chooseRegion and initAdapter
     * read bigRegion by those indexes.
     */
    private fun getBigRegions(): ArrayList<Any> {
        bigRegion.clear()
        val allRegion = Region().apply {
            name = "${context.getString(R.string.region_search_setting_all_region_text)}"
            code = REGION_CODE
        }
        bigRegion.add(allRegion)

        val worldRegion = Region().apply {
            name = context.getString(R.string.region_search_setting_world_region_text)
            code = WORLD_CODE
        }
        bigRegion.add(worldRegion)

        return bigRegion
    }

    /**
     * Builds a flat list with each RegionGroup followed by its regions, and refills regionGroups,
     * which updateRegionGroup and the group click handler depend on.
     */
    private fun getRegions(): ArrayList<Any> {
        val regions = ArrayList<Any>()
        regionGroups.clear()
        RegionFormatter().getAllGroups().forEach {
            regions.add(it)
            regionGroups.add(it)
            it.region.forEach { region ->
                regions.add(region)
            }
        }

        return regions
    }

    private fun isMultiChoice() = screenName == ChooseRegionFragment.SCREEN_NAME.MULTI_CHOICE

    override fun onDestroy() {
    }

    /**
     * A group is checked only when all its regions are selected; a group with no regions counts as
     * checked because containsAll of an empty list is true.
     */
    private fun updateRegionGroup() {
        regionGroups.forEach {
            it.isChecked = selectedRegions.containsAll(it.region)
        }
    }

    override fun chooseRegion(region: Region) {
        when (screenName) {
            ChooseRegionFragment.SCREEN_NAME.SINGLE_CHOICE -> {
                selectedRegions.clear()
                selectedRegions.add(region)
                iRegionView?.updateRegionForSingleChoice(region)
            }
            ChooseRegionFragment.SCREEN_NAME.BIG_CHOICE -> {
                // Codes other than the two sentinels only update mSelectedDistance here.
                mSelectedDistance = region.code
                when (region.code) {
                    // Choosing "world" drops every specific region, so saveRegion later returns an
                    // empty array.
                    WORLD_CODE -> {
                        selectedRegions.clear()
                        iRegionView?.updateRegionForSingleChoice((bigRegion[1] as Region))
                    }
                    // Backs up the current picks before switching to MULTI_CHOICE, so back can
                    // restore them.
                    REGION_CODE -> {
                        backupSelectedRegions.clear()
                        backupSelectedRegions.addAll(selectedRegions)
                        screenName = ChooseRegionFragment.SCREEN_NAME.MULTI_CHOICE
                        initAdapter()
                    }
                }
            }
            ChooseRegionFragment.SCREEN_NAME.MULTI_CHOICE -> {
                // Toggles membership: selecting region 5 twice leaves it unselected.
                if (selectedRegions.contains(region)) {
                    selectedRegions.remove(region)
                } else {
                    selectedRegions.add(region)
                }
                updateRegionGroup()
                iRegionView?.updateRegionForMultiChoice(selectedRegions, regionGroups)
            }
        }
    }

    /**
     * Only the first group whose name matches is toggled. Checking a group adds members not
     * already selected; unchecking removes them by code. The view is refreshed even if no group
     * matched.
     */
    override fun chooseRegion(region: RegionGroup) {
        for (group in regionGroups) {
            if (group.name == region.name) {
                group.isChecked = !group.isChecked

                group.region.forEach { innerRegion ->
                    if (group.isChecked) {
                        if (!selectedRegions.contains(innerRegion)) {
                            selectedRegions.add(innerRegion)
                        }
                    } else {
                        for (selectedRegion in selectedRegions) {
                            if (innerRegion.code == selectedRegion.code) {
                                selectedRegions.remove(selectedRegion)
                                // Breaking right after remove stops the for loop before it
                                // advances its iterator over the changed list, which avoids a
                                // ConcurrentModificationException.
                                break
                            }
                        }
                    }
                }

                break
            }
        }
        iRegionView?.updateRegionForMultiChoice(selectedRegions, regionGroups)
    }

    /**
     * Returns true when back was consumed by leaving MULTI_CHOICE, and false to let the caller
     * handle back.
     */
    override fun handleBack(): Boolean {
        if (screenName == ChooseRegionFragment.SCREEN_NAME.MULTI_CHOICE) {
            selectedRegions.clear()
            selectedRegions.addAll(backupSelectedRegions)
            screenName = ChooseRegionFragment.SCREEN_NAME.BIG_CHOICE
            initAdapter()
            return true
        }
        return false
    }

    override fun initAdapter() {
        when (screenName) {
            ChooseRegionFragment.SCREEN_NAME.SINGLE_CHOICE -> {
                iRegionView?.passDataAdapter(getRegions(), isMultiChoice())
                selectedRegions.firstOrNull()?.let { iRegionView?.updateRegionForSingleChoice(it) }
            }
            ChooseRegionFragment.SCREEN_NAME.BIG_CHOICE -> {
                iRegionView?.passDataAdapter(getBigRegions(), isMultiChoice())
                // "world" is highlighted only when nothing is selected and "world" was the last
                // row chosen; otherwise "all region" is highlighted.
                if (selectedRegions.isEmpty() && mSelectedDistance == WORLD_CODE) {
                    iRegionView?.updateRegionForSingleChoice((bigRegion[1] as Region))
                } else {
                    iRegionView?.updateRegionForSingleChoice((bigRegion[0] as Region))
                }
            }
            ChooseRegionFragment.SCREEN_NAME.MULTI_CHOICE -> {
                iRegionView?.passDataAdapter(getRegions(), isMultiChoice())
                updateRegionGroup()
                iRegionView?.updateRegionForMultiChoice(selectedRegions, regionGroups)
            }
        }
    }

    /**
     * After this, every iRegionView?. call becomes a no-op until initPassiveView runs again.
     */
    override fun onDestroyView() {
        iRegionView = null
    }

    override fun saveRegion() {
        when (screenName) {
            ChooseRegionFragment.SCREEN_NAME.SINGLE_CHOICE -> {
                // Sends only the first selected code, for example [4]; with no selection nothing
                // is returned.
                selectedRegions.firstOrNull()?.let { first -> iRegionView?.back(IntArray(1) { first.code }) }
            }
            ChooseRegionFragment.SCREEN_NAME.BIG_CHOICE -> {
                // Picking "all region" with no regions shows an error instead of returning;
                // otherwise the codes go back in order, for example selected regions 3 and 7 give
                // [3, 7].
                if (mSelectedDistance == REGION_CODE && selectedRegions.isEmpty()) {
                    iRegionView?.showEmptySelectedRegionDialog()
                } else {
                    var index = 0
                    val arrayInt = IntArray(selectedRegions.size)
                    selectedRegions.forEach {
                        arrayInt[index++] = it.code
                    }
                    iRegionView?.back(arrayInt)
                }
            }
            ChooseRegionFragment.SCREEN_NAME.MULTI_CHOICE -> {
                // Done in MULTI_CHOICE keeps the edits without restoring the backup and returns to
                // BIG_CHOICE.
                screenName = ChooseRegionFragment.SCREEN_NAME.BIG_CHOICE
                initAdapter()
            }
        }
    }

    override fun initPassiveView(view: IRegionView) {
        this.iRegionView = view
    }
}
