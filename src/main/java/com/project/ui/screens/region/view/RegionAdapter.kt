/*
 * Shows a flat list of region group headers and regions in a RecyclerView, with single- or
 * multiple-choice rows depending on isMultiChoice. getItemViewType picks the row type from each
 * entry's runtime class. onCreateViewHolder picks the layout from that type and the same flag, and
 * the holders read selection state from mRegionSelected and mGroupRegion. Clicks go only to the
 * callbacks; the adapter changes its selection state only when a caller pushes new state through
 * the update methods, which rebind every row.
 */
package com.project.ui.screens.region.view

import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckedTextView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.project.R
import com.project.extensions.inflate
import com.project.ui.screens.region.model.Region
import com.project.ui.screens.region.model.RegionGroup

/**
 * objects holds RegionGroup and Region entries in display order; any element that is not a
 * RegionGroup gets the region row type and is cast to Region when bound.
 */
class RegionAdapter(
    var objects: ArrayList<Any>,
    val isMultiChoice: Boolean,
    var onRegionClick: (Region) -> Unit,
    var onRegionGroupClick: (RegionGroup) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var TYPE_HEADER = 0
    private val TYPE_REGION = 1

    /**
     * Regions drawn as checked, matched by equality; filled only by the two update methods.
     */
    private val mRegionSelected = arrayListOf<Region>()
    /**
     * Groups whose isChecked flag sets the header button label; a header is matched to its entry
     * by name, not by equality.
     */
    private val mGroupRegion = arrayListOf<RegionGroup>()

    override fun getItemCount(): Int = objects.size

    override fun getItemViewType(position: Int): Int {
        return if (objects[position] is RegionGroup) {
            TYPE_HEADER
        } else {
            TYPE_REGION
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is HeaderHolder -> holder.fillData(objects[position] as RegionGroup)
            is RegionHolder -> holder.fillData(objects[position] as Region)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == TYPE_HEADER) {
            val view = parent.inflate(R.layout.item_list_region_group)
            HeaderHolder(view)
        } else {
            // The multiple and single layouts use different view ids (ctMulRegion vs
            // ctSignRegion), so RegionHolder must branch on the same flag.
            if (isMultiChoice) {
                val view = parent.inflate(R.layout.item_list_region_choice_multiple)
                RegionHolder(view)
            } else {
                val view = parent.inflate(R.layout.item_list_region_choice_single)
                RegionHolder(view)
            }
        }
    }

    /**
     * Linear scan using ==, which calls equals; an empty selection returns false.
     */
    private fun isRegionSelected(mRegion: Region): Boolean {
        for (temp in mRegionSelected) {
            if (temp == mRegion) {
                return true
            }
        }
        return false
    }

    inner class HeaderHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        fun fillData(regionGroup: RegionGroup) {
            itemView.findViewById<TextView>(R.id.tvRegionGroupTitle).text = regionGroup.name
            if (isMultiChoice) {
                // The button is only made visible and wired in multi-choice mode; in single mode
                // it keeps whatever visibility the layout gives it.
                itemView.findViewById<Button>(R.id.btnSelect).run {
                    visibility = View.VISIBLE
                    // The label is reset before the search because holders are recycled; the first
                    // group with the same name decides, and no match leaves it as select.
                    setText(R.string.select)

                    for (temp in mGroupRegion) {
                        if (temp.name == regionGroup.name) {
                            if (temp.isChecked) {
                                setText(R.string.deselect)
                            }
                            break
                        }
                    }
                    setOnClickListener { onRegionGroupClick(regionGroup) }
                }
            }
        }
    }

    inner class RegionHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        fun fillData(region: Region) {
            if (isMultiChoice) {
                itemView.findViewById<CheckedTextView>(R.id.ctMulRegion).text = region.name
                // The listener is set again on every bind so a recycled view reports the region it
                // now shows.
                itemView.findViewById<CheckedTextView>(R.id.ctMulRegion).setOnClickListener {
                    onRegionClick(
                        region
                    )
                }
                itemView.findViewById<CheckedTextView>(R.id.ctMulRegion).isChecked =
                    isRegionSelected(region)
            } else {
                itemView.findViewById<CheckedTextView>(R.id.ctSignRegion).text = region.name
                itemView.findViewById<CheckedTextView>(R.id.ctSignRegion).setOnClickListener {
                    onRegionClick(
                        region
                    )
                }
                itemView.findViewById<CheckedTextView>(R.id.ctSignRegion).isChecked =
                    isRegionSelected(region)
            }
        }
    }

    /**
     * Replaces both selection lists wholesale and redraws all rows.
     */
    fun updateRegionForMultiChoice(regions: ArrayList<Region>, groups: ArrayList<RegionGroup>) {
        mRegionSelected.clear()
        mRegionSelected.addAll(regions)
        mGroupRegion.clear()
        mGroupRegion.addAll(groups)
        notifyDataSetChanged()
    }

    /**
     * Single choice keeps exactly one selected region, dropping any earlier one.
     */
    fun updateRegionForSingleChoice(region: Region) {
        mRegionSelected.clear()
        mRegionSelected.add(region)
        notifyDataSetChanged()
    }
}
