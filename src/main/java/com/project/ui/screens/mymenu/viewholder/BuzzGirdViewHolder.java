/*
 * Binds a grid row of up to four buzz thumbnails, each loaded from a URL made of the stored user
 * token and the item's buzz value. Filled slots get rounded corners and open that buzz's detail
 * through the listener when tapped, and slots beyond the list are hidden. It follows the same slot
 * scheme as BackStageViewHolder, differing in where the image key comes from and in what a click
 * does.
 */
package com.project.ui.screens.mymenu.viewholder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.base.utils.ImageUtil;
import com.project.CircleImageRequest;
import com.project.R;
import com.project.prefers.UserPrefs;
import com.project.ui.screens.buzz.OnActionBuzzListener;
import com.project.ui.screens.buzz.SquareImageView;
import com.project.ui.screens.buzz.model.BuzzImageItem;
import com.project.ui.screens.user.profile.model.UserProfileBuzzImage;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;

import kotlin.jvm.internal.Intrinsics;
import kotlin.collections.CollectionsKt;

public final class BuzzGirdViewHolder extends RecyclerView.ViewHolder {
    public BuzzGirdViewHolder(@NotNull View itemView) {
        super(itemView);
        Intrinsics.checkNotNullParameter(itemView, "itemView");
    }

    public final void fillData(@NotNull UserProfileBuzzImage userProfileBuzzImage, int position, @NotNull OnActionBuzzListener onActionBuzzListener) {
        Intrinsics.checkNotNullParameter(userProfileBuzzImage, "userProfileBuzzImage");
        Intrinsics.checkNotNullParameter(onActionBuzzListener, "onActionBuzzListener");
        final ArrayList<SquareImageView> arrayImage = CollectionsKt.arrayListOf((SquareImageView) this.itemView.findViewById(R.id.iv1), (SquareImageView) this.itemView.findViewById(R.id.iv2), (SquareImageView) this.itemView.findViewById(R.id.iv3), (SquareImageView) this.itemView.findViewById(R.id.iv4));
        final int dimensionPixelOffset = this.itemView.getContext().getResources().getDimensionPixelOffset(R.dimen.user_profile_image_backstage_radius);
        // The buzz list must hold at most four items; entry i goes into slot i and a fifth would
        // make arrayImage.get(i) throw.
        final int size = userProfileBuzzImage.getListBuzzImage().size();
        for (int i = 0; i < size; ++i) {
            // Reset to visible because a recycled holder may have hidden this slot for a shorter
            // row.
            arrayImage.get(i).setVisibility(View.VISIBLE);
            final CircleImageRequest circleImageRequest = new CircleImageRequest(UserPrefs.Companion.get().getToken(), ((BuzzImageItem) userProfileBuzzImage.getListBuzzImage().get(i)).getBuzz_val());
            ImageUtil instance = ImageUtil.INSTANCE;
            final Context context = this.itemView.getContext();
            Intrinsics.checkNotNullExpressionValue(context, "itemView.context");
            final String url = circleImageRequest.toURL();
            final SquareImageView squareImageView = arrayImage.get(i);
            Intrinsics.checkNotNullExpressionValue(squareImageView, "arrayImage[i]");
            final int index = i;
            instance.loadRoundedCorners(context, url, (ImageView) squareImageView, dimensionPixelOffset, Integer.MIN_VALUE, Integer.MIN_VALUE);
            // The item is looked up by the captured index when tapped; an item without a buzz id
            // ignores the tap instead of passing null to viewBuzzDetailAt.
            arrayImage.get(index).setOnClickListener(v -> {
                final String buzz_id = ((BuzzImageItem) userProfileBuzzImage.getListBuzzImage().get(index)).getBuzz_id();
                if (buzz_id != null) {
                    onActionBuzzListener.viewBuzzDetailAt(buzz_id);
                }
            });
        }
        // Slots from the list size up to four become INVISIBLE, keeping their space; with one
        // item, slots 1 to 3 are hidden.
        int size2 = userProfileBuzzImage.getListBuzzImage().size();
        int size3 = arrayImage.size();
        while (size2 < size3) {
            arrayImage.get(size2).setVisibility(View.INVISIBLE);
            ++size2;
        }
    }
}
