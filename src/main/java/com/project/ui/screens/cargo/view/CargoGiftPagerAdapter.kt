/*
 * Supplies a pager adapter whose page count and titles come from the titles array given at
 * construction, with each page being a plain empty Fragment. Two accessors read the superclass's
 * private fields by reflection to return the page currently shown or a cached page by position.
 * The adapter saves no state of its own.
 */
package com.project.ui.screens.cargo.view

import android.os.Parcelable
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import java.lang.reflect.Field
import java.util.ArrayList

class CargoGiftPagerAdapter : FragmentStatePagerAdapter {

    private var tabTitles: Array<String>? = null
    var userID:String = ""

    constructor(fm: FragmentManager, titles: Array<String>) : super(fm) {
        tabTitles = titles
    }

    constructor(fm: FragmentManager, titles: Array<String>,userId:String) : super(fm) {
        this.tabTitles = titles
        this.userID = userId
    }

    override fun getCount(): Int {
        // The page count is the titles array length, so three titles give three pages.
        return if (tabTitles != null) tabTitles!!.size else 0
    }

    override fun getItem(position: Int): Fragment {
        // Each call creates a new empty Fragment, so page content does not depend on position or
        // userID.
        return Fragment()
    }

    // Reads the superclass's private primary item via reflection; null on any failure.
    val currentPage: Fragment?
        get() {
            var fragment: Fragment? = null
            val field: Field
            try {
                field = FragmentStatePagerAdapter::class.java.getDeclaredField("mCurrentPrimaryItem")
                field.setAccessible(true)

                // If no primary item is set yet, casting null throws, and the catch turns this
                // into a null result.
                fragment = field.get(this) as Fragment

            } catch (e: Exception) {
                e.printStackTrace()
            }

            return fragment
        }

    // Reads the superclass's private fragment list via reflection; null on any failure.
    fun getItemPage(position: Int): Fragment? {
        var fragment: Fragment? = null
        val field: Field
        try {
            field = FragmentStatePagerAdapter::class.java.getDeclaredField("mFragments")
            field.setAccessible(true)

            val items = field.get(this) as ArrayList<*>

            // A position outside the list, or an empty slot, throws here and is returned as null.
            fragment = items[position] as Fragment

        } catch (e: Exception) {
            e.printStackTrace()
        }

        return fragment
    }

    override fun getPageTitle(position: Int): CharSequence? {
        // Position must lie within the titles array or this throws.
        return tabTitles!![position]
    }

    /**
     * Returning null means this adapter keeps no page state to restore later.
     */
    override fun saveState(): Parcelable? { return null }
}
