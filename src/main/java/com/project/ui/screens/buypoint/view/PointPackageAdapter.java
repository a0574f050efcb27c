/*
 * Feeds a RecyclerView with the point packages held by an IBuyPointPresenter. The presenter
 * supplies the item count, the packet at each position and a numeric type, and the adapter turns
 * that type into a layout and a color scheme. Type 5 selects a separate free-point layout, while
 * types 0 to 4 share one layout that fillData recolors per type. The inner ViewHolder reads the
 * adapter's presenter and the two format patterns loaded in the constructor. It routes button taps
 * back to the presenter, which owns all data and purchase handling.
 */
package com.project.ui.screens.buypoint.view;

import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.project.R;
import com.project.extensions.ViewExtensionsKt;
import com.project.ui.screens.buypoint.model.response.PointActionPacket;
import com.project.ui.screens.buypoint.presenter.IBuyPointPresenter;

import java.text.MessageFormat;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Holds no list of its own; every count, type and binding query goes to the presenter, so the
 * presenter's data must be current whenever RecyclerView asks.
 */
public final class PointPackageAdapter
  extends RecyclerView.Adapter<PointPackageAdapter.ViewHolder>
{

    /**
     * Source of data, view types and click handling; the inner ViewHolder reads it on each bind.
     */
    @NotNull
    private IBuyPointPresenter mPresenter;

    /**
     * MessageFormat pattern for the point amount; in fillData its arguments receive the packet's
     * point value.
     */
    @NotNull
    private final String mPointFormat;

    /**
     * MessageFormat pattern for the price; the formatted result is then passed as an argument into
     * the price_point string resource.
     */
    @NotNull
    private final String mPricePointFormat;

    /**
     * Needs the application context from ViewExtensionsKt to be available at construction time,
     * since both patterns are loaded here.
     */
    public PointPackageAdapter(@NotNull IBuyPointPresenter mPresenter)
    {
        super();
        this.mPresenter = mPresenter;
        // Both patterns are read once, so they keep the resource values that were active when the
        // adapter was built.
        String string = ViewExtensionsKt.getAppContext().getString(R.string.point_suffix);
        mPointFormat = string;
        String string2 = ViewExtensionsKt.getAppContext().getString(R.string.price_point_suffix);
        mPricePointFormat = string2;
    }

    public int getItemCount()
    {
        return mPresenter.getPointPackageCount();
    }

    public int getItemViewType(int i)
    {
        // Type 5 is the free-point item shown first until something was purchased
        int type = 5;
        // Position 0 skips the presenter lookup and stays type 5 while nothing is purchased; every
        // other position takes the presenter's type for its packet. Example: with isPurchased
        // false, position 0 gives 5 and position 1 gives getPointPackageType of packet 1.
        if (i != 0 || mPresenter.isPurchased()) {
            PointActionPacket pointPackage = mPresenter.getPointPackage(i);
            // A null packet keeps the default of 5, so a missing entry falls back to the
            // free-point layout.
            if (pointPackage != null) {
                type = mPresenter.getPointPackageType(pointPackage);
            }
        }
        return type;
    }

    public void onBindViewHolder(@NotNull ViewHolder holder, int position)
    {
        // The packet may be null; fillData branches on the holder's view type rather than on the
        // packet, and type 5 items ignore the packet.
        holder.fillData(mPresenter.getPointPackage(position));
    }

    @NotNull
    public ViewHolder onCreateViewHolder(@NotNull ViewGroup parent, int viewType)
    {
        // The view type chooses the layout: 5 inflates the free-point layout, and any other value
        // inflates the shared purchase layout that fillData later recolors. fillData relies on
        // this pairing, because each of its branches looks up the view ids of its own layout.
        return viewType != 5 ? new ViewHolder(ViewExtensionsKt.inflate(parent, R.layout.item_buy_point)) : new ViewHolder(ViewExtensionsKt.inflate(parent, R.layout.item_list_did_not_buy_point));
    }

    /**
     * Inner, non-static class, so bindings can reach mPresenter and the format patterns of the
     * enclosing adapter.
     */
    public final class ViewHolder
            extends RecyclerView.ViewHolder
    {
        public ViewHolder(@NotNull View itemView)
        {
            super(itemView);
        }

        /**
         * Each color method restyles the same views of the shared layout, so a recycled holder
         * that changes type takes on the new scheme. setVisibility(8) is View.GONE and hides the
         * top badge frame.
         */
        private void drawItemBuyPointBlue()
        {
            ((FrameLayout)itemView.findViewById(R.id.layout_point_top)).setVisibility(8);
            ((TextView)itemView.findViewById(R.id.item_text_header)).setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_buy_point_blue, 0, 0, 0);
            ((TextView)itemView.findViewById(R.id.item_text_header)).setText(R.string.buy_point_header_blue);
            ((TextView)itemView.findViewById(R.id.item_text_header)).setTextColor(ContextCompat.getColor(ViewExtensionsKt.getAppContext(), R.color.buy_point_blue));
            ((TextView)itemView.findViewById(R.id.item_list_buy_point_txt_point)).setTextColor(ContextCompat.getColor(ViewExtensionsKt.getAppContext(), R.color.buy_point_blue));
            ((Button)itemView.findViewById(R.id.price_btn)).setBackground(ContextCompat.getDrawable(ViewExtensionsKt.getAppContext(), R.drawable.bg_btn_buy_point_blue));
            ((TextView)itemView.findViewById(R.id.item_list_buy_point_txt_des)).setBackgroundColor(ContextCompat.getColor(ViewExtensionsKt.getAppContext(), R.color.bg_buy_point_blue));
            ((TextView)itemView.findViewById(R.id.item_list_buy_point_txt_des)).setTextColor(ContextCompat.getColor(ViewExtensionsKt.getAppContext(), R.color.buy_point_blue));
            ((RelativeLayout)itemView.findViewById(R.id.l_bg_item_buy_point)).setBackgroundColor(ContextCompat.getColor(ViewExtensionsKt.getAppContext(), R.color.bg_buy_point_blue));
        }

        /**
         * Green and yellow show the top frame with View.VISIBLE (0) and set its icon; green also
         * fills the notify text beside it.
         */
        private void drawItemBuyPointGreen()
        {
            ((FrameLayout)itemView.findViewById(R.id.layout_point_top)).setVisibility(0);
            ((ImageView)itemView.findViewById(R.id.item_list_buy_point_icon_point)).setImageResource(R.drawable.ic_notify_buypoint_yellow);
            ((TextView)itemView.findViewById(R.id.item_text_header)).setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_buy_point_green, 0, 0, 0);
            ((TextView)itemView.findViewById(R.id.item_text_header)).setText(R.string.buy_point_header_green);
            ((TextView)itemView.findViewById(R.id.item_text_header)).setTextColor(ContextCompat.getColor(ViewExtensionsKt.getAppContext(), R.color.buy_point_green));
            ((TextView)itemView.findViewById(R.id.item_list_buy_point_txt_point)).setTextColor(ContextCompat.getColor(ViewExtensionsKt.getAppContext(), R.color.buy_point_green));
            ((Button)itemView.findViewById(R.id.price_btn)).setBackground(ContextCompat.getDrawable(ViewExtensionsKt.getAppContext(), R.drawable.bg_btn_buy_point_green));
            ((TextView)itemView.findViewById(R.id.item_list_buy_point_txt_des)).setBackgroundColor(ContextCompat.getColor(ViewExtensionsKt.getAppContext(), R.color.bg_buy_point_green));
            ((TextView)itemView.findViewById(R.id.item_list_buy_point_txt_des)).setTextColor(ContextCompat.getColor(ViewExtensionsKt.getAppContext(), R.color.buy_point_green));
            ((RelativeLayout)itemView.findViewById(R.id.l_bg_item_buy_point)).setBackgroundColor(ContextCompat.getColor(ViewExtensionsKt.getAppContext(), R.color.bg_buy_point_green));
            ((TextView)itemView.findViewById(R.id.text_view_notify_icon)).setText(R.string.buy_point_notify_text_green);
        }

        /**
         * Pink and red set header drawables on both the left and the right of the text, where blue
         * and green set only the left.
         */
        private void drawItemBuyPointPink()
        {
            ((FrameLayout)itemView.findViewById(R.id.layout_point_top)).setVisibility(8);
            ((TextView)itemView.findViewById(R.id.item_text_header)).setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_buy_point_pink_left, 0, R.drawable.ic_buy_point_pink_right, 0);
            ((TextView)itemView.findViewById(R.id.item_text_header)).setText(R.string.buy_point_header_pink);
            ((TextView)itemView.findViewById(R.id.item_text_header)).setTextColor(ContextCompat.getColor(ViewExtensionsKt.getAppContext(), R.color.buy_point_pink));
            ((TextView)itemView.findViewById(R.id.item_list_buy_point_txt_point)).setTextColor(ContextCompat.getColor(ViewExtensionsKt.getAppContext(), R.color.buy_point_pink));
            ((Button)itemView.findViewById(R.id.price_btn)).setBackground(ContextCompat.getDrawable(ViewExtensionsKt.getAppContext(), R.drawable.bg_btn_buy_point_pink));
            ((TextView)itemView.findViewById(R.id.item_list_buy_point_txt_des)).setBackgroundColor(ContextCompat.getColor(ViewExtensionsKt.getAppContext(), R.color.bg_buy_point_pink));
            ((TextView)itemView.findViewById(R.id.item_list_buy_point_txt_des)).setTextColor(ContextCompat.getColor(ViewExtensionsKt.getAppContext(), R.color.buy_point_pink));
            ((RelativeLayout)itemView.findViewById(R.id.l_bg_item_buy_point)).setBackgroundColor(ContextCompat.getColor(ViewExtensionsKt.getAppContext(), R.color.bg_buy_point_pink));
        }

        /**
         * Same steps as pink, with the red resources; chosen for type 4.
         */
        private void drawItemBuyPointRed()
        {
            ((FrameLayout)itemView.findViewById(R.id.layout_point_top)).setVisibility(8);
            ((TextView)itemView.findViewById(R.id.item_text_header)).setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_buy_point_red_left, 0, R.drawable.ic_buy_point_red_right, 0);
            ((TextView)itemView.findViewById(R.id.item_text_header)).setText(R.string.buy_point_header_red);
            ((TextView)itemView.findViewById(R.id.item_text_header)).setTextColor(ContextCompat.getColor(ViewExtensionsKt.getAppContext(), R.color.buy_point_red));
            ((TextView)itemView.findViewById(R.id.item_list_buy_point_txt_point)).setTextColor(ContextCompat.getColor(ViewExtensionsKt.getAppContext(), R.color.buy_point_red));
            ((Button)itemView.findViewById(R.id.price_btn)).setBackground(ContextCompat.getDrawable(ViewExtensionsKt.getAppContext(), R.drawable.bg_btn_buy_point_red));
            ((TextView)itemView.findViewById(R.id.item_list_buy_point_txt_des)).setBackgroundColor(ContextCompat.getColor(ViewExtensionsKt.getAppContext(), R.color.bg_buy_point_red));
            ((TextView)itemView.findViewById(R.id.item_list_buy_point_txt_des)).setTextColor(ContextCompat.getColor(ViewExtensionsKt.getAppContext(), R.color.buy_point_red));
            ((RelativeLayout)itemView.findViewById(R.id.l_bg_item_buy_point)).setBackgroundColor(ContextCompat.getColor(ViewExtensionsKt.getAppContext(), R.color.bg_buy_point_red));
        }

        /**
         * Only touches the free-point layout, and its text comes from fixed string resources
         * rather than from a packet.
         */
        private void drawItemBuyPointRedNotPurchaseYet()
        {
            ((TextView)itemView.findViewById(R.id.item_list_get_free_point_txt_point)).setText(R.string.point_free_value);
            ((TextView)itemView.findViewById(R.id.item_list_get_free_point_txt_des)).setText(R.string.point_free_des);
        }

        /**
         * The header is built from an HTML string resource through Html.fromHtml, so markup in
         * that resource is rendered as styled text instead of being shown literally.
         */
        private void drawItemBuyPointYellow()
        {
            ((FrameLayout)itemView.findViewById(R.id.layout_point_top)).setVisibility(0);
            ((ImageView)itemView.findViewById(R.id.item_list_buy_point_icon_point)).setImageResource(R.drawable.ic_notify_buy_point_red);
            ((TextView)itemView.findViewById(R.id.item_text_header)).setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_buy_point_star_left, 0, R.drawable.ic_buy_point_star_right, 0);
            ((TextView)itemView.findViewById(R.id.item_text_header)).setText(Html.fromHtml(ViewExtensionsKt.getAppContext().getString(R.string.buy_point_header_yellow_html)));
            ((TextView)itemView.findViewById(R.id.item_text_header)).setTextColor(ContextCompat.getColor(ViewExtensionsKt.getAppContext(), R.color.buy_point_yellow));
            ((TextView)itemView.findViewById(R.id.item_list_buy_point_txt_point)).setTextColor(ContextCompat.getColor(ViewExtensionsKt.getAppContext(), R.color.buy_point_yellow));
            ((Button)itemView.findViewById(R.id.price_btn)).setBackground(ContextCompat.getDrawable(ViewExtensionsKt.getAppContext(), R.drawable.bg_btn_buy_point_yellow));
            ((TextView)itemView.findViewById(R.id.item_list_buy_point_txt_des)).setBackgroundColor(ContextCompat.getColor(ViewExtensionsKt.getAppContext(), R.color.bg_buy_point_yellow));
            ((TextView)itemView.findViewById(R.id.item_list_buy_point_txt_des)).setTextColor(ContextCompat.getColor(ViewExtensionsKt.getAppContext(), R.color.buy_point_yellow));
            ((RelativeLayout)itemView.findViewById(R.id.l_bg_item_buy_point)).setBackgroundColor(ContextCompat.getColor(ViewExtensionsKt.getAppContext(), R.color.bg_buy_point_yellow));
        }

        /**
         * Binds one item from the holder's own view type, which RecyclerView sets from
         * getItemViewType when the holder is created. The branch therefore matches the layout
         * inflated in onCreateViewHolder.
         */
        public final void fillData(@Nullable PointActionPacket packet)
        {
            if (getItemViewType() == 5) {
                // Type 5 ignores the packet entirely, and its button asks the presenter to handle
                // the free-point action.
                drawItemBuyPointRedNotPurchaseYet();
                ((Button)itemView.findViewById(R.id.btnGetFreePoint)).setOnClickListener(v -> mPresenter.handleFreePriceButtonClicked());
                // Returning here keeps the purchase-layout ids below from being looked up in the
                // free-point layout.
                return;
            }

            // With a null packet nothing is rebound, and the holder keeps what it showed before.
            // The price is formatted in two stages: getConvertedServerPrice fills
            // mPricePointFormat, and that result becomes the argument of price_point.
            // MessageFormat applies locale number formatting when an argument is a Number, so 1000
            // becomes 1,000 in an English locale.
            if (packet != null) {
                ((TextView)itemView.findViewById(R.id.item_list_buy_point_txt_point))
                        .setText(MessageFormat.format(mPointFormat, packet.getPoint()));
                ((TextView)itemView.findViewById(R.id.item_list_buy_point_txt_price))
                        .setText(ViewExtensionsKt.getAppContext().getString(R.string.price_point,
                        MessageFormat.format(mPricePointFormat, packet.getConvertedServerPrice())));
                ((Button)itemView.findViewById(R.id.price_btn)).setOnClickListener(
                        v -> mPresenter.handlePriceButtonClicked(packet));
                ((TextView)itemView.findViewById(R.id.item_list_buy_point_txt_des)).setText(packet.getText());
                // Coloring runs after the texts and the click listener are set. Values 0 to 4 each
                // pick one scheme, and any other value leaves the current colors unchanged.
                switch (getItemViewType()) {
                    case 0:
                        drawItemBuyPointBlue();
                        break;
                    case 1:
                        drawItemBuyPointGreen();
                        break;
                    case 2:
                        drawItemBuyPointYellow();
                        break;
                    case 3:
                        drawItemBuyPointPink();
                        break;
                    case 4:
                        drawItemBuyPointRed();
                        break;
                }
            }
        }
    }
}
