/*
 * Shows a list of strings in a RecyclerView as one text row per entry; the view holder fills each
 * row, and the click wiring comes from the BaseListAdapter base class.
 */
package com.project.ui.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.project.R;
import com.project.extensions.ViewExtensionsKt;

import org.jetbrains.annotations.NotNull;

import unnamed.BaseListAdapter;
import kotlin.jvm.internal.Intrinsics;

public final class ItemAdapter extends BaseListAdapter<String, ItemAdapter.ItemViewHolder> {

    @Override
    public void onBindViewHolder(final @NotNull ItemViewHolder holder, final int position) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        // A null entry is shown as an empty row, so the non-null check in bindData does not throw.
        String item = getItem(position);
        if (item == null){
            item = "";
        }
        holder.bindData(item);

        final View itemView = holder.itemView;
        Intrinsics.checkNotNullExpressionValue(itemView, "holder.itemView");

        // The click listener gets the same value that was bound, so a null entry reaches it as an
        // empty string.
        bindItemClickListener(itemView, position,item);
    }

    @NotNull
    @Override
    public ItemViewHolder onCreateViewHolder(@NotNull final ViewGroup parent, final int position) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        // Every row is inflated from item_list. The second argument is RecyclerView's view type
        // despite its name, and it is not used here.
        return new ItemViewHolder(ViewExtensionsKt.inflate(parent, R.layout.item_list));
    }

    public static final class ItemViewHolder extends RecyclerView.ViewHolder {

        @NotNull
        private final View containerView;

        public ItemViewHolder(@NotNull final View containerView) {
            super(containerView);
            Intrinsics.checkNotNullParameter(containerView, "containerView");
            this.containerView = containerView;
        }

        /**
         * Looks up the row's textView child again on every bind and writes the item into it.
         */
        public final void bindData(final @NotNull String item) {
            Intrinsics.checkNotNullParameter(item, "item");
            ((TextView) getContainerView().findViewById(R.id.textView)).setText(item);
        }


        @NotNull
        public View getContainerView() {
            return containerView;
        }
    }

}
