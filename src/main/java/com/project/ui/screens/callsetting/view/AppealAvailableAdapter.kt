/*
 * Shows one checkbox per hour for appeal availability, each bound to a Boolean in the adapter's
 * own list. updateList replaces that list and redraws the rows. Toggling a box reports the
 * position and new state through onChecked, then stores the state. Row views are recycled through
 * a TimeHolder kept in the view tag.
 */
package com.project.ui.screens.callsetting.view

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.CheckBox

import com.project.R

class AppealAvailableAdapter(context: Context, val onChecked: (Int, Boolean) -> Unit) :
    ArrayAdapter<Boolean>(context, R.layout.item_appeal_available) {
    /**
     * getCount and getItem read this list rather than ArrayAdapter's storage, so rows must be
     * loaded through updateList.
     */
    private val mList = arrayListOf<Boolean>()
    private val layoutInflater = LayoutInflater.from(context)

    override fun getCount(): Int = mList.count()

    override fun getItem(position: Int): Boolean = mList[position]

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        var view: View? = convertView
        lateinit var timeHolder: TimeHolder
        if (view == null) {
            view = layoutInflater.inflate(R.layout.item_appeal_available, parent, false)
            timeHolder = TimeHolder(view.findViewById(R.id.checkbox_appeal_available_time))
            view.tag = timeHolder
        } else {
            timeHolder = view.tag as TimeHolder
        }
        timeHolder.checkBox.run {
            // The row position is the hour number, so position 5 is labelled with 5 in the
            // hours_title format.
            text = this@AppealAvailableAdapter.context.getString(R.string.hours_title, position)
            // A recycled view still carries the listener of its previous position
            setOnCheckedChangeListener(null)
            // Set while no listener is attached, so binding a row does not fire onChecked.
            isChecked = getItem(position)
            setOnCheckedChangeListener { _, isChecked ->
                onChecked.invoke(position, isChecked)
                // Saving the state lets a recycled row show the same check when it is bound again.
                // The callback has already run with the new value at this point.
                mList[position] = isChecked
            }
        }
        return view!!
    }

    fun updateList(list: ArrayList<Boolean>) {
        mList.clear()
        mList.addAll(list)
        notifyDataSetChanged()
    }

    inner class TimeHolder(val checkBox: CheckBox)
}
