/*
 * Shows gifts in a RecyclerView. onCreateViewHolder inflates gift_item and hands the adapter's
 * current imgSize to a new GiftHolder, onBindViewHolder takes the gift at the position, and
 * bindData fills the name, price and image and wires the click. The list stays null until setData
 * or setListGift, and getItemCount reports 0 meanwhile. setData appends, so pages loaded one after
 * another build up in one list.
 */
package com.project.ui.screens.send.gift.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.base.utils.ImageUtil;
import com.project.R;
import com.project.prefers.UserPrefs;
import com.project.ui.models.ImageRequest;
import com.project.ui.screens.buzz.SquareImageView;
import com.project.ui.screens.send.gift.model.Gift;

import java.text.MessageFormat;
import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class GiftAdapter extends RecyclerView.Adapter<GiftAdapter.GiftHolder> {

    /**
     * Copied into each holder when it is created, so setImgSize changes only holders made after
     * the call.
     */
    private int imgSize;

    @Nullable
    private ArrayList<Gift> listGift;

    /**
     * Called with the gift of the row that was tapped.
     */
    @NotNull
    private Function1<? super Gift, Unit> listener;

    public final class GiftHolder extends RecyclerView.ViewHolder {

        private int imgSize;

        public GiftHolder(@NotNull View view, int imgSize) {
            super(view);
            Intrinsics.checkNotNullParameter(view, "view");
            this.imgSize = imgSize;
        }

        public final void bindData(@NotNull final Gift item) {
            Intrinsics.checkNotNullParameter(item, "item");
            ((TextView) this.itemView.findViewById(R.id.giftName)).setText(item.getGiftName());
            String string = this.itemView.getResources().getString(R.string.send_gift_price_not_free);
            Intrinsics.checkNotNullExpressionValue(string, "itemView.resources.getSt\u2026send_gift_price_not_free)");
            // The cast truncates, so a price of 0.5 becomes 0 and shows the free text, while 1.5
            // becomes 1 and shows the priced text formatted with 1.5; a negative price also shows
            // as free.
            if (((int) item.getGiftPrice()) > 0) {
                ((TextView) this.itemView.findViewById(R.id.giftPrice)).setText(MessageFormat.format(string, Double.valueOf(item.getGiftPrice())));
            } else {
                ((TextView) this.itemView.findViewById(R.id.giftPrice)).setText(this.itemView.getResources().getString(R.string.send_gift_price_free));
            }
            String token = UserPrefs.Companion.get().getToken();
            // A missing token becomes an empty string so ImageRequest always gets a string, and
            // its toString becomes the URL passed to ImageUtil.
            ImageRequest imageRequest = new ImageRequest(token == null ? "" : token, 4, item.getGiftId());
            ImageUtil imageUtil = ImageUtil.INSTANCE;
            Context context = this.itemView.getContext();
            Intrinsics.checkNotNullExpressionValue(context, "itemView.context");
            String imageUrl = imageRequest.toString();
            SquareImageView squareImageView = (SquareImageView) this.itemView.findViewById(R.id.giftImg);
            Intrinsics.checkNotNullExpressionValue(squareImageView, "itemView.giftImg");
            // The same value is used for width and height, giving a square load.
            int size = this.imgSize;
            // mask 4 leaves the third argument at its default value
            ImageUtil.loadImage$default(imageUtil, context, imageUrl, 0, squareImageView, size, size, 4, null);
            // The listener is fetched when the tap happens, not when the row is bound, so
            // setListener also changes the handling of rows already on screen.
            this.itemView.setOnClickListener(v -> GiftAdapter.this.getListener().invoke(item));
        }

        public final int getImgSize() {
            return this.imgSize;
        }

        public final void setImgSize(int imgSize) {
            this.imgSize = imgSize;
        }
    }

    public GiftAdapter(int imgSize, @NotNull Function1<? super Gift, Unit> listener) {
        Intrinsics.checkNotNullParameter(listener, "listener");
        this.imgSize = imgSize;
        this.listener = listener;
    }

    public final int getImgSize() {
        return this.imgSize;
    }

    @Override
    public int getItemCount() {
        ArrayList<Gift> listGift = this.listGift;
        if (listGift != null) {
            return listGift.size();
        }
        return 0;
    }

    @Nullable
    public final ArrayList<Gift> getListGift() {
        return this.listGift;
    }

    @NotNull
    @SuppressWarnings("unchecked")
    public final Function1<Gift, Unit> getListener() {
        // The stored listener accepts any supertype of Gift, and the cast lets callers invoke it
        // with a Gift.
        return (Function1<Gift, Unit>) this.listener;
    }

    public final void setData(@NotNull ArrayList<Gift> list) {
        Intrinsics.checkNotNullParameter(list, "list");
        // The list is created on the first call; later calls add to it, so two calls with 10 gifts
        // each leave 20 rows, and notifyDataSetChanged redraws them all.
        if (this.listGift == null) {
            this.listGift = new ArrayList<>();
        }
        ArrayList<Gift> listGift = this.listGift;
        if (listGift != null) {
            listGift.addAll(list);
        }
        notifyDataSetChanged();
    }

    public final void setImgSize(int imgSize) {
        this.imgSize = imgSize;
    }

    /**
     * Replaces the list reference without notifying, so the RecyclerView keeps showing old rows
     * until something triggers a refresh.
     */
    public final void setListGift(@Nullable ArrayList<Gift> listGift) {
        this.listGift = listGift;
    }

    public final void setListener(@NotNull Function1<? super Gift, Unit> listener) {
        Intrinsics.checkNotNullParameter(listener, "<set-?>");
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(@NotNull GiftHolder holder, int position) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        ArrayList<Gift> listGift = this.listGift;
        // Throws if the list is null, but getItemCount returns 0 then, so RecyclerView has no
        // position to bind.
        Intrinsics.checkNotNull(listGift);
        Gift gift = listGift.get(position);
        Intrinsics.checkNotNullExpressionValue(gift, "listGift!![position]");
        holder.bindData(gift);
    }

    @Override
    @NotNull
    public GiftHolder onCreateViewHolder(@NotNull ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        // Passing false uses the parent's layout params without attaching, leaving attachment to
        // RecyclerView.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.gift_item, parent, false);
        Intrinsics.checkNotNullExpressionValue(view, "from(parent.context).inf\u2026t.gift_item,parent,false)");
        return new GiftHolder(view, this.imgSize);
    }
}
