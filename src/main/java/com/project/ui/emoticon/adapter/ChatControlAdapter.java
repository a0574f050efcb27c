/*
 * Supplies a single-page pager that holds the chat's bottom controls and turns taps on its two
 * buttons into calls on an OnChatControlListener. instantiateItem inflates the page and registers
 * the adapter itself as the click listener of both buttons. onClick then routes each tap by view
 * id to the listener held in the onClick field, and destroyItem removes the page again. The
 * listener can be replaced through setOnClick, and later taps reach the new one because the field
 * is read at click time.
 */
package com.project.ui.emoticon.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.project.R;
import com.project.extensions.ViewExtensionsKt;
import com.project.ui.emoticon.model.OnChatControlListener;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.jvm.internal.Intrinsics;
import androidx.viewpager.widget.PagerAdapter;

public final class ChatControlAdapter extends PagerAdapter implements View.OnClickListener {
    @NotNull
    private OnChatControlListener onClick;

    public ChatControlAdapter(@NotNull final OnChatControlListener onClick) {
        Intrinsics.checkNotNullParameter(onClick, "onClick");
        this.onClick = onClick;
    }

    @Override
    public void destroyItem(@NotNull final ViewGroup container, final int position, @NotNull final Object object) {
        Intrinsics.checkNotNullParameter(container, "container");
        Intrinsics.checkNotNullParameter(object, "object");

        // The page is removed only when the container is a ViewPager and the key object is a View;
        // otherwise the call does nothing.
        if (container instanceof ViewPager && object instanceof View) container.removeView((View) object);
    }

    @NotNull
    public final OnChatControlListener getOnClick() {
        return onClick;
    }

    @NotNull
    @Override
    public Object instantiateItem(@NotNull final ViewGroup container, final int position) {
        Intrinsics.checkNotNullParameter(container, "container");

        // Only position 0 has a page, which matches getCount returning 1; for any other position
        // view stays null.
        View view = null;
        switch (position) {
            case 0:
                view = ViewExtensionsKt.inflate(container, R.layout.item_pager_media_file);
                ((TextView) view.findViewById(com.popo.popo.R.id.chatBottomTemplate)).setOnClickListener(this);
                ((TextView) view.findViewById(com.popo.popo.R.id.chatBottomPreviousPhoto)).setOnClickListener(this);
                break;
        }

        // The inflated page is also the key object handed back to the pager, and isViewFromObject
        // compares against it.
        container.addView(view, 0);
        Intrinsics.checkNotNull(view);
        return view;
    }

    @Override
    public int getCount() {
        return 1;
    }

    @Override
    public boolean isViewFromObject(@NotNull final View view, @NotNull final Object object) {
        Intrinsics.checkNotNullParameter(view, "view");
        Intrinsics.checkNotNullParameter(object, "object");

        // A view matches only when it is the key object itself; the cast throws unless that object
        // is a RelativeLayout.
        return Intrinsics.areEqual(view, (RelativeLayout) object);
    }

    @Override
    public void onClick(@Nullable final View v) {
        // A null view gives a null id and the tap is ignored, and ids other than the two buttons
        // fall through without a call.
        final Integer id = v != null ? v.getId() : null;
        if (id == null) return;

        if (id == com.popo.popo.R.id.chatBottomTemplate) {
            onClick.onTemplate();
        } else if (id == com.popo.popo.R.id.chatBottomPreviousPhoto) {
            onClick.onPreviousPhoto();
        }
    }

    public final void setOnClick(@NotNull final OnChatControlListener onClick) {
        Intrinsics.checkNotNullParameter(onClick, "<set-?>");
        this.onClick = onClick;
    }
}
