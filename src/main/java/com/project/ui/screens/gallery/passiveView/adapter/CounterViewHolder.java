/*
 * Holds the trailing counter row of the gallery list and fills its text view with a string
 * resource formatted with the image count the adapter passes in.
 */
package com.project.ui.screens.gallery.passiveView.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.project.R;

import org.jetbrains.annotations.NotNull;

import kotlin.jvm.internal.Intrinsics;

public final class CounterViewHolder extends RecyclerView.ViewHolder {
    public CounterViewHolder(@NotNull View view) {
        super(view);
        Intrinsics.checkNotNullParameter(view, "view");
    }

    /**
     * Looks the text view up on every call instead of caching it; for 5 images the counter string
     * resource is formatted with 5.
     */
    public final void updateCount(int numOfImg) {
        String valueGallery = this.itemView.getResources().getString(R.string.txt_counter_gallery, numOfImg);
        Intrinsics.checkNotNullExpressionValue(valueGallery, "itemView.resources.getSt\u2026ounter_gallery, numOfImg)");
        ((TextView) itemView.findViewById(R.id.tvCounterGallery)).setText(valueGallery);
    }
}
