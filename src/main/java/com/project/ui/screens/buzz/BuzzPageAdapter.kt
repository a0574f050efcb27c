/*
 * Supplies a pager with three BuzzContentFragment pages built from their position index, and reads
 * back the page the base adapter currently holds as primary.
 */
package com.project.ui.screens.buzz

import android.os.Parcelable
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import com.project.ui.screens.buzz.view.BuzzContentFragment

class BuzzPageAdapter(fm: FragmentManager) : FragmentStatePagerAdapter(fm) {

    override
    fun getItem(position: Int): Fragment {
        // Positions 0 and 1 pass their own index, and every other position, negatives included,
        // yields page 2.
        when (position) {
            0 -> return BuzzContentFragment.newInstance(0)
            1 -> return BuzzContentFragment.newInstance(1)
            else -> return BuzzContentFragment.newInstance(2)
        }
    }

    override fun getCount(): Int {
        return 3
    }

    /**
     * Returning null stops the base adapter from saving page fragment states into the pager's
     * saved state.
     */
    override fun saveState(): Parcelable? {
        return null
    }

    // Reads the adapter's private primary item via reflection
    internal fun getCurrentPage(): Fragment? {
        try {
            val field = FragmentStatePagerAdapter::class.java.getDeclaredField("mCurrentPrimaryItem")
            field.isAccessible = true
            // When no primary page is set yet, casting null throws, so the caller gets null.
            return field[this] as Fragment
        } catch (ex: Exception) {
            ex.printStackTrace()
        }

        return null
    }
}
