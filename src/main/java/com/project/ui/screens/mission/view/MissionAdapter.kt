/*
 * Feeds a RecyclerView from one mixed list in which MissionHeader entries become header rows and
 * every other entry becomes a mission row. getItemViewType picks the row type from each entry's
 * runtime class. onCreateViewHolder inflates the layout for that type. onBindViewHolder casts the
 * entry back and hands it to the holder together with the matching click callback. updateData
 * replaces the whole list and redraws every row.
 */
package com.project.ui.screens.mission.view

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.project.R
import com.project.ui.screens.mission.model.MissionHeader
import com.project.ui.screens.mission.model.MissionItem
import com.project.ui.screens.mission.view.viewholder.MissionHeaderViewHolder
import com.project.ui.screens.mission.view.viewholder.MissionViewHolder

class MissionAdapter constructor(
    private val onMissionClick: (MissionItem) -> Unit,
    private val onTabClick: (Int) -> Unit
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Holds headers and missions together. Any entry that is not a MissionHeader must be a
     * MissionItem, or the cast in onBindViewHolder throws ClassCastException.
     */
    private var missionList: List<Any> = ArrayList()
    private var missionTab: Int = 0

    override fun getItemCount(): Int {
        return missionList.size
    }

    /**
     * For example, the list [header, mission, mission] gives the types 0, 1, 1.
     */
    override fun getItemViewType(position: Int): Int {
        return when (missionList[position]) {
            is MissionHeader -> TYPE_HEADER
            else -> TYPE_MISSION
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is MissionViewHolder) {
            holder.fillData(missionList[position] as MissionItem, onMissionClick)
        } else if (holder is MissionHeaderViewHolder) {
            // Header rows get the tab callback and mission rows get the mission callback, so each
            // holder reports only its own kind of click.
            holder.filLData(missionList[position] as MissionHeader, onTabClick)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val viewHolder: RecyclerView.ViewHolder
        // Any type other than TYPE_MISSION falls through to the header layout.
        if (viewType == TYPE_MISSION) {
            val view =
                LayoutInflater.from(parent.context).inflate(R.layout.item_mission, parent, false)
            viewHolder = MissionViewHolder(view)
        } else {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_mission_header, parent, false)
            viewHolder = MissionHeaderViewHolder(view)
        }
        return viewHolder
    }

    fun updateData(missionList: List<Any>?, missionTab: Int = 0) {
        // A null list becomes empty, so getItemCount returns 0 instead of failing.
        this.missionList = missionList ?: ArrayList()
        this.missionTab = missionTab
        // Every row is rebound, since no diffing is done.
        notifyDataSetChanged()
    }

    companion object {
        private const val TYPE_HEADER = 0
        private const val TYPE_MISSION = 1
    }
}
