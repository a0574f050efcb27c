/*
 * Supplies three intro pages to a ViewPager, inflating each from a list of layout ids in the order
 * the constructor adds them. Only the third page gets click handlers. Its two start views both
 * call onClickStart, and its close button first swaps the content for a confirmation layout, then
 * calls onClickClose on a second press. Each inflated view is added to the container and also
 * returned as the key the pager tracks. If the listener is null, clicks do nothing.
 */
package com.project.ui.screens.tutorialmale.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.project.R;

import java.util.ArrayList;

import kotlin.jvm.internal.Intrinsics;
import androidx.viewpager.widget.PagerAdapter;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class FirstViewAdapter extends PagerAdapter {
    @Nullable
    private FirstViewAdapter.OnClick listener;
    @NotNull
    private Context context;
    /**
     * One layout id per page; the list index is the pager position, so getCount is simply its
     * size.
     */
    @NotNull
    private ArrayList<Integer> resources;
    @NotNull
    private LayoutInflater layoutInflater;

    @Override
    public boolean isViewFromObject(@NotNull View view, @NotNull Object object) {
        Intrinsics.checkNotNullParameter(view, "view");
        Intrinsics.checkNotNullParameter(object, "object");
        // The key from instantiateItem is the page view itself, so a page matches only its own
        // view. The cast throws unless the root of each page layout is a RelativeLayout.
        return Intrinsics.areEqual(view, (RelativeLayout) object);
    }

    @Override
    public int getCount() {
        return this.resources.size();
    }

    @Override
    @NotNull
    public Object instantiateItem(@NotNull ViewGroup container, int position) {
        Intrinsics.checkNotNullParameter(container, "container");
        LayoutInflater inflater = this.layoutInflater;
        Object resource = this.resources.get(position);
        Intrinsics.checkNotNullExpressionValue(resource, "resources.get(position)");
        // attachToRoot is false because the view is added by hand below and then returned as the
        // page key.
        View itemView = inflater.inflate(((Number) resource).intValue(), container, false);
        // Position 2 is the third and last page. Its views are looked up without null checks, so
        // that layout must contain tvStart, tvStart2, layoutConfirm, layoutContent and btnClose.
        if (position == 2) {
            Intrinsics.checkNotNullExpressionValue(itemView, "itemView");
            this.handlerOnclick(itemView);
        }

        itemView.setTag(position);
        container.addView(itemView);
        Intrinsics.checkNotNullExpressionValue(itemView, "itemView");
        return itemView;
    }

    @Override
    public void destroyItem(@NotNull ViewGroup container, int position, @NotNull Object object) {
        Intrinsics.checkNotNullParameter(container, "container");
        Intrinsics.checkNotNullParameter(object, "object");
        // Removes the same view that instantiateItem added and returned for this position.
        container.removeView((RelativeLayout) object);
    }

    private final void handlerOnclick(View root) {
        final View tvStart = root.findViewById(R.id.tvStart);
        View tvStart2 = root.findViewById(R.id.tvStart2);
        tvStart.setOnClickListener(new OnClickListener() {
            public final void onClick(View v) {
                // The listener is read at click time, so setListener can be called after the pages
                // are built.
                FirstViewAdapter.OnClick current = FirstViewAdapter.this.listener;
                if (current != null) {
                    current.onClickStart();
                }
            }
        });
        tvStart2.setOnClickListener(new OnClickListener() {
            public final void onClick(View v) {
                FirstViewAdapter.OnClick current = FirstViewAdapter.this.listener;
                if (current != null) {
                    current.onClickStart();
                }
            }
        });
        final View layoutConfirm = root.findViewById(R.id.layoutConfirm);
        final View layoutContent = root.findViewById(R.id.layoutContent);
        // The first close press swaps the content for the confirmation layout; the next one closes.
        root.findViewById(com.popo.popo.R.id.btnClose).setOnClickListener(new OnClickListener() {
            public final void onClick(View v) {
                // 0 is View.VISIBLE and 4 is View.INVISIBLE; INVISIBLE hides the content but keeps
                // its space in the layout.
                if (layoutContent.getVisibility() == 0) {
                    layoutConfirm.setVisibility(0);
                    layoutContent.setVisibility(4);
                } else {
                    FirstViewAdapter.OnClick current = FirstViewAdapter.this.listener;
                    if (current != null) {
                        current.onClickClose();
                    }
                }
            }
        });
    }

    @Nullable
    public final FirstViewAdapter.OnClick getListener() {
        return this.listener;
    }

    public final void setListener(@Nullable FirstViewAdapter.OnClick listener) {
        this.listener = listener;
    }

    @NotNull
    public final Context getContext() {
        return this.context;
    }

    public final void setContext(@NotNull Context context) {
        Intrinsics.checkNotNullParameter(context, "<set-?>");
        this.context = context;
    }

    @NotNull
    public final ArrayList<Integer> getResources() {
        return this.resources;
    }

    /**
     * Swapping the list does not call notifyDataSetChanged, and the click wiring still targets
     * position 2 whatever the new list holds.
     */
    public final void setResources(@NotNull ArrayList<Integer> resources) {
        Intrinsics.checkNotNullParameter(resources, "<set-?>");
        this.resources = resources;
    }

    @NotNull
    public final LayoutInflater getLayoutInflater() {
        return this.layoutInflater;
    }

    public final void setLayoutInflater(@NotNull LayoutInflater layoutInflater) {
        Intrinsics.checkNotNullParameter(layoutInflater, "<set-?>");
        this.layoutInflater = layoutInflater;
    }

    /**
     * The context is used here once to get the inflater; a later setContext does not replace
     * layoutInflater.
     */
    public FirstViewAdapter(@NotNull Context context) {
        super();
        Intrinsics.checkNotNullParameter(context, "context");
        this.context = context;
        this.resources = new ArrayList<>();
        LayoutInflater inflater = LayoutInflater.from(this.context);
        Intrinsics.checkNotNullExpressionValue(inflater, "from(context)");
        this.layoutInflater = inflater;
        this.resources.add(R.layout.first_view_1);
        this.resources.add(R.layout.first_view_2);
        this.resources.add(R.layout.first_view_3);
    }

    /**
     * Callbacks for the third page's buttons; both start views report through onClickStart.
     */
    public interface OnClick {
        void onClickStart();

        void onClickClose();
    }
}
