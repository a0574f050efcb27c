/*
 * Shows a three-page ViewPager linked to a TabLayout, with pages built for a user id read in
 * onCreate from the fragment arguments or, failing that, from saved state. onViewCreated then
 * calls initViews, which picks an adapter constructor by whether that id is empty, installs the
 * adapter on the pager and links the tabs to it. Callers supply the id through newInstance, which
 * stores it in the arguments bundle under the shared user-id key. It also supplies the default
 * action bar controller, layout and title.
 */
package com.project.ui.screens.cargo.view;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.base.fragments.BaseAppFragment;
import com.google.android.material.tabs.TabLayout;
import com.project.Const;
import com.project.R;
import com.project.ui.actionbars.ActionBarDefaultController;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import unnamed.ActionBarController;
import unnamed.ActionBarEventListener;
import unnamed.ActionBarLayoutProvider;

public final class CargoGiftFragment extends BaseAppFragment implements ActionBarLayoutProvider, ActionBarEventListener {

    @NotNull
    public static final CargoGiftFragment.Companion Companion = new CargoGiftFragment.Companion();
    private final int layoutRes;
    @Nullable
    private String userID;
    /**
     * Assigned in initViews, so it holds an adapter only after onViewCreated has run.
     */
    public CargoGiftPagerAdapter adapter;

    private final void initViews() {
        // The titles go to the adapter in this order; with three pages, the offscreen limit of 3
        // set below keeps every page alive once created.
        final String[] mScreenTitles = new String[]{this.getString(R.string.gift_list), this.getString(R.string.about_eazy_gift), this.getString(R.string.gift_history)};
        // The page change callbacks are intentionally empty.
        ((ViewPager)this.getView().findViewById(R.id.vp_cargo_gift)).addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
            }
        });
        String currentUserId = this.userID;
        // A null or empty id uses the two-argument adapter; any non-empty id is passed to the
        // three-argument one.
        if (currentUserId == null || currentUserId.length() == 0) {
            FragmentManager childFragmentManager = this.getChildFragmentManager();
            this.setAdapter(new CargoGiftPagerAdapter(childFragmentManager, mScreenTitles));
        } else {
            FragmentManager childFragmentManager = this.getChildFragmentManager();
            String userId = this.userID;
            // userID was checked non-empty just above, so this empty fallback only satisfies the
            // non-null parameter.
            if (userId == null) {
                userId = "";
            }

            this.setAdapter(new CargoGiftPagerAdapter(childFragmentManager, mScreenTitles, userId));
        }

        ((ViewPager)this.getView().findViewById(R.id.vp_cargo_gift)).setAdapter(this.getAdapter());
        ((ViewPager)this.getView().findViewById(R.id.vp_cargo_gift)).setOffscreenPageLimit(3);
        ((TabLayout)this.getView().findViewById(R.id.tl_cargo_gift)).setupWithViewPager((ViewPager)this.getView().findViewById(R.id.vp_cargo_gift));
    }

    private final void pareBundle(Bundle bundle) {
        this.userID = bundle.getString(Const.INSTANCE.getKEY_USER_ID());
    }

    @Override
    @NotNull
    public ActionBarController getActionBarController() {
        // Returns a new controller on each call rather than reusing one.
        return new ActionBarDefaultController();
    }

    @Override
    @NotNull
    public String getActionbarTitle() {
        String title = this.getString(R.string.gift_list_title);
        return title;
    }

    @NotNull
    public final CargoGiftPagerAdapter getAdapter() {
        return this.adapter;
    }


    @Override
    public int getLayoutRes() {
        return this.layoutRes;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments take precedence, so when both exist savedInstanceState is never read for the
        // id.
        if (this.getArguments() != null) {
            Bundle arguments = this.getArguments();
            // getArguments was just found non-null, so this empty-bundle fallback only guards the
            // later call.
            if (arguments == null) {
                arguments = new Bundle();
            }

            this.pareBundle(arguments);
        } else if (savedInstanceState != null) {
            this.pareBundle(savedInstanceState);
        }

    }

    @Override
    public void onViewCreated(@NotNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.initViews();
    }

    public final void setAdapter(@NotNull CargoGiftPagerAdapter adapter) {
        this.adapter = adapter;
    }

    public CargoGiftFragment() {
        super();
        // Fixes the layout that getLayoutRes reports for inflation.
        this.layoutRes = R.layout.fragment_cargo_gift;
    }

    @Override
    public int getActionBarLayoutRes() {
        return R.layout.actionbar_default;
    }

    /**
     * Static form of Companion.newInstance for Kotlin callers.
     */
    @NotNull
    public static CargoGiftFragment newInstance(@NotNull String userId) {
        return Companion.newInstance(userId);
    }

    /**
     * Only the static Companion field creates an instance, because its constructor is private.
     */
    public static final class Companion {
        @NotNull
        public final CargoGiftFragment newInstance(@NotNull String userId) {
            CargoGiftFragment fragment = new CargoGiftFragment();
            Bundle bundle = new Bundle();
            // Uses the same key that onCreate reads, which is how the id reaches initViews.
            bundle.putString(Const.INSTANCE.getKEY_USER_ID(), userId);
            fragment.setArguments(bundle);
            return fragment;
        }

        private Companion() {
        }
    }
}
