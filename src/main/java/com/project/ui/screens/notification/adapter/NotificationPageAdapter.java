/*
 * Supplies a pager with exactly two pages, each a fresh fragment from a factory. Position 0
 * creates a NewsFragment, and any other position creates a NotificationFragment. saveState returns
 * null, so the pager gets no saved adapter state to restore these pages from.
 */
package com.project.ui.screens.notification.adapter;

import android.os.Parcelable;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.project.ui.screens.notification.NewsFragment;
import com.project.ui.screens.notification.notificationfrg.NotificationFragment;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import androidx.fragment.app.FragmentStatePagerAdapter;

public final class NotificationPageAdapter extends FragmentStatePagerAdapter {
    public NotificationPageAdapter(@NotNull FragmentManager fragmentManager) {
        super(fragmentManager);
    }

    @Override
    @NotNull
    public Fragment getItem(int i) {
        // Only position 0 is tested, so every other index gives the notification page.
        return i == 0 ? NewsFragment.Companion.newInstance() : NotificationFragment.Companion.newInstance();
    }

    @Override
    public int getCount() {
        return 2;
    }

    @Override
    @Nullable
    public Parcelable saveState() {
        return null;
    }
}
