/*
 * Feeds a fragment pager one UserProfilePagerFragment per entry of listUserProfile, treating
 * entries with the same userId as the same user. addData replaces the whole list, addMore appends
 * only users not yet present, and both then notify the pager. updateData swaps matching entries in
 * place.
 */
package com.project.ui.screens.user.profile.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import com.project.ui.screens.backstage.models.UserInfoResponse
import com.project.ui.screens.user.profile.view.UserProfilePagerFragment

class UserProfilePagerAdapter(
    fmg : FragmentManager,
    var listUserProfile: ArrayList<UserInfoResponse>
    ) : FragmentStatePagerAdapter(fmg)  {

    /**
     * This is a linear scan that compares userId only, so entries that differ in any other field
     * still count as present.
     */
    private fun isContain(response: UserInfoResponse): Boolean {
        listUserProfile.forEach {
            if(it.userId == response.userId) return true
        }
        return false
    }

    fun addData(listUser : ArrayList<UserInfoResponse>) {
        listUserProfile.clear()
        listUserProfile.addAll(listUser)
        notifyDataSetChanged()
    }

    fun addMore(listUser : ArrayList<UserInfoResponse>) {
        // The list grows during this loop, so a user repeated inside listUser is added once. For
        // example, existing [A] plus incoming [B, A, B] gives [A, B].
        listUser.forEach {
            if (!isContain(it)) {
                listUserProfile.add(it)
            }
        }
        notifyDataSetChanged()
    }

    override fun getCount(): Int {
        return listUserProfile.size
    }


    // Reads the adapter's private current primary item via reflection.
    fun getCurrentPage(): Fragment? {
        // Returns null when the field is missing or holds null, because the cast then throws and
        // the exception is caught below.
        try {
            val field =
                FragmentStatePagerAdapter::class.java.getDeclaredField("mCurrentPrimaryItem")
            field.isAccessible = true
            return field.get(this) as Fragment
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }

    override fun getItem(position: Int): Fragment {
        return UserProfilePagerFragment.newInstance(listUserProfile[position])
    }

    /**
     * Throws IndexOutOfBoundsException for an index outside 0 until getCount().
     */
    fun getItemByIndex(index : Int) :  UserInfoResponse {
        return listUserProfile[index]
    }

    fun updateData(user : UserInfoResponse) {
        // Every entry whose userId matches is replaced; with no match the list is left unchanged.
        for (index in 0 until listUserProfile.size) {
            if (user.userId == listUserProfile[index].userId ) {
                listUserProfile[index] = user
            }
        }
    }

}
