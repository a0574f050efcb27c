/*
 * A RecyclerView item decoration that adds a fixed spacing around items, either on all four sides
 * or only below. The spacing is fixed in the constructor from a pixel value, a dimension resource
 * or 0, and the decoration type chooses the sides for each item.
 */
package com.base.views;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class ItemDecorationView extends RecyclerView.ItemDecoration {
   public int spacing;
   @Nullable
   public ItemDecorationView.DecorationType decorationType;

   @Override
   public void getItemOffsets(@NotNull Rect outRect, @NotNull View view, @NotNull RecyclerView parent, @NotNull RecyclerView.State state) {
      Intrinsics.checkNotNullParameter(outRect, "outRect");
      Intrinsics.checkNotNullParameter(view, "view");
      Intrinsics.checkNotNullParameter(parent, "parent");
      Intrinsics.checkNotNullParameter(state, "state");
      // Each path below overwrites the rectangle, so the result of the superclass call never
      // reaches the layout.
      super.getItemOffsets(outRect, view, parent, state);
      ItemDecorationView.DecorationType type = this.decorationType;
      if(type != null) {
         switch(type) {
         // For example, with spacing 8, each side gets 8, so two neighbouring items end up 16 px
         // apart.
         case ALL:
            outRect.set(this.spacing, this.spacing, this.spacing, this.spacing);
            return;
         case ONLY_BOTTOM:
            // Only the bottom gets spacing, so items are separated by exactly one spacing and the
            // first item has none above it.
            outRect.set(0, 0, 0, this.spacing);
            return;
         }
      }

      // A null decoration type lands here and behaves like ALL.
      outRect.set(this.spacing, this.spacing, this.spacing, this.spacing);
   }

   // Applies the default arguments selected by the mask: all optional values null.
   public ItemDecorationView(Context context, Integer spacingRes, Integer spacingPx, ItemDecorationView.DecorationType decorationType, int mask, DefaultConstructorMarker marker) {
      // Bits 2, 4 and 8 null the spacing resource, pixel value and type. For example, mask 6
      // leaves both spacing sources null, so spacing becomes 0 and the type falls back to all
      // sides.
      this(context, (mask & 2) != 0 ? null : spacingRes, (mask & 4) != 0 ? null : spacingPx, (mask & 8) != 0 ? null : decorationType);
   }

   public ItemDecorationView(@NotNull Context context, @Nullable Integer spacingRes, @Nullable Integer spacingPx, @Nullable ItemDecorationView.DecorationType decorationType) {
      super();
      Intrinsics.checkNotNullParameter(context, "context");
      // A pixel value wins over a resource. For example, spacingPx 12 gives 12 whatever spacingRes
      // is, and with neither given the spacing is 0.
      this.spacing = spacingPx != null?spacingPx.intValue():(spacingRes != null?context.getResources().getDimensionPixelSize(spacingRes.intValue()):0);
      this.decorationType = decorationType;
   }

   public static enum DecorationType {
      ALL,
      ONLY_BOTTOM;

   }
}
