/*
 * Shows a grid of either emoticons or stickers taken from one Media object and reports each tap as
 * a media type plus a position. The Media's type drives every step: getItemCount takes the size of
 * the matching list, and getItemViewType maps the type to the EMOTICON or STICKER view-type id.
 * onCreateViewHolder builds the matching holder with the current height, and onBindViewHolder
 * fills it and sets its click listener. Emoticons are drawable resources. Stickers are URIs,
 * loaded from a readable local file or else through an image request that carries the user's
 * token.
 */
package com.project.ui.emoticon.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.base.utils.ImageUtil;
import com.project.R;
import com.project.extensions.ViewExtensionsKt;
import com.project.prefers.UserPrefs;
import com.project.ui.emoticon.model.Emoticon;
import com.project.ui.emoticon.model.MEDIA_TYPE;
import com.project.ui.emoticon.model.Media;
import com.project.ui.models.ImageRequest;
import com.project.ui.screens.chat.ChatUtils;

import java.io.File;
import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;

public final class EmoticonAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    @NotNull
    private Context context;
    @NotNull
    private Media item;
    private int height;
    @NotNull
    private Function2<? super MEDIA_TYPE, ? super Integer, Unit> listener;
    /**
     * These are view-type ids: EMOTICON is 0 and STICKER is one more, so 1. getItemViewType
     * returns -1 when the media type is missing or is any other type.
     */
    private int EMOTICON = 0;
    private final int STICKER = EMOTICON + 1;

    public EmoticonAdapter(@NotNull Context context, @NotNull Media item, int height, @NotNull Function2<? super MEDIA_TYPE, ? super Integer, Unit> listener) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(item, "item");
        Intrinsics.checkNotNullParameter(listener, "listener");
        this.context = context;
        this.item = item;
        this.height = height;
        this.listener = listener;
    }

    @NotNull
    public final Context getContext() {
        return this.context;
    }

    public final int getHeight() {
        return this.height;
    }

    @Override
    public long getItemId(int i) {
        // The position itself is returned as the item id.
        return i;
    }

    @NotNull
    public final Media getItem() {
        return this.item;
    }

    @Override
    public int getItemCount() {
        // A null type means an empty grid. Otherwise the list for that type must be non-null, or
        // checkNotNull throws.
        if (this.item.getType() == null) {
            return 0;
        } else {
            int count;
            switch (this.item.getType()) {
                case EMOTICON:
                    ArrayList<Emoticon> emoticons = this.item.getEmoticons();
                    Intrinsics.checkNotNull(emoticons);
                    count = emoticons.size();
                    break;
                case STICKER:
                    ArrayList<Uri> stickers = this.item.getStickers();
                    Intrinsics.checkNotNull(stickers);
                    count = stickers.size();
                    break;
                // Any other media type shows no cells.
                default:
                    count = 0;
            }

            return count;
        }
    }

    @Override
    public int getItemViewType(int i) {
        // Every position gets the same view type: 0 for an EMOTICON media and 1 for a STICKER
        // media, so one grid never mixes holder kinds.
        return this.item.getType() == null ? -1 : (this.item.getType() == MEDIA_TYPE.EMOTICON ? this.EMOTICON : (this.item.getType() == MEDIA_TYPE.STICKER ? this.STICKER : -1));
    }

    @NotNull
    @SuppressWarnings("unchecked")
    public final Function2<MEDIA_TYPE, Integer, Unit> getListener() {
        // The unchecked cast narrows the stored listener's wildcard type so that invoke can be
        // called with a MEDIA_TYPE and an Integer.
        return (Function2<MEDIA_TYPE, Integer, Unit>) this.listener;
    }

    @Override
    public void onBindViewHolder(@NotNull RecyclerView.ViewHolder holder, int position) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        // The holder casts below rely on onCreateViewHolder having built the holder for this same
        // type; a null type leaves the holder unbound.
        if (this.item.getType() != null) {
            switch (this.item.getType()) {
                case EMOTICON:
                    ArrayList<Emoticon> emoticons = this.item.getEmoticons();
                    Intrinsics.checkNotNull(emoticons);
                    Emoticon emoticon = emoticons.get(position);
                    Intrinsics.checkNotNullExpressionValue(emoticon, "item.emoticons!![position]");
                    ((EmoticonViewHolder) holder).bindEmoticon(emoticon.getResource());
                    // Each bind replaces the cell's previous listener, so a recycled cell reports
                    // the position it was last bound to.
                    holder.itemView.setOnClickListener(new View.OnClickListener() {
                        public final void onClick(View view) {
                            EmoticonAdapter.this.getListener().invoke(MEDIA_TYPE.EMOTICON, position);
                        }
                    });
                    break;
                case STICKER:
                    ArrayList<Uri> stickers = this.item.getStickers();
                    Intrinsics.checkNotNull(stickers);
                    Uri it = stickers.get(position);
                    Intrinsics.checkNotNullExpressionValue(it, "item.stickers!![position]");
                    ((StickerViewHolder) holder).bindSticker(it);
                    // Works the same way as the emoticon case, but reports STICKER.
                    holder.itemView.setOnClickListener(new View.OnClickListener() {
                        public final void onClick(View view) {
                            EmoticonAdapter.this.getListener().invoke(MEDIA_TYPE.STICKER, position);
                        }
                    });
                    break;
            }

        }
    }

    @NotNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NotNull ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        RecyclerView.ViewHolder holder;
        // Both holder kinds inflate the same item_grid_media layout and differ only in how they
        // fill its itemMedia image.
        if (viewType == this.STICKER) {
            holder = new StickerViewHolder(ViewExtensionsKt.inflate(parent, R.layout.item_grid_media), this.height);
        } else if (viewType == this.EMOTICON) {
            holder = new EmoticonViewHolder(ViewExtensionsKt.inflate(parent, R.layout.item_grid_media), this.height);
        } else {
            holder = super.createViewHolder(parent, viewType);
            Intrinsics.checkNotNullExpressionValue(holder, "super.createViewHolder(parent,viewType)");
        }

        return holder;
    }

    public final void setContext(@NotNull Context context) {
        Intrinsics.checkNotNullParameter(context, "<set-?>");
        this.context = context;
    }

    /**
     * Holders copy the height when they are created, so a new value affects only holders built
     * after this call.
     */
    public final void setHeight(int height) {
        this.height = height;
    }

    /**
     * Only the reference is swapped; no change notification is sent here.
     */
    public final void setItem(@NotNull Media item) {
        Intrinsics.checkNotNullParameter(item, "<set-?>");
        this.item = item;
    }

    public final void setListener(@NotNull Function2<? super MEDIA_TYPE, ? super Integer, Unit> listener) {
        Intrinsics.checkNotNullParameter(listener, "<set-?>");
        this.listener = listener;
    }

    public static final class StickerViewHolder extends RecyclerView.ViewHolder {
        /**
         * The cell image height in pixels, fixed when the holder is built; the width passed with
         * it is -1, MATCH_PARENT, so the image fills the cell's width.
         */
        public int imageHeight;

        public final void bindSticker(@NotNull Uri uri) {
            Intrinsics.checkNotNullParameter(uri, "uri");
            ((ImageView) this.itemView.findViewById(R.id.itemMedia)).setScaleType(ImageView.ScaleType.FIT_CENTER);
            ((ImageView) this.itemView.findViewById(R.id.itemMedia)).setLayoutParams(new FrameLayout.LayoutParams(-1, this.imageHeight));
            Context context = this.itemView.getContext();
            Resources r = context.getResources();
            // This one dimension is passed as both width and height to the file loader, so local
            // stickers load as a square of that size.
            int imageWidth = r.getDimensionPixelSize(R.dimen.item_grid_media_ticker_chat_size_pixel);
            // A readable local file is loaded straight from disk; any other URI is treated as a
            // sticker to fetch by the id parsed from it.
            if (new File(uri.getPath()).canRead()) {
                ImageUtil imageUtil = ImageUtil.INSTANCE;
                String path = uri.getPath();
                if (path == null) {
                    path = "";
                }

                File file = new File(path);
                ImageView itemMedia = (ImageView) this.itemView.findViewById(R.id.itemMedia);
                Intrinsics.checkNotNullExpressionValue(context, "context");
                Intrinsics.checkNotNullExpressionValue(itemMedia, "itemMedia");
                imageUtil.loadFileWithCache(context, file, itemMedia, imageWidth, imageWidth);
            } else {
                String token = UserPrefs.Companion.get().getToken();
                // When no token is stored, the request is built with an empty one.
                String tokenOrEmpty = token != null ? token : "";
                String stickerId = ChatUtils.INSTANCE.getStickerIdFromUri(uri);
                ImageRequest request = new ImageRequest(tokenOrEmpty, 3, stickerId);
                ImageUtil imageUtil = ImageUtil.INSTANCE;
                Intrinsics.checkNotNullExpressionValue(context, "itemView.context");
                // The request's string form is the URL handed to the loader.
                String url = request.toString();
                ImageView itemMedia = (ImageView) this.itemView.findViewById(R.id.itemMedia);
                Intrinsics.checkNotNullExpressionValue(itemMedia, "itemView.itemMedia");
                // mask 52 leaves the third, fifth and sixth arguments at their defaults
                ImageUtil.loadCircleImageView$default(imageUtil, context, url, 0, itemMedia, 0, 0, 52, null);
            }

        }

        public StickerViewHolder(@NotNull View view, int imageHeight) {
            super(view);
            Intrinsics.checkNotNullParameter(view, "view");
            this.imageHeight = imageHeight;
        }
    }

    public static final class EmoticonViewHolder extends RecyclerView.ViewHolder {
        public int imageHeight;

        /**
         * Emoticons come from a drawable resource and are scaled down if needed to fit inside the
         * image without cropping.
         */
        public final void bindEmoticon(int resourceId) {
            ((ImageView) this.itemView.findViewById(R.id.itemMedia)).setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            ((ImageView) this.itemView.findViewById(R.id.itemMedia)).setImageResource(resourceId);
            ((ImageView) this.itemView.findViewById(R.id.itemMedia)).setLayoutParams(new FrameLayout.LayoutParams(-1, this.imageHeight));
        }

        public EmoticonViewHolder(@NotNull View view, int imageHeight) {
            super(view);
            Intrinsics.checkNotNullParameter(view, "view");
            this.imageHeight = imageHeight;
        }

    }
}
