package com.project.ui.screens.gallery.passiveView;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.base.utils.ImageUtil;
import com.project.R;
import com.project.prefers.UserPrefs;
import com.project.ui.models.ImageRequest;
import com.project.ui.screens.backstage.models.Image;
import com.project.ui.screens.buzz.SquareImageView;

import org.jetbrains.annotations.NotNull;

import kotlin.jvm.functions.Function2;
import kotlin.Unit;

/**
 * Binds one gallery cell. It builds an image request from the stored token and the image id, then
 * picks how to draw it. Unlocked images, and every image in a holder built for public images, load
 * as an avatar at `avatarSize` by `avatarSize`; other images go through `loadCircleAvatar`. The
 * gender value is passed to both loaders. A tap forwards the image and its bind-time position to
 * the click callback.
 */
public final class ImageViewHolder extends RecyclerView.ViewHolder {
    private int avatarSize;
    private int gender;
    private boolean isPublicImage;
    @NotNull
    private Function2<? super Image, ? super Integer, Unit> itemOnClick;

    public ImageViewHolder(@NotNull View view, boolean isPublicImage, int avatarSize2, int gender2, @NotNull Function2<? super Image, ? super Integer, Unit> itemOnClick2) {
        super(view);
        this.isPublicImage = isPublicImage;
        this.avatarSize = avatarSize2;
        this.gender = gender2;
        this.itemOnClick = itemOnClick2;
    }

    /**
     * Static target of the click lambda; it boxes the position because the Kotlin `Function2`
     * takes objects.
     */
    private static final void bindPic$lambda$1(ImageViewHolder this$0, Image image, int position, View view) {
        this$0.itemOnClick.invoke(image, Integer.valueOf(position));
    }

    public final void bindPic(@NotNull Image image, int position) {
        String token = UserPrefs.Companion.get().getToken();
        // Without a token no image request is built or loaded, but the click listener below is
        // still set.
        if (token != null) {
            ImageRequest request = new ImageRequest(token, 1, image.getImgId());
            if (image.isUnlock() || this.isPublicImage) {
                ImageUtil imageUtil = ImageUtil.INSTANCE;
                Context context = this.itemView.getContext();
                // The request's `toString()` result, not a separate URL method, is the address
                // handed to the image loader.
                String url = request.toString();
                int i = this.gender;
                SquareImageView squareImageView = (SquareImageView) this.itemView.findViewById(R.id.ivItemGalleryImage);
                String str = url;
                imageUtil.loadAvatarFromUrl(context, str, i, squareImageView, this.avatarSize, this.avatarSize);
            } else {
                ImageUtil imageUtil2 = ImageUtil.INSTANCE;
                Context context2 = this.itemView.getContext();
                String url2 = request.toString();
                int i2 = this.gender;
                SquareImageView squareImageView2 = (SquareImageView) this.itemView.findViewById(R.id.ivItemGalleryImage);
                String str2 = url2;
                imageUtil2.loadCircleAvatar(context2, str2, i2, squareImageView2);
            }
        }
        // The listener is reset on each bind so a reused view reports its current image and
        // position, not those of an earlier row.
        this.itemView.setOnClickListener(view -> bindPic$lambda$1(this, image, position, view));
    }
}
