/*
 * Binds a row of up to four square thumbnails from a list of image ids, loading each through a URL
 * built from the stored user token and the id. Slots with an id are shown, given rounded corners
 * and a click callback, and the remaining slots are hidden. Clicks report the row and the tapped
 * slot to a caller-supplied function rather than acting here.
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
import com.project.ui.screens.buzz.SquareImageView;
import com.project.ui.screens.user.profile.model.UserProfileBackStage;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.collections.CollectionsKt;
import kotlin.Unit;

public final class BackStageViewHolder extends RecyclerView.ViewHolder {
    public BackStageViewHolder(@NotNull View itemView) {
        super(itemView);
        Intrinsics.checkNotNullParameter(itemView, "itemView");
    }

    public final void fillData(@NotNull UserProfileBackStage userProfileBackStage, final int position, @NotNull final Function2<? super Integer, ? super Integer, Unit> onClickBackStageImage) {
        Intrinsics.checkNotNullParameter(userProfileBackStage, "userProfileBackStage");
        Intrinsics.checkNotNullParameter(onClickBackStageImage, "onClickBackStageImage");
        // Slot i shows list entry i, so the id list must hold no more than four entries, since
        // arrayImage.get(i) has only indexes 0 to 3.
        final ArrayList<SquareImageView> arrayImage = CollectionsKt.arrayListOf((SquareImageView) this.itemView.findViewById(R.id.iv1), (SquareImageView) this.itemView.findViewById(R.id.iv2), (SquareImageView) this.itemView.findViewById(R.id.iv3), (SquareImageView) this.itemView.findViewById(R.id.iv4));
        final int dimensionPixelOffset = this.itemView.getContext().getResources().getDimensionPixelOffset(R.dimen.user_profile_image_backstage_radius);
        final int size = userProfileBackStage.getListImageId().size();
        for (int i = 0; i < size; ++i) {
            // Set visible on each bind because a recycled holder may still carry INVISIBLE from an
            // earlier row with fewer images.
            arrayImage.get(i).setVisibility(View.VISIBLE);
            final CircleImageRequest circleImageRequest = new CircleImageRequest(UserPrefs.Companion.get().getToken(), (String) userProfileBackStage.getListImageId().get(i));
            ImageUtil instance = ImageUtil.INSTANCE;
            final Context context = this.itemView.getContext();
            Intrinsics.checkNotNullExpressionValue(context, "itemView.context");
            final String url = circleImageRequest.toURL();
            final SquareImageView squareImageView = arrayImage.get(i);
            Intrinsics.checkNotNullExpressionValue(squareImageView, "arrayImage[i]");
            final int index = i;
            instance.loadRoundedCorners(context, url, (ImageView) squareImageView, dimensionPixelOffset, Integer.MIN_VALUE, Integer.MIN_VALUE);
            // index copies i so the lambda captures a fixed value; the callback gets position - 1
            // and the slot, e.g. tapping the third image in row 5 calls invoke(4, 2).
            arrayImage.get(index).setOnClickListener(v -> onClickBackStageImage.invoke(position - 1, index));
        }
        // Hides slots past the list end, e.g. two ids leave slots 2 and 3 INVISIBLE, which keeps
        // their layout space unlike GONE.
        int size2 = userProfileBackStage.getListImageId().size();
        int size3 = arrayImage.size();
        while (size2 < size3) {
            arrayImage.get(size2).setVisibility(View.INVISIBLE);
            ++size2;
        }
    }
}
