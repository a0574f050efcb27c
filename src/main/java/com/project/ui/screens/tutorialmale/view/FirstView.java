/*
 * Inflates a layout holding a height-wrapping ViewPager and a circle page indicator, fills the
 * pager from a FirstViewAdapter, and links the indicator to it. All three constructors run the
 * same setup, so a change to one must be copied to the other two. A page-change listener watches
 * the scroll. Once page index 2 rests fully on screen, it removes the indicator and swallows every
 * later touch on the pager. setListener forwards a click listener to whichever adapter the field
 * holds at that moment.
 */
package com.project.ui.screens.tutorialmale.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.ViewPager;

import com.project.R;
import com.project.ui.screens.tutorialmale.adapter.FirstViewAdapter;
import com.viewpagerindicator.CirclePageIndicator;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.jvm.internal.Intrinsics;

public final class FirstView extends RelativeLayout {
    /**
     * Each constructor creates this before handing it to the pager, so the getter never sees it
     * unset.
     */
    @NotNull
    private FirstViewAdapter firstViewAdapter;

    public FirstView(@Nullable Context context) {
        super(context);
        // attachToRoot is true, so the layout's views become children of this RelativeLayout and
        // the findViewById calls below can reach them.
        LayoutInflater.from(getContext()).inflate(R.layout.first_view, this, true);
        firstViewAdapter = new FirstViewAdapter(getContext());
        final WrapContentHeightViewPager viewPager = (WrapContentHeightViewPager) findViewById(R.id.viewPager);
        final CirclePageIndicator idcViewPager = (CirclePageIndicator) findViewById(R.id.idcViewPager);
        viewPager.setAdapter(firstViewAdapter);
        // Setting the offscreen limit to the page count keeps every page built and held in memory,
        // so no page is destroyed when it leaves view.
        viewPager.setOffscreenPageLimit(firstViewAdapter.getCount());
        // The indicator is linked after setAdapter, so it attaches to a pager that already has its
        // pages.
        idcViewPager.setViewPager(viewPager);

        if (viewPager != null) {
            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    // On the last page, hide the indicator and block further swiping
                    if (position == 2 && positionOffsetPixels == 0) {
                        // onPageScrolled reports the leftmost visible page, so position 2 with 0
                        // offset pixels means page index 2 fills the view. For example, a swipe
                        // from index 1 settles and reports (2, 0).
                        idcViewPager.setVisibility(View.GONE);
                        // A touch listener that returns true consumes every event, so the pager
                        // never gets another swipe. This class never clears the listener, so the
                        // block lasts for the life of this view.
                        viewPager.setOnTouchListener((v, event) -> true);
                    }
                }

                @Override
                public void onPageSelected(int position) {

                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
        }

    }

    /**
     * Constructor used for layout inflation. It runs the same setup as the one-argument form and
     * passes attrs to RelativeLayout.
     */
    public FirstView(@Nullable Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(getContext()).inflate(R.layout.first_view, this, true);
        firstViewAdapter = new FirstViewAdapter(getContext());
        final WrapContentHeightViewPager viewPager = (WrapContentHeightViewPager) findViewById(R.id.viewPager);
        final CirclePageIndicator idcViewPager = (CirclePageIndicator) findViewById(R.id.idcViewPager);
        viewPager.setAdapter(firstViewAdapter);
        viewPager.setOffscreenPageLimit(firstViewAdapter.getCount());
        idcViewPager.setViewPager(viewPager);
        if (viewPager != null) {
            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    if (position == 2 && positionOffsetPixels == 0) {
                        idcViewPager.setVisibility(View.GONE);
                        viewPager.setOnTouchListener((v, event) -> true);
                    }
                }

                @Override
                public void onPageSelected(int position) {

                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
        }
    }

    /**
     * Style constructor. It repeats the same setup and passes defStyleAttr through to
     * RelativeLayout.
     */
    public FirstView(@Nullable Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(getContext()).inflate(R.layout.first_view, this, true);
        firstViewAdapter = new FirstViewAdapter(getContext());
        final WrapContentHeightViewPager viewPager = (WrapContentHeightViewPager) findViewById(R.id.viewPager);
        final CirclePageIndicator idcViewPager = (CirclePageIndicator) findViewById(R.id.idcViewPager);
        viewPager.setAdapter(firstViewAdapter);
        viewPager.setOffscreenPageLimit(firstViewAdapter.getCount());
        idcViewPager.setViewPager(viewPager);
        if (viewPager != null) {
            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    if (position == 2 && positionOffsetPixels == 0) {
                        idcViewPager.setVisibility(View.GONE);
                        viewPager.setOnTouchListener((v, event) -> true);
                    }
                }

                @Override
                public void onPageSelected(int position) {

                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
        }
    }

    @NotNull
    public final FirstViewAdapter getFirstViewAdapter() {
        return firstViewAdapter;
    }

    /**
     * Only the field is replaced, and later setListener calls go to the new adapter.
     */
    public final void setFirstViewAdapter(@NotNull FirstViewAdapter firstViewAdapter) {
        Intrinsics.checkNotNullParameter(firstViewAdapter, "<set-?>");
        this.firstViewAdapter = firstViewAdapter;
    }

    /**
     * Forwards the listener to whatever adapter the field currently holds.
     */
    public final void setListener(@NotNull FirstViewAdapter.OnClick listener) {
        Intrinsics.checkNotNullParameter(listener, "listener");
        firstViewAdapter.setListener(listener);
    }

}
