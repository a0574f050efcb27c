/*
 * Supplies the two list pages of the call log pager, each a new BaseCallLogFragment built with an
 * integer argument. Position 0 gets argument 2, and every other position gets 1. saveState returns
 * null, so the adapter hands no saved page state to the host.
 */
package com.project.ui.screens.calllog.view;

import android.os.Parcelable;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import androidx.fragment.app.FragmentStatePagerAdapter;

public final class CallLogPageAdapter extends FragmentStatePagerAdapter {

    public CallLogPageAdapter(@NotNull FragmentManager fm) {
        super(fm);
    }

    @Override
    @NotNull
    public Fragment getItem(int position) {
        // Position 0 is the incoming tab in CallLogFragment, and it is built with argument 2.
        if (position == 0)
            return BaseCallLogFragment.Companion.newInstance(2);
        return BaseCallLogFragment.Companion.newInstance(1);
    }

    @Override
    public int getCount() {
        return 2;
    }

    @Nullable
    @Override
    public Parcelable saveState() {
        // Returning null leaves restoreState nothing from this adapter, so pages rebuild through
        // getItem.
        return null;
    }
}
