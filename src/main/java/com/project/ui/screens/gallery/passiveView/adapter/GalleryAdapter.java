/*
 * Shows a list of images followed by one extra counter row at the end. The image list is kept by
 * reference, so the caller changes it and then calls addMoreImages to redraw. Row type is chosen
 * by position: every index below the list size is an image, and the index equal to the size is the
 * counter. Image rows get a view holder built with the public flag, gender, a pixel size read once
 * from the application resources, and the click callback.
 */
package com.project.ui.screens.gallery.passiveView.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.project.MyApplication;
import com.project.R;
import com.project.extensions.ViewExtensionsKt;
import com.project.ui.screens.backstage.models.Image;
import com.project.ui.screens.gallery.passiveView.ImageViewHolder;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;

public final class GalleryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * TYPE_IMAGE is never assigned and keeps the default 0, while the constructor sets
     * TYPE_COUNTER to 1, so the two types differ.
     */
    private int TYPE_COUNTER;
    private int TYPE_IMAGE;
    private int gender;
    @NotNull
    private ArrayList<Image> imgs;
    @NotNull
    private Function2<? super Image, ? super Integer, Unit> itemOnClick;
    private boolean isPublicImage;
    private int mAvatarSize;

    public GalleryAdapter(@NotNull ArrayList<Image> imgs, boolean isPublicImage, int gender,
                          @NotNull Function2<? super Image, ? super Integer, Unit> itemOnClick) {
        Intrinsics.checkNotNullParameter(imgs, "imgs");
        Intrinsics.checkNotNullParameter(itemOnClick, "itemOnClick");
        this.imgs = imgs;
        this.isPublicImage = isPublicImage;
        this.gender = gender;
        this.itemOnClick = itemOnClick;
        this.TYPE_COUNTER = 1;
        this.mAvatarSize = MyApplication.Companion.get().getBaseContext().getResources().getDimensionPixelSize(R.dimen.size_img_item_previous_in_chat);
    }

    /**
     * Only redraws every row; it adds nothing itself.
     */
    public final void addMoreImages() {
        notifyDataSetChanged();
    }

    public int getItemCount() {
        // Plus one for the counter row: 3 images give 4 rows, with the counter at position 3.
        return this.imgs.size() + 1;
    }

    public int getItemViewType(int position) {
        return position == this.imgs.size() ? this.TYPE_COUNTER : this.TYPE_IMAGE;
    }

    public void onBindViewHolder(@NotNull RecyclerView.ViewHolder holder, int position) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        if (holder instanceof ImageViewHolder) {
            ((ImageViewHolder) holder).bindPic(this.imgs.get(position), position);
        } else if (holder instanceof CounterViewHolder) {
            ((CounterViewHolder) holder).updateCount(this.imgs.size());
        }
    }

    @NotNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NotNull ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        // Any view type other than TYPE_IMAGE falls through to the counter row.
        if (viewType == this.TYPE_IMAGE) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_gallery_image, parent, false);
            Intrinsics.checkNotNullExpressionValue(view, "view");
            return new ImageViewHolder(view, this.isPublicImage, this.mAvatarSize, this.gender, this.itemOnClick);
        }
        View view2 = ViewExtensionsKt.inflate(parent, R.layout.item_counter_image);
        return new CounterViewHolder(view2);
    }
}
